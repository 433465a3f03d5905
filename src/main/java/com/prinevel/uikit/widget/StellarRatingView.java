/*
 * A horizontal row of star ImageViews, one per totalItems, where the rating is the number of
 * selected stars. Changing the total rebuilds every star and resets the rating to 0. Both a star
 * click and setRating go through updateStars, which selects stars up to an index and deselects the
 * rest. Tapping the highest selected star again turns it off. The listener is notified only for
 * clicks, not for setRating.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinevel.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class StellarRatingView extends LinearLayout
{
    private static final int defaultStarDrawable = R.drawable.rating_bar_gold;

    private List<ImageView> starViews = new ArrayList<>();
    private int starDrawable;
    private int totalItems;
    /**
     * The rating is a 1-based count of selected stars, where 0 means none.
     */
    private int rating = 0;
    private OnRatingChangedListener listener;
    private Context context;

    public interface OnRatingChangedListener
    { void onRatingChanged(int rating);}

    public StellarRatingView(Context context)
    {
        // This constructor reads no attributes, so totalItems is 0 and no stars exist until
        // setTotalItem is called.
        super(context);
        this.context = context;
        starDrawable = defaultStarDrawable;
    }

    public StellarRatingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public StellarRatingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.rating_view);

        try
        {
            starDrawable = attributes.getResourceId(R.styleable.rating_view_background_drawable, defaultStarDrawable);
            totalItems = attributes.getInteger(R.styleable.rating_view_total_item, 0);
        }
        finally
        {
            attributes.recycle();
        }

        setOrientation(HORIZONTAL);
        rebuildStars();
    }

    public void setTotalItem(int total)
    {
        totalItems = total;
        rebuildStars();
    }

    public void setRating(int rating)
    {
        // The equal-value early return keeps setRating from reaching the toggle-off branch in
        // updateStars.
        if(rating == this.rating)
            return;

        // Converts the 1-based rating to a 0-based index: setRating(0) passes -1, which deselects
        // every star. Values above totalItems throw IndexOutOfBoundsException in updateStars.
        updateStars(rating - 1);
    }

    public int getRating()
    { return rating; }

    public void setOnRatingChangedListener(OnRatingChangedListener listener)
    { this.listener = listener; }

    private void rebuildStars()
    {
        rating = 0;

        removeAllViews();
        starViews.clear();

        // A weight of 1 on every star shares the row width equally; all stars share this one
        // params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        Resources resources = context.getResources();

        for(int x = 0; x < totalItems; x++)
        {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params);
            imageView.setImageResource(starDrawable);

            final int position = x;

            imageView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    updateStars(position);

                    if(listener != null)
                        listener.onRatingChanged(rating);
                }
            });

            // The content description uses the 1-based position, for example 3 for the third star.
            imageView.setContentDescription(resources.getQuantityString(R.plurals.rating_image_description, x + 1, x + 1));

            starViews.add(imageView);
            addView(imageView);
        }
    }

    private void updateStars(int index)
    {
        // Example: with rating 3, tapping the third star (index 2) gives oldIndex 2, so that star
        // toggles off and the rating becomes 2. Tapping it again gives oldIndex 1, so all three
        // are selected and the rating returns to 3.
        int oldIndex = rating - 1;
        rating = index + 1;

        for(int x = 0; x <= index; x++)
        {
            ImageView star = starViews.get(x);

            if(x == index && x == oldIndex)
            {
                star.setSelected(!star.isSelected());
                rating = rating - 1;
            }
            else
            {
                // An accessibility focus event is sent for each star that is set to selected.
                star.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                star.setSelected(true);
            }
        }

        // Every star after the index is deselected, so lowering the rating clears the higher
        // stars.
        for(int x = index + 1; x < totalItems; x++)
            starViews.get(x).setSelected(false);
    }
}
