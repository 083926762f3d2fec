/*
 * Main screen. It installs the toolbar and places an IdeaFragment in the frame container. It
 * builds an options menu whose two link items can be hidden by stored flags. Each menu item then
 * opens another activity, an external link read from PreferenceStore, a Play Store page, or a
 * share chooser. Back presses are intercepted with a confirmation dialog that is the only way to
 * finish the activity.
 */
package obroto.rgerp.icgrid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import obroto.rgerp.icgrid.support.PreferenceStore;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    private PreferenceStore settings;
    /**
     * Points at this activity once onCreate runs; the menu handlers use it to build Intents and
     * Toasts.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        context = this;
        // The menu and item handlers both read this store, so it has to exist before either runs.
        settings = new PreferenceStore(context);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame, new IdeaFragment(), "hello");
            fragmentTransaction.commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem subscribeItem = menu.findItem(R.id.menu_subscribe);
        MenuItem joinItem = menu.findItem(R.id.menu_join);

        // Html.fromHtml turns the sup markup into a superscript span in the item title.
        subscribeItem.setTitle(Html.fromHtml("Subscribe<sup> (ads)</sup>"));
        joinItem.setTitle(Html.fromHtml("T-join<sup> (ads)</sup>"));
        // The item is hidden only when the stored value equals "1", ignoring case; any other value
        // leaves it visible.
        if(settings.getHideSLink().equalsIgnoreCase("1")) {
            subscribeItem.setVisible(false);
        }
        if(settings.getHideTLink().equalsIgnoreCase("1")) {
            joinItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_join: {
                // This item opens the stored link only when the package org.telegram.messenger is
                // present. Otherwise the user gets a Toast and nothing is launched.
                if (isAppInstalled(context, "org.telegram.messenger")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse(settings.getTLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "telegram not found,please install first", Toast.LENGTH_LONG).show();
                }

                return (true);
            }
            case R.id.menu_subscribe: {

                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(settings.getSLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                }

                return (true);
            }
            case R.id.menu_more: {
                startActivity(new Intent(context, Pic_app.class));
                return (true);
            }
            case R.id.menu_earn: {
                startActivity(new Intent(context, Pic_Billing.class));
                return (true);
            }
            case R.id.menu_task: {
                // The service-call flag is stored before the task list activity starts, so it is
                // already set when that screen opens.
                settings.setServiceCall(true);
                startActivity(new Intent(context, Pic_TList.class));
                return (true);
            }
            case R.id.menu_home: {
                // This screen is already home, so the selection is consumed and nothing else
                // happens.
                return (true);
            }
            case R.id.menu_history: {
                startActivity(new Intent(context, Pic_Record.class));
                return (true);
            }

            case R.id.menu_privacy: {
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse(settings.getPrivacyLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                }
                return (true);
            }
            case R.id.menu_rate: {
                // Tries the market: scheme first, with id= followed by getPackageName(). If no
                // activity handles it, the resulting ActivityNotFoundException falls through to
                // the equivalent http Play Store URL.
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return (true);
            }
            case R.id.menu_share: {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The shared text puts the stored join code between the app description and the
                // store link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Pic Merger\n you can add multiple images and combine them into a single image using this app...\n\n" + settings.getJoinCode() + "\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                // createChooser makes the user pick a target each time instead of reusing a
                // default app.
                startActivity(Intent.createChooser(sharingIntent, "share"));
                return (true);
            }
            case R.id.menu_team: {
                startActivity(new Intent(context, Pic_Artist.class));
                return (true);
            }
        }
        // Unknown item ids also return true, so every selection is reported as handled and super
        // is never consulted.
        return true;
    }
   /**
    * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
    * exception itself is the false answer. Flags 0 asks for no extra metadata.
    */
   public static boolean isAppInstalled(Context context, String packagename) {
        try {
            context.getApplicationContext().getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_back);
        // A transparent window background lets the dialog_back layout's own shape and corners
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With both flags off, tapping outside and pressing back do nothing, so the two buttons
        // are the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        Button yes = (Button) dialog.findViewById(R.id.yesbutton);
        Button no = (Button) dialog.findViewById(R.id.nobutton);


        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
