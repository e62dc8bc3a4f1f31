/*
 * Single callback through which another component asks the implementer to close its menu.
 */
package com.valberen.weight.activity.navigator;

public interface ICloseMenu {
	public void closeMenu();
}
