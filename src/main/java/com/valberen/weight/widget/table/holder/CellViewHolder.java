/*
 * View holder for a general table cell. It finds the cell's text view and container once, and bind
 * shows the value as text while letting the container size itself to that text.
 */
package com.valberen.weight.widget.table.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;

public class CellViewHolder extends com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder {
    public final TextView dataView;
    public final LinearLayout container;

    public CellViewHolder(View itemView) {
        super(itemView);
        dataView = itemView.findViewById(R.id.cell_data);
        container = itemView.findViewById(R.id.cell_container);
    }

    public void bind(Object obj) {
        // String.valueOf writes the text "null" for a null value; it does not clear the view.
        dataView.setText(String.valueOf(obj));
        // Let the container wrap its content
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The new width on the layout params only takes effect after a layout pass, and this
        // request schedules one.
        dataView.requestLayout();
    }
}
