/*
 * Hosts a StaticFileFragment under a toolbar with an up button. Each start overload ends in the
 * five-argument version, which puts the title, name, external-link flag and zoom flag into an
 * Intent that is resolved by action. onCreate copies these values into the fragment's arguments
 * and places the fragment in the container. The fragment, not this activity, applies the title.
 */
package com.prinevel.content.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.content.R;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.architecture.IntentActions;

/**
 * An activity that hosts a {@link StaticFileFragment}.
 */
public class StellarStaticFileActivity extends BaseActivity {

    /**
     * Static, so all instances share it; it is filled on the first getScreenName call.
     */
    private static int screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stellar_activity_static_file);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        StaticFileFragment fragment = createFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getIntent() != null) {
            // The keys and defaults here must match the ones StaticFileFragment reads, since the
            // values are copied one by one into its arguments.
            String contentPageTitle = getIntent().getExtras().getString("static_file_title", "");
            String contentPageName = getIntent().getExtras().getString("static_file_name", "");
            boolean openExternally = getIntent().getExtras().getBoolean("static_file_open_url_externally", false);
            boolean allowZoom = getIntent().getExtras().getBoolean("static_file_allow_zoom", false);
            Bundle args = new Bundle();
            args.putString("static_file_title", contentPageTitle);
            args.putString("static_file_name", contentPageName);
            args.putBoolean("static_file_open_url_externally", openExternally);
            args.putBoolean("static_file_allow_zoom", allowZoom);
            fragment.setArguments(args);
        }
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.container_view, fragment);
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like back, returning to the previous screen.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Zoom is off in this overload.
     */
    public static void start(Context context, String title, String name, boolean openExternally) {
        start(context, title, name, openExternally, false);
    }

    /**
     * Both resource IDs are resolved to strings first; an ID with no matching string resource
     * throws Resources.NotFoundException.
     */
    public static void start(Context context, int contentPageTitle, int contentPageFile, boolean openExternally, boolean allowZoom) {
        start(context, context.getResources().getString(contentPageTitle), context.getResources().getString(contentPageFile), openExternally, allowZoom);
    }

    public static void start(Context context, String title, String name, boolean openExternally, boolean allowZoom) {
        Intent intent = new Intent();
        intent.putExtra("static_file_title", title);
        intent.putExtra("static_file_name", name);
        intent.putExtra("static_file_open_url_externally", openExternally);
        intent.putExtra("static_file_allow_zoom", allowZoom);
        // No component is set, so the target is found by the action string; startActivity throws
        // ActivityNotFoundException if nothing declares a matching intent filter.
        intent.setAction(IntentActions.StaticFileActions.getStaticFileAction(context));
        context.startActivity(intent);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public int getScreenName() {
        // Zero means unset; the first call stores the content page screen string resource.
        if (screenName == 0) {
            screenName = R.string.screen_content_page;
        }
        return screenName;
    }


    protected StaticFileFragment createFragment() {
        return new StaticFileFragment();
    }
}
