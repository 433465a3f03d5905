/*
 * Sets up the members list screen: a toolbar with an up arrow, tabs tied to the pager fragment
 * declared in the layout, and a search view whose text filters every tab as it changes.
 */
package com.prinevel.members.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.members.R;
import com.prinevel.uikit.activity.BaseActivity;

/**
 * Activity which lists members in tabs, with a search view to filter them.
 */
public class StellarMembersListActivity extends BaseActivity {

    protected StellarMemberPagerFragment pagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stellar_activity_members_list);

        setupToolbar();

        TabLayout layout = (TabLayout) findViewById(R.id.tabs);
        // The pager fragment comes from the layout by id, so it exists after setContentView; it is
        // given the TabLayout to drive.
        pagerFragment = (StellarMemberPagerFragment) getSupportFragmentManager().findFragmentById(R.id.member_pager_fragment);
        pagerFragment.setTabLayout(layout);

        SearchView searchView = (SearchView) findViewById(R.id.members_search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing because filtering already follows each change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change, including clearing the text, sends the query to every tab;
                // returning false keeps the default SearchView handling.
                pagerFragment.filterMembers(newText);
                return false;
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional; without it, or without an action bar, no up arrow is shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_members_list;
    }
}
