package com.prinevel.codes.scan;

import com.prinevel.codes.core.StellarCodes;
import com.prinevel.uikit.architecture.mvp.MvpView;

/**
 * Interface to implement the view that handles code entry results.
 */
public interface ScanCodeView extends MvpView {

    /**
     * Shows the result of a successful redeem request
     */
    void showCodeResult(StellarCodes.Model<StellarCodes.Model.CodeData> response);

    /**
     * Shows the result of an unsuccessful redeem request
     */
    void showCodeError(String message);
}
