/*
 * Supplies a RecyclerView with one cell per entry of the given list, each inflated from the
 * item_app layout, and reports the list's size as the cell count. The holder keeps no references
 * into the cell, so each cell stays as its layout defines it.
 */
package obroto.rgerp.icgrid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.AppMdl;

/**
 * One cell per app, showing the placeholder logo.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private Context context;
    /**
     * Kept by reference, so getItemCount sees later changes the caller makes to this list; a null
     * list makes getItemCount throw.
     */
    private List<AppMdl> apps;

    public AppListAdapter(Context context, List<AppMdl> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself; parent is still
        // passed so the layout's params resolve against it.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        AppHolder(View itemView) {
            super(itemView);
        }
    }
}
