/*
 * Callbacks a scan presenter uses to report each scan outcome.
 */
package com.prinevel.customerexpo.scan;

public interface ScanView {

    void showSessionDetails(String code);
    void showEventDetails(String code);
    void showScanError(String errorMessage);
    void openPunchcard();
}
