/*
 * Base activity for challenge screens. It inflates the challenge-response layout, makes its
 * toolbar the support action bar, and reads the "show_as_alert" intent extra, which defaults to
 * false. When that extra is true, Back is ignored, and so is the toolbar's home tap, which goes
 * through onBackPressed.
 */
package com.prinevel.challenge.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.challenge.R;
import com.prinevel.uikit.activity.BaseActivity;

public class BaseChallengeActivity extends BaseActivity {

	private boolean showAsAlert;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stellar_activity_challenge_response);

		showAsAlert = this.getIntent().getBooleanExtra("show_as_alert", false);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(!showAsAlert);
		getSupportActionBar().setDisplayShowHomeEnabled(!showAsAlert);
	}

	@Override
	public void onBackPressed() {
		// In alert mode, Back does nothing and the activity stays open.
		if(!showAsAlert){
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// A home tap calls onBackPressed, so alert mode blocks it too; the item then still
			// goes on to the superclass handler.
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
