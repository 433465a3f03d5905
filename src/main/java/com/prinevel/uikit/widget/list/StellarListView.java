/*
 * Callbacks through which ListPresenter reports page-load results to its view.
 */
package com.prinevel.uikit.widget.list;

public interface StellarListView extends RecyclerListView {
    public void finishLoading(boolean itemsLoaded);
    public void showLoadError(String error);
}
