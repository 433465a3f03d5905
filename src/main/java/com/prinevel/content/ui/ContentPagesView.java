package com.prinevel.content.ui;

import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.widget.list.RecyclerListView;

import java.util.List;

/**
 * The contract for a screen that lists content pages: the presenter pushes either the page list or
 * an error message.
 */
public interface ContentPagesView extends RecyclerListView {

    void showContentPages(List<StellarContentPages.Model.ContentPage> contentPages);

    void showError(String error);
}
