/*
 * Stand-in for the support library's AppCompatActivity (the support library is served only as
 * AARs): a plain framework Activity, with the toolbar and fragment manager calls its callers make,
 * over the framework's.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
