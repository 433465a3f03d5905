/*
 * Converts between density-independent units and screen pixels using the display metrics of the
 * given context.
 */
package com.prinevel.uikit.helper;

import android.content.Context;
import android.util.TypedValue;

public class DensityHelper {

    /**
     * @return the dp value in whole pixels, rounded to the nearest pixel
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Turns a text size in pixels, as returned by TextView.getTextSize, back into the point size
     * that setTextSize(TypedValue.COMPLEX_UNIT_PT, size) would need to give it.
     */
    public static float pxToSize(Context context, float px) {
        return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 1,
                context.getResources().getDisplayMetrics());
    }
}
