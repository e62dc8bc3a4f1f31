/*
 * Declares operations for closing a slide panel and reading or setting a category string.
 */
package com.valberen.weight.widget.fragment;

public interface ICalendarOperation {

    boolean closeSlidePanel();

    String getCategory();

    void setCategory(String category);
}
