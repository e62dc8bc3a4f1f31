/*
 * Checked exception that the quantity classes throw for a unit index out of range.
 */
package com.valberen.weight.util.units;

public class UnitException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnitException() {
	}
}
