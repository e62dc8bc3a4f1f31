/*
 * Event with a public, mutable int code and an optional Drink. The Drink stays null until setDrink
 * is called, and matchesCode tests the code by equality.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.Drink;

public class DrinkEvent {
    public int code;
    private Drink drink;

    public Drink getDrink() {
        return drink;
    }

    public void setDrink(Drink drink) {
        this.drink = drink;
    }

    public DrinkEvent(int code) {
        this.code = code;
    }

    public boolean matchesCode(int code) {
        return this.code == code;
    }
}
