/*
 * Value cell model built from a label and string value, so its column and row stay 0.
 */
package com.valberen.weight.widget.table.model;

public class ValueCellModel extends CellModel {
    public ValueCellModel(String label, String value) {
        super(label, value);
    }
}
