/*
 * Table cell holder that shows a value as a percentage. Text accepted by isPositiveNumber is
 * reformatted with formatTwoDecimal and shown in black. Other non-empty text is shown unchanged in
 * red. Both get a trailing "%".
 */
package com.valberen.weight.widget.table.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.util.WeightRowParser;
import com.valberen.weight.util.WeightUtil;

public class PercentCellViewHolder extends com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder {
    public final TextView dataView;
    public final LinearLayout container;

    public PercentCellViewHolder(View itemView) {
        super(itemView);
        dataView = itemView.findViewById(R.id.cell_data);
        container = itemView.findViewById(R.id.cell_container);
    }

    /**
     * A null value clears the text, so a recycled holder does not keep showing the previous
     * cell's.
     */
    public void bind(Object obj) {
        if(obj!=null) {
            String str = obj.toString();
            // isPositiveNumber runs before the emptiness check, so it also receives the empty
            // string.
            boolean positive = WeightRowParser.isPositiveNumber(str);
            if(TextUtils.isEmpty(str)){
                // Empty text gets no "%" sign.
                dataView.setText("");
            } else {
                // Double.valueOf runs only when positive is true, so text that isPositiveNumber
                // rejects is never parsed here.
                dataView.setText((positive?WeightUtil.formatTwoDecimal(Double.valueOf(str)):str)+"%");
                // The color is set only in this branch, so an empty or null value keeps the color
                // left by the holder's previous binding.
                dataView.setTextColor(positive ? Color.BLACK: Color.RED);
            }
        } else {
            dataView.setText("");
        }
        // Let the container wrap its content
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dataView.requestLayout();
    }
}
