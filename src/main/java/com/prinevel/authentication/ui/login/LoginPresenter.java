/*
 * Drives sign-in for a view: each login method hands credentials to the SDK with the shared
 * loginListener, whose success fetches account info and whose failure shows the error. The info
 * request uses the SDK access token when one exists, otherwise the client id and secret from
 * resources. When the info request succeeds or fails, the view is told that login finished, along
 * with the isSocialLogin flag set by the login method that started the flow.
 */
package com.prinevel.authentication.ui.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.R;
import com.prinevel.uikit.architecture.mvp.Presenter;

public class LoginPresenter<V extends LoginView> extends Presenter<V> {
    protected Context context;
    /**
     * Read only when the info request completes, so it must be set before the SDK call that starts
     * the flow.
     */
    private boolean isSocialLogin;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    protected StellarAuthentication.LoginListener loginListener = new StellarAuthentication.LoginListener() {
        @Override
        public void success() {
            fetchStellarInfo();
        }

        @Override
        public void failure(String s) {
            getView().showError(s);
        }
    };

    public void loginWithFacebookToken(String fbToken) {
        isSocialLogin = true;
        StellarSdk.loginWithFacebook(fbToken, loginListener);
        // Clears the Facebook SDK session; the token string has already been passed to the Stellar
        // SDK.
        LoginManager.getInstance().logOut();
    }

    public void loginWithAuthCode(String code) {
        StellarSdk.loginWithGoogle(code, loginListener);
    }

    public void loginWithEmailAndPassword(String email, String password) {
        isSocialLogin = false;
        StellarSdk.loginWithEmail(email, password, loginListener);
    }

    public void loginWithEmailAndCode(String email, String code) {
        isSocialLogin = false;
        StellarSdk.loginWithUsername(email, code, loginListener);
    }

    public void logout() {
        StellarSdk.revokeSession();
        LoginManager.getInstance().logOut();
    }

    private void fetchStellarInfo() {
        String accessToken = StellarSdk.getAccessToken();
        // An empty or null token falls back to the app's client credentials.
        if (!TextUtils.isEmpty(accessToken)) {
            StellarInfo.getInfo(accessToken, infoListener);
        } else {
            StellarInfo.getInfo(context.getString(R.string.client_id),
                    context.getString(R.string.client_secret), infoListener);
        }

    }

    private StellarInfo.InfoReceivedListener infoListener =
            new StellarInfo.InfoReceivedListener() {
                @Override
                public void success(StellarInfo.Model.Info info) {
                    Log.i("SLogin", " Info received");
                    getView().showUserInfo(info);
                    getView().onLoginFinished(isSocialLogin);
                }

                @Override
                public void failure(String errorMessage) {
                    Log.i("SLogin", " Info Failed: " + errorMessage);
                    // A failed info fetch does not fail the login: the view still gets
                    // onLoginFinished, just without showUserInfo.
                    getView().onLoginFinished(isSocialLogin);
                }
            };

}
