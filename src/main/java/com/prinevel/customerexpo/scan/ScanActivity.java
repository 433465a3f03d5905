/*
 * Hosts the code scanner and turns the presenter's verdicts into navigation. The base activity
 * obtains its presenter through createPresenter, which builds a ScanPresenter from the launching
 * intent's extras. The presenter then calls back through the ScanView methods. Event and session
 * codes open the event details screen, punchcard codes open the passport punchcard, and every
 * error shows a dialog offering to scan again or exit. Each successful navigation finishes this
 * activity, so back does not return to the scanner.
 */
package com.prinevel.customerexpo.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prinevel.codes.scan.ScanCodeActivity;
import com.prinevel.codes.scan.ScanCodePresenter;
import com.prinevel.customerexpo.agenda.L360EventDetailsActivity;
import com.prinevel.customerexpo.passport.PunchcardActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;

public class ScanActivity extends ScanCodeActivity implements ScanView {

    /**
     * Dialog button handler that resumes the camera scan and keeps the activity open for another
     * attempt.
     */
    protected DialogInterface.OnClickListener scanAgainListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            restartScanning();
        }
    };

    /**
     * Dialog button handler that closes the scanner entirely.
     */
    protected DialogInterface.OnClickListener exitListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    @Override
    protected Presenter createPresenter() {
        // Both base-class factory hooks yield the same presenter type, so the intent extras are
        // read in one place only.
        return createScanPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is looked up in the content layout; when it is absent the activity runs
        // without an action bar and without the up arrow.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected ScanCodePresenter createScanPresenter() {
        // config properties
        String codeName = "main_code";
        int pointValue = 0;
        boolean hidden = false;

        // Defaults apply only when the intent has no extras at all. If extras exist but a key is
        // missing, getString gives null and getInt and getBoolean give 0 and false, which replace
        // the defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            codeName = extras.getString("code_name");
            pointValue = extras.getInt("code_id");
            hidden = extras.getBoolean("system_lottery");
        }

        // Read from the bds_delay integer resource and handed to the base presenter unchanged.
        int buttonDisplayDelay = getResources().getInteger(R.integer.bds_delay);
        return new ScanPresenter(ScanActivity.this, codeName, pointValue, hidden, buttonDisplayDelay, this);
    }

    private void initHelperFragment() {
        dismissProgress();
        Intent intent = new Intent(this, PunchcardActivity.class);
        // Marks the launch as coming from the scanner; finishing afterwards removes the scanner
        // from the back stack.
        intent.putExtra("scanner", true);
        startActivity(intent);
        finish();
    }

    private void openEventDetails(String eventId, boolean openChat) {
        // Any exception while building or starting the details intent falls back to the
        // verify-failed dialog instead of escaping.
        try {
            Intent intent = new Intent(this, L360EventDetailsActivity.class);
            intent.putExtra("event_name", eventId);
            intent.putExtra("from_session", openChat);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            showVerifyError(null);
        }
    }

    private void showVerifyError(String errorMessage) {
        // The generic verify-failed string is shown in every case.
        String error = getString(R.string.code_verify_failed);
        dismissProgress();

        // The scan-again button restarts scanning and the exit button finishes the activity; the
        // final false is passed straight through to MessageHelper.
        MessageHelper.showDialog(this, "", error, getString(R.string.scan_again),
                getString(R.string.exit), scanAgainListener2, exitListener2, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up in the toolbar behaves exactly like the system back action.
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSessionDetails(String code) {
        dismissProgress();
        // Session results open details with the chat flag set, while event results pass false.
        openEventDetails(code, true);
    }

    @Override
    public void showEventDetails(String code) {
        dismissProgress();
        openEventDetails(code, false);
    }

    @Override
    public void showScanError(String errorMessage) {
        showVerifyError(null);
    }

    @Override
    public void openPunchcard() {
        initHelperFragment();
    }
}
