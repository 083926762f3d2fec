/*
 * Feeds a ListView one row per IdeaMdl from the item_idea layout, filling the row's date and
 * notice text views from the item at that position. The list goes to ArrayAdapter, which does the
 * counting and the item lookup.
 */
package obroto.rgerp.icgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.IdeaMdl;

/**
 * One row per notice: its date and its text.
 */
public class IdeaListAdapter extends ArrayAdapter<IdeaMdl> {

    public IdeaListAdapter(Context context, List<IdeaMdl> items) {
        super(context, R.layout.item_idea, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row is reused, and both its texts are
        // overwritten below, so nothing from its earlier item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_idea, parent, false);
        }
        // A null entry in the list would throw here when its getters are called.
        IdeaMdl item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_date)).setText(item.getDateTime());
        ((TextView) convertView.findViewById(R.id.item_notice)).setText(item.getNotification());
        return convertView;
    }
}
