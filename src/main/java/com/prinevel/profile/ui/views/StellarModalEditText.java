/*
 * Abstract base for profile text fields that open a chooser instead of taking typed text: a click
 * on the inner EditText calls the subclass's showModal. An optional clear icon on the right
 * empties the text, but only in edit mode. The text watcher shows that icon only while the text is
 * non-empty and the field's attribute is in edit mode. The constructor does all of this wiring,
 * except when isInEditMode() is true.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

/**
 * Base class for EditTexts that has modal & edit texts possible
 */

public abstract class StellarModalEditText extends StellarProfileEditText {

    protected boolean showRightDrawable;
    protected Drawable mRightDrawable;

    protected TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both the typed text and the attribute's edit-mode flag decide the icon, so clearing
            // the text hides it again.
            boolean isInputted = !TextUtils.isEmpty(s) && getStringProfileFieldViewAttribute().isInEditMode();
            if (isInputted && showRightDrawable)
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightDrawable, null);
            else
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    };

    protected OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showModal();
        }
    };

    /**
     * Fires on finger-up inside a right-hand strip as wide as the drawable's bounds. Example: a
     * view 300 px wide and a 48 px icon react to x >= 252. Returning true consumes the touch,
     * while false lets the normal click, and so the modal, go ahead.
     */
    protected OnTouchListener mRightDrawableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touch X, local to the touched view, is compared with that view's width.
            final float EVENT_X = event.getX();

            if (event.getAction() == MotionEvent.ACTION_UP
                    && (mRightDrawable != null && EVENT_X >= (v.getWidth() - mRightDrawable.getBounds().width()))) {
                onRightDrawableClick();
                return true;
            }

            return false;
        }
    };

    public StellarModalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

         //general interface setup
        if (!isInEditMode()) {

            // right drawable setting
            showRightDrawable = getStringProfileFieldViewAttribute().isShowRightDrawable();

            // general modal setting
            mEditText.addTextChangedListener(mTextChangedListener);
            mEditText.setOnClickListener(mOnClickListener);
            // Long-press is turned off, so the field offers no long-press handling.
            mEditText.setLongClickable(false);

            if (showRightDrawable) {
                mRightDrawable = ContextCompat.getDrawable(context, ProfileResources.ProfileDrawables.ic_clear);
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightDrawable, null);
                mEditText.setOnTouchListener(mRightDrawableTouchListener);
            }
        }
    }

    /**
     * Only clears in edit mode. The null text then passes through the text watcher, which removes
     * the icon.
     */
    public void onRightDrawableClick() {
        if (getStringProfileFieldViewAttribute().isInEditMode())
            mEditText.setText(null);
    }

    @Override
    public void initialize(String originalData, StellarNewProfile.Model.Datum datum) {
        super.initialize(originalData, datum);

        // Touch-mode focus follows the field attribute's edit-mode flag and is set after
        // super.initialize has run.
        mEditText.setFocusableInTouchMode(getStringProfileFieldViewAttribute().isInEditMode());
        mEditText.setFocusable(isInEditMode());
    }

    public abstract void showModal();
}
