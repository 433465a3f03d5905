/*
 * A ViewPager whose swiping can be switched off. With paging disabled, both touch handlers return
 * false without calling super, so the pager neither scrolls nor steals touches from its children.
 * An IllegalArgumentException from the base pager is logged and treated as an unhandled touch.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class StellarViewPager extends ViewPager {
    private static final String logTag = StellarViewPager.class.getSimpleName();

    private boolean pagingEnabled = true;

    public StellarViewPager(final Context context) {
        super(context);
    }

    public StellarViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // to intercept the children touch event
        try {
            // The && short-circuits, so the base handler is not called at all while paging is
            // disabled.
            return (this.pagingEnabled) && (super.onInterceptTouchEvent(event));
        } catch (final IllegalArgumentException e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            return (this.pagingEnabled) && (super.onTouchEvent(event));
        } catch (final IllegalArgumentException e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
        }
        return false;
    }

    /**
     * Only the touch handlers read this flag; page changes made through setCurrentItem are not
     * blocked here.
     */
    public void setPagingEnabled(final boolean b) {
        this.pagingEnabled = b;
    }
}
