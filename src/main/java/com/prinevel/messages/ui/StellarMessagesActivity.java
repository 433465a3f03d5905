/*
 * Hosts the messages list screen. onCreate inflates the layout and, when the layout has a toolbar,
 * installs it as the support action bar. It then places a new MessagesFragment into the
 * messages_page_fragment container. The home menu item is routed to onBackPressed, and the offer
 * and award callbacks from the fragment do nothing.
 */
package com.prinevel.messages.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.messages.ResourceIds;
import com.prinevel.uikit.activity.BaseActivity;

/**
 * The {@code StellarMessagesActivity} embeds the default messages fragment that is used to present a list of
 * messages.
 */
@SuppressWarnings("unused")
public class StellarMessagesActivity extends BaseActivity implements MessagesFragment.MessageActionListener {

    /**
     * Reassigned to the new instance on every call to showMessagesFragment.
     */
    public MessagesFragment messagesFragment;
    /* Android Activity Lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.stellar_activity_messages);

        // Handle toolbar actionbar
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.IdRes.toolbar);
        // When the layout has no toolbar view, no action bar is set up, so no home item is
        // configured.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Show the Up button in the action bar.
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Must come after setContentView, because the transaction targets a container id that only
        // exists once the layout is inflated.
        showMessagesFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Treats the home item like the back key and returns true, so the event is not passed
            // on to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showMessagesFragment() {
        // Prepare fragment transition
        messagesFragment = MessagesFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.IdRes.messages_page_fragment, messagesFragment);
        transaction.commit();
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id, not text, as the screen name that BaseActivity asks for.
        return ResourceIds.StringRes.screen_messages_list;
    }

    @Override
    public void openOffer(Context context, int offerId) {
        // Not handled by this activity.
    }

    @Override
    public void openAward(Context context, int awardId) {
        // Not handled by this activity.
    }
}
