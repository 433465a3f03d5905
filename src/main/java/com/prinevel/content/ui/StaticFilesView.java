/*
 * Display contract the presenter drives: one call shows an error message, the other shows the
 * received static files.
 */
package com.prinevel.content.ui;

import com.prinevel.content.core.StellarStaticFiles;
import com.prinevel.uikit.widget.list.RecyclerListView;

import java.util.List;

public interface StaticFilesView extends RecyclerListView {

    void showError(String errorMessage);

    void showStaticFiles(List<StellarStaticFiles.Model.StaticFile> staticFiles);

}
