/*
 * Marker view contract for list screens, adding nothing to BaseView.
 */
package com.prinevel.uikit.widget.list;

import com.prinevel.uikit.architecture.refresh.BaseView;

public interface RecyclerListView extends BaseView {
}
