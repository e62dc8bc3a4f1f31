// Stand-in for TableView (evrencoskun, not served): a table item that can be sorted by its content.
package com.evrencoskun.tableview.sort;

/**
 * Implemented by sortable cell items.
 */
public interface ISortableModel {

    String getId();

    /** The value rows are sorted by. */
    Object getContent();
}
