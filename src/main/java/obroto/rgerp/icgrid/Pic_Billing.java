/*
 * Shows the user's current balance and sends recharge requests. onCreate places optional banners
 * by the same rules as the team screen and, when a network is available, calls loadBalance.
 * loadBalance posts the user id and a hash to the earnings page and writes current_balance into
 * balanceView. A submit tap checks for a non-empty amount and a network, then submitRecharge posts
 * the id, method, phone number, amount and hash to the recharge page and reloads the balance on
 * success. Both replies are parsed on the UI thread through runOnUiThread, and failures report the
 * server's Msg in a toast.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Pic_Billing extends AppCompatActivity {

    private ConnectionChecker networkChecker;
    private ApiClient apiClient;
    private LoadingDialog loader;
    private PreferenceStore settings;
    private Context context;
    private RelativeLayout topContainer, bottomContainer;
    private EditText rechargeField;
    /**
     * submitButton is a TextView used as the button; balanceView shows the formatted balance.
     */
    private TextView balanceView, submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing__pic);
        context = this;
        apiClient = new ApiClient(context);
        loader = new LoadingDialog(context);
        networkChecker = new ConnectionChecker(context);
        settings = new PreferenceStore(context);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottomrelative);
        topContainer = (RelativeLayout) findViewById(R.id.toprelative);
        rechargeField = (EditText) findViewById(R.id.editrecharge);
        submitButton = (TextView) findViewById(R.id.txT_submitrecharge);
        balanceView = (TextView) findViewById(R.id.txt_displaycount);
        // The loader covers only the synchronous setup; it is dismissed before loadBalance's
        // request, so nothing covers the wait for the reply.
        loader.show();
        if (networkChecker.isNetworkAvailable()) {
            if (!settings.getBnrCode().equalsIgnoreCase("")) {
                if (settings.getTop().equalsIgnoreCase("0")) {
                    addTopAd();
                }
                if (settings.getBottom().equalsIgnoreCase("0")) {
                    addBottomAd();
                }
            }
            loader.dismiss();
            loadBalance();
        } else {
            loader.dismiss();
            Toast.makeText(context, "Network not available", Toast.LENGTH_LONG).show();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected, so a single space passes; the text is
                // sent as typed, with no numeric or range check here.
                if (rechargeField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "please! enter valid amount", Toast.LENGTH_LONG).show();
                } else {
                    loader.show();
                    if (networkChecker.isNetworkAvailable()) {
                        loader.dismiss();
                        submitRecharge();
                    } else {
                        loader.dismiss();
                        Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void addTopAd() {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(settings.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topContainer.addView(mAdView, lp);
    }

    public void addBottomAd() {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(settings.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomContainer.addView(mAdView, lp);
    }

    public void submitRecharge() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // The key for the user id comes from settings (decoded at launch), as does the hash key
        // below.
        keys.add(settings.getId());
        values.add(settings.getUserId());
        keys.add(AppConstants.methodKey);
        values.add("1");
        keys.add(AppConstants.contactKey);
        // The contact is the device identifier that the launch screen's start method stored as the
        // phone number.
        values.add(settings.getPhoneNumber());
        keys.add(AppConstants.amountKey);
        values.add(rechargeField.getText().toString());
        keys.add(settings.getHashLabel());
        // MD5 of the user id followed by the name; for example, id "12" and name "abc" hash the
        // string "12abc". loadBalance uses the same value.
        values.add(settings.md5Hash(settings.getUserId() + settings.getName()));
        apiClient.sendRequest(AppConstants.rechargeRequestPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject objectResponse = new JSONObject(response);
                                if (objectResponse.getString("Success").equalsIgnoreCase("True")) {
                                    Toast.makeText(context, objectResponse.getString("Msg"), Toast.LENGTH_LONG).show();
                                    // A fresh balance is fetched so the display shows the server's
                                    // new value; the amount field is cleared in both outcomes.
                                    loadBalance();
                                    rechargeField.setText("");
                                } else {
                                    rechargeField.setText("");
                                    Toast.makeText(context, objectResponse.getString("Msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void loadBalance() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(settings.getId());
        values.add(settings.getUserId());
        keys.add(settings.getHashLabel());
        values.add(settings.md5Hash(settings.getUserId() + settings.getName()));
        apiClient.sendRequest(AppConstants.earningCountPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject objectResponse = new JSONObject(response);
                                if (objectResponse.getString("Success").equalsIgnoreCase("True")) {
                                    balanceView.setText("Total Amount: \n" + "\u20B9" + objectResponse.getString("current_balance"));
                                } else {
                                    Toast.makeText(context, objectResponse.getString("Msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
