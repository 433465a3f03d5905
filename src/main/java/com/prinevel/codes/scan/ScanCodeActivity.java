/*
 * Scans codes with the camera and submits them for redemption. onCreate wraps the barcode view in
 * a CodeCaptureManager and starts decoding. Each scan comes back through onCodeScanned, which may
 * check the barcode format, shows a blocking progress dialog and passes the code to
 * ScanCodePresenter. The presenter then calls showCodeResult or showCodeError, which close the
 * progress dialog and show a dialog whose buttons scan again, launch an embedded challenge or
 * finish the activity. In onStart, camera permission is checked through a headless
 * PermissionHelperFragment, and the barcode view is resumed only after permission is granted.
 */
package com.prinevel.codes.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.codes.AppResourceIds;
import com.prinevel.codes.core.StellarCodes;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.mvp.PresenterActivity;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.permission.PermissionHelperFragment;

/**
 * Manages capturing and submitting codes to the server for entry.
 */
public class ScanCodeActivity extends PresenterActivity implements CodeCaptureManager.ScanResultListener, ScanCodeView, AnalyticsManager.ScreenNameProvider, PermissionHelperFragment.PermissionCallback {

    /**
     * A new dialog replaces this one on every showProgress, so dismissProgress only affects the
     * most recent dialog.
     */
    protected ProgressDialog progressDialog;
    protected CodeCaptureManager captureManager;
    protected DecoratedBarcodeView barcodeView;
    /**
     * These are read from resources in onCreate and used by onCodeScanned to reject barcodes of
     * other formats.
     */
    private boolean filterByFormat;
    private String requiredFormat;
    /**
     * Set to this in onCreate and used for strings in onPermissionDenied.
     */
    private Context context;
    /**
     * Dismissed in onPermissionGranted if it is set.
     */
    protected android.support.v7.app.AlertDialog alertDialog;

    /**
     * Delegates to the protected createScanPresenter so that a subclass can supply its own
     * ScanCodePresenter.
     */
    @Override
    protected Presenter createPresenter() {
        return  createScanPresenter();
    }

    /**
     * Skips dismissal when the activity is finishing or no dialog is showing, so it can be called
     * from onPause and from each result callback.
     */
    protected void dismissProgress() {
        if(!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shared by the result, error and play-later dialogs. Decoding starts again without leaving
     * the screen.
     */
    protected DialogInterface.OnClickListener scanAgainListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            restartScanning();
        }
    };

    protected DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    };

    /**
     * Looked up by tag in initHelperFragment, so a recreated activity reuses the existing fragment
     * instead of adding a second one.
     */
    protected PermissionHelperFragment helperFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        barcodeView = (DecoratedBarcodeView) ViewUtils.findView(this, AppResourceIds.ViewIds.zxing_barcode_scanner);
        if(barcodeView != null && barcodeView.getStatusView() != null) {
            barcodeView.getStatusView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // The activity is passed both as the host and as the ScanResultListener, so scans arrive
        // in onCodeScanned.
        captureManager = new CodeCaptureManager(this, barcodeView, this);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // decode() waits for a single scan. After a result, restartScanning must call it again
        // before another code can be read.
        captureManager.decode();

        filterByFormat = getResources().getBoolean(AppResourceIds.BoolIds.filter_barcode);
        requiredFormat = getResources().getString(AppResourceIds.StringIds.filter_barcode_format);

        initHelperFragment();
    }

    /**
     * Callback for scanning code.
     */
    @Override
    public void onCodeScanned(String code, String format) {
        captureManager.onResume();
        if(filterByFormat) {
            // For example, if the resource names QR_CODE and an EAN_13 barcode is read, no request
            // is sent and decoding simply restarts.
            if(format.equals(requiredFormat)) {
                showProgress();
                ((ScanCodePresenter) getPresenter()).submitCode(code);
            }
            else {
                restartScanning();
            }
        }
        else {
            showProgress();
            ((ScanCodePresenter) getPresenter()).submitCode(code);
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until dismissProgress runs from a result, an
     * error or onPause.
     */
    protected void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(AppResourceIds.StringIds.code_response_progress_message));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        if(!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress dialog is closed when the activity leaves the foreground; dismissProgress
        // still runs safely if a reply arrives later.
        dismissProgress();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return AppResourceIds.LayoutIds.zxing_capture;
    }

    protected ScanCodePresenter createScanPresenter() {

        // These defaults apply only when there are no extras. With extras, any missing key yields
        // null, 0 or false. For example, extras holding only code_id 5 give codeName null and
        // codeId 5, and the presenter then submits by id.
        String codeName = "main_code";
        int codeId = 0;
        boolean systemLottery = false;

        Bundle b = getIntent().getExtras();
        if(b != null) {
            codeName = b.getString("code_name");
            codeId = b.getInt("code_id");
            systemLottery = b.getBoolean("system_lottery");
        }

        // Read from an integer resource and passed on as the presenter's delay, in milliseconds,
        // before its follow-up work after a success.
        int delayMillis = getResources().getInteger(AppResourceIds.DimenIds.bds_delay);
        return new ScanCodePresenter(ScanCodeActivity.this, codeName, codeId, systemLottery, delayMillis);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets initializeFromIntent restore the capture state from this bundle when the activity
        // is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; the activity's default handling runs only if the
        // view does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    protected void restartScanning() {
        captureManager.decode();
    }

    @Override
    public int getScreenName() {
        return AppResourceIds.StringIds.screen_code_scanner;
    }

    /**
     * Callback for the redeem code request
     */
    @Override
    public void showCodeResult(StellarCodes.Model<StellarCodes.Model.CodeData> response) {
        dismissProgress();

        StellarChallenges.Model.Challenge challenge = null;
        String message;
        StellarCodes.Model.CodeData data = response.getData();
        if(data != null) {
            challenge = data.getEmbedded();
            // The code data's own message wins when it is non-empty; otherwise the response's
            // general message is shown.
            message = TextUtils.isEmpty(data.getResponseMessage()) ? response.getMessage() : data.getResponseMessage();
        }
        else {
            message = response.getMessage();
        }

        // An embedded challenge gives play-now and play-later buttons; play later just scans
        // again. Without a challenge, the choices are scan again or exit.
        if(challenge != null) {
            /* final copy so it can be used in the inner class */
            final StellarChallenges.Model.Challenge challenge1 = challenge;
            MessageHelper.showDialog(ScanCodeActivity.this, getString(AppResourceIds.StringIds.success),
                    message, getString(AppResourceIds.StringIds.play_game),getString(AppResourceIds.StringIds.play_later),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Decoding restarts before the challenge launches, so the scanner is
                            // ready when the user returns.
                            restartScanning();
                            ChallengeUtils.launchChallenge(ScanCodeActivity.this,false, 0, challenge1.getId(),false,  challenge1);
                        }
                    }, scanAgainListener, false);
        }
        else{
            MessageHelper.showDialog(ScanCodeActivity.this, getString(AppResourceIds.StringIds.success),
                    message, getString(AppResourceIds.StringIds.scan_again), getString(AppResourceIds.StringIds.exit), scanAgainListener, exitListener, false);
        }

    }

    @Override
    public void showCodeError(String message) {
        dismissProgress();
        // Errors use an empty title and offer the same scan-again and exit choices as a plain
        // success.
        MessageHelper.showDialog(ScanCodeActivity.this, "", message, getString(AppResourceIds.StringIds.scan_again),  getString(AppResourceIds.StringIds.exit), scanAgainListener, exitListener, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Below KitKat, the scanner is never started, and the user can only close the screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            showScanningUnavailable();
        }
        else {
           // The result arrives in onPermissionGranted or onPermissionDenied.
           helperFragment.checkPermission();
        }
    }

    @Override
    public void onPermissionGranted() {
        if(alertDialog != null) {
            alertDialog.dismiss();
        }
        // The camera preview resumes only here, after permission is granted.
        barcodeView.resume();
    }

    @Override
    public void onPermissionDenied() {
        // Without camera permission the screen is of no use, so confirming the rationale finishes
        // the activity.
        MessageHelper.showDialog(ScanCodeActivity.this,"",context.getString(AppResourceIds.StringIds.permission_camera_rationale),
                context.getString(AppResourceIds.StringIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
    }

    protected void showScanningUnavailable() {

        MessageHelper.showDialog(ScanCodeActivity.this, getString(AppResourceIds.StringIds.scanning_not_available_title),
                getString(AppResourceIds.StringIds.scanning_not_available_message), getString(AppResourceIds.StringIds.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, false);
    }

    private void initHelperFragment() {
        // The fragment has no UI and is added by tag alone. The commit is asynchronous, but the
        // lookup still finds it by tag after recreation.
        helperFragment = (PermissionHelperFragment) getSupportFragmentManager().findFragmentByTag(PermissionHelperFragment.TAG);
        if(helperFragment == null) {
            helperFragment = new PermissionHelperFragment();
            getSupportFragmentManager().beginTransaction().add(helperFragment, PermissionHelperFragment.TAG).commit();
        }

    }
}
