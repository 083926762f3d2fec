/*
 * Lists apps fetched from the server in a three-column staggered grid and opens the link of a
 * tapped app. onCreate checks the network and calls fetchApps. fetchApps parses each returned
 * item's link and logo into the apps list, and populateGrid binds that list to the RecyclerView.
 * Taps are handled by a touch listener that looks up the tapped position in the same list.
 */
package obroto.rgerp.icgrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import obroto.rgerp.icgrid.adapter.AppListAdapter;
import obroto.rgerp.icgrid.jCls.AppMdl;
import obroto.rgerp.icgrid.support.ApiClient;
import obroto.rgerp.icgrid.support.AppConstants;
import obroto.rgerp.icgrid.support.ConnectionChecker;
import obroto.rgerp.icgrid.support.LoadingDialog;
import obroto.rgerp.icgrid.support.PreferenceStore;
import obroto.rgerp.icgrid.support.RecyclerItemClickListener;
import obroto.rgerp.icgrid.support.ResponseListener;

public class Pic_app extends AppCompatActivity{
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Filled only by the fetchApps callback and read both by the adapter and by the click handler.
     */
    private List<AppMdl> apps = new ArrayList<>();
    private ConnectionChecker networkChecker;
    private PreferenceStore prefs;
    private ApiClient apiRequester;
    private LoadingDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pic);
        context=this;
        apiRequester=new ApiClient(context);
        recyclerView = (RecyclerView)findViewById(R.id.recyclemore);
        networkChecker=new ConnectionChecker(this);
        prefs=new PreferenceStore(this);
        loader=new LoadingDialog(this);
        loader.show();
        if(networkChecker.isNetworkAvailable()){
            // The field has just been set up as empty on a fresh instance, so this path runs the
            // fetch.
            if(apps.size()==0){
                fetchApps();
                // The loader closes right after the request is sent, not when the response
                // arrives.
                loader.dismiss();
            }else{
                populateGrid();
            }
        }else{
            loader.dismiss();
            Toast.makeText(this,"network not available",Toast.LENGTH_LONG).show();
        }
            // Runs whether or not the network check passed.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try{
                    // The position indexes into apps, which holds exactly the items the adapter
                    // was given. The link is opened as a VIEW intent, and if no app can handle it,
                    // the catch below shows a toast.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink()));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(context, R.string.no_app_for_link, Toast.LENGTH_LONG).show();
                }
            }
        }));
    }
    public void fetchApps(){
        ArrayList<String> lblList = new ArrayList<>();
        ArrayList<String> codeList = new ArrayList<>();
        lblList.add(prefs.getHashLabel());
        // The single value is the MD5 of two stored values joined with no separator. Nothing
        // user-specific goes into it.
        codeList.add(prefs.md5Hash(LoadingDialog.getStoredLabel() + ApiClient.getLabelKey()));
        apiRequester.sendRequest(AppConstants.applicationListPage, lblList, codeList,AppConstants.generateRandomCode(context),new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    try {
                        JSONObject jObject=new JSONObject(response);
                        // If "Success" is not "True", nothing is added, but populateGrid still
                        // runs and binds whatever apps already holds.
                        if(jObject.getString("Success").equalsIgnoreCase("True"))
                        {
                            JSONArray jArray=jObject.getJSONArray("Data");
                            for (int i=0;i<jArray.length();i++){
                                AppMdl iApp=new AppMdl();
                                JSONObject mainObject=jArray.getJSONObject(i);
                                // Each element needs both "link" and "logo". If either is missing,
                                // a JSONException jumps to the catch, and the grid is not bound on
                                // that response.
                                iApp.setLink(mainObject.getString("link"));
                                iApp.setLogo(mainObject.getString("logo"));
                                apps.add(iApp);
                            }
                        }
                        populateGrid();
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }
    public void populateGrid(){
        // Each call installs a new vertical layout manager with 3 spans and a new adapter over the
        // shared apps list.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        AppListAdapter adapter=new AppListAdapter(this,apps);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
         }
}
