package com.valberen.weight.widget.table;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.valberen.weight.widget.table.model.CellModel;

/**
 * Click callbacks for a TableView. The view is kept so the callbacks can reach its adapter and its
 * tag.
 */
public class TableClickListener implements com.evrencoskun.tableview.c.a_2 {
    private Context context;
    protected TableView tableView;

    public TableClickListener(TableView tableView) {
        this.context = tableView.getContext();
        this.tableView = tableView;
    }

    @Override
    public void a(RecyclerView.ViewHolder cellView, int column, int row) {
        // The cast assumes the object returned for this column and row is a CellModel. Any other
        // type throws ClassCastException.
        CellModel model = (CellModel) tableView.getAdapter().a(column, row);
    }

    @Override
    public void a(RecyclerView.ViewHolder columnHeaderView, int position) {
        if(tableView.getTag()==null) {
        }

    }

    @Override
    public void b(RecyclerView.ViewHolder o, int columnPosition, int rowPosition) {

    }

    @Override
    public void b(RecyclerView.ViewHolder rowHeaderView, int position) {

    }

    @Override
    public void c(RecyclerView.ViewHolder cornerView, int position) {

    }

    @Override
    public void d(RecyclerView.ViewHolder cornerView, int position) {
    }
}
