/*
 * Column header holder for a sortable TableView. It shows the header title and a sort button whose
 * icon and visibility follow the column's sort state. A tap on the button asks the ITableView
 * given at construction to sort this column. New sort states come in through
 * onSortingStatusChanged, which passes them to the superclass and then updates the button.
 */
package com.valberen.weight.widget.table.holder;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrencoskun.tableview.ITableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder;
import com.evrencoskun.tableview.sort.SortState;
import com.valberen.weight.R;
import com.valberen.weight.widget.table.model.HeaderCellModel;

public class ColumnHeaderViewHolder extends AbstractSorterViewHolder {
    private static final String TAG = "b";

    public final ImageButton sortButton;
    public final LinearLayout container;
    public final TextView titleView;

    public final Drawable ascendingIcon;
    public final Drawable descendingIcon;
    public final ITableView sortListener;

    public ColumnHeaderViewHolder(View itemView, ITableView listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.column_header_textView);
        container = itemView.findViewById(R.id.column_header_container);
        sortButton = itemView.findViewById(R.id.column_header_sortButton);
        // Both icons are loaded once per holder and swapped on each state change, so a new state
        // does not load them again.
        ascendingIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_up);
        descendingIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_down);
        // sortClickListener is set by a field initializer, and field initializers run before this
        // constructor body, so it is already non-null here.
        sortButton.setOnClickListener(sortClickListener);
        sortListener = listener;
    }

    public void bind(HeaderCellModel obj) {
        titleView.setText(String.valueOf(obj.getValue()));
        // Width is reset to wrap content on each bind because a recycled holder may carry the
        // width of an earlier column.
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        sortButton.requestLayout();
        titleView.requestLayout();
        itemView.requestLayout();
    }

    @Override
    public void onSortingStatusChanged(SortState p_sortState) {
        // The two log calls surround the superclass call, so they show getSortState before and
        // after it.
        Log.e(TAG, " + onSortingStatusChanged : x:  " + getAdapterPosition() +
            " old state " + getSortState() +
            " current state : " + p_sortState +
            " visiblity: " + sortButton.getVisibility()
        );
        super.onSortingStatusChanged(p_sortState);
        container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The icon follows the state that was passed in, not getSortState, so it does not rely on
        // what the superclass stores.
        updateSortIcon(p_sortState);
        Log.e(TAG, " - onSortingStatusChanged : x:  " + getAdapterPosition() +
            " old state " + getSortState() +
            " current state : " + p_sortState +
            " visiblity: " + sortButton.getVisibility()
        );
        titleView.requestLayout();
        sortButton.requestLayout();
        container.requestLayout();
        itemView.requestLayout();
    }

    /**
     * The icon shows where the next tap goes: ascending shows the down icon and descending the up
     * icon. Any other state uses INVISIBLE, not GONE, so the button keeps its space and the header
     * width stays the same.
     */
    private void updateSortIcon(SortState sortState) {
        if (sortState == SortState.ASCENDING) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setImageDrawable(descendingIcon);
        } else if (sortState == SortState.DESCENDING) {
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setImageDrawable(ascendingIcon);
        } else {
            sortButton.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps switch between the two directions, and a column with any other state starts at
            // DESCENDING. getAdapterPosition is this header's column index, and RecyclerView
            // returns NO_POSITION (-1) while the holder has no bound position.
            if (getSortState() == SortState.ASCENDING) {
                sortListener.sortColumn(getAdapterPosition(), SortState.DESCENDING);
            } else if (getSortState() == SortState.DESCENDING) {
                sortListener.sortColumn(getAdapterPosition(), SortState.ASCENDING);
            } else {
                sortListener.sortColumn(getAdapterPosition(), SortState.DESCENDING);
            }
        }
    };

}
