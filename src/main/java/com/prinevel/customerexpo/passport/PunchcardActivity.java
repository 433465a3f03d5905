/*
 * Hosts the passport screen. It sets up the toolbar, hands the tab layout to the
 * PassportPagerFragment declared in the layout, and opens on the second tab when launched with the
 * boolean extra "scanner" set to true. It also owns the passport-completed dialog, shown at most
 * once per activity instance; the dialog's second button opens LearnMoreActivity.
 * PassportStatusFragment triggers the dialog through showCompletedAlert once the required punches
 * are reached.
 */
package com.prinevel.customerexpo.passport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.MessageHelper;

/**
 * Punchcard Activity
 */

public class PunchcardActivity extends BaseActivity{
    /**
     * Guard for showCompletedAlert. Nothing in this class saves it, so a recreated activity starts
     * at false again.
     */
    public boolean completedAlertShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The pager fragment is declared in activity_passport, so this lookup works only after
        // setContentView above.
        PassportPagerFragment fragment = (PassportPagerFragment) getSupportFragmentManager().findFragmentById(R.id.passport_punchcard_fragment);
        fragment.setTabLayout(tabLayout);
        if (getIntent()!= null && getIntent().getBooleanExtra("scanner",false)) {
            // Index 1 is the PassportStatusFragment tab, so a launch with "scanner" set opens
            // straight onto the status grid.
            fragment.selectTab(1,false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case  android.R.id.home:
                // The toolbar home button acts like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showCompletedAlert() {
        if (!completedAlertShown) {
            // Set before the dialog is built, so later calls return immediately. For example, a
            // second status refresh that still shows a completed passport opens no new dialog.
            completedAlertShown = true;
        MessageHelper.showDialog(PunchcardActivity.this, getString(R.string.passport_status_completed_alert_title),
                getString(R.string.passport_status_completed_alert_body),
                getResources().getString(R.string.ok),
                getResources().getString(R.string.passport_dialog_learn_more),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// Dismiss
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PunchcardActivity.this, LearnMoreActivity.class);
                        startActivity(intent);
                    }
                });
        }
    }
}
