package com.prinevel.uikit.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.prinevel.uikit.R;

/**
 * Button that drops clicks arriving within debounceMillis of the last accepted click (default one
 * second).
 */
public class StellarButton extends AppCompatButton
{
    private long lastClickTime;

    private long debounceMillis = 1000L;

    public StellarButton(Context context)
    {
        super(new ContextThemeWrapper(context, R.style.StellarButtonTheme));
    }

    /**
     * Set the debounce time user must wait before another deliberate click is registered.
     *
     * @param context The current Context or Activity that this method is called from.
     * @param debounceMillis time in milliseconds that must elapse before accepting another click
     */
    public StellarButton(Context context, long debounceMillis)
    {
        super(new ContextThemeWrapper(context, R.style.StellarButtonTheme));
        this.debounceMillis = debounceMillis;
    }

    public StellarButton(Context context, AttributeSet attrs)
    {
        super(new ContextThemeWrapper(context, R.style.StellarButtonTheme), attrs);
    }

    @Override
    public boolean performClick()
    {
        boolean isAllowed = false;

        // A zero timestamp marks the first click. The window is strict, so with 1000 ms a click
        // exactly 1000 ms later is still ignored.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > debounceMillis)
        {
            // The timestamp is set before the click is dispatched, so a click re-entered from a
            // listener is also debounced.
            lastClickTime = System.currentTimeMillis();
            isAllowed = super.performClick();
        }

        return isAllowed;
    }
}
