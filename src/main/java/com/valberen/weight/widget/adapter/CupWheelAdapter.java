/*
 * Feeds the cup-icon picker wheel with one item per entry in IconResources.ICONS, so a wheel
 * position is the icon's index. A view passed back by the wheel is reused, and only its image is
 * rebound.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valberen.weight.R;
import com.valberen.weight.util.IconResources;
import com.valberen.weight.widget.spinnerwheel.adapters.AbstractWheelAdapter;

public class CupWheelAdapter extends AbstractWheelAdapter {

    private LayoutInflater inflater;

    public CupWheelAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemsCount() {
        return IconResources.ICONS.length;
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wheel_item_cup, parent, false);
        }
        ImageView iconIv = convertView.findViewById(R.id.icon);
        // The position maps straight to the icon index, the same index that cup and drink rows use
        // to show their icons.
        iconIv.setImageResource(IconResources.ICONS[position]);

        return convertView;
    }
}
