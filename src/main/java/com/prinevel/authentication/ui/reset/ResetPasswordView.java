/*
 * Callbacks through which the change-password presenter reports failure or success.
 */
package com.prinevel.authentication.ui.reset;

import com.prinevel.uikit.architecture.mvp.MvpView;

public interface ResetPasswordView extends MvpView {
    void showError(String errorMessage);
    void onPasswordChanged();
}
