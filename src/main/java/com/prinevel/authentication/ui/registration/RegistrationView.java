/*
 * Extends the login callbacks so the sign-up presenter can trigger a follow-up login and report
 * sign-up failures.
 */
package com.prinevel.authentication.ui.registration;

import com.prinevel.authentication.ui.login.LoginView;

public interface RegistrationView extends LoginView {
    void loginWithEmailAndPassword(String email, String password);

    void showSignUpError(String errorMessage);

    void loginWithEmailAndCode(String email, String password);
}
