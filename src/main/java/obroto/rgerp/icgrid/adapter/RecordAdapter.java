package obroto.rgerp.icgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.RecordMdl;

/**
 * One row per recharge request: name, contact, amount, date and status.
 */
public class RecordAdapter extends BaseAdapter {
    private Context context;
    private List<RecordMdl> records;

    public RecordAdapter(Context context, List<RecordMdl> records) {
        this.context = context;
        this.records = records;
    }

    /** The text's UTF-8 bytes. */
    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        }
        RecordMdl record = records.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(record.getName());
        ((TextView) convertView.findViewById(R.id.item_contact)).setText(record.getContact());
        ((TextView) convertView.findViewById(R.id.item_amount)).setText(record.getAmount());
        ((TextView) convertView.findViewById(R.id.item_date)).setText(record.getDate());
        ((TextView) convertView.findViewById(R.id.item_status)).setText(record.getStatus());
        return convertView;
    }
}
