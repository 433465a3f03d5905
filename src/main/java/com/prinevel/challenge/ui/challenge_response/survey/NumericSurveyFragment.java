/*
 * Turns the text survey screen into a numeric one. After the parent builds the view, the parent's
 * watcher is swapped for one that flags empty or non-digit input, and the keyboard is switched to
 * numbers.
 */
package com.prinevel.challenge.ui.challenge_response.survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.challenge.ChallengeResources;

public class NumericSurveyFragment extends TextSurveyFragment {

    protected TextWatcher textWatcher2 = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validation runs on every change. "" shows the empty error, "12a" or "-5" shows the
            // non-numeric error because isDigitsOnly accepts only digit characters, and "42"
            // clears the error.
            if (TextUtils.isEmpty(s)) {
                editText.setError(getString(ChallengeResources.StringRes.error_empty_response));
            } else if (!TextUtils.isDigitsOnly(s)) {
                editText.setError(getString(ChallengeResources.StringRes.error_non_numeric_response));
            } else {
                editText.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // editText and textWatcher are set up by the parent's onCreateView, so it must run before
        // they are touched here.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        editText.addTextChangedListener(textWatcher2);
        editText.removeTextChangedListener(textWatcher);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Clears any error so that none is shown before the user types.
        editText.setError(null);

        return v;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_numeric_survey;
    }

}
