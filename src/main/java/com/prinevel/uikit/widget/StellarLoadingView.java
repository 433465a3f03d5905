/*
 * A placeholder shown while content loads, built once at construction as one of three things: a
 * spinner layout, a detail skeleton layout, or a LoadingListView of list or grid placeholder rows.
 * The spinner choice starts from a shared-preferences flag, which the useSpinner XML attribute can
 * override. Otherwise the type attribute picks Detail or the list/grid path. No method changes the
 * choice after construction.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prinevel.uikit.R;

public class StellarLoadingView extends RelativeLayout
{
    /**
     * The ordinals match the integer type attribute: List=0, Grid=1, Detail=2.
     */
    private enum Type {List, Grid, Detail}

    private static final Type defaultType = Type.List;
    private static final int defaultDetailLayout = R.layout.stellar_loading_details;

    public StellarLoadingView(Context context)
    {
        super(context);

        initialize(context, null);
    }

    public StellarLoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initialize(context, attrs);
    }

    public StellarLoadingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs)
    {
        // The global preference is only the default; the useSpinner XML attribute read below
        // overrides it.
        boolean useSpinner = isSpinnerEnabled(context);
        int detailsLayout;
        int itemCount;
        boolean isGrid;
        int listItemCount;
        int listItemLayout;
        int listSeparatorHeight;
        int gridColumnCount;

        listItemLayout = LoadingListView.DEFAULT_LIST_ITEM_LAYOUT;
        detailsLayout = defaultDetailLayout;
        listSeparatorHeight = context.getResources().getDimensionPixelSize(R.dimen.loading_list_item_margin);
        // Despite its name, itemCount holds a Type ordinal, not a count; the default List gives 0.
        itemCount = defaultType.ordinal();

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.loading_view);

        try
        {
            // The defaults are 6 placeholder rows and, at 673, 2 grid columns.
            listItemCount = attributes.getInteger(R.styleable.loading_view_listItemCount, 6);
            listItemLayout = attributes.getResourceId(R.styleable.loading_view_listItemLayout, listItemLayout);
            detailsLayout = attributes.getResourceId(R.styleable.loading_view_detailsLayout, detailsLayout);
            // The separator height is read as a dimension and resolved to pixels.
            listSeparatorHeight = attributes.getDimensionPixelSize(R.styleable.loading_view_listSeparatorHeight, listSeparatorHeight);
            // A type value outside 0..2 makes the Type.values() lookups below throw
            // ArrayIndexOutOfBoundsException, except when the spinner is used.
            itemCount = attributes.getInteger(R.styleable.loading_view_type, itemCount);
            useSpinner = attributes.getBoolean(R.styleable.loading_view_useSpinner, useSpinner);
            gridColumnCount = attributes.getInteger(R.styleable.loading_view_gridColumnCount, 2);
        }
        finally
        {
            attributes.recycle();
        }

        // The spinner takes precedence, so the type attribute is ignored whenever useSpinner is
        // true.
        if(useSpinner)
        {
            LayoutInflater.from(context).inflate(R.layout.stellar_loading_spinner, this, true);
        }
        else if(Type.values()[itemCount].equals(Type.Detail))
        {
            LayoutInflater.from(context).inflate(detailsLayout, this, true);
        }
        else
        {
            // The list/grid path builds the view in code, sizes it to fill this layout, and passes
            // it the row count, row layout, separator height and column count.
            LoadingListView listView = new LoadingListView(context);
            setViewToMatchParent(listView);
            // Example: type 1 gives a grid with gridColumnCount columns, and type 0 gives a
            // single-column list.
            isGrid = Type.values()[itemCount].equals(Type.Grid);
            listView.initialize(context, listItemCount, listItemLayout, listSeparatorHeight, isGrid, gridColumnCount);
            addView(listView);
        }
    }

    /**
     * This method is a global way to determine if the spinner loading display is used by default. It defaults to true when no preference is stored.
     *
     * @param context The current Context or Activity that this method is called from.
     * @return the boolean for if the spinner is enabled.
     */
    public static boolean isSpinnerEnabled(Context context)
    {
        boolean useSpinner;

        // Read on every call, so a value stored in this preferences file applies to loading views
        // created afterward.
        SharedPreferences sharedPreferences = context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE);
        useSpinner = sharedPreferences.getBoolean("use_spinner_key", true);

        return useSpinner;
    }

    private void setViewToMatchParent(View view)
    {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
