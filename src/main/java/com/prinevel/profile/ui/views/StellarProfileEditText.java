/*
 * Shows a labelled EditText for a string profile field. Outside the layout-editor preview, the
 * constructor reads StringProfileFieldViewAttribute for edit mode, input type and the hint and
 * drawable flags. initialize uses these to set visibility, text, input type, focusability and the
 * label, marking required fields with a red asterisk in edit mode. getDataChanges reports the
 * current text only when it differs from the stored original. Text watchers added here are
 * recorded so that removeTextChangedListeners can detach them together.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * View that displays a profile field with an editable text.
 *
 * <p>
 * You can adjust the visible fields of the view using the custom attributes of the view.
 */
public class StellarProfileEditText extends LinearLayout implements ProfileFieldView {

    /**
     * Layout Sub-views
     */
    protected TextView mLabelTextView;
    protected EditText mEditText;
    protected LinearLayout mLinearLayout;

    /**
     * Local Variables
     */
    protected String mOriginalData;
    protected StringProfileFieldViewAttribute mStringProfileFieldViewAttribute;
    protected Context mContext;
    /**
     * Records only the watchers added through addTextChangedListener, so
     * removeTextChangedListeners leaves any others in place.
     */
    protected List<TextWatcher> mListeners = new ArrayList<>();

    public StellarProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(getContext(), ProfileResources.ProfileLayouts.stellar_layout_profile_edit_text, this);
        mLabelTextView = (TextView) findViewById(ProfileResources.ProfileIds.label_text_view);
        mEditText = (EditText) findViewById(ProfileResources.ProfileIds.edit_text);
        mLinearLayout = (LinearLayout) findViewById(ProfileResources.ProfileIds.profile_edit_text_linear_layout);
        // This is View.isInEditMode, true only in the layout-editor preview, not the profile edit
        // mode; in that preview the attribute object stays null.
        if (!isInEditMode()) {
            mStringProfileFieldViewAttribute = new StringProfileFieldViewAttribute(context, attrs);
        }
    }

    @Override
    public String getFieldName() {
        return mStringProfileFieldViewAttribute.getFieldName();
    }

    @Override
    public void initialize(String originalData, StellarNewProfile.Model.Datum datum) {
        // Visibility is applied to the inner layout, text and label, not to this view itself;
        // getDataChanges checks the EditText's visibility to match.
        int visibility = isViewVisible(datum) ? View.VISIBLE : View.GONE;
        mLinearLayout.setVisibility(visibility);
        mEditText.setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        if (visibility == VISIBLE) {
            mOriginalData = originalData;

            // Enabled and focusable both follow edit mode, so in display mode the text shows but
            // cannot take focus or input.
            mEditText.setEnabled(mStringProfileFieldViewAttribute.isInEditMode());
            mEditText.setText(originalData);
            mEditText.setInputType(mStringProfileFieldViewAttribute.getInputType());
            mEditText.setFocusable(mStringProfileFieldViewAttribute.isInEditMode());
            mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());

            final String label = datum.getLabel();
            mLabelTextView.setText(label);

            // Required fields get a red asterisk only in edit mode; API 24 and later use the
            // fromHtml overload with FROM_HTML_MODE_LEGACY, older versions the single-argument
            // form.
            if (datum.isRequired()) {
                if (mStringProfileFieldViewAttribute.isInEditMode()) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        mLabelTextView.setText(Html.fromHtml(label + "<font color=red>*</font>", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        mLabelTextView.setText(Html.fromHtml(label + "<font color=red>*</font>"));
                    }
                } else {
                    mLabelTextView.setText(label);
                }
            }
        }
    }

    private boolean isViewVisible(StellarNewProfile.Model.Datum field) {
        // Unlike the boolean view, a null original value does not hide the field; only a missing
        // field or a read-only field in edit mode does.
        return field != null && (!field.isReadOnly() || !mStringProfileFieldViewAttribute
                .isInEditMode());
    }

    @Override
    public String getDataChanges() {
        String ret = null;

        // A null original counts as "". So an original null with empty text returns null, while an
        // original "abc" with the text cleared returns "", which reports the clearing.
        if (mEditText.getVisibility() != View.GONE) {
            // Get the edit text field.
            String text = mEditText.getText().toString();
            // Only return the text if it was changed.
            if (!text.equals(mOriginalData == null ? "" : mOriginalData)) {
                ret = text;
            }
        }

        return ret;
    }

    public StringProfileFieldViewAttribute getStringProfileFieldViewAttribute() {
        return mStringProfileFieldViewAttribute;
    }

    /***
     * Set the input type of this view
     *
     * @param inputType could be InputType.TYPE_CLASS_TEXT
     */
    @Override
    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    /**
     * Limit the maximum number of characters Users can enter.
     * If 0, then the user can enter unlimited number of characters.
     *
     * @param field: The datum field containing the max length information.
     */
    @Override
    public void setMaxLength(StellarNewProfile.Model.Datum field) {
        // Zero or less keeps the current filters; a positive limit replaces all filters with a
        // single LengthFilter. For example, 20 caps input at 20 characters.
        if (field.getMaxLength() > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
        }
    }
    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        mStringProfileFieldViewAttribute.setInEditMode(isInEditMode);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
        mListeners.add(watcher);
    }

    public void removeTextChangedListeners() {
        for (TextWatcher watcher : mListeners) {
            mEditText.removeTextChangedListener(watcher);
        }
        mListeners.clear();
    }

    /**
     * Defaults when the layout omits them: useLabelAsHint false, showRightDrawable true, inputType
     * TYPE_CLASS_TEXT; the TypedArray is recycled in finally.
     */
    protected class StringProfileFieldViewAttribute extends ProfileFieldAttributes {

        private boolean mUseLabelAsHint;
        private boolean mShowRightDrawable;
        private int mInputType;

        public StringProfileFieldViewAttribute(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = StellarProfileEditText.this.getContext().getTheme().obtainStyledAttributes(attrs, ProfileResources.ProfileStyleables.StringProfileFieldView, 0, 0);
            try {
                mUseLabelAsHint = ta.getBoolean(ProfileResources.ProfileStyleables.StringProfileFieldView_useLabelAsHint, false);
                mShowRightDrawable = ta.getBoolean(ProfileResources.ProfileStyleables.StringProfileFieldView_showRightDrawable, true);
                mInputType = ta.getInt(ProfileResources.ProfileStyleables.StringProfileFieldView_android_inputType, InputType.TYPE_CLASS_TEXT);
            } finally {
                ta.recycle();
            }
        }

        public boolean isUseLabelAsHint() {
            return mUseLabelAsHint;
        }

        public void setUseLabelAsHint(boolean useLabelAsHint) {
            mUseLabelAsHint = useLabelAsHint;
        }

        public boolean isShowRightDrawable() {
            return mShowRightDrawable;
        }

        public void setShowRightDrawable(boolean showRightDrawable) {
            mShowRightDrawable = showRightDrawable;
        }

        public int getInputType() {
            return mInputType;
        }
    }
}
