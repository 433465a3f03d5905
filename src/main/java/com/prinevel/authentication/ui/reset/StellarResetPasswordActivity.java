/*
 * Collects the current, new and confirmation passwords, checks them on the device, and passes
 * valid input to a ChangePasswordPresenter, which calls StellarSdk and reports back through the
 * ResetPasswordView callbacks. A submit shows a progress dialog, and either showError or
 * onPasswordChanged hides it again. A confirmed success clears the SDK's password-reset flag and
 * starts the home action. If the activity is destroyed without a recorded success, and not to be
 * recreated, it calls StellarSdk.revokeSession.
 */
package com.prinevel.authentication.ui.reset;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevel.authentication.R;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.mvp.PresenterActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

public class StellarResetPasswordActivity extends PresenterActivity implements View.OnClickListener, ResetPasswordView {

    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    private TextView errorMessageView;
    private Button submitButton;

    protected ProgressDialog progressDialog;

    /**
     * Only onPasswordChanged sets this; onDestroy reads it to decide whether to revoke the
     * session.
     */
    protected boolean passwordChanged = false;

    // Minimum length of the new password; 0 disables the check
    protected int minPasswordLength = 0;

    /**
     * createPresenter delegates to buildPresenter, so subclasses can supply their own presenter by
     * overriding buildPresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPasswordField = (EditText) ViewUtils.findView(this, R.id.edit_text_current_password);
        newPasswordField = (EditText) ViewUtils.findView(this, R.id.edit_text_new_password);
        confirmPasswordField = (EditText) ViewUtils.findView(this, R.id.edit_text_confirm);
        errorMessageView = (TextView) ViewUtils.findView(this, R.id.text_view_error_message);

        submitButton = (Button) ViewUtils.findView(this, R.id.button_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_change_password;
    }

    /**
     * An override must still return a ChangePasswordPresenter or a subclass, because onClick casts
     * getPresenter() to that type.
     */
    protected ChangePasswordPresenter<ResetPasswordView> buildPresenter() {
        return new ChangePasswordPresenter<>();
    }

    @Override
    public void onPasswordChanged() {
        // The flag is set before the dialog appears, so the onDestroy that follows finish() does
        // not revoke the new session.
        passwordChanged = true;
        showProgress(false);
        MessageHelper.showDialog(StellarResetPasswordActivity.this,
                getString(R.string.change_successful), // Title
                getString(R.string.change_message), // Message
                getString(R.string.ok), // Positive
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reset-required flag is cleared only after the user taps OK on the
                        // success dialog, not when the server answers.
                        StellarSdk.setPasswordResetRequired(false);
                        Intent intent = new Intent();
                        // The action is the package_name string plus ".HOME"; if package_name is
                        // a.b, the action is a.b.HOME. finish() then closes this screen, so Back
                        // does not return to it.
                        intent.setAction(String.format("%s.%s",
                                getString(R.string.package_name),
                                "HOME"));
                        startActivity(intent);
                        finish();
                    }
                }, false);
    }

    @Override
    public void showError(String errorMessage) {
        // The progress dialog from onClick is hidden first, then the message is shown in the same
        // banner the mismatch check uses.
        showProgress(false);
        errorMessageView.setVisibility(View.VISIBLE);
        errorMessageView.setText(errorMessage);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // cancel gathers every failure, so each empty field gets its own error marker in one pass
        // instead of stopping at the first.
        boolean cancel = false;

        if(id == R.id.button_submit) {

            // Hides any banner left from an earlier attempt before checking again.
            errorMessageView.setVisibility(View.GONE);

            String current = currentPasswordField.getText().toString();
            String newPassword = newPasswordField.getText().toString();
            String confirm = confirmPasswordField.getText().toString();

            if (TextUtils.isEmpty(current)) {
                currentPasswordField.setError(getString(R.string.error_field_required));
                cancel = true;
            }

            if (TextUtils.isEmpty(newPassword)) {
                newPasswordField.setError(getString(R.string.error_field_required));
                cancel = true;
            }

            if (TextUtils.isEmpty(confirm)) {
                confirmPasswordField.setError(getString(R.string.error_field_required));
                cancel = true;
            }

            // Only the new password is length-checked. With minPasswordLength 8, "abc" fails; with
            // the default 0 the check is skipped.
            if(minPasswordLength > 0 && newPassword.length() < minPasswordLength){
                newPasswordField.setError(getString(R.string.error_password_length));
                cancel = true;
            }

            // A mismatch shows the confirm_error banner, while the other failures rely only on
            // field markers. New "a" and confirm "b" show the banner; all three empty are equal
            // strings, so only the field errors appear.
            if(!newPassword.equals(confirm) || cancel){

                if (!newPassword.equals(confirm)) {
                    errorMessageView.setVisibility(View.VISIBLE);
                    errorMessageView.setText(getString(R.string.confirm_error));
                }else{
                    errorMessageView.setVisibility(View.GONE);
                }
            }else{

                // The progress dialog goes up before the presenter call, and the presenter's
                // callbacks take it down.
                showProgress(true);
                ((ChangePasswordPresenter) getPresenter()).changePassword(current, newPassword, confirm);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exit without a confirmed change, including Back, ends the SDK session. A rotation
        // or other configuration change only recreates the screen, so the session stays.
        if(!passwordChanged && !isChangingConfigurations()){
            StellarSdk.revokeSession();
        }
    }

    protected void showProgress(boolean show){

        if(show) {
            // In ProgressDialog.show, the trailing true and false make the dialog indeterminate
            // and not cancelable. Each call replaces the stored reference.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.submitting_new_password), true, false);
        }else{
            // The null check covers a hide call when no dialog was ever shown.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
