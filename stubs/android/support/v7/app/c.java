/*
 * Stand-in for the support library's activity under its short name c: AppCompatActivity with the
 * toolbar and fragment manager calls its callers make, over the framework's.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class c extends AppCompatActivity {

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
