/*
 * Callbacks the login presenter uses to report account info, errors and login completion.
 */
package com.prinevel.authentication.ui.login;

import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.uikit.architecture.mvp.MvpView;

public interface LoginView extends MvpView {
    void showUserInfo(StellarInfo.Model.Info info);

    void showError(String message);

    void onLoginFinished(boolean isSocialLogin);
}
