package com.prinevel.content.ui;

import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.architecture.state.DataView;

/**
 * Callbacks a content page screen receives from its presenter: the loaded page or an error
 * message.
 */
public interface ContentPageView extends DataView {

    void showContentPage(StellarContentPages.Model.ContentPage contentPage);

    void showPageError(String error);
}
