/*
 * Empty account-authenticator activity that adds nothing to the inherited behaviour.
 */
package com.valberen.weight.activity;

import android.accounts.AccountAuthenticatorActivity;

public class AuthLoginActivity extends AccountAuthenticatorActivity {

}
