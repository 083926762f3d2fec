/*
 * Feeds a ListView one row per ArtistMdl from the item_artist layout, setting only the name text
 * view. ArrayAdapter handles the count and the item lookup.
 */
package obroto.rgerp.icgrid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.ArtistMdl;

/**
 * One row per team member: the name.
 */
public class ArtistAdapter extends ArrayAdapter<ArtistMdl> {

    public ArtistAdapter(Context context, List<ArtistMdl> items) {
        super(context, R.layout.item_artist, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated, with attachToRoot false so the ListView attaches it; a
        // recycled row just gets the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_artist, parent, false);
        }
        ArtistMdl item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
        return convertView;
    }
}
