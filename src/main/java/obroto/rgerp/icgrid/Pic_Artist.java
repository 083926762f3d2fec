/*
 * Shows the names returned by the team page. onCreate adds banner ads to the top and bottom
 * containers when a banner code is stored and the matching flag is "0", then requests the list.
 * Each Data entry's name becomes an ArtistMdl in artists, which showArtists wraps in an
 * ArtistAdapter for the ListView. The loader is dismissed right after the request is sent, not
 * when the reply arrives.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import obroto.rgerp.icgrid.adapters.ArtistAdapter;
import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;
import obroto.rgerp.icgrid.jCls.ArtistMdl;

public class Pic_Artist extends AppCompatActivity {

    private PreferenceStore settings;
    private ConnectionChecker networkChecker;
    private LoadingDialog loader;
    private Context context;
    private ApiClient apiClient;
    private ListView artistListView;
    /**
     * fetchArtists' reply appends to this list and showArtists reads it; it is never cleared, so
     * another fetch would add to the earlier entries.
     */
    private List<ArtistMdl> artists = new ArrayList<>();
    private RelativeLayout topContainer, bottomContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artist_pic);
        context = this;
        apiClient = new ApiClient(context);
        settings = new PreferenceStore(context);
        networkChecker = new ConnectionChecker(context);
        loader = new LoadingDialog(context);
        artistListView = (ListView) findViewById(R.id.listteam);
        topContainer = (RelativeLayout) findViewById(R.id.toprelative);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottomrelative);
        loader.show();
        if (networkChecker.isNetworkAvailable()) {
            // An empty banner code disables both ads; with a code present, "0" in top or bottom
            // enables that position.
            if (!settings.getBnrCode().equalsIgnoreCase("")) {
                if (settings.getTop().equalsIgnoreCase("0")) {
                    addTopAd();
                }
                if (settings.getBottom().equalsIgnoreCase("0")) {
                    addBottomAd();
                }
            }

            fetchArtists();
            loader.dismiss();
        } else {
            loader.dismiss();
            Toast.makeText(context, "network is not available...!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a standard banner AdView with the stored unit id and puts it in the top container;
     * addBottomAd does the same for the bottom one.
     */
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

    public void fetchArtists() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add(AppConstants.userIdKey);
        values.add(settings.getUserId());
        // The key name itself comes from settings (the hash label decoded at launch), and its
        // value is an MD5 of two strings from LoadingDialog and ApiClient.
        keys.add(settings.getHashLabel());
        values.add(settings.md5Hash(LoadingDialog.getStoredLabel() + ApiClient.getLabelKey()));
        apiClient.sendRequest(AppConstants.myTeamPage, keys, values, AppConstants.generateRandomCode(context), new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            try {
                                JSONObject objectResponse = new JSONObject(response);
                                if (objectResponse.getString("Success").equalsIgnoreCase("True")) {
                                    JSONArray array = objectResponse.getJSONArray("Data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        ArtistMdl artistData = new ArtistMdl();
                                        artistData.setName(jsonObject.getString("name"));
                                        artists.add(artistData);
                                    }
                                } else {
                                    Toast.makeText(context, "" + objectResponse.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                                // Runs whether or not Success was true, so the list is shown with
                                // whatever entries are already held.
                                showArtists();
                            } catch (Exception e) {
                                // Any parse or missing-key failure shows the server error and
                                // leaves the list's adapter unset.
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

    public void showArtists() {
        ArtistAdapter adapter = new ArtistAdapter(context, artists);
        artistListView.setAdapter(adapter);
    }
}
