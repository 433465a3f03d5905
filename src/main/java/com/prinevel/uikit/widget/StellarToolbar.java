/*
 * An AppBarLayout that inflates a themed Toolbar layout, then optionally sets its title and
 * inflates extra layouts inside the toolbar and below it. All of this happens only when attributes
 * are given, so the one-argument constructor leaves an empty AppBarLayout.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.prinevel.uikit.R;

public class StellarToolbar extends AppBarLayout
{
    public StellarToolbar(Context context)
    {
        super(context);
        applyAttributes(context, null);
    }

    public StellarToolbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet)
    {
        if(attributeSet != null)
        {
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.StellarToolbar);

            try
            {
                int resourceId = attributes.getResourceId(R.styleable.StellarToolbar_toolbarStyle, -1);
                // Fall back to the default toolbar style when none is given
                resourceId = resourceId != -1 ? resourceId : R.style.StellarToolbarStyle;
                // The theme wrapper is used only for the toolbar layout; the child layouts below
                // are inflated with the unwrapped context.
                Context themedContext = new ContextThemeWrapper(context, resourceId);

                View.inflate(themedContext, R.layout.stellar_toolbar, this);
                Toolbar toolbar = findViewById(R.id.toolbar);

                String title = attributes.getString(R.styleable.StellarToolbar_toolbarTitle);
                if(!TextUtils.isEmpty(title))
                {
                    toolbar.setTitle(title);
                }

                int toolbarChild = attributes.getResourceId(R.styleable.StellarToolbar_toolbarChildLayout, -1);
                if(toolbarChild != -1)
                    View.inflate(context, toolbarChild, toolbar);

                int child = attributes.getResourceId(R.styleable.StellarToolbar_childLayout, -1);
                if(child != -1)
                    View.inflate(context, child, this);
            }
            finally
            {
                attributes.recycle();
            }
        }
    }
}
