/*
 * Holds the views of one newsfeed row, fills them from a News item, and forwards user actions to a
 * NewsActionListener. The constructor looks up the child views and wires click handlers that read
 * the shared news field, so they always act on the item bound most recently. bind fills the
 * header, body, social and share widgets. It then shows either an attachment grid of up to five
 * items across two rows, or a preview of the first URL in the body. When the news has no cached
 * preview, bind starts a LinkPreviewTask and reports the result through onLinkPreviewReady.
 */
package com.prinevel.newsfeed.ui.viewholders;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.newsfeed.AppResources;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.ui.widgets.StellarSocialWidget;
import com.prinevel.newsfeed.ui.widgets.StellarViewShareUrlWidget;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.StellarLinkPreviewView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    //UI elements
    public View rootView;
    public ImageView profileImageView;
    public TextView profileNameView;
    public TextView durationView;
    public ImageView deleteButton;
    public ImageView pinnedButton;
    public TextView contentView;
    public StellarLinkPreviewView linkPreviewView;
    public StellarSocialWidget socialWidget;
    public StellarViewShareUrlWidget shareWidget;
    /**
     * Container for the attachment grid; it is shown or hidden together with the two grid rows.
     */
    protected View attachmentsView;
    public LinearLayout gridTopLayout;
    public LinearLayout gridBottomLayout;

    //Data elements
    public StellarNewsfeed.Model.News news;

    /**
     * Constant names are matched case-insensitively as substrings of an attachment URL to decide
     * whether it is a video.
     */
    public enum SUPPORTED_VIDEO_TYPES {
        mp4,
        mov,
        m4v
    }

    /**
     * May be set or replaced at any time; the constructor's handlers ignore clicks while it is
     * null.
     */
    private NewsActionListener listener;
    public void setListener(NewsActionListener listener) {
        this.listener = listener;
    }

    public interface NewsActionListener {
        void onDeleteClick(int newsId);
        void onNewsClick(StellarNewsfeed.Model.News news);
        void onOwnerClick(StellarNewsfeed.Model.Owner owner);
        void onFlagClick(StellarSocialWidget view, int newsId);
        void onAttachmentClick(String url, int index, ArrayList<String> urlList, ArrayList<String> thumbList);
        void onLikeClick(boolean isLiked, int newsId);
        void onViewUrlClick(android.net.Uri targetUrl);
        void onShareUrlClick(android.net.Uri targetUrl);
        void onCommentClick(StellarNewsfeed.Model.News news);
        void onLinkPreviewClick(StellarNewsfeed.Model.News news);
        void onLinkPreviewReady(StellarNewsfeed.Model.News news);
    }

    /**
     * root_view is looked up inside the passed view, so this.rootView is a child whose click opens
     * the news, not necessarily the holder's itemView.
     */
    public NewsViewHolder(View rootView) {
        super(rootView);

        this.rootView = rootView.findViewById(AppResources.ViewIds.root_view);
        this.profileImageView = (ImageView) rootView.findViewById(AppResources.ViewIds.profile_image_view);
        this.profileNameView = (TextView) rootView.findViewById(AppResources.ViewIds.profile_name_text_view);
        this.durationView = (TextView) rootView.findViewById(AppResources.ViewIds.duration_text_view);
        this.deleteButton = (ImageView) rootView.findViewById(AppResources.ViewIds.delete_news_button);
        this.pinnedButton = (ImageView) rootView.findViewById(AppResources.ViewIds.pinned_news_button);
        this.contentView = (TextView) rootView.findViewById(AppResources.ViewIds.content_text_view);
        this.socialWidget = (StellarSocialWidget) rootView.findViewById(AppResources.ViewIds.social_widget);
        this.shareWidget = (StellarViewShareUrlWidget) rootView.findViewById(AppResources.ViewIds.view_share_widget);
        this.gridTopLayout = (LinearLayout) rootView.findViewById(AppResources.ViewIds.grid_view_top);
        this.gridBottomLayout = (LinearLayout) rootView.findViewById(AppResources.ViewIds.grid_view_bottom);
        this.linkPreviewView = (StellarLinkPreviewView) rootView.findViewById(AppResources.ViewIds.link_preview);
        this.attachmentsView = rootView.findViewById(AppResources.ViewIds.attachments_image_view);

        this.profileImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Owner clicks are forwarded only when the owner id is non-empty. getOwnerId2
                // reads news.getOwner(), so a news must be bound before these views are tapped.
                if (listener != null && !TextUtils.isEmpty(getOwnerId2())) {
                    listener.onOwnerClick(news.getOwner());
                }
            }
        });
        this.profileNameView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && !TextUtils.isEmpty(getOwnerId2())) {
                    listener.onOwnerClick(news.getOwner());
                }
            }
        });
        this.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(getNewsId());
                }
            }
        });
        this.rootView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNewsClick(news);
                }
            }
        });
        this.socialWidget.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCommentClick(news);
                }
            }
        });
        this.socialWidget.setOnLikeClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (listener != null) {
                   // toggleLike runs only when a listener is set, and its return value is reported
                   // as the new like state.
                   listener.onLikeClick(socialWidget.toggleLike(), getNewsId());
               }
           }
        });
        this.socialWidget.setOnFlagClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFlagClick(socialWidget, getNewsId());
                }
            }
        });

        this.shareWidget.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewUrlClick(getTargetUri());
                }
            }
        });
        this.shareWidget.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareUrlClick(getTargetUri());
                }
            }
        });

        this.linkPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinkPreviewClick(news);
                }
            }
        });
    }

    /**
     * Holders are recycled, so the grid rows are emptied first; otherwise the previous item's
     * attachment views would remain.
     */
    public void bind(Context context, final StellarNewsfeed.Model.News news, List<StellarNewsfeed.Model.StellarFlags.Flag> flags, boolean allowFlagging) {
        this.gridTopLayout.removeAllViews();
        this.gridBottomLayout.removeAllViews();

        this.news = news;

        //Set image
        String avatarUrl = news.getAvatar();
        // With no avatar URL, the placeholder drawable is set directly, so a recycled row does not
        // keep the previous avatar.
        if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl)) {
            StellarGlideHelper
                    .load(context)
                    .load(avatarUrl)
                    .dontAnimate()
                    .placeholder(AppResources.DrawableIds.no_avatar)
                    .centerCrop()
                    .into(this.profileImageView);
        } else {
            this.profileImageView.setImageDrawable(context.getResources().getDrawable(AppResources.DrawableIds.no_avatar));
        }
        this.profileImageView.setContentDescription(context.getString(AppResources.StringIds.newsfeed_profile_image_description));

        String name = news.getOwnerName();
        // The creation time is passed in epoch milliseconds and rendered relative to now.
        String duration = DateHelper.getRelativeTimeString(context, news.getCreatedAt().getTime());
        this.profileNameView.setText(name);
        this.durationView.setText(duration);
        String contentText = news.getBody();
        if (contentText != null && !contentText.isEmpty()) {
            this.contentView.setText(news.getBody());
            // The body is rendered as HTML, and the movement method makes its links tappable.
            ViewUtils.setHtmlText(contentView, news.getBody());
            this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            this.contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The delete button is visible only for the item's owner.
        this.deleteButton.setVisibility(news.isOwner() ? View.VISIBLE : View.GONE);
        this.deleteButton.setContentDescription(context.getString(AppResources.StringIds.newsfeed_delete_post_button_description));

        this.pinnedButton.setVisibility(news.isPinned() ? View.VISIBLE : View.GONE);
        this.pinnedButton.setContentDescription(context.getString(AppResources.StringIds.newsfeed_pinned_post_button_description));

        //Bind social actions
        this.socialWidget.bindNews(news, flags, allowFlagging);

        //Bind share to view
        shareWidget.bindNews(news);

        // Attachments take priority: when thumbnails exist, the link preview is hidden even if the
        // body contains URLs.
        if (news.getAttachmentThumbs() != null && news.getAttachmentThumbs().size() != 0) {
            this.linkPreviewView.setVisibility(View.GONE);
            int attachmentsCount = news.getAttachmentUrls().size();
            int numberToShow = 0;
            List<String> urlsList = news.getAttachmentUrls();
            List<String> thumbsList = news.getAttachmentThumbs();
            // The count comes from the URL list while the branch tests the thumbnail list, so the
            // thumbnail list is assumed to be at least as long as the shown URLs.
            if (news.getAttachmentUrls().size() <= 5) {
                numberToShow = news.getAttachmentUrls().size();
            } else {
                numberToShow = 5;
            }
            int numberOverflow = 0;
            // For example, 8 attachments give numberToShow 5 and numberOverflow 3, and only the
            // first five URLs and thumbnails are laid out.
            if (attachmentsCount > 5) {
                numberOverflow = attachmentsCount - 5;
                urlsList = news.getAttachmentUrls().subList(0, 5);
                thumbsList = news.getAttachmentThumbs().subList(0, 5);
            }
            LinearLayout currentRow = null;
            attachmentsView.setVisibility(View.VISIBLE);
            this.gridTopLayout.setVisibility(View.VISIBLE);
            // A single attachment fills the top row alone, so the bottom row is hidden.
            if (numberToShow > 1) {
                this.gridBottomLayout.setVisibility(View.VISIBLE);
            } else {
                this.gridBottomLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < numberToShow; i++) {
                // Row choice per index follows getGridRow; currentRow is carried between calls but
                // is replaced for every index from 0 to 4.
                currentRow = getGridRow(numberToShow, currentRow, i);
                boolean isEndOfRow;
                // Only the last shown item is flagged, so the "+N" overflow text appears at most
                // once, on the final tile.
                if (i == numberToShow - 1) {
                    isEndOfRow = true;
                } else {
                    isEndOfRow = false;
                }
                // Every tile gets copies of the full URL and thumbnail lists, including the
                // overflow, so a tap can page through all attachments starting at index i.
                addGridItem(context, currentRow, urlsList.get(i), thumbsList.get(i),
                        new ArrayList<String>(news.getAttachmentUrls()),
                        new ArrayList<String>(news.getAttachmentThumbs()),
                        numberOverflow, isEndOfRow, i);
            }
        } else {
            this.gridBottomLayout.setVisibility(View.GONE);
            this.gridTopLayout.setVisibility(View.GONE);
            attachmentsView.setVisibility(View.GONE);

            // Only the first URL found in the body is previewed.
            List<String> urls = extractUrls(contentText);
            if (urls.size() > 0) {
                // The preview is cleared first so a recycled row does not show the previous item's
                // preview while a new one loads.
                this.linkPreviewView.clearPreview();
                this.linkPreviewView.setVisibility(View.VISIBLE);
            // A preview cached on the news is bound directly. Otherwise the task stores the result
            // on the news and reports it via onLinkPreviewReady; this method fills the view only
            // when called again with a news that already holds a preview.
            if (news.getLinkPreview() == null) {
                new LinkPreviewTask(news, new LinkPreviewTask.PreviewListener() {
                    @Override
                    public void onPreviewLoaded(StellarNewsfeed.Model.News updatedNews) {
                        if (listener != null) {
                            listener.onLinkPreviewReady(updatedNews);
                        }
                    }
                }).execute(new String[]{urls.get(0)});
            } else {
                this.linkPreviewView.bindPreview(context, news.getLinkPreview());
            }
            } else {
                this.linkPreviewView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a tile index to a row. With 2 or 3 tiles, only index 0 is on top (1+1 or 1+2). With 4
     * or 5 tiles, indices 0 and 1 are on top (2+2 or 2+3). Indices above 4 return currentRow
     * unchanged.
     */
    private LinearLayout getGridRow(int attachmentCount, LinearLayout currentRow, int i) {
        if (i == 0) {
            currentRow = this.gridTopLayout;
        } else if (i == 1) {
            if (attachmentCount <= 3) {
                currentRow = this.gridBottomLayout;
            } else {
                currentRow = this.gridTopLayout;
            }
        } else if (i == 2) {
            currentRow = this.gridBottomLayout;
        } else if (i == 3) {
            currentRow = this.gridBottomLayout;
        } else if (i == 4) {
            currentRow = this.gridBottomLayout;
        }
        return currentRow;
    }

    private void addGridItem(Context context, final LinearLayout row, String url, String thumb, final ArrayList<String> urlList, final ArrayList<String> thumbList, int numberOverflow, boolean isEndOfRow, final int index) {
        // add view to row
        View item = LayoutInflater.from(context).inflate(AppResources.LayoutIds.stellar_newsfeed_grid_item, row, false);
        ImageView imageView = (ImageView) item.findViewById(AppResources.ViewIds.image_view);
        ImageView videoIndicator = (ImageView) item.findViewById(AppResources.ViewIds.video_indicator);
        TextView morePhotosTextView = (TextView) item.findViewById(AppResources.ViewIds.more_photos_textView);

        // The indicator is hidden by default and shown only when the URL matches a video type.
        videoIndicator.setVisibility(View.GONE);

        //Detect if it is a video
        boolean isVideo = false;
        // Substring matching means "clip.MOV" counts as a video, as does any URL that contains one
        // of these extensions anywhere.
        for (SUPPORTED_VIDEO_TYPES type : SUPPORTED_VIDEO_TYPES.values()) {
            if (url.toLowerCase().contains(type.name().toLowerCase())) {
                isVideo = true;
                videoIndicator.setVisibility(View.VISIBLE);
                videoIndicator.setContentDescription(context.getString(AppResources.StringIds.newsfeed_video_post_description));
                imageView.setContentDescription(context.getString(AppResources.StringIds.newsfeed_video_post_description));
            }
        }

        //Images load the full url, videos load their thumb.
        if (!isVideo) {
            thumb = url;
        }

        // show the overflow count on the last item
        if (isEndOfRow && numberOverflow != 0) {
            // For example, with 3 attachments beyond the fifth, the last tile shows "+3".
            morePhotosTextView.setText("+" + numberOverflow);
        }

        //Load image
        Glide
         .with(context)
         .load(thumb)
         .into(imageView);

        if (!isVideo) {
            imageView.setContentDescription(context.getString(AppResources.StringIds.newsfeed_image_post_description));
        }

        // Reports the tile's own URL and index together with the full lists passed by bind.
        item.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAttachmentClick(url, index, urlList, thumbList);
            }
        });
        row.addView(item);
    }

    /**
     * Returns -1 when no news has been bound yet.
     */
    private int getNewsId() {
        return this.news != null ? this.news.getId() : -1;
    }

    private String getOwnerId2() {
        return this.news.getOwner().getOwnerId();
    }

    private Uri getTargetUri() {
        String targetUrl = news.getTargetUrl();
        if (!(targetUrl.startsWith("https://") || targetUrl.startsWith("http://"))){
            targetUrl = "http://" + targetUrl;
        }
        return Uri.parse(targetUrl);
    }

    /**
     * A null body yields an empty list; otherwise matches are returned in order of appearance,
     * using Android's WEB_URL pattern.
     */
    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        if (input == null) {
            return result;
        }
        Matcher m = Patterns.WEB_URL.matcher(input);
        while (m.find()) {
            result.add(m.group());
        }
        return result;
    }

}
