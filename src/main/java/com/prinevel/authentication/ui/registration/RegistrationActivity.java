/*
 * Sign-up screen that validates the registration form and hands it to a RegistrationPresenter,
 * choosing the sign-up call by which of the card number and mobile phone fields are visible. After
 * a successful sign-up, the presenter calls back loginWithEmailAndPassword or
 * loginWithEmailAndCode, which route into the inherited login flow. onLoginFinished then closes
 * the screen and calls the subclass's navigateToHome. A progress dialog opened on submit is closed
 * by whichever error or finish callback arrives. Resource flags switch the terms agreement, phone
 * format checking and phone-based login on or off. Back presses ask before discarding typed text.
 */
package com.prinevel.authentication.ui.registration;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevel.authentication.R;
import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.mvp.PresenterActivity;
import com.prinevel.uikit.helper.FontHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

/**
 * Subclasses supply navigateToHome; the layout's visibility of the card number and mobile phone
 * fields decides which sign-up variant runs.
 */
public abstract class RegistrationActivity extends PresenterActivity implements View.OnClickListener, RegistrationView {

    protected EditText emailEditText;
    protected EditText passwordEditText;
    protected EditText confirmPasswordEditText;
    protected EditText firstNameEditText;
    protected EditText lastNameEditText;
    protected EditText mobilePhoneEditText;
    protected EditText cardNumberEditText;
    protected EditText mailingStreetEditText;
    protected EditText mailingCityEditText;
    protected EditText mailingPostalCodeEditText;
    protected TextView mailingStateEditText;
    protected CheckBox termsCheckBox;
    protected Button signUpButton;
    /**
     * Created on submit or by showProgress(true), and dismissed through showProgress(false); each
     * show replaces the reference to the previous dialog.
     */
    protected ProgressDialog progressDialog;
    /**
     * Exact length a non-empty card number must have, read from resources in onCreate.
     */
    private int cardNumberDigitCount;
    /**
     * Set when the presenter is created, from the same resource flag passed to
     * RegistrationPresenter.
     */
    private boolean mobilePhoneLoginEnabled;
    /**
     * When true, the mobile phone must match Patterns.PHONE; when false, it only has to be
     * non-blank.
     */
    private boolean mobilePhoneValidationEnabled;

    @Override
    protected Presenter createPresenter() {
        return createRegistrationPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_registration;
    }

    /**
     * Records the phone-login flag as a side effect so the activity and presenter agree on it; an
     * override that skips this call leaves mobilePhoneLoginEnabled false.
     */
    protected RegistrationPresenter createRegistrationPresenter() {
        mobilePhoneLoginEnabled = getResources().getBoolean(R.bool.enable_mobile_phone_login);
        return new RegistrationPresenter(this, mobilePhoneLoginEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emailEditText = ViewUtils.findView(this, R.id.email_edit_text);
        passwordEditText = ViewUtils.findView(this, R.id.password_edit_text);
        confirmPasswordEditText = ViewUtils.findView(this, R.id.confirm_password_edit_text);
        firstNameEditText = ViewUtils.findView(this, R.id.first_name_edit_text);
        lastNameEditText = ViewUtils.findView(this, R.id.last_name_edit_text);
        mobilePhoneEditText = ViewUtils.findView(this, R.id.mobile_phone_edit_text);
        cardNumberEditText = ViewUtils.findView(this, R.id.card_number_edit_text);
        mailingStreetEditText = ViewUtils.findView(this, R.id.mailing_street_edit_text);
        mailingCityEditText = ViewUtils.findView(this, R.id.mailing_city_edit_text);
        mailingStateEditText = ViewUtils.findView(this, R.id.mailing_state_edit_text);
        mailingPostalCodeEditText = ViewUtils.findView(this, R.id.mailing_postal_code_edit_text);
        termsCheckBox = ViewUtils.findView(this, R.id.checkbox_terms_condition);
        signUpButton = ViewUtils.findView(this, R.id.sign_up_button);

        ViewUtils.setOnClickListeners(this, this, R.id.sign_up_button);

        cardNumberDigitCount = getResources().getInteger(R.integer.card_number_digit_count);

        mobilePhoneValidationEnabled = getResources().getBoolean(R.bool.enable_mobile_phone_validation);

        // Runs after signUpButton and termsCheckBox are looked up, since setupAgreement uses both.
        setupAgreement();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_up_button) {
            submitRegistration();
        }
    }

    public void setupAgreement() {
        final String contentTitle = getString(R.string.agreement_content_title);
        final String contentFileName = getString(R.string.agreement_content_file_name);
        boolean includeAgreement = getResources().getBoolean(R.bool.enable_agreement);
        String fullAgreementText = getString(R.string.terms_and_condition);
        // With the agreement enabled, sign-up stays disabled until the terms box is checked, and
        // unchecking disables it again.
        if (includeAgreement){
            signUpButton.setEnabled(false);
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    signUpButton.setEnabled(isChecked);
                }
            });
            SpannableString spannedText = new SpannableString(fullAgreementText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the content page action with the title and file name read above, plus
                    // two false flags for external opening and zoom.
                    Intent intent = new Intent(new Intent(IntentActions.ContentPageActions.getContentPageAction(RegistrationActivity.this)));
                    intent.putExtra("content_page_title", contentTitle);
                    intent.putExtra("content_page_name", contentFileName);
                    intent.putExtra("content_page_open_url_externally", false);
                    intent.putExtra("content_page_allow_zoom", false);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The super call keeps the default link styling such as the underline; only
                    // the colour is replaced.
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.agreement_color));
                }
            };
            int agreementTermStartIndex = fullAgreementText.indexOf("Term");
            int length = fullAgreementText.length();
            spannedText.setSpan(clickableSpan, agreementTermStartIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsCheckBox.setText(spannedText);
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            // With the checkbox hidden, the sign-up button keeps its default enabled state.
            termsCheckBox.setVisibility(View.GONE);
        }
    }

    protected void submitRegistration() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String confirmPassword = confirmPasswordEditText.getText().toString();
        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();
        String mobilePhone = mobilePhoneEditText.getText().toString();
        String cardNumber = cardNumberEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Visibility is captured here and later picks which presenter sign-up method is called.
        boolean isCardNumberBarcodeShown = cardNumberEditText.isShown();
        boolean isMobilePhoneShown = mobilePhoneEditText.isShown();

        // validate registration field
        if (mobilePhoneValidationEnabled) {
            // Patterns.PHONE does not match an empty string, so with validation on, a blank phone
            // also fails; a hidden phone field is never checked.
            if (!Patterns.PHONE.matcher(mobilePhone).matches() && mobilePhoneEditText.isShown()) {
                mobilePhoneEditText.setError(getString(R.string.error_phone_number));
                // Only the phone check guards focusView; later failing checks overwrite it, so
                // focus lands on the last failing field in check order. For example, an empty last
                // name takes focus over a bad email.
                if (focusView == null) {
                    focusView = mobilePhoneEditText;
                }
                cancel = true;
            }
        } else {
            if (TextUtils.isEmpty(mobilePhone.trim()) && mobilePhoneEditText.isShown()) {
                mobilePhoneEditText.setError(getString(R.string.error_field_required));
                if (focusView == null) {
                    focusView = mobilePhoneEditText;
                }
                cancel = true;
            }
        }

        // A blank card number is optional; a non-empty one must have exactly cardNumberDigitCount
        // characters, counted on the untrimmed text. With a count of 16, "1234" is rejected.
        if (!TextUtils.isEmpty(cardNumber.trim()))
            if (cardNumber.length() != cardNumberDigitCount && cardNumberEditText.isShown()) {
                cancel = true;
                cardNumberEditText.setError(String.format(getString(R.string.error_card_number_length), cardNumberDigitCount));
                focusView = cardNumberEditText;
            }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            cancel = true;
            emailEditText.setError(getString(R.string.error_invalid_email));
            focusView = emailEditText;
        }

        // An empty password fails both checks; the required-field message set next replaces the
        // length message.
        if (password.length() < 8) {
            cancel = true;
            passwordEditText.setError(getString(R.string.error_password_length));
            focusView = passwordEditText;
        }

        if (TextUtils.isEmpty(password)) {
            cancel = true;
            passwordEditText.setError(getString(R.string.error_field_required));
            focusView = passwordEditText;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            cancel = true;
            confirmPasswordEditText.setError(getString(R.string.error_field_required));
            focusView = confirmPasswordEditText;
        }

        // If only the confirmation is empty, this mismatch message replaces the required one; if
        // both passwords are empty, they match and the required message stays.
        if (!password.equals(confirmPassword)) {
            cancel = true;
            confirmPasswordEditText.setError(getString(R.string.error_password_mismatch));
            focusView = confirmPasswordEditText;
        }

        if (TextUtils.isEmpty(firstName)) {
            cancel = true;
            firstNameEditText.setError(getString(R.string.error_field_required));
            focusView = firstNameEditText;
        }

        if (TextUtils.isEmpty(lastName)) {
            cancel = true;
            lastNameEditText.setError(getString(R.string.error_field_required));
            focusView = lastNameEditText;
        }

        // focusView is non-null whenever cancel is true, since every failing check assigns it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Not cancelable by the user; it is closed through showProgress(false) from the error
            // or finish callbacks.
            progressDialog = ProgressDialog.show(this, "",
                    getString(R.string.progress_create_account_message), true, false);

            // Both fields visible sends phone and card; card only goes to signUpWithEmail; phone
            // only goes to signUpWithMobilePhone; neither goes to signUpBasic. The mailing address
            // fields are not sent by any branch.
            if (isCardNumberBarcodeShown && isMobilePhoneShown) {
                ((RegistrationPresenter) getPresenter()).signUpWithCardNumber(email,
                        password,
                        firstName,
                        lastName,
                        mobilePhone,
                        cardNumber);
            } else if (isCardNumberBarcodeShown) {
                ((RegistrationPresenter) getPresenter()).signUpWithEmail(email,
                        password,
                        firstName,
                        lastName,
                        cardNumber);
            } else if (isMobilePhoneShown) {
                ((RegistrationPresenter) getPresenter()).signUpWithMobilePhone(email,
                        password,
                        firstName,
                        lastName,
                        mobilePhone);
            } else {
                ((RegistrationPresenter) getPresenter()).signUpBasic(
                        email,
                        password,
                        firstName,
                        lastName);
            }
        }
    }

    @Override
    public void showUserInfo(StellarInfo.Model.Info info) {
        // Applies the account's dynamic font setting through the application context rather than
        // this activity.
        FontHelper.setIgnoreDeviceFontSetting(getApplicationContext(), info.isDynamicFontSize());
    }

    @Override
    public void onLoginFinished(boolean isSocialLogin) {
        // finish removes this screen so that returning from home does not land back on the
        // filled-in form.
        showProgress(false);
        finish();
        navigateToHome();
    }


    public abstract void navigateToHome();

    @Override
    public void showError(String message) {
        // Errors here come from the login that follows a successful sign-up, so the dialog is
        // titled as a login error.
        MessageHelper.showDialog(this, getString(R.string.login), message, true);
        showProgress(false);
    }

    /**
     * Called by the presenter after sign-up succeeds; passes the stored credentials back into the
     * inherited login flow.
     */
    @Override
    public void loginWithEmailAndPassword(String email, String password) {
        ((RegistrationPresenter) getPresenter()).loginWithEmailAndPassword(email, password);
    }

    /**
     * Used instead when phone login is enabled; the code argument carries the password entered at
     * sign-up.
     */
    @Override
    public void loginWithEmailAndCode(String email, String code) {
        ((RegistrationPresenter) getPresenter()).loginWithEmailAndCode(email, code);
    }

    @Override
    public void showSignUpError(String message) {
        MessageHelper.showDialog(this, getString(R.string.sign_up), message, true);
        showProgress(false);
    }

    protected void showProgress(final boolean show) {
        if (show) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
        } else {
            // Does nothing when no dialog has been created or it is already dismissed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_registration;
    }

    /**
     * True if any form field has text, including the mailing fields that are never submitted;
     * whitespace alone counts as input.
     */
    protected boolean hasUnsavedInput() {
        String email = ViewUtils.getTextOf(this, R.id.email_edit_text).toString();
        String password = ViewUtils.getTextOf(this, R.id.password_edit_text).toString();
        String confirmPassword = ViewUtils.getTextOf(this, R.id.confirm_password_edit_text).toString();
        String firstName = ViewUtils.getTextOf(this, R.id.first_name_edit_text).toString();
        String lastname = ViewUtils.getTextOf(this, R.id.last_name_edit_text).toString();
        String mobilePhone = ViewUtils.getTextOf(this, R.id.mobile_phone_edit_text).toString();
        String cardNumber = ViewUtils.getTextOf(this, R.id.card_number_edit_text).toString();
        String mailingAddress = ViewUtils.getTextOf(this, R.id.mailing_street_edit_text).toString();
        String mailingCity = ViewUtils.getTextOf(this, R.id.mailing_city_edit_text).toString();
        String mailingState = ViewUtils.getTextOf(this, R.id.mailing_state_edit_text).toString();
        String postalCode = ViewUtils.getTextOf(this, R.id.mailing_postal_code_edit_text).toString();
        return !TextUtils.isEmpty(email) || !TextUtils.isEmpty(password) || !TextUtils.isEmpty(confirmPassword)
                || !TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastname) || !TextUtils.isEmpty(mobilePhone)
                || !TextUtils.isEmpty(cardNumber) || !TextUtils.isEmpty(mailingAddress) || !TextUtils.isEmpty(mailingCity)
                || !TextUtils.isEmpty(mailingState) || !TextUtils.isEmpty(postalCode);
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedInput()) {
            MessageHelper.showDialog(this,
                    R.string.empty,
                    R.string.discard_changes,
                    R.string.yes,
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the superclass directly so that confirming does not re-run the
                            // unsaved-input check and reopen the dialog.
                            RegistrationActivity.super.onBackPressed();
                        }
                    },
                    null);
        } else {
            super.onBackPressed();
        }
    }
}
