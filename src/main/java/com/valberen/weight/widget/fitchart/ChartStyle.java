package com.valberen.weight.widget.fitchart;

/**
 * How a segment's arc is drawn.
 */
public enum ChartStyle { LINEAR, OVERDRAW }
