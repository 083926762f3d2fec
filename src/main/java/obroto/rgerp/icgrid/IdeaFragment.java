/*
 * Shows a list of notifications from the server, with optional banner ads above and below it. When
 * the network is up, onCreateView adds the banners that the stored preferences enable and then
 * calls fetchIdeas. fetchIdeas posts the user id and an MD5 hash to the notification endpoint. Its
 * callback parses the reply into IdeaMdl items in the shared ideas list and calls populateList,
 * which binds that list to the ListView through IdeaListAdapter.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import obroto.rgerp.icgrid.adapter.IdeaListAdapter;
import obroto.rgerp.icgrid.jCls.IdeaMdl;
import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.ResponseListener;

public class IdeaFragment extends Fragment {
    private RelativeLayout topLayout,bottomLayout;
    private PreferenceStore prefs;
    private ConnectionChecker networkChecker;
    private ListView notificationList;
    /**
     * Filled only by the fetchIdeas callback and read by populateList's adapter. Nothing here
     * clears it, so each successful response adds to what is already there.
     */
    private List<IdeaMdl> ideas=new ArrayList<>();
    private ApiClient apiRequester;
    private Context context;
    private LoadingDialog loader;
    private ImageView emptyImage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.idea_pic, container, false);
        context=getContext();
        apiRequester=new ApiClient(context);
        prefs=new PreferenceStore(getContext());
        networkChecker=new ConnectionChecker(getContext());
        loader=new LoadingDialog(getContext());
        notificationList=(ListView) view.findViewById(R.id.listnotification);
        topLayout=(RelativeLayout) view.findViewById(R.id.toprelative);
        bottomLayout=(RelativeLayout) view.findViewById(R.id.bottomrelative);
        emptyImage=(ImageView)view.findViewById(R.id.tgbfd);
        // Dismissed at the start of fetchIdeas, or here without network.
        loader.show();
        if(networkChecker.isNetworkAvailable()){
            // Banners appear only when a banner unit code is stored. Each slot then turns on on
            // its own when its flag is "0", so the top slot can be on while the bottom one is off.
            if(!prefs.getBnrCode().equalsIgnoreCase("")){
                if(prefs.getTop().equalsIgnoreCase("0")){
                    addTopAd();
                }
                if(prefs.getBottom().equalsIgnoreCase("0")){
                    addBottomAd();
                }
            }
            fetchIdeas();
        }else{
            loader.dismiss();
            Toast.makeText(getContext(),"network is not available...!",Toast.LENGTH_LONG).show();


        }
        // The view is returned before the request finishes. The list and the empty image change
        // later, in the response callback.
        return view;
    }
    /**
     * Creates a standard banner with the stored unit id, starts its load, and places it in the top
     * container, sized to wrap its content.
     */
    public void addTopAd(){
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topLayout.addView(adView, layoutParam);
    }
    /**
     * Does the same as addTopAd, but places the banner in the bottom container.
     */
    public void addBottomAd(){
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(prefs.getBnrCode());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.addView(adView, layoutParam);
    }
    public void fetchIdeas(){
        // The loader is closed before the request is sent, so it is not shown while the server
        // responds.
        loader.dismiss();
        ArrayList<String> lblList = new ArrayList<>();
        ArrayList<String> codeList = new ArrayList<>();
        // The label and value lists are built in step, so the label at each index pairs with the
        // value at the same index.
        lblList.add(prefs.getId());
        codeList.add(prefs.getUserId());

        lblList.add(prefs.getHashLabel());
        // The second value is the MD5 of the user id followed directly by the name, with no
        // separator.
        codeList.add(prefs.md5Hash(prefs.getUserId() + prefs.getName()));

        apiRequester.sendRequest(AppConstants.notificationPage, lblList, codeList,AppConstants.generateRandomCode(context),new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A null response does nothing: no toast is shown and no adapter is set.
                if (response != null) {
                    try {
                        JSONObject jObject=new JSONObject(response);
                        // If "Success" is not "True" (case ignored), no items are added. The code
                        // then falls through to the empty check, which shows "No Result found" on
                        // a first load.
                        if(jObject.getString("Success").equalsIgnoreCase("True")){
                            JSONArray jArray = jObject.getJSONArray("notification");
                            // Each element needs both "datetime" and "notification". If either is
                            // missing, a JSONException jumps to the catch. Items added before the
                            // failure stay in ideas, but populateList is not reached.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject mainObject = jArray.getJSONObject(i);
                                IdeaMdl iIdea = new IdeaMdl();
                                iIdea.setDateTime(mainObject.getString("datetime"));
                                iIdea.setNotification(mainObject.getString("notification"));
                                ideas.add(iIdea);
                            }
                        }
                        // With zero items the empty image stays visible. With one or more it is
                        // removed from the layout.
                        if(ideas.size()==0){
                            Toast.makeText(context, "No Result found..!!", Toast.LENGTH_LONG).show();
                        }else{
                            emptyImage.setVisibility(View.GONE);
                        }
                        populateList();

                    } catch (Exception e) {
                        // This catches any parse failure, including a missing "Success" key, and
                        // shows the generic server error.
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    }


                }
            }

            @Override
            public void onError(String error) {
                // On a transport error only a toast is shown. The loader was already dismissed and
                // the list is left unset.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds a new adapter over the shared ideas list on every call, replacing any adapter set
     * before.
     */
    public void populateList(){
        IdeaListAdapter adapter=new IdeaListAdapter(getContext(),ideas);
        notificationList.setAdapter(adapter);
    }
}
