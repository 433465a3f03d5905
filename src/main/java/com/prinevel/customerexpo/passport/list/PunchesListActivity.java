/*
 * Hosts the punches list screen. It sets the content layout, installs the layout's toolbar as the
 * action bar with an up arrow, and treats a tap on that arrow as a back press.
 */
package com.prinevel.customerexpo.passport.list;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.activity.BaseActivity;

public class PunchesListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punches_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without a toolbar skips action bar setup instead of failing. The up arrow is
        // enabled only when an action bar exists.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if(ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                consumed = true;
                break;
            default:
                // Items other than the up arrow go to the superclass, and whatever it reports is
                // returned.
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }
}
