/*
 * Stand-in for the support library's Fragment: the framework's Fragment, with l() for its context.
 */
package android.support.v4.app;

import android.content.Context;

public class Fragment extends android.app.Fragment {

    public Context l() {
        return getContext();
    }
}
