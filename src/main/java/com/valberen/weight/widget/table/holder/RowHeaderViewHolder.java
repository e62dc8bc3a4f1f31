/*
 * Row header holder that only finds its title text view and container in the row header layout. It
 * has no bind method, so the public fields are left for callers to fill.
 */
package com.valberen.weight.widget.table.holder;

import android.view.View;
import android.widget.TextView;

import com.valberen.weight.R;

public class RowHeaderViewHolder extends com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder {

    public final TextView titleView;
    public final View container;

    public RowHeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.row_header_textview);
        container = itemView.findViewById(R.id.row_header_container);
    }

}
