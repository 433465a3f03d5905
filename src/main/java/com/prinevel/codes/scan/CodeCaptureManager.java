/*
 * Adapts the zxing-android-embedded CaptureManager so each decoded barcode goes to a
 * ScanResultListener as its text and format name, letting the caller decide what happens after
 * every scan.
 */
package com.prinevel.codes.scan;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CodeCaptureManager extends CaptureManager  {
    // Our results callback interface
    public interface ScanResultListener {
        void onCodeScanned(String code, String format);
    }
    private ScanResultListener resultListener;

    public CodeCaptureManager(Activity activity, DecoratedBarcodeView barcodeView, ScanResultListener resultListener) {
        super(activity, barcodeView);
        this.resultListener = resultListener;
    }
    // Override this function to get results
    @Override
    protected void returnResult(BarcodeResult rawResult) {
        // Builds the result intent and parses it with the RESULT_OK value -1, so that IntentResult
        // exposes the scanned contents and the format name.
        IntentResult resultWithImage = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, -1, resultIntent(rawResult, null));
        resultListener.onCodeScanned(resultWithImage.getContents(), resultWithImage.getFormatName());  // Send the results
    }

}
