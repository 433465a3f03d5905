/*
 * Shows or hides a view-and-share row for a news item, depending on whether the item has a target
 * URL. bindNews stores the URL and sets the visibility at once; the two inflated text views only
 * pass clicks to listeners the caller supplies, so opening or sharing the URL happens in those
 * listeners.
 */
package com.prinevel.newsfeed.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevel.newsfeed.R;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.News;

public class StellarViewShareUrlWidget extends LinearLayout {

    /**
     * Only its emptiness is used here, to choose the row's visibility.
     */
    private String targetUrl;

    private TextView viewTargetTextView;
    private TextView shareTargetTextView;

    public StellarViewShareUrlWidget(Context context) {
        this(context, null);
    }

    public StellarViewShareUrlWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StellarViewShareUrlWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.stellar_view_share_widget, this);
        viewTargetTextView = (TextView) findViewById(R.id.view_target_text_view);
        shareTargetTextView = (TextView) findViewById(R.id.share_target_text_view);
    }

    public void bindNews(News news) {
        this.targetUrl = news.getTargetUrl();
        updateVisibility();
    }

    /**
     * A null or empty URL hides the whole row with GONE so it takes no space; any other value
     * shows it.
     */
    private void updateVisibility() {
        if (targetUrl != null && !targetUrl.isEmpty()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Attach listeners after construction, since initViews finds the text views in the
     * constructor.
     */
    public void setOnViewClickListener(OnClickListener listener) {
        viewTargetTextView.setOnClickListener(listener);
    }

    public void setOnShareClickListener(OnClickListener listener) {
        shareTargetTextView.setOnClickListener(listener);
    }
}
