/*
 * Fills the about screen inherited from AboutAppActivity with the app version, justified
 * description text and a device model line.
 */
package com.prinevel.customerexpo;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;

import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.activity.AboutAppActivity;

public class AboutActivity extends AboutAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        versionText.setText(getAppVersion());

        // Justification mode exists only from API 26, so older devices keep the default text
        // layout.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            descriptionText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        // The device_model string is formatted with one value: the brand, passed through
        // StringUtils.capitalize, then a space and the model.
        deviceModelText.setText(getResources().getString(R.string.device_model,
                org.apache.commons.lang3.StringUtils.capitalize(Build.BRAND) + " " + Build.MODEL));
    }
}
