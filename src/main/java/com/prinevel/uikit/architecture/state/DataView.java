/*
 * Adds callbacks for a presenter's load results to the three state switches.
 */
package com.prinevel.uikit.architecture.state;

public interface DataView extends StateView {

    void onLoadFailed(String error);

    void onLoadSuccess();
}
