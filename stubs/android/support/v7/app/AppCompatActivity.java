/*
 * Stand-in for the support library's AppCompatActivity (the support library is served only as
 * AARs): a plain framework Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
