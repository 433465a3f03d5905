/*
 * Loading-state activity that, after the base setup, finds an optional toolbar, installs it as the
 * support action bar and gives it a navigation icon from the theme. The home item performs back
 * navigation. Its static getIntentAction is the prefix builder that IntentActions uses for every
 * action name.
 */
package com.prinevel.uikit.architecture.state;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.uikit.UiKitResources.IdRes;
import com.prinevel.uikit.helper.ThemeHelper;

public abstract class ToolbarActivity<V extends DataView, P extends LoadingPresenter<V>> extends LoadingStateActivity<V, P> {

    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is optional; if the layout has no IdRes.toolbar view, all setup below is
        // skipped.
        mToolbar = (Toolbar) findViewById(IdRes.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            int iconResource = getToolbarNavigationIcon();
            // Only a positive resource id is applied, so an override of getToolbarNavigationIcon
            // that returns 0 keeps the toolbar's default icon.
            if (iconResource > 0) {
                mToolbar.setNavigationIcon(iconResource);
            }
        }
    }

    protected int getToolbarNavigationIcon() {
        return ThemeHelper.getBackIcon(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds the application package name and a dot in front of the action; for example,
     * com.example.app and EVENTS give com.example.app.EVENTS.
     */
    public static String getIntentAction(Context context, String action) {
        return String.format("%s.%s", context.getApplicationContext().getPackageName(), action);
    }

    public static String getAction(Context context) {
        return "";
    }

}
