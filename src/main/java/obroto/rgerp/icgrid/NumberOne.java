/*
 * Acts as the launch screen: it shows a loading dialog, decodes a set of labels into the
 * preference store, obtains the phone-state permission, then reads the device identifier and asks
 * the server for app configuration. The configuration reply is written into PreferenceStore
 * (links, display flags, server version, banner and interstitial codes). After a three-second
 * delay, openNextScreen compares the server version with the installed one and either routes to
 * MainActivity or Merger2 or shows an update prompt. The callers of start (the permission check,
 * the permission result and the settings-screen result) each reach it only once the permission is
 * confirmed granted.
 */
package obroto.rgerp.icgrid;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PackageAddedReceiver;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class NumberOne extends AppCompatActivity {

    private ConnectionChecker networkChecker;
    private ApiClient apiClient;
    private LoadingDialog loader;
    private Context context;
    private PreferenceStore settings;
    /**
     * Only element 0 is ever checked or requested, and request code 100 pairs it between
     * checkPhonePermission and onRequestPermissionsResult.
     */
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds an "asked before" flag keyed by the permission name, which lets checkPhonePermission
     * tell a first run from a permanent denial, since neither shows a rationale.
     */
    private SharedPreferences prefs;
    private boolean permissionPending=false;
    /**
     * Installed version name, filled in openNextScreen and compared with the server's Version; it
     * keeps its earlier value, empty at first, if the package lookup fails.
     */
    private String versionName = "";

    /**
     * Parallel lists passed to ApiClient.sendRequest: entry i of keys pairs with entry i of
     * values. As fields they persist across calls, so each fetchConfig call appends a pair rather
     * than replacing it.
     */
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before anything else because checkPhonePermission, called at the end of onCreate,
        // reads it.
        prefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        setContentView(R.layout.nimberone);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = NumberOne.this;
        apiClient = new ApiClient(context);
        loader = new LoadingDialog(context);
        // Stays up across the permission prompt and the network request; it is dismissed in
        // openNextScreen's delayed task or on a fetchConfig failure.
        loader.show();
        settings = new PreferenceStore(context);
        networkChecker = new ConnectionChecker(context);

        // Stores the decoded labels on every launch so later screens that read getHashLabel or
        // getId find them.
        loadStoredSettings();
        checkPhonePermission();
    }

    /**
     * Every setting comes from the same encoded payload combined with a different key through
     * ApiClient.unpack.
     */
    private void loadStoredSettings() {
        settings.setRoot(ApiClient.unpack(ConnectionChecker.encodedPayload, AppConstants.encodedSecret));
        settings.setSsn(ApiClient.unpack(ConnectionChecker.encodedPayload, PackageAddedReceiver.encodedToken));
        settings.setUnderscoreId(ApiClient.unpack(ConnectionChecker.encodedPayload, AppConstants.encodedValue4));
        settings.setId(ApiClient.unpack(ConnectionChecker.encodedPayload, AppConstants.encodedValue1));
        settings.setHashLabel(ApiClient.unpack(ConnectionChecker.encodedPayload, AppConstants.encodedValue2));
        settings.setTaskHashLabel(ApiClient.unpack(ConnectionChecker.encodedPayload, AppConstants.encodedValue3));
    }

    /**
     * check the application has permission or not
     */
    private void checkPhonePermission() {
        // Three cases when not granted: rationale expected (denied once) asks again; never asked
        // asks; asked before with no rationale is treated as a permanent denial and opens the app
        // settings screen with request code 101.
        if (ActivityCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(NumberOne.this, permissions[0])) {
                ActivityCompat.requestPermissions(NumberOne.this, permissions, 100);
            } else {
                // The stored flag separates a first request (false) from a "don't ask again"
                // denial (true), because both return no rationale.
                if (!prefs.getBoolean(permissions[0], false)) {
                    ActivityCompat.requestPermissions(NumberOne.this, permissions, 100);
                } else {
                    // Denied for good: it can only be given on the app's settings screen.
                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)), 101);
                }
            }
            // Recorded after any request or settings redirect so the next check treats the
            // permission as asked before; commit writes synchronously.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.commit();
        } else {
            start();
        }
    }

    /**
     * open next activity
     */
    private void openNextScreen() {
        // On NameNotFoundException, versionName keeps its previous value.
        try {
            versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // This runs from fetchConfig's runOnUiThread task, so the Handler is bound to the main
        // thread and the delayed task runs there; the 3000 ms delay keeps the splash visible.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loader.dismiss();
                // Goes on only when the stored server Version equals the installed versionName,
                // ignoring case. For example, "1.2" against "1.2" goes on, while "1.3" against
                // "1.2" shows the update dialog.
                if (settings.getAppVersion().equalsIgnoreCase(versionName)) {
                    // isUser picks MainActivity for a known user and Merger2 otherwise; finish
                    // removes the splash from the back stack.
                    if (settings.isUser()) {
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getBaseContext(), Merger2.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("Updated app available!")
                            .setMessage("Want to update app?")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    final String appPackageName = getPackageName();
                                    try {

                                        // The market: scheme targets the store app; if no activity
                                        // handles it, the web URL opens in a browser instead.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            })
                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining finishes this activity without starting any other
                                    // screen.
                                    finish();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Starts true only when results exist, so an empty array (a cancelled request)
                // counts as denied; any non-granted entry clears it.
                boolean allowed = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
                if (allowed) {
                    start();
                } else {
                    // On denial the request is repeated only while a rationale is still expected.
                    // After a permanent denial nothing happens here, and checkPhonePermission's
                    // settings redirect applies on the next check.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NumberOne.this, this.permissions[0])) {
                        ActivityCompat.requestPermissions(NumberOne.this, this.permissions, 100);
                    }
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // resultCode is ignored; only the current permission state decides whether to
                // continue.
                if (ActivityCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    start();
                }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (permissionPending) {
            if (ActivityCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                start();
            }
        }
    }

    /**
     * Stores the device identifier as the phone number, then requests configuration only when a
     * network is available; otherwise only a toast is shown.
     */
    public void start() {
        settings.setPhoneNumber(getDeviceUniqueId());
        if (networkChecker.isNetworkAvailable()) {
            fetchConfig();
        } else {
            Toast.makeText(getApplicationContext(), "Network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * get the device unique id
     */
    public String getDeviceUniqueId() {
        // Returns null when there is no telephony service. It returns "0" when the permission is
        // missing or the platform gives no id, and the device id otherwise.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceId = null;
        if (telephonyManager != null) {

            int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 differs from the 100 that onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                deviceId = telephonyManager.getDeviceId();
            }

            if (deviceId == null || deviceId.length() == 0)
                deviceId = "0";
        }
        return deviceId;
    }

    public void fetchConfig() {
        keys.add(AppConstants.mobileKey);
        // The single value is an MD5 of three concatenated strings from ApiClient,
        // PackageAddedReceiver and LoadingDialog, sent under mobileKey.
        values.add(settings.md5Hash(ApiClient.getTitleString(context) + PackageAddedReceiver.getStoredLabel() + LoadingDialog.getNumberKey()));
        // onSuccess hands parsing to runOnUiThread, so the toasts and openNextScreen's Handler run
        // on the main thread.
        apiClient.sendRequest(AppConstants.adsAccountPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response != null) {
                                JSONObject objectResponse = new JSONObject(response);
                                // Every field below is read with getString, so a missing key
                                // throws into the catch, which dismisses the loader and shows the
                                // server error.
                                if (objectResponse.getString("Success").equalsIgnoreCase("true")) {

                                    settings.setPrivacyLink(objectResponse.getString("privacy_policy_link"));
                                    settings.setTLink(objectResponse.getString("link"));
                                    settings.setSLink(objectResponse.getString("sabscriblink"));
                                    settings.setHideTLink(objectResponse.getString("hide_link"));
                                    settings.setHideSLink(objectResponse.getString("hide_subscriblink"));
                                    settings.setInactiveAll(objectResponse.getString("inactive_all"));
                                    settings.setTop(objectResponse.getString("top"));
                                    settings.setBottom(objectResponse.getString("bottom"));
                                    settings.setAppVersion(objectResponse.getString("Version"));
                                    settings.setIsFinish(objectResponse.getString("is_finish"));
                                    settings.setViewCount(objectResponse.getString("view_cnt"));
                                    settings.setViewClick(objectResponse.getString("view_click"));

                                    // Each Data entry's type picks the slot: "interstial" fills
                                    // the interstitial code and "banner" the banner code. Other
                                    // types are skipped, and a later match overwrites an earlier
                                    // one.
                                    JSONArray array = objectResponse.getJSONArray("Data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        if (jsonObject.getString("type").equalsIgnoreCase("interstial")) {
                                            settings.setInrCode(jsonObject.getString("ads_code"));
                                        } else if (jsonObject.getString("type").equalsIgnoreCase("banner")) {
                                            settings.setBnrCode(jsonObject.getString("ads_code"));
                                        }
                                    }
                                    // Navigation comes only after all settings are saved, because
                                    // openNextScreen's version check and the next screens read
                                    // them.
                                    openNextScreen();
                                } else {
                                    // When Success is not "true", the server's Message is shown
                                    // and no screen is opened.
                                    Toast.makeText(context, objectResponse.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            loader.dismiss();
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                loader.dismiss();
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });

    }
}
