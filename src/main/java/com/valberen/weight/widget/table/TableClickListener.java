/*
 * Implements TableView's listener for clicks and long presses on cells, row headers and column
 * headers, working against the table given at construction.
 */
package com.valberen.weight.widget.table;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.valberen.weight.widget.table.model.CellModel;

public class TableClickListener implements ITableViewListener {
    private Context context;
    /**
     * Protected, so subclasses can reach the table and its adapter.
     */
    protected TableView tableView;

    public TableClickListener(TableView tableView) {
        // Both fields come from the given view, so tableView must not be null.
        this.context = tableView.getContext();
        this.tableView = tableView;
    }

    @Override
    public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
        // The adapter's cell item is cast to CellModel, so each cell item in this table's adapter
        // must be a CellModel or this throws ClassCastException.
        CellModel model = (CellModel) tableView.getAdapter().getCellItem(column, row);
    }

    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int position) {
        if(tableView.getTag()==null) {
        }

    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder o, int columnPosition, int rowPosition) {

    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder rowHeaderView, int position) {

    }

    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder cornerView, int position) {

    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder cornerView, int position) {
    }
}
