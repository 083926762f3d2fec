/*
 * Feeds a ListView one row per RecordMdl, copying five string fields into five text views of the
 * item_record layout, with rows recycled through convertView. A static helper turns a string into
 * its UTF-8 bytes.
 */
package obroto.rgerp.icgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import obroto.rgerp.icgrid.R;
import obroto.rgerp.icgrid.jCls.RecordMdl;

/**
 * One row per recharge request: name, contact, amount, date and status.
 */
public class RecordAdapter extends ArrayAdapter<RecordMdl> {

    public RecordAdapter(Context context, List<RecordMdl> items) {
        super(context, R.layout.item_record, items);
    }

    /** The text's UTF-8 bytes. */
    public static byte[] encode(String text) {
        // Throws NullPointerException for null text; characters outside ASCII take several bytes
        // each, e.g. the one-character rupee sign gives three bytes.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; all five of its fields are rewritten below, so no value
        // from its earlier record can remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_record, parent, false);
        }
        // amount and date are strings, so they are shown exactly as stored, with no number or date
        // formatting.
        RecordMdl item = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.item_contact)).setText(item.getContact());
        ((TextView) convertView.findViewById(R.id.item_amount)).setText(item.getAmount());
        ((TextView) convertView.findViewById(R.id.item_date)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.item_status)).setText(item.getStatus());
        return convertView;
    }
}
