/*
 * Divider decoration that always draws the kit's standard line divider.
 */
package com.prinevel.uikit.widget;

import android.content.Context;

import com.prinevel.uikit.R;

public class SimpleDividerItemDecoration extends DividerDecoration {

    public SimpleDividerItemDecoration(Context context) {
        super(context, R.drawable.line_divider);
    }
}
