/*
 * ActiveAndroid model class bound to the Recipe table, with private name and calories fields.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "Recipe")
public class Recipe extends Model {
    private String name;
    private long calories;
}
