/*
 * Binds cell, row-header and column-header models to a TableView laid out as five equal columns
 * across the screen. getCellItemViewType returns the cell position as the view type, so
 * onCreateCellViewHolder picks a holder per position. Position 0 gets a plain holder, 1 sign, 2
 * color, 3 weight and 4 percent, and anything else the generic CellViewHolder.
 * onBindCellViewHolder sizes each cell to one fifth of the screen width and hands the cell value
 * to that holder's bind. Column headers bind a HeaderCellModel, row headers show a value as text,
 * and the corner view toggles row-header sort order.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.sort.SortState;
import com.valberen.weight.R;
import com.valberen.weight.widget.table.holder.ColorCellViewHolder;
import com.valberen.weight.widget.table.holder.ColumnHeaderViewHolder;
import com.valberen.weight.widget.table.holder.CellViewHolder;
import com.valberen.weight.widget.table.holder.PercentCellViewHolder;
import com.valberen.weight.widget.table.holder.PlainCellViewHolder;
import com.valberen.weight.widget.table.holder.RowHeaderViewHolder;
import com.valberen.weight.widget.table.holder.SignCellViewHolder;
import com.valberen.weight.widget.table.holder.WeightCellViewHolder;
import com.valberen.weight.widget.table.model.CellModel;
import com.valberen.weight.widget.table.model.HeaderCellModel;
import com.valberen.weight.widget.table.model.ValueCellModel;

public class FiveColumnTableAdapter extends AbstractTableAdapter<HeaderCellModel, ValueCellModel, CellModel> {

    /**
     * One fifth of the screen width in pixels, fixed at construction. A 1080-pixel display gives
     * 216, and 1082 also gives 216 because integer division drops the remainder.
     */
    private int columnWidth;

    // Constructor
    public FiveColumnTableAdapter(Context context) {
        super(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        columnWidth = displayMetrics.widthPixels / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // CELL
        if (viewType == 0) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                    parent, false);
            return new PlainCellViewHolder(layout);
        }

        if (viewType == 1) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                    parent, false);
            return new SignCellViewHolder(layout);
        }

        if (viewType == 2) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                    parent, false);
            return new ColorCellViewHolder(layout);
        }

        if (viewType == 3) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                    parent, false);
            return new WeightCellViewHolder(layout);
        }

        if (viewType == 4) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                    parent, false);
            return new PercentCellViewHolder(layout);
        }

        // Types 5 and above, or any negative type, fall through to the generic CellViewHolder.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout,
                parent, false);
        return new CellViewHolder(layout);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder,
                                     Object cellItemBody, int xPosition, int yPosition) {

        // Every branch does the same sizing and binding; only the holder class, and so its bind
        // behaviour, differs.
        CellModel cellItem = (CellModel) cellItemBody;

        if (holder instanceof PlainCellViewHolder) {
            PlainCellViewHolder viewHolder = (PlainCellViewHolder) holder;
            // The width is written into each view's existing LayoutParams, so the layout must give
            // both views LayoutParams. It is reapplied on every bind because holders are recycled.
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        } else if (holder instanceof SignCellViewHolder) {
            SignCellViewHolder viewHolder = (SignCellViewHolder) holder;
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        } else if (holder instanceof ColorCellViewHolder) {
            ColorCellViewHolder viewHolder = (ColorCellViewHolder) holder;
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        } else if (holder instanceof WeightCellViewHolder) {
            WeightCellViewHolder viewHolder = (WeightCellViewHolder) holder;
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        } else if (holder instanceof PercentCellViewHolder) {
            PercentCellViewHolder viewHolder = (PercentCellViewHolder) holder;
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        } else if (holder instanceof CellViewHolder) {
            CellViewHolder viewHolder = (CellViewHolder) holder;
            viewHolder.container.getLayoutParams().width = columnWidth;
            viewHolder.dataView.getLayoutParams().width = columnWidth;
            viewHolder.bind(cellItem.getValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).
                inflate(R.layout.table_view_column_header_layout, parent, false);
        // Every column header uses this one holder type, because getColumnHeaderItemViewType
        // always returns 0; the holder is given the table view.
        return new ColumnHeaderViewHolder(layout, getTableView());
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder,
                                            Object columnHeaderItemModel, int xPosition) {
        // Get the holder to update cell item text


        HeaderCellModel columnHeaderItem = (HeaderCellModel) columnHeaderItemModel;
        ColumnHeaderViewHolder columnHeaderViewHolder = (ColumnHeaderViewHolder) holder;
        columnHeaderViewHolder.bind(columnHeaderItem);

    }

    @Override
    public RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_row_header_layout,
                parent, false);
        return new RowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int yPosition) {
        ValueCellModel rowHeaderItem = (ValueCellModel) rowHeaderItemModel;
        RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;
                // String.valueOf turns any value type into text and shows a null value as "null".
                rowHeaderViewHolder.titleView.setText(String.valueOf(rowHeaderItem.getValue()));

    }

    @Override
    public View onCreateCornerView() {
        // Get Corner view
        View corner = LayoutInflater.from(mContext).inflate(R.layout.table_view_corner_layout, null);
        corner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap makes unsorted or descending row headers ascending; only an ascending
                // state switches to descending, so repeated taps alternate.
                if (getTableView().getRowHeaderSortingStatus() != SortState.ASCENDING) {
                    getTableView().sortRowHeader(SortState.ASCENDING);
                } else {
                    getTableView().sortRowHeader(SortState.DESCENDING);
                }
            }
        });
        return corner;
    }

    @Override
    public int getColumnHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int column) {
        // A single row-header view type, matching the one RowHeaderViewHolder created above.
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        // The position is returned unchanged as the view type that onCreateCellViewHolder switches
        // on. Position 3 gives type 3 and a WeightCellViewHolder.
        return position;
    }
}
