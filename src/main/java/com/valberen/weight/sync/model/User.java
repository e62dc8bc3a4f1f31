/*
 * A StackMobUser built from a user name and password and registered under the User class.
 */
package com.valberen.weight.sync.model;

import com.stackmob.sdk.model.StackMobUser;

/**
 * The StackMob account of the older sync screens: an e-mail address as user name and a password.
 */
public class User extends StackMobUser {

	public User(String username, String password) {
		super(User.class, username, password);
	}
}
