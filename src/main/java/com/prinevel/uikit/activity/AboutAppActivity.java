/*
 * AboutAppActivity - base of the about screen: shows layout stellar_activity_about_app and gives
 * subclasses its version, description and device model text views and the app version text.
 */
package com.prinevel.uikit.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.prinevel.uikit.R;

public class AboutAppActivity extends BaseActivity {

    protected TextView versionText;
    protected TextView descriptionText;
    protected TextView deviceModelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_about_app);

        versionText = (TextView) findViewById(R.id.version_text_view);
        descriptionText = (TextView) findViewById(R.id.description_text_view);
        deviceModelText = (TextView) findViewById(R.id.device_model_text_view);
    }

    /**
     * The app_version string formatted with the installed version name.
     */
    protected String getAppVersion() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getString(R.string.app_version, versionName);
    }
}
