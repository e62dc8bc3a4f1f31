/*
 * Categories that a calculator keypad button can belong to.
 */
package com.valberen.weight.widget.calculator;

public enum KeypadButtonCategory {
    MEMORYBUFFER, NUMBER, OPERATOR, DUMMY, CLEAR, RESULT, OTHER
}
