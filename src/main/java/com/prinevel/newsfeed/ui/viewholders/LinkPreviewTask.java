/*
 * Builds a link preview for one URL on a background thread and attaches it to a news item. execute
 * must be given a String array whose first element is the URL. doInBackground passes it to
 * parsePreview, which prefers the page's meta values and otherwise uses the parser's own title,
 * description and image. onPostExecute then runs applyPreview on the UI thread, which stores the
 * preview on the news and notifies the listener.
 */
package com.prinevel.newsfeed.ui.viewholders;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.prinevel.newsfeed.AppResources;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.uikit.helper.link.LinkMetadataParser;
import com.prinevel.uikit.widget.StellarLinkPreviewView;

public class LinkPreviewTask extends android.os.AsyncTask {

    public interface PreviewListener {
        void onPreviewLoaded(StellarNewsfeed.Model.News previewNews);
    }

    protected StellarNewsfeed.Model.News news;
    protected PreviewListener listener;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Only urls[0] is read, so the array needs at least one element; any extra entries are
        // ignored.
        return parsePreview((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        applyPreview((StellarLinkPreviewView.LinkPreviewData)o);
    }

    public LinkPreviewTask(StellarNewsfeed.Model.News news, PreviewListener listener) {
        this.news = news;
        this.listener = listener;
    }

    protected StellarLinkPreviewView.LinkPreviewData parsePreview(String... urls) {
        StellarLinkPreviewView.LinkPreviewData previewData;
        String url = urls[0];
        try {
            LinkMetadataParser parser = new LinkMetadataParser(url, true);
            // A bundled logo replaces the image only when the page has no image meta and the URL
            // has a known logo. For example, a youtube URL without image meta gets logo_youtube,
            // while one with image meta takes the else branch and uses that image.
            if (TextUtils.isEmpty(parser.getMeta("image")) && getLogoResource(url) != -1) {
                previewData = new StellarLinkPreviewView.LinkPreviewData(
                        TextUtils.isEmpty(parser.getMeta("url")) ? (url) : parser.getMeta("url"),
                        parser.getMeta("type"),
                        TextUtils.isEmpty(parser.getMeta("title")) ? (parser.getTitle()) : parser.getMeta("title"),
                        TextUtils.isEmpty(parser.getMeta("description")) ? (parser.getDescription()) : parser.getMeta("description"),
                        getLogoResource(url),
                        parser.getMeta("site_name")
                );
            } else {
                previewData = new StellarLinkPreviewView.LinkPreviewData(
                        TextUtils.isEmpty(parser.getMeta("url")) ? (url) : parser.getMeta("url"),
                        parser.getMeta("type"),
                        TextUtils.isEmpty(parser.getMeta("title")) ? (parser.getTitle()) : parser.getMeta("title"),
                        TextUtils.isEmpty(parser.getMeta("description")) ? (parser.getDescription()) : parser.getMeta("description"),
                        TextUtils.isEmpty(parser.getMeta("image")) ? (parser.getImage()) : parser.getMeta("image"),
                        parser.getMeta("site_name")
                );
            }
        } catch (Exception e) {
            // A parse failure still yields a preview that holds just the URL, plus the logo when
            // the URL has one, so this path always returns a non-null result.
            e.printStackTrace();
            if (getLogoResource(url) != -1) {
                previewData = new StellarLinkPreviewView.LinkPreviewData(url, "", "", "", getLogoResource(url), "");
            } else {
                previewData = new StellarLinkPreviewView.LinkPreviewData(url, "", "", "", "", "");
            }
        }
        return previewData;
    }

    protected void applyPreview(StellarLinkPreviewView.LinkPreviewData linkPreviewData) {
        super.onPostExecute(linkPreviewData);

        // The preview is stored on the news even when it is null, but the listener is told only
        // about a non-null preview.
        news.setLinkPreview(linkPreviewData);
        if (linkPreviewData != null) {
            listener.onPreviewLoaded(news);
        }
    }

    /**
     * Returns -1 when no logo applies. "youtube" is matched against the URL as given, while
     * "spotify" is matched after lowercasing, so "Spotify.com" also counts.
     */
    private int getLogoResource(String url) {
        int logoResource = -1;
        if (url.contains("youtube")) {
            logoResource = AppResources.DrawableIds.logo_youtube;
        } else if (url.toLowerCase().contains("spotify")) {
            logoResource = AppResources.DrawableIds.logo_spotify;
        }
        return logoResource;
    }

}
