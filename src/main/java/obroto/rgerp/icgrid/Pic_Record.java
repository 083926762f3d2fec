package obroto.rgerp.icgrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obroto.rgerp.icgrid.adapter.RecordAdapter;
import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;
import obroto.rgerp.icgrid.jCls.RecordMdl;

public class Pic_Record extends AppCompatActivity {

    private Button historyButton;
    private Context context;
    private ListView listView;
    private ConnectionChecker networkChecker;
    private PreferenceStore prefs;
    private LoadingDialog loader;
    private RelativeLayout bottomLayout, topLayout;
    private ApiClient apiClient;
    private List<RecordMdl> records = new ArrayList<RecordMdl>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_pic);

        context = this;
        apiClient = new ApiClient(context);
        networkChecker = new ConnectionChecker(context);
        prefs = new PreferenceStore(context);

        loader = new LoadingDialog(context);
        bottomLayout = findViewById(R.id.bottomrelative);
        topLayout = findViewById(R.id.toprelative);
        listView = findViewById(R.id.listdetail);
        historyButton = findViewById(R.id.btn_historystatement);

        loader.show();

        if (networkChecker.isNetworkAvailable()) {
            if (!prefs.getBnrCode().equalsIgnoreCase("")) {
                if (prefs.getTop().equalsIgnoreCase("0")) {
                    loadTopAd();
                }
                if (prefs.getBottom().equalsIgnoreCase("0")) {
                    loadBottomAd();
                }
            }

            loader.dismiss();
            fetchRecords();
        } else {
            loader.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

    public void loadTopAd() {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.addView(adView, layoutParam);
    }

    public void loadBottomAd() {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adView.loadAd(adRequest.build());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(adView, layoutParam);
    }

    public void fetchRecords() {

        ArrayList<String> paramName = new ArrayList<String>();
        ArrayList<String> paramVal = new ArrayList<String>();

        paramName.add(prefs.getId());
        paramVal.add(prefs.getUserId());

        paramName.add(prefs.getHashLabel());
        paramVal.add(prefs.md5Hash(prefs.getUserId() + prefs.getName()));

        String securityCode = AppConstants.generateRandomCode(context);

        apiClient.sendRequest(AppConstants.rechargeHistoryPage, paramName, paramVal, securityCode,
                new ResponseListener() {
                    @Override
                    public void onSuccess(final String response) {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (response != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String Success = jsonObject.getString("Success");

                                        if (Success.equalsIgnoreCase("True")) {

                                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject object = jsonArray.getJSONObject(i);
                                                RecordMdl recordMdl = new RecordMdl();

                                                recordMdl.setName(object.getString("name"));
                                                recordMdl.setContact(object.getString("contact"));
                                                recordMdl.setAmount(object.getString("amount"));
                                                recordMdl.setDate(object.getString("date"));
                                                recordMdl.setStatus(object.getString("status"));

                                                records.add(recordMdl);
                                            }
                                        }

                                        if (records.size() == 0) {
                                            historyButton.setVisibility(View.VISIBLE);
                                        } else {
                                            showRecords();
                                        }

                                    } catch (Exception e) {
                                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String result) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void showRecords() {
        RecordAdapter recordAdapter = new RecordAdapter(context, records);
        listView.setAdapter(recordAdapter);
    }
}
