/*
 * Skeleton list shown by StellarLoadingView while a list or grid loads: rows of placeholder item
 * layouts, one per row in list mode or several side by side in grid mode, with a gap below each
 * row.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prinevel.uikit.R;

public class LoadingListView extends LinearLayout {

    public static final int DEFAULT_LIST_ITEM_LAYOUT = R.layout.stellar_loading_list_item;

    public LoadingListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces any earlier content with itemCount placeholders.
     *
     * @param separatorHeight gap below each row, in pixels
     * @param columnCount     placeholders per row in grid mode; list mode uses one
     */
    public void initialize(Context context, int itemCount, int itemLayout, int separatorHeight,
                           boolean isGrid, int columnCount) {
        removeAllViews();
        int columns = isGrid ? columnCount : 1;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < itemCount; i += columns) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int column = 0; column < columns; column++) {
                View item = inflater.inflate(itemLayout, row, false);
                row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = separatorHeight;
            addView(row, rowParams);
        }
    }
}
