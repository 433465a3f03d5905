/*
 * Connects the view to StellarSdk. changePassword forwards all three strings with one shared
 * listener. On success the listener casts the model and calls onPasswordChanged; on failure it
 * passes the error string to showError.
 */
package com.prinevel.authentication.ui.reset;

import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.architecture.mvp.Presenter;

public class ChangePasswordPresenter<V extends ResetPasswordView> extends Presenter<V> {

    /**
     * One listener instance serves every request, and each callback goes to whatever view
     * getView() returns when it fires.
     */
    protected StellarAuthentication.ChangePasswordSuccessListener successListener = new StellarAuthentication.ChangePasswordSuccessListener() {
        @Override
        public void success(StellarAuthentication.Model.Success model) {
            handleSuccess(model);
        }

        @Override
        public void failure(String error) {
            getView().showError(error);
        }

        public void handleSuccess(StellarAuthentication.Model.Success response){
            getView().onPasswordChanged();
        }
    };

    public void changePassword(String current, String newPassword, String confirm){
        StellarSdk.changePassword(current, newPassword, confirm, successListener);
    }
}
