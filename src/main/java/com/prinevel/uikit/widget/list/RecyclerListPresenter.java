/*
 * Marker presenter type tying list presenters to RecyclerListView views; it adds no behaviour.
 */
package com.prinevel.uikit.widget.list;

import com.prinevel.uikit.architecture.refresh.BasePresenter;

public abstract class RecyclerListPresenter<V extends RecyclerListView> extends BasePresenter<V> {

}
