package obroto.rgerp.icgrid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.ArtistMdl;

/**
 * One row per team member: the name.
 */
public class ArtistAdapter extends BaseAdapter {
    private Context context;
    private List<ArtistMdl> artists;

    public ArtistAdapter(Context context, List<ArtistMdl> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_name)).setText(artists.get(position).getName());
        return convertView;
    }
}
