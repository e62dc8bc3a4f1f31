package com.valberen.weight.widget.table.holder;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.d.j;
import com.valberen.weight.R;
import com.valberen.weight.widget.table.model.HeaderCellModel;

/**
 * Column header with a title and a sort button. Clicks on the button are passed to the listener
 * given to the constructor.
 */
public class ColumnHeaderViewHolder extends com.evrencoskun.tableview.a.a.a.a_2 {
    private static final String TAG = "b";

    public final ImageButton sortButton;
    public final LinearLayout container;
    public final TextView titleView;

    public final Drawable ascendingIcon;
    public final Drawable descendingIcon;
    public final com.evrencoskun.tableview.a_2 sortListener;

    public ColumnHeaderViewHolder(View itemView, com.evrencoskun.tableview.a_2 listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.column_header_textView);
        container = itemView.findViewById(R.id.column_header_container);
        sortButton = itemView.findViewById(R.id.column_header_sortButton);
        // Both icons are loaded once per holder and reused on every sort state change.
        ascendingIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_up);
        descendingIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_down);
        // The click listener field is set by its initializer before this line runs, so it is not
        // null here. sortListener is assigned after this, but it is only read when a click
        // happens.
        sortButton.setOnClickListener(sortClickListener);
        sortListener = listener;
    }

    public void bind(HeaderCellModel obj) {
        // String.valueOf keeps a null header value from throwing. It shows "null" instead.
        titleView.setText(String.valueOf(obj.getValue()));
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        sortButton.requestLayout();
        titleView.requestLayout();
        itemView.requestLayout();
    }

    @Override
    public void a(j p_sortState) {
        Log.e(TAG, " + onSortingStatusChanged : x:  " + getAdapterPosition() +
            " old state " + a() +
            " current state : " + p_sortState +
            " visiblity: " + sortButton.getVisibility()
        );
        super.a(p_sortState);
        // The width is reset and every view re-laid out after the icon and visibility change, so
        // the header can resize to its new content.
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        updateSortIcon(p_sortState);
        Log.e(TAG, " - onSortingStatusChanged : x:  " + getAdapterPosition() +
            " old state " + a() +
            " current state : " + p_sortState +
            " visiblity: " + sortButton.getVisibility()
        );
        titleView.requestLayout();
        sortButton.requestLayout();
        container.requestLayout();
        itemView.requestLayout();
    }

    private void updateSortIcon(j sortState) {
        // Any state other than ASCENDING or DESCENDING hides the button with INVISIBLE, which
        // still keeps its space in the layout.
        if (sortState == j.ASCENDING) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setImageDrawable(descendingIcon);
        } else if (sortState == j.DESCENDING) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setImageDrawable(ascendingIcon);
        } else {
            sortButton.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks toggle between the two directions. Any other value of a() goes to DESCENDING
            // first. The position is passed as is, which can be NO_POSITION (-1) while the holder
            // is not bound.
            if (a() == j.ASCENDING) {
                sortListener.a(getAdapterPosition(), j.DESCENDING);
            } else if (a() == j.DESCENDING) {
                sortListener.a(getAdapterPosition(), j.ASCENDING);
            } else {
                sortListener.a(getAdapterPosition(), j.DESCENDING);
            }
        }
    };

}
