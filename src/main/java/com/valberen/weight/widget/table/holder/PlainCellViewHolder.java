package com.valberen.weight.widget.table.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightRowParser;

public class PlainCellViewHolder extends com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder {
    public final TextView dataView;
    public final LinearLayout container;

    public PlainCellViewHolder(View itemView) {
        super(itemView);
        dataView = itemView.findViewById(R.id.cell_data);
        container = itemView.findViewById(R.id.cell_container);
    }

    /**
     * Text is shown unchanged. Red marks text that isValidYear rejects. A null value clears the text
     * left by a previous binding.
     */
    public void bind(Object obj) {
        if(obj !=null) {
            String str = obj.toString();

            dataView.setText(str);
            boolean validData = WeightRowParser.isValidYear(str);
            dataView.setTextColor(validData?Color.BLACK: Color.RED);
        } else {
            dataView.setText("");
        }
        // Let the container wrap its content
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dataView.requestLayout();
    }
}
