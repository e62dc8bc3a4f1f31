/*
 * Declares the class with no fields, methods or behavior.
 */
package com.valberen.weight.util;

public class DietPatternUtil {

}
