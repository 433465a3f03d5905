/*
 * Registers a user through one of four SDK sign-up calls and, on success, logs in with the same
 * credentials through the inherited LoginPresenter flow. Each sign-up call gets a SignUpCallback
 * holding a login name and password. On success, the callback asks the view to log in, and the
 * view routes back into this presenter's login methods, so the info fetch and onLoginFinished
 * follow as for a normal login. The mobilePhoneLogin flag, fixed at construction, decides which
 * login call follows sign-up and, in the two phone-taking sign-up methods, whether the login name
 * is the phone or the email.
 */
package com.prinevel.authentication.ui.registration;

import android.content.Context;
import android.util.Log;

import com.prinevel.authentication.ui.login.LoginPresenter;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.StellarSignUp;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationPresenter extends LoginPresenter<RegistrationView> {

    /**
     * Fixed at construction; when true, the login after sign-up uses loginWithEmailAndCode.
     */
    private boolean mobilePhoneLogin;

    /**
     * Only logs the result of a profile update; the view is not notified either way.
     */
    private StellarAuthentication.UpdateProfileSuccessListener updateProfileListener = new StellarAuthentication.UpdateProfileSuccessListener() {
        @Override
        public void success(StellarSuccessResponse response, Response response2) {
            onBirthdateUpdated(response, response2);
        }

        public void onBirthdateUpdated(StellarSuccessResponse response, Response response2) {
            Log.d("RegistrationPresenter", "Successfully updated Birthdate.");
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e("RegistrationPresenter", "Error while trying to Update Birthdate.");
        }
    };

    public RegistrationPresenter(Context context, boolean mobilePhoneLogin) {
        super(context);
        this.mobilePhoneLogin = mobilePhoneLogin;
    }

    public void signUpWithMobilePhone(String email,
                                      String password,
                                      String firstName,
                                      String lastName,
                                      String mobilePhone) {
        // With phone login on, the phone number becomes the login name; otherwise the email is
        // used.
        String userName = mobilePhoneLogin ? mobilePhone : email;
        StellarSdk.signUpWithPhoneNumber(email, password, firstName, lastName, mobilePhone, new SignUpCallback(userName, password));
    }

    public void signUpWithEmail(String email,
                                String password,
                                String firstName,
                                String lastName,
                                String cardNumber) {
        // Passes null for the mobile phone, and always logs in with the email.
        StellarSdk.signUp(email,
                password,
                firstName,
                lastName,
                null,
                cardNumber,
                new SignUpCallback(email, password));
    }

    public void signUpWithCardNumber(String email,
                                     String password,
                                     String firstName,
                                     String lastName,
                                     String mobilePhone,
                                     String cardNumber) {
        String userName = mobilePhoneLogin ? mobilePhone : email;
        StellarSdk.signUp(email,
                password,
                firstName,
                lastName,
                mobilePhone,
                cardNumber,
                new SignUpCallback(userName, password));
    }

    public void signUpBasic(String email,
                            String password,
                            String firstName,
                            String lastName) {
        // Overload without phone or card; the login name is the email.
        StellarSdk.signUp(email,
                password,
                firstName,
                lastName,
                new SignUpCallback(email, password));
    }


    /**
     * Carries the login name and password from sign-up to the automatic login that follows.
     */
    private class SignUpCallback extends StellarSignUp.SignUpListener {

        /**
         * Holds the login name, which is the phone number when a phone-taking sign-up method ran
         * with phone login on.
         */
        private String email;
        private String password;

        public SignUpCallback(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public void success(StellarSuccessResponse stellarSuccessResponse, Response response) {
            onSignUpSuccess(stellarSuccessResponse, response);
        }

        public void onSignUpSuccess(StellarSuccessResponse response, Response httpResponse) {
            if (mobilePhoneLogin) {
                // Sends the stored password as the code argument.
                getView().loginWithEmailAndCode(email, password);
            } else {
                getView().loginWithEmailAndPassword(email, password);
            }

        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Shows the Retrofit error message; the view also dismisses its progress dialog there.
            getView().showSignUpError(retrofitError.getMessage());
        }

    }


}
