package com.valberen.weight.widget.table.model;

import com.evrencoskun.tableview.sort.ISortableModel;

/**
 * Sortable cell model: the label is returned as the id and the value as the content that
 * ISortableModel exposes. Column and row are fixed at construction.
 */
public class CellModel implements ISortableModel {

    private Object value;
    private String label;
    private String text;
    private int row;
    private int column;

    /**
     * This form leaves column and row at 0.
     */
    public CellModel(String label, Object value) {
        this.label = label;
        this.value = value;
        // text is taken once here, so a later setValue changes value but not text.
        this.text = String.valueOf(value);
    }

    public CellModel(String label, Object value, int column, int row) {
        this.label = label;
        this.value = value;
        this.text = String.valueOf(value);
        this.column = column;
        this.row = row;
    }

    @Override
    public String getId() {
        return label;
    }

    @Override
    public Object getContent() {
        return this.value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts only a String, although the constructors take any Object.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
}
