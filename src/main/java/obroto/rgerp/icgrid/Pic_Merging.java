package obroto.rgerp.icgrid;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PackageAddedReceiver;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Pic_Merging extends AppCompatActivity {

    private RelativeLayout mainLayout, topLayout;
    private ImageView doneImage;
    private LoadingDialog loader;
    private Context context;
    private PreferenceStore prefs;
    private ConnectionChecker networkChecker;
    private String tag = "";
    private ApiClient apiClient;
    private TextView countView;
    private AdView topAdView, bottomAdView;
    CountDownTimer timer;
    private boolean viewStarted = false, clickStarted = false;
    private int durationMs = 0;

    // Install detection
    private PackageAddedReceiver packageReceiver;
    private String packageName;
    private int packageState = 0;
    private boolean receiverActive = true, installHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_merging);

        context = this;
        apiClient = new ApiClient(context);
        loader = new LoadingDialog(context);

        doneImage = (ImageView) findViewById(R.id.imgdone);
        mainLayout = (RelativeLayout) findViewById(R.id.linearlayout);
        topLayout = (RelativeLayout) findViewById(R.id.toplinearlayout);

        networkChecker = new ConnectionChecker(context);
        prefs = new PreferenceStore(context);

        countView = (TextView) findViewById(R.id.showcount);
        tag = getIntent().getStringExtra("tag");

        if (tag.equals("view")) {
            int seconds = Integer.parseInt(prefs.getPicViewSecond());
            durationMs = seconds * 1000;
            prefs.setServiceCall(false);
        } else if (tag.equals("clk")) {
            int seconds = Integer.parseInt(prefs.getPicClickSecond());
            durationMs = seconds * 1000;
            prefs.setServiceCall(true);
            countView.setVisibility(View.GONE);
            doneImage.setVisibility(View.VISIBLE);
            doneImage.setImageResource(R.drawable.click_icn);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoomout);
            doneImage.startAnimation(anim);

        } else if (tag.equals("instl")) {
            prefs.setServiceCall(true);
            countView.setVisibility(View.GONE);
            doneImage.setVisibility(View.VISIBLE);
            doneImage.setImageResource(R.drawable.install_icn);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoomout);
            doneImage.startAnimation(anim);
        }

        if (networkChecker.isNetworkAvailable()) {
            if (!prefs.getBnrCode().equalsIgnoreCase("")) {
                if (prefs.getTop().equalsIgnoreCase("0")) {
                    loadTopAd();
                }
                if (prefs.getBottom().equalsIgnoreCase("0")) {
                    loadBottomAd();
                }
            }
        }

        if (topAdView != null) {
            topAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (tag.equals("clk") && !clickStarted) {
                        clickStarted = true;
                        startCountdown();
                    }

                    if (tag.equals("instl") && !installHandled) {
                        registerPackageReceivers();
                        installHandled = true;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (tag.equals("view") && !viewStarted) {
                        viewStarted = true;
                        startCountdown();
                    }
                }
            });
        }

        if (bottomAdView != null) {
            bottomAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    if (tag.equals("clk") && !clickStarted) {
                        clickStarted = true;
                        startCountdown();
                    }

                    if (tag.equals("instl") && !installHandled) {
                        registerPackageReceivers();
                        installHandled = true;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (tag.equals("view") && !viewStarted) {
                        viewStarted = true;
                        startCountdown();
                    }
                }
            });
        }

    }

    public void loadTopAd() {
        topAdView = new AdView(context);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(prefs.getBnrCode());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        topAdView.loadAd(adRequest.build());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(topAdView, layoutParam);
    }

    public void loadBottomAd() {
        bottomAdView = new AdView(context);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(prefs.getBnrCode());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        bottomAdView.loadAd(adRequest.build());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayout.addView(bottomAdView, layoutParam);
    }

    private void startCountdown() {
        timer = new CountDownTimer(durationMs, 1000) {
            public void onTick(long millisUntilFinished) {
                if (tag.equals("view")) {
                    int seconds = (int) millisUntilFinished / 1000;
                    countView.setText("" + seconds);
                }
            }

            public void onFinish() {
                try {
                    if (tag.equals("view")) {
                        countView.setText("0");
                        submitResult("", 0);
                    }

                    if (tag.equals("clk")) {
                        submitResult("", 0);
                        Toast.makeText(context, "DONE...!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }
        }.start();
    }

    public void submitResult(String name, long size) {
        ArrayList<String> paramName = new ArrayList<String>();
        ArrayList<String> paramVal = new ArrayList<String>();

        paramName.add(prefs.getId());
        paramVal.add(prefs.getUserId());

        if (tag.equalsIgnoreCase("view")) {
            paramName.add(AppConstants.settingIdKey);
            paramVal.add("0");

            paramName.add(AppConstants.statusKey);
            paramVal.add("1");

            paramName.add(AppConstants.nameKey);
            paramVal.add("");

            paramName.add(AppConstants.installKey);
            paramVal.add("");
        }

        if (tag.equalsIgnoreCase("clk")) {
            paramName.add(AppConstants.settingIdKey);
            paramVal.add("2");

            paramName.add(AppConstants.statusKey);
            paramVal.add("1");

            paramName.add(AppConstants.nameKey);
            paramVal.add("");

            paramName.add(AppConstants.installKey);
            paramVal.add("");
        }

        if (tag.equalsIgnoreCase("instl")) {
            paramName.add(AppConstants.settingIdKey);
            paramVal.add("1");

            paramName.add(AppConstants.statusKey);
            paramVal.add(packageState + "");

            paramName.add(AppConstants.nameKey);
            paramVal.add(name);

            paramName.add(AppConstants.installKey);
            paramVal.add(size + "");
        }

        paramName.add(prefs.getTaskHashLabel());
        paramVal.add(prefs.md5Hash(AppConstants.getLabelText(context) + prefs.getUserId() + ApiClient.getAltKey2() + prefs.getName()));

        int totalCount = Integer.parseInt(prefs.getPicClickSuccess()) + Integer.parseInt(prefs.getPicViewSuccess()) +
                Integer.parseInt(prefs.getPicInstallSuccess()) + Integer.parseInt(prefs.getPicInstallFail());

        paramName.add(AppConstants.countKey);
        paramVal.add(totalCount + "");

        String securityCode = AppConstants.generateRandomCode(context);

        apiClient.sendRequest(AppConstants.moreDataPage, paramName, paramVal, securityCode,
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (response != null) {
                            try {
                                if (tag.equals("view")) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String Success = jsonObject.getString("Success");

                                    if (Success.equalsIgnoreCase("True")) {
                                        prefs.setPicViewSuccess(jsonObject.getString("total_cnt"));

                                        if (prefs.getIsFinish().equalsIgnoreCase("0")) {
                                            Pic_Merging.this.finish();
                                        } else {
                                            Toast.makeText(context, "" + jsonObject.getString("Success"), Toast.LENGTH_LONG).show();
                                        }

                                    } else {
                                        prefs.setServiceCall(true);
                                        Toast.makeText(context, "" + jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();
                                    }
                                }

                                if (tag.equals("clk")) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String Success = jsonObject.getString("Success");

                                    if (!Success.equalsIgnoreCase("True")) {
                                        Toast.makeText(context, "" + jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();
                                    }

                                    showResultDialog(Success.equalsIgnoreCase("True") ? "Press on OK button to win Prize." : jsonObject.getString("Msg"));
                                }

                                if (tag.equals("instl")) {
                                    JSONObject jsonObject = new JSONObject(response);

                                    Toast.makeText(context, "" + jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();

                                    showResultDialog(jsonObject.getString("Msg"));
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void showResultDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Pic_Merging.this);
            builder.setTitle("Task Result");
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.show();
        } catch (Exception e) {

        }
    }

    // Receiver for Install Detection
    BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (receiverActive) {
                    packageState = 1;
                    packageName = intent.getStringExtra("pName");

                    long size = 10;
                    try {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                        size = new File(appInfo.publicSourceDir).length() / 1024 / 1024;
                    } catch (Exception e) {

                    }

                    if (networkChecker.isNetworkAvailable()) {
                        receiverActive = false;
                        submitResult("" + packageName, size);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    public void registerPackageReceivers() {
        try {
            context.registerReceiver(installReceiver, new IntentFilter("Package_added"));
            packageReceiver = new PackageAddedReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_INSTALL");
            intentFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (tag.equals("view")) {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (tag.equals("clk") || tag.equals("view")) {
            if (timer != null) {
                timer.cancel();
            }
        }

        if (tag.equals("instl")) {
            try {
                if (installHandled) {
                    if (installReceiver != null) {
                        context.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    }
                }

                if (packageReceiver != null) {
                    context.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (tag.equals("clk") || tag.equals("view")) {
            if (timer != null) {
                timer.cancel();
            }
        }

        if (tag.equals("instl")) {
            try {
                if (installHandled) {
                    if (installReceiver != null) {
                        context.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    }
                }

                if (packageReceiver != null) {
                    context.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            } catch (Exception e) {

            }
        }
    }
}
