/*
 * A CheckedTextView that draws its check mark on the start side. After the normal construction, it
 * sets the parent class's private mCheckMarkGravity field through reflection.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckedTextView;

import java.lang.reflect.Field;

public class StellarLeftSidedCheckedTextView extends CheckedTextView {
    public StellarLeftSidedCheckedTextView(Context context) {
        this(context, null, 0);
    }

    public StellarLeftSidedCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StellarLeftSidedCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            // getSuperclass() is taken from the runtime class, so the lookup reaches
            // CheckedTextView only when the runtime class is exactly this class.
            Field field = this.getClass().getSuperclass().getDeclaredField("mCheckMarkGravity");
            field.setAccessible(true);
            field.set(this, Gravity.START);
        } catch(Exception err) {
            Log.e(StellarLeftSidedCheckedTextView.class.getSimpleName(), String.valueOf(err.getMessage()));
        }
    }
}
