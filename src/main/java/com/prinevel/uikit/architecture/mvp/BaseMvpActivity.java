/*
 * Adds a toolbar with a back button to the presenter activity. onCreate runs the superclass first
 * so that the content layout is set. It then finds the toolbar by id, makes it the support action
 * bar and sets a navigation icon; the home item then acts as back.
 */
package com.prinevel.uikit.architecture.mvp;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.ThemeHelper;

/**
 * Use this when your activity needs to support a toolbar.
 *
 * @param <V> View that extends {@link MvpView}
 * @param <P> Presenter that extends {@link Presenter}
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends Presenter<V>>
        extends PresenterActivity<V, P> implements AnalyticsManager.ScreenNameProvider {

    private Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must contain the toolbar id, otherwise the action bar calls that
        // follow fail.
        mToolbar = findViewById(UiKitResources.IdRes.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        int backIconId = getNavigationIconId();
        // Resource ids are positive, so a value of 0 or less means no icon and the toolbar keeps
        // its default.
        if (backIconId > 0) {
            mToolbar.setNavigationIcon(backIconId);
        }
    }

    /**
     * The icon to be displayed as the back button.
     *
     * @return The resource for the icon to use.
     */
    protected int getNavigationIconId() {
        return ThemeHelper.getBackIcon(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home press triggers back navigation, and the superclass result is still
                // returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
