/*
 * Stand-in for the support library's fragment transaction under its short name q, over the
 * framework's FragmentTransaction.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class q {
    private final FragmentTransaction transaction;

    q(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container view with the tag. */
    public q a(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** Commits the transaction. */
    public int b() {
        return transaction.commit();
    }
}
