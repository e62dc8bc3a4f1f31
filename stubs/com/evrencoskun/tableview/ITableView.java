// Stand-in for TableView (evrencoskun, not served): the sorting calls a table's holders and adapter
// make on it.
package com.evrencoskun.tableview;

import com.evrencoskun.tableview.sort.SortState;

public interface ITableView {

    /** Reorders the rows by the content of the cells in the column. */
    void sortColumn(int column, SortState sortState);

    /** Reorders the rows by the content of their row headers. */
    void sortRowHeader(SortState sortState);

    SortState getRowHeaderSortingStatus();
}
