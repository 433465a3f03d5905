/*
 * Presenter base whose subclasses implement loadData and report its outcome through these methods,
 * which forward it to the attached view.
 */
package com.prinevel.uikit.architecture.state;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.architecture.mvp.Presenter2;

public abstract class LoadingPresenter<V extends DataView> extends Presenter2<V> {

    public abstract void loadData();

    public void onLoadFailed(String error) {
        getView().onLoadFailed(error);
    }

    /**
     * The data argument is not passed on; a subclass that needs it overrides this method.
     */
    public void onLoadSuccess(StellarData data) {
        getView().onLoadSuccess();
    }
}
