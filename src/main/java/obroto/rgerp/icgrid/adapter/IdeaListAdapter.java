package obroto.rgerp.icgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.IdeaMdl;

/**
 * One row per notice: its date and its text.
 */
public class IdeaListAdapter extends BaseAdapter {
    private Context context;
    private List<IdeaMdl> ideas;

    public IdeaListAdapter(Context context, List<IdeaMdl> ideas) {
        this.context = context;
        this.ideas = ideas;
    }

    @Override
    public int getCount() {
        return ideas.size();
    }

    @Override
    public Object getItem(int position) {
        return ideas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_idea, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_date)).setText(ideas.get(position).getDateTime());
        ((TextView) convertView.findViewById(R.id.item_notice)).setText(ideas.get(position).getNotification());
        return convertView;
    }
}
