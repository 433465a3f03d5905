/*
 * A link preview card with a title, description, URL, image and loading spinner. clearPreview puts
 * the card into its loading state by blanking the texts and image and showing the spinner.
 * bindPreview hides the spinner and fills the card from a LinkPreviewData. The image comes from a
 * local drawable resource or from a URL loaded through Glide, chosen by which LinkPreviewData
 * constructor built the data.
 */
package com.prinevel.uikit.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.uikit.R;
import com.prinevel.uikit.helper.StellarGlideHelper;

public class StellarLinkPreviewView extends RelativeLayout {
    private TextView titleView, descriptionView, urlView;
    private ImageView previewImage;
    private ProgressBar loadingView;

    public StellarLinkPreviewView(Context context) {
        this(context, null);
    }

    public StellarLinkPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StellarLinkPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // children.
        inflate(getContext(), R.layout.stellar_link_preview, this);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        titleView = (TextView) findViewById(R.id.title_text_view);
        descriptionView = (TextView) findViewById(R.id.description_text_view);
        urlView = (TextView) findViewById(R.id.url_text_view);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
    }

    public void bindPreview(Context context, LinkPreviewData data) {
        loadingView.setVisibility(GONE);

        // The title and description may carry HTML markup, which Html.fromHtml renders as styled
        // text; null or empty becomes a blank line.
        if (TextUtils.isEmpty(data.getTitle())) {
            titleView.setText("");
        } else {
            titleView.setText(Html.fromHtml(data.getTitle()));
        }

        if (TextUtils.isEmpty(data.getDescription())) {
            descriptionView.setText("");
        } else {
            descriptionView.setText(Html.fromHtml(data.getDescription()));
        }

        urlView.setText(data.getUrl());

        if (data.isImageResourceSet()) {
            // Clearing any Glide request on the view first keeps a pending URL load from later
            // overwriting the resource image.
            Glide.with(context).clear(previewImage);
            previewImage.setImageResource(data.getImageResource());
        } else {
            // The black border drawable is the placeholder shown while the image URL loads.
            StellarGlideHelper.load(context).load(data.getImageUrl()).placeholder(R.drawable.black_rectangle_border).into(previewImage);
        }
    }

    public void clearPreview() {
        loadingView.setVisibility(VISIBLE);
        titleView.setText("");
        descriptionView.setText("");
        urlView.setText("");
        // Cancels any in-flight load so a late result cannot land on the cleared card, then
        // removes the current image.
        Glide.with(getContext()).clear(previewImage);
        previewImage.setImageDrawable(null);
    }

    public static class LinkPreviewData {
        private String title, url, description, imageUrl, fallbackText, siteName;
        /**
         * True only when the int-resource constructor was used; bindPreview uses this flag to
         * choose between the resource and the URL.
         */
        private boolean imageResourceSet;
        private int imageResource;

        /**
         * URL-image form: imageResource stays 0 and imageResourceSet stays false, so bindPreview
         * loads imageUrl.
         */
        public LinkPreviewData(String url, String siteName, String title, String description, String imageUrl, String fallbackText) {
            this.url = url;
            this.siteName =  siteName;
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.fallbackText = fallbackText;
        }

        /**
         * Resource-image form: imageUrl stays null and the local drawable is shown directly.
         */
        public LinkPreviewData(String url, String siteName, String title, String description, int imageResource, String fallbackText) {
            this.url = url;
            this.siteName =  siteName;
            this.title = title;
            this.description = description;
            this.imageResource = imageResource;
            this.imageResourceSet = true;
            this.fallbackText = fallbackText;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getFallbackText() {
            return fallbackText;
        }

        public int getImageResource() {
            return imageResource;
        }

        public boolean isImageResourceSet() {
            return imageResourceSet;
        }
    }
}
