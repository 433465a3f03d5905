/*
 * Hosts the preferences list fragment under a toolbar and sends both the system back key and the
 * toolbar home item through the fragment's trySave. When trySave reports nothing pending, the
 * activity finishes at once. Otherwise it stays open while the fragment saves, and the fragment
 * closes it once every queued change is stored. The done callback has an empty body.
 */
package com.prinevel.preferences.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.preferences.R2;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.AnalyticsManager;

public class StellarPreferencesActivity extends BaseActivity
        implements StellarPreferencesFragment.PreferencesDoneListener,
        AnalyticsManager.ScreenNameProvider {

  /**
   * Looked up from the layout in onCreate. Back and home handling dereference it, so the layout
   * must contain this fragment.
   */
  protected StellarPreferencesFragment preferencesFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R2.layout.stellar_activity_preferences_list);

    preferencesFragment = (StellarPreferencesFragment)
        getSupportFragmentManager().findFragmentById(R2.id.activities_page_fragment);

    Toolbar toolbar = (Toolbar) findViewById(R2.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  @Override public int getScreenName() {
    return R2.string.screen_preferences_list;
  }

  @Override public void onBackPressed() {
    if (! preferencesFragment.trySave()) {
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;

    switch (item.getItemId()) {
      case android.R.id.home:
        if (! preferencesFragment.trySave()) {
          finish();
        }
        // Home is consumed whether or not a save started, so the base class never sees it.
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override public void onPreferencesDone() {

  }
}
