// Stand-in for TableView (evrencoskun, not served): a column header holder that is told the sort
// order of its column.
package com.evrencoskun.tableview.adapter.recyclerview.holder;

import android.view.View;

import com.evrencoskun.tableview.sort.SortState;

/**
 * Remembers the last order passed in so that getSortState can report it.
 */
public class AbstractSorterViewHolder extends AbstractViewHolder {

    private SortState sortState = SortState.UNSORTED;

    public AbstractSorterViewHolder(View itemView) {
        super(itemView);
    }

    /** Called with the column's order each time the header is shown and after each sort. */
    public void onSortingStatusChanged(SortState sortState) {
        this.sortState = sortState;
    }

    public SortState getSortState() {
        return sortState;
    }
}
