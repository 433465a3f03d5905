/*
 * Hosts a ContentPageFragment under a toolbar with an up button. start puts the title, name and
 * link options into an Intent that is resolved by an action string from IntentActions. onCreate
 * copies those extras into the fragment's arguments, sets the toolbar title and places the
 * fragment in the container. Subclasses can override createFragment to supply their own fragment.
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
 * An activity that hosts a {@link ContentPageFragment}.
 */
public class StellarContentPageActivity extends BaseActivity {

    /**
     * Static, so all instances share it; it is filled on the first getScreenName call.
     */
    private static int screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stellar_activity_content_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        ContentPageFragment fragment = createFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Extras are copied one key at a time with defaults, so the fragment sees every option
        // even when the launcher left one out; start sets neither the append-string nor the
        // wrap-content extra, so those keep their defaults unless another launcher supplies them.
        if (getIntent() != null) {
            String contentPageName = getIntent().getExtras().getString("content_page_name", "");
            String appendToUrl = getIntent().getExtras().getString("content_page_append_string_to_url", "");
            boolean openExternally = getIntent().getExtras().getBoolean("content_page_open_url_externally", false);
            boolean allowZoom = getIntent().getExtras().getBoolean("content_page_allow_zoom", false);
            boolean wrapContent = getIntent().getExtras().getBoolean("content_page_wrap_content", false);
            Bundle args = new Bundle();
            args.putString("content_page_name", contentPageName);
            args.putString("content_page_append_string_to_url", appendToUrl);
            args.putBoolean("content_page_open_url_externally", openExternally);
            args.putBoolean("content_page_allow_zoom", allowZoom);
            args.putBoolean("content_page_wrap_content", wrapContent);
            fragment.setArguments(args);

            String contentPageTitle = getIntent().getStringExtra("content_page_title");
            // A missing title becomes an empty string rather than null.
            contentPageTitle = contentPageTitle == null ? "" : contentPageTitle;
            getSupportActionBar().setTitle(contentPageTitle);
        }
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.container_view, fragment);
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like back, returning to the previous screen rather than
            // to a declared parent activity.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public static void start(Context context, String title, String name, boolean openExternally, boolean allowZoom) {
        Intent intent = new Intent();
        intent.putExtra("content_page_title", title);
        intent.putExtra("content_page_name", name);
        intent.putExtra("content_page_open_url_externally", openExternally);
        intent.putExtra("content_page_allow_zoom", allowZoom);
        // No component is set, so the target is found by the action string alone; startActivity
        // throws ActivityNotFoundException if no activity declares a matching intent filter.
        intent.setAction(IntentActions.ContentPageActions.getContentPageAction(context));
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

    protected ContentPageFragment createFragment() {
        return new ContentPageFragment();
    }
}
