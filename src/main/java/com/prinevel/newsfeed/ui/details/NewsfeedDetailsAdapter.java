/*
 * Backs a RecyclerView that shows one news post in row 0 and its comments in every later row, on
 * top of a load-more list adapter. Row type and binding are chosen by position alone, so the item
 * at position 0 is cast to News and every other item to Comment. Each comment row keeps the
 * comment it shows in its holder. Click listeners are created once per holder and read that
 * comment at click time, then report ids and commenters to CommentActionListener. The removal and
 * update helpers search from position 1, so the post row is never matched as a comment.
 */
package com.prinevel.newsfeed.ui.details;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.newsfeed.AppResources;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.ui.FlagDialogFragment;
import com.prinevel.newsfeed.ui.viewholders.NewsViewHolder;
import com.prinevel.newsfeed.ui.widgets.StellarSocialWidget;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.util.Date;
import java.util.List;

/**
 * The list holds StellarFavoritesData items, and the casts in bindItem and the comment helpers
 * depend on the caller putting a News first and Comment objects after it.
 */
public class NewsfeedDetailsAdapter extends LoadMoreAdapter<StellarFavoritesData, RecyclerView.ViewHolder> {

    /**
     * Used for image loading and relative times, and checked in the flag click handler for
     * FlagSelectionListener.
     */
    protected Context context;
    /**
     * Attached again to the post row's holder on each bind.
     */
    protected NewsViewHolder.NewsActionListener newsListener;
    protected CommentActionListener commentActionListener;
    /**
     * Used by comment rows to show the flag dialog.
     */
    protected FragmentManager fragmentManager;
    /**
     * Flag choices handed both to the post row and to each comment's social widget.
     */
    protected List<StellarNewsfeed.Model.StellarFlags.Flag> flags;
    /**
     * Passed only to the post row's bind.
     */
    protected boolean flagsEnabled;

    public NewsfeedDetailsAdapter(List<StellarFavoritesData> list, Context context, NewsViewHolder.NewsActionListener listener, CommentActionListener commentActionListener, FragmentManager fragmentManager, List<StellarNewsfeed.Model.StellarFlags.Flag> flags, boolean flagsEnabled) {
        super(list);
        this.context = context;
        this.newsListener = listener;
        this.commentActionListener = commentActionListener;
        this.fragmentManager = fragmentManager;
        this.flags = flags;
        this.flagsEnabled = flagsEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row shows the news item itself, the rest are comments
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    /**
     * Type 1 comes only from position 0 in getItemViewType, and any other type gets a comment
     * holder.
     */
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        if (type == 1) return createNewsViewHolder(parent);
        return createCommentViewHolder(parent);
    }

    /**
     * Position 0 binds the post through NewsViewHolder, and every other position fills a comment
     * holder field by field.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            StellarNewsfeed.Model.News news = (StellarNewsfeed.Model.News) getItem(position);
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            newsHolder.bind(context, news, flags, flagsEnabled);
            newsHolder.setListener(newsListener);
        } else {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            StellarNewsfeed.Model.Comment comment = (StellarNewsfeed.Model.Comment) getItem(position);
            // Stored so that the holder's click listeners, which were created once, report the id
            // and commenter of the comment shown now rather than one bound earlier.
            commentHolder.comment = comment;
            //Set the profile image...
            String imageUrl = comment.getAvatar();
            // Without a URL, the placeholder is set directly, which also replaces any avatar left
            // from a comment this reused holder showed before.
            if(imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                // The placeholder shows while the image loads, and the result is centre-cropped
                // into the avatar view without an animation.
                StellarGlideHelper.load(context)
                        .load(imageUrl)
                        .dontAnimate()
                        .placeholder(AppResources.DrawableIds.no_avatar)
                        .centerCrop()
                        .into(commentHolder.avatarView);
            } else {
                commentHolder.avatarView.setImageResource(AppResources.DrawableIds.no_avatar);
            }

            String name = comment.getCommenterName();
            Date createdAt = comment.getCreatedAt();
            // createdAt must be non-null, and its millisecond timestamp is turned by DateHelper
            // into text relative to the current time.
            String duration = DateHelper.getRelativeTimeString(context, createdAt.getTime());
            commentHolder.nameView.setText(name);
            commentHolder.durationView.setText(duration);
            String commentMessage = comment.getMessage();
            // A missing or empty message hides the message view, so a comment without text leaves
            // no blank line.
            if (commentMessage != null && !commentMessage.isEmpty()) {
                commentHolder.messageView.setText(commentMessage);
                commentHolder.messageView.setVisibility(View.VISIBLE);
                // Linkify runs after setText because it scans the text already in the view, adding
                // clickable spans for web addresses, emails and phone numbers.
                Linkify.addLinks(commentHolder.messageView, Linkify.ALL);
            } else {
                commentHolder.messageView.setVisibility(View.GONE);
            }
            // Only comments flagged as the commenter's own show the delete button, and both states
            // are set because holders are reused.
            commentHolder.deleteButton.setVisibility(!comment.isCommenter() ? View.GONE : View.VISIBLE);
            commentHolder.socialWidget.bindComment(comment, flags);
        }
    }

    private RecyclerView.ViewHolder createNewsViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.stellar_list_item_news, parent, false);
        return new NewsViewHolder(view);
    }

    private RecyclerView.ViewHolder createCommentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.stellar_list_item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Skips the post row and removes the first item whose id matches, and nothing happens if none
     * does. The base type's getId is used, so no cast is needed.
     */
    public void removeItemById(int itemId) {
        for (int i = 1; i < getItemCount(); i++) {
            if (getItem(i).getId() == itemId) {
                removeItem(i);
                break;
            }
        }
    }

    /**
     * Works like removeItemById, but each item from position 1 is cast to Comment before its id is
     * read.
     */
    public void removeCommentById(int commentId) {
        for (int i = 1; i < getItemCount(); i++) {
            if (((StellarNewsfeed.Model.Comment) getItem(i)).getId() == commentId) {
                removeItem(i);
                break;
            }
        }
    }

    /**
     * Replaces the first comment with the same id in place, keeping its position, and a comment
     * not already in the list is not added.
     */
    public void updateComment(StellarNewsfeed.Model.Comment comment) {
        int commentId = comment.getId();
        for (int i = 1; i < getItemCount(); i++) {
            if (((StellarNewsfeed.Model.Comment) getItem(i)).getId() == commentId) {
                setItem(i, comment);
                break;
            }
        }
    }

    /**
     * Passing null removes the post row together with every comment, so no comment can move up
     * to position 0 and be treated as the post.
     */
    public void updateNews(StellarNewsfeed.Model.News news) {
        if (news != null) {
            // Replaces row 0 in place and leaves the comments untouched.
            setItem(0, news);
        } else {
            // Walking from the end keeps the indices not yet visited valid, because each removal
            // shifts later items down.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                removeItem(i);
            }
        }
    }

    /**
     * Receives the actions taken on a comment row, with ids and commenters taken from the comment
     * last bound to that row.
     */
    public interface CommentActionListener {
        public void onCommentLikeToggled(boolean didLike, int commentId);
        public void onCommentDeleteClicked(int commentId);
        public void onCommentFlagClicked(StellarSocialWidget widget, int commentId);
        public void onCommenterClicked(StellarNewsfeed.Model.Commenter commenter);
    }

    /**
     * An inner, non-static class, so its listeners can reach the adapter's commentActionListener,
     * context and fragmentManager.
     */
    protected class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView durationView;
        public TextView messageView;
        public ImageView deleteButton;
        public StellarSocialWidget socialWidget;
        /**
         * Set by bindItem and read only at click time, through getCommentId and getCommenter.
         */
        private StellarNewsfeed.Model.Comment comment;

        public CommentViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(AppResources.ViewIds.profile_photo_imageview);
            deleteButton = (ImageView) view.findViewById(AppResources.ViewIds.delete_comment_imageview);
            nameView = (TextView) view.findViewById(AppResources.ViewIds.profile_name_textview);
            durationView = (TextView) view.findViewById(AppResources.ViewIds.comment_duration_textview);
            messageView = (TextView) view.findViewById(AppResources.ViewIds.comment_message_textview);
            socialWidget = (StellarSocialWidget) view.findViewById(AppResources.ViewIds.social_widget);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentActionListener.onCommentDeleteClicked(getCommentId());
                }
            });

            socialWidget.setOnLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result of toggleLike is passed as didLike, so the listener gets the new
                    // like state together with the id.
                    commentActionListener.onCommentLikeToggled(socialWidget.toggleLike(), getCommentId());
                }
            });

            socialWidget.setOnFlagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog starts from the widget's current flag and the flag choices the
                    // widget holds.
                    FlagDialogFragment dialogFragment = FlagDialogFragment.newInstance(
                            socialWidget.getFlag(),
                            socialWidget.getFlags()
                    );

                    //Set up to receive the flag label selected (if App implemented required interface)
                    if(context instanceof FlagDialogFragment.FlagSelectionListener) {
                        // The chosen label is reported only to a context that implements
                        // FlagSelectionListener; otherwise the dialog is shown with no listener.
                        dialogFragment.setListener((FlagDialogFragment.FlagSelectionListener)context);
                    }

                    dialogFragment.show(fragmentManager, dialogFragment.getTag());

                    // The action listener is told after the dialog is shown, and it receives the
                    // widget itself along with the comment id.
                    commentActionListener.onCommentFlagClicked(socialWidget, getCommentId());
                }
            });

            // One listener serves both the avatar and the name, so tapping either one reports the
            // same commenter.
            View.OnClickListener openProfileListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentActionListener.onCommenterClicked(getCommenter());
                }
            };
            avatarView.setOnClickListener(openProfileListener);
            nameView.setOnClickListener(openProfileListener);
        }

        /**
         * Depends on bindItem having already stored a comment in this holder.
         */
        private int getCommentId() {
            return comment.getId();
        }
        private StellarNewsfeed.Model.Commenter getCommenter() {
            return comment.getCommenter();
        }
    }
}
