/*
 * Small rounded count badge. Built with a target view, it wraps the target in a FrameLayout at the
 * target's place in its parent and floats over the chosen corner of it, moved inward by the badge
 * offsets, and stays hidden until show(). Built without a target, the caller adds it to a layout
 * itself after prepare().
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalOffset;
    private int verticalOffset;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setBadgeBackgroundColor(Color.RED);
        if (target != null) {
            setVisibility(View.GONE);
            wrapTarget();
        }
    }

    /**
     * Puts a FrameLayout holding the target and this badge where the target was in its parent.
     */
    private void wrapTarget() {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyPosition();
    }

    private void applyPosition() {
        if (target == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalOffset, verticalOffset, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalOffset, 0, 0, verticalOffset);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalOffset, verticalOffset);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                params.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalOffset, horizontalOffset, 0);
                break;
        }
        setLayoutParams(params);
    }

    /**
     * Readies a badge without a target for adding to a layout: it is taken out of any parent it
     * was added to before, so the same badge can be placed again.
     */
    public void prepare() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * @param position one of the POSITION_ constants
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    /**
     * Distances in pixels from the target's edges at the badge's corner.
     */
    public void setBadgeOffset(int horizontal, int vertical) {
        horizontalOffset = horizontal;
        verticalOffset = vertical;
        applyPosition();
    }

    /**
     * Replaces the background with a rounded shape of the colour.
     */
    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        background.setColor(color);
        setBackground(background);
    }
}
