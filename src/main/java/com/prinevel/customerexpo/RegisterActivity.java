/*
 * This app's sign-up screen: the shared RegistrationActivity, which after registering logs the
 * new user in and then opens MainActivity, as a login does.
 */
package com.prinevel.customerexpo;

import android.content.Intent;

import com.prinevel.authentication.ui.registration.RegistrationActivity;

public class RegisterActivity extends RegistrationActivity {

    @Override
    public void navigateToHome() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
