package com.prinevel.content.ui;

import com.prinevel.uikit.architecture.state.DataView;

/**
 * A View for StaticFile that allows handling these events in presenters.
 */
public interface StaticFileView extends DataView {

    /**
     * Receives the resolved URL to load.
     */
    void showUrl(String url);

    /**
     * Receives the failure message to show.
     */
    void showFileError(String error);
}
