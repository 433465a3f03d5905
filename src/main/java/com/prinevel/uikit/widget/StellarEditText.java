package com.prinevel.uikit.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.prinevel.uikit.R;

/**
 * A StellarEditText is a concrete implementation of a standard Android
 * EditText widget that displays error messages using an animation and
 * optional vibration.
 */
public class StellarEditText extends EditText
{
    // MARK: Class Variables
    private boolean animationEnabled = true;
    private boolean vibrationEnabled = true;

    // MARK: Constructors and Initialization
    public StellarEditText(Context context)
    {
        super(context);
    }

    public StellarEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StellarEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StellarEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // MARK: Methods
    /**
     * A widget method used to display an error message associated with
     * this EditText. It will trigger the view to shake if enabled.
     *
     * @param error The error message to display.
     */
    @Override
    public void setError(CharSequence error)
    {
        // The shake and vibration are skipped for setError(null), which clears the
        // error.
        super.setError(error);
        if(error == null)
        {
            return;
        }

        // Animate the error
        if(animationEnabled)
        {
            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.stellar_shake);
            startAnimation(shakeAnimation);
        }

        // Vibrate the screen if permitted
        if(vibrationEnabled && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
        {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // The 200 ms pulse uses the single-duration vibrate overload.
            vibrator.vibrate(200);
        }
    }

    /**
     * Setter for enabling a shake animation when an error message is displayed.
     *
     * @param isEnabled Pass true to enable animation.
     */
    public void setAnimationIsEnabled(boolean isEnabled)
    {
        animationEnabled = isEnabled;
    }

    /**
     * Setter for enabling vibration when an error message is displayed.
     *
     * @param isEnabled Pass true to enable vibration.
     */
    public void setVibrationIsEnabled(boolean isEnabled)
    {
        vibrationEnabled = isEnabled;
    }
}
