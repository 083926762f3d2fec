/*
 * Shows progress toward three task counts (views, clicks and installs), each against a limit, and
 * opens Pic_Merging with a tag that names the next task. The counts and limits are kept in
 * PreferenceStore. fetchData refreshes them from the server, and updateCounts draws them. The "go
 * next" button may show an interstitial first. Closing that ad sets the static pendingTaskCheck,
 * and onResume then runs startMerging. The static needsLoad decides whether onResume fetches fresh
 * counts or only redraws the stored ones.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Pic_TList extends AppCompatActivity {
    private Context context;
    private ConnectionChecker networkChecker;
    private ApiClient apiRequester;
    private PreferenceStore prefs;
    private TextView totalView, totalClick, totalInstall, completedView, completedClick, completedInstall, goNextText, doneText;
    /**
     * The limits and done counts are parsed from preferences in startMerging. totalDone is their
     * sum and is matched against the checkpoint lists.
     */
    private int totalDone = 0, viewLimit, installLimit, clickLimit, viewDone, installDone, clickDone;
    /**
     * These are comma-split from preference strings and compared as text against totalDone. For
     * example, "5,10" becomes ["5","10"], so click or install is forced when the total is 5 or 10.
     */
    private String[] clickCheckpoints, installCheckpoints;
    private String clickCheckpointsCsv, installCheckpointsCsv;
    private RelativeLayout topLayout, bottomLayout, clickLayout, installLayout, viewLayout;
    private ScrollView listLayout;
    private Animation slideDown;
    private LoadingDialog loader;
    /**
     * This is static, so every instance shares it. It is set true in onCreate and after each
     * startMerging, and set false once onResume has loaded data or an interstitial has closed.
     */
    public static Boolean needsLoad = true;
    /**
     * Set only when an interstitial closes. The next onResume clears it and runs startMerging.
     */
    public static Boolean pendingTaskCheck = false;
    private InterstitialAd interstitialAd;
    /**
     * Records whether the last interstitial load failed, so showInterstitial knows to ask for a
     * new ad.
     */
    private boolean adFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlist_pic);
        context = this;
        apiRequester = new ApiClient(context);
        networkChecker = new ConnectionChecker(context);
        prefs = new PreferenceStore(context);
        loader = new LoadingDialog(context);

        topLayout = (RelativeLayout) findViewById(R.id.toprelative);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomrelative);
        clickLayout = (RelativeLayout) findViewById(R.id.clicklayoyt);
        viewLayout = (RelativeLayout) findViewById(R.id.viewlayout);
        installLayout = (RelativeLayout) findViewById(R.id.instllayout);
        goNextText = (TextView) findViewById(R.id.txt_gonext);
        listLayout = (ScrollView) findViewById(R.id.listlayout);
        doneText = (TextView) findViewById(R.id.txt_done);

        totalView = (TextView) findViewById(R.id.totalview);
        totalClick = (TextView) findViewById(R.id.totalclk);
        totalInstall = (TextView) findViewById(R.id.totalinstl);

        completedView = (TextView) findViewById(R.id.compltview);
        completedClick = (TextView) findViewById(R.id.compltclk);
        completedInstall = (TextView) findViewById(R.id.compltinstl);

        slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);

        totalView.startAnimation(slideDown);
        totalClick.startAnimation(slideDown);
        totalInstall.startAnimation(slideDown);

        // Both static flags are reset on each create, so the first onResume fetches data if
        // isServiceCall allows it and does not start a task by itself.
        needsLoad = true;
        pendingTaskCheck = false;
        if (networkChecker.isNetworkAvailable()) {
            if (!prefs.getBnrCode().equalsIgnoreCase("")) {
                if (prefs.getTop().equalsIgnoreCase("0")) {
                    addTopAd();
                }
                if (prefs.getBottom().equalsIgnoreCase("0")) {
                    addBottomAd();
                }
            }
            // The interstitial is created only with network and a non-empty unit code. Exceptions
            // are swallowed, so interstitialAd can stay null, and later calls rely on their own
            // null checks or catches.
            if (!prefs.getInrCode().equalsIgnoreCase("")) {
                try {
                    interstitialAd = createInterstitial();
                    loadInterstitial();
                } catch (Exception e) {
                }
            }
        }
        goNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isNetworkAvailable()) {
                    // A value of "0" sends the tap through the interstitial path. Any other value,
                    // or an empty unit code, goes straight to choosing a task.
                    if (prefs.getInr().equalsIgnoreCase("0")) {
                        if (!prefs.getInrCode().equalsIgnoreCase("")) {
                            showInterstitial();
                        } else {
                            startMerging();
                        }
                    } else {
                        startMerging();
                    }
                } else {
                    Toast.makeText(context, "Network is not available..!", Toast.LENGTH_LONG).show();
                }
            }
        });
        clickCheckpointsCsv = prefs.getViewClick();
        installCheckpointsCsv = prefs.getViewCount();
        // Splitting an empty string gives [""], which can never equal String.valueOf(totalDone),
        // so no checkpoint matches. onCreate sets these arrays before onResume can call
        // startMerging.
        clickCheckpoints = clickCheckpointsCsv.split(",");
        installCheckpoints = installCheckpointsCsv.split(",");
    }

    public void addTopAd() {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.addView(adView, layoutParam);
    }

    public void addBottomAd() {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(adView, layoutParam);
    }

    public void startMerging() {
        // Every stored value must parse as an int, and an empty or non-numeric one throws
        // NumberFormatException.
        viewLimit = Integer.parseInt(prefs.getPicViewLimit());
        installLimit = Integer.parseInt(prefs.getPicInstallLimit());
        clickLimit = Integer.parseInt(prefs.getPicClickLimit());

        viewDone = Integer.parseInt(prefs.getPicViewSuccess());
        // Install progress counts failed installs as done too. For example, 2 successes and 1
        // failure give installDone = 3.
        installDone = Integer.parseInt(prefs.getPicInstallSuccess()) + Integer.parseInt(prefs.getPicInstallFail());
        clickDone = Integer.parseInt(prefs.getPicClickSuccess());

        // Example: views 3, installs 1+1, clicks 0 give totalDone = 5. If "5" is in
        // clickCheckpoints and clickLimit > 0, the tag is "clk" even though views are still below
        // their limit.
        totalDone = viewDone + installDone + clickDone;

        // choose which task type to open next
        if (viewLimit <= viewDone && installLimit <= installDone && clickLimit <= clickDone) {
            // The toast needs all three limits to be reached by their success counts.
            Toast.makeText(context, "your task has been completed..!", Toast.LENGTH_LONG).show();
        } else if (Arrays.asList(clickCheckpoints).contains(String.valueOf(totalDone)) && clickLimit > clickDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "clk");
            startActivity(resIntent);
        } else if (Arrays.asList(installCheckpoints).contains(String.valueOf(totalDone)) && installLimit > installDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "instl");
            startActivity(resIntent);
        } else if (viewLimit > viewDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "view");
            startActivity(resIntent);
        } else if (clickLimit != clickDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "clk");
            startActivity(resIntent);
        } else if (installLimit != installDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "instl");
            startActivity(resIntent);
        } else if (viewLimit != viewDone) {
            Intent resIntent = new Intent(context, Pic_Merging.class);
            resIntent.putExtra("tag", "view");
            startActivity(resIntent);
        }
        // Set so that the onResume after returning from Pic_Merging fetches fresh counts from the
        // server.
        needsLoad = true;
    }

    /**
     * The loader is shown and then dismissed right away on both branches, so it is not visible
     * while fetchData waits for its response. Any exception is swallowed.
     */
    private void loadData() {
        try {
            loader.show();
            if (networkChecker.isNetworkAvailable()) {
                loader.dismiss();
                fetchData();
            } else {
                loader.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void fetchData() {
        ArrayList<String> lblList = new ArrayList<>();
        ArrayList<String> codeList = new ArrayList<>();
        // Sends one parameter pair: the underscore-id label with the user id as its value.
        lblList.add(prefs.getUnderscoreId());
        codeList.add(prefs.getUserId());

        apiRequester.sendRequest(AppConstants.adsLimitPage, lblList, codeList, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                // Parsing, the preference writes and the view updates are posted to the UI thread,
                // because updateCounts touches views and starts animations.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (response != null) {
                                JSONObject jObject = new JSONObject(response);
                                if (jObject.getString("Success").equalsIgnoreCase("True")) {
                                    // The setters run in order, so a missing key throws after the
                                    // earlier fields are saved. The exception is shown as a server
                                    // error and the counts are not redrawn.
                                    prefs.setPicViewSecond(jObject.getString("pic__v_second"));
                                    prefs.setPicClickSecond(jObject.getString("pic__c_second"));
                                    prefs.setPicViewLimit(jObject.getString("pic__v_limit"));
                                    prefs.setPicInstallLimit(jObject.getString("pic__i_limit"));
                                    prefs.setPicClickLimit(jObject.getString("pic__c_limit"));
                                    prefs.setPicViewSuccess(jObject.getString("pic__v_success"));
                                    prefs.setPicInstallSuccess(jObject.getString("pic__i_success"));
                                    prefs.setPicClickSuccess(jObject.getString("pic__c_success"));
                                    prefs.setPicInstallFail(jObject.getString("pic__i_fail"));
                                    updateCounts();
                                } else {
                                    // When the server does not report success, its "Message" is
                                    // shown and the stored counts are left as they were.
                                    Toast.makeText(context, "" + jObject.getString("Message"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Redraws every counter from preferences alone, so it shows the stored values even when no
     * fetch ran. Both install values must parse as ints, or the first line throws.
     */
    public void updateCounts() {
        int installTotal = (Integer.parseInt(prefs.getPicInstallFail())
                + Integer.parseInt(prefs.getPicInstallSuccess()));
        totalView.setText(" / " + prefs.getPicViewLimit());
        totalClick.setText(" / " + prefs.getPicClickLimit());
        totalInstall.setText(" / " + prefs.getPicInstallLimit());

        completedView.setText("" + prefs.getPicViewSuccess());
        completedView.startAnimation(slideDown);
        completedClick.setText("" + prefs.getPicClickSuccess());
        completedClick.startAnimation(slideDown);
        // The completed install figure is success plus fail. For example, "2" and "1" display as
        // "3".
        completedInstall.setText("" + installTotal);
        completedInstall.startAnimation(slideDown);

        // A section is hidden only when its limit string is exactly "0". No code here makes a
        // hidden section visible again.
        if (prefs.getPicViewLimit().equals("0")) {
            viewLayout.setVisibility(View.GONE);
        }
        if (prefs.getPicClickLimit().equals("0")) {
            clickLayout.setVisibility(View.GONE);
        }
        if (prefs.getPicInstallLimit().equals("0")) {
            installLayout.setVisibility(View.GONE);
        }
        // When all three limits are "0", the counters and the next button are replaced by the done
        // text.
        if (prefs.getPicInstallLimit().equals("0") && prefs.getPicViewLimit().equals("0") && prefs.getPicClickLimit().equals("0")) {
            listLayout.setVisibility(View.GONE);
            goNextText.setVisibility(View.GONE);
            doneText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch happens only when needsLoad is set and the stored service-call flag allows it.
        // The redraw then waits for the async response. Otherwise the stored counts are redrawn
        // right away.
        if (needsLoad && prefs.isServiceCall()) {
            loadData();
            needsLoad = false;
        } else {
            updateCounts();
        }
        // Finishes a "go next" tap that was paused for an interstitial: the ad's close handler set
        // this flag, and the task choice runs here.
        if (pendingTaskCheck) {
            pendingTaskCheck = false;
            startMerging();
        }
    }

    /**
     * Builds a new interstitial with the stored unit id. Its listener updates adFailed and, on
     * close, sets up the task check that is carried out in onResume.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(prefs.getInrCode());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adFailed = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adFailed = true;
            }

            @Override
            public void onAdClosed() {
                // Prevents the resume after the ad from starting a server fetch, so it only
                // redraws the stored counts.
                needsLoad = false;
                // A new ad is created and requested so one can be ready for the next tap.
                reloadInterstitial();
                pendingTaskCheck = true;
            }
        });
        return mInterstitialAd;
    }

    private void showInterstitial() {
        if (!prefs.getInrCode().equalsIgnoreCase("")) {
            try {
                // If the ad is ready, it is shown and startMerging waits until the ad closes.
                // Otherwise the task opens at once, and a new ad is requested only if the last
                // load failed.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adFailed) {
                        reloadInterstitial();
                    }
                    startMerging();
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadInterstitial() {
        if (!prefs.getInrCode().equalsIgnoreCase("")) {
            try {
                // Skips the request while a load is running or an ad is already loaded, so
                // requests do not pile up. A null interstitialAd throws here and the catch
                // swallows it.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(interstitialRequest);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces the ad object instead of reloading the old one, because each ad can be shown once.
     */
    private void reloadInterstitial() {
        if (!prefs.getInrCode().equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
            }
        }
    }
}
