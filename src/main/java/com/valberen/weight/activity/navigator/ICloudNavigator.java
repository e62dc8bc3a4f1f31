/*
 * Callbacks a cloud screen fires when the user picks Google or Amazon sign-in.
 */
package com.valberen.weight.activity.navigator;

public interface ICloudNavigator {
	public void onLoginGoogle();
	public void onLoginAmazon();
}
