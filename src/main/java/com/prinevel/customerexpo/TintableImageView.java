/*
 * Image view that recolors its drawable from a ColorStateList, choosing the color for the current
 * drawable state each time that state changes.
 */
package com.prinevel.customerexpo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TintableImageView extends AppCompatImageView  {

	private ColorStateList tintColors;

	public TintableImageView(Context context) {
		super(context);
	}

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        readTintAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        readTintAttributes(context, attrs, defStyleAttr);
	}

	private void readTintAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);
		// Index 0 is the first attribute of the TintableImageView styleable. When it is absent,
		// tintColors stays null and no tint is applied; the one-argument constructor never reads
		// attributes.
		tintColors = array.getColorStateList(0);
		array.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Lists that are not stateful are skipped, since their color never changes with state.
		if (tintColors != null && tintColors.isStateful()) {
			applyTint();
		}
	}

	/**
	 * Stores the list and applies its color for the current state at once, using 0 when no state
	 * matches.
	 */
	public void setColorFilter(ColorStateList tintColors) {
		this.tintColors = tintColors;
		super.setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
	}

	private void applyTint() {
		// This calls the int overload of setColorFilter, not the ColorStateList one, so the list
		// is not stored again.
		setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
	}
}
