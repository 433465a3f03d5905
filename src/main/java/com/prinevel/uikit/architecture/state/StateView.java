/*
 * Contract for a view that shows one of three states: loading, content or error.
 */
package com.prinevel.uikit.architecture.state;

import com.prinevel.uikit.architecture.mvp.MvpView;

public interface StateView extends MvpView {

    public void showLoading();

    public void showContent();

    public void showError();

}
