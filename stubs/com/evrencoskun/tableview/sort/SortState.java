// Stand-in for TableView (evrencoskun, not served): the sort order of a column or of the row headers.
package com.evrencoskun.tableview.sort;

/**
 * A column's order.
 */
public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
