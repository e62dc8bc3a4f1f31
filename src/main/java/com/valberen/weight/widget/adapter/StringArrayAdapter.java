/*
 * Adapts a fixed array of strings to a list, one text row per element in the regular typeface. The
 * adapter keeps the array reference it is given. Its length is the row count, and rows follow the
 * array order.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.FontManager;

public class StringArrayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;

    public StringArrayAdapter(Context context, String[] items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There is no bounds check, so a position outside the array throws
     * ArrayIndexOutOfBoundsException. getItem and getView both read through here.
     */
    public String getItemText(int position) {
        return items[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one in; a new row is inflated only when
        // there is none.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_string_item, parent, false);
        }

        final TextView txtText = (TextView) convertView.findViewById(R.id.text);
        txtText.setTypeface(FontManager.getRegularTypeface());
        txtText.setText(getItemText(position));

        return convertView;
    }
}
