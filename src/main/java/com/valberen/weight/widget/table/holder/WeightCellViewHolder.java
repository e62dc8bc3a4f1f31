package com.valberen.weight.widget.table.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightRowParser;
import com.valberen.weight.util.WeightUtil;

public class WeightCellViewHolder extends com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder {
    public final TextView dataView;
    public final LinearLayout container;

    public WeightCellViewHolder(View itemView) {
        super(itemView);
        dataView = itemView.findViewById(R.id.cell_data);
        container = itemView.findViewById(R.id.cell_container);
    }

    public void bind(Object obj) {
        if(obj!=null) {
            String str = obj.toString();

            // Only values accepted by isPositiveNumber are parsed with Double.valueOf and
            // reformatted to two decimals. Other values are shown raw in red. A null value clears
            // the text.
            boolean positive = WeightRowParser.isPositiveNumber(str);
            dataView.setText( (positive ? WeightUtil.formatTwoDecimal(Double.valueOf(str)):str));
            dataView.setTextColor(WeightRowParser.isPositiveNumber(str)?Color.BLACK: Color.RED);
        } else {
            dataView.setText("");
        }
        // Let the container wrap its content
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dataView.requestLayout();
    }
}
