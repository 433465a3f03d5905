/*
 * Shows a list of comments in a RecyclerView through the endless-list base adapter. bindComment
 * fills each row with the avatar, name, relative time, linked message and the like and flag
 * widget. Click listeners are attached once when a holder is created and read the comment stored
 * at bind time, so each tap reports the id of the row's current comment. Delete, like and flag
 * taps go to CommentActionListener. Flag taps also open a FlagDialogFragment, which reports to the
 * context when the context implements FlagSelectionListener.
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

import com.prinevel.newsfeed.AppResources;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.ui.FlagDialogFragment;
import com.prinevel.newsfeed.ui.widgets.StellarSocialWidget;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends LoadMoreAdapter {

    protected CommentActionListener listener;
    private Context context;
    /**
     * Flag options passed to every row's social widget when it is bound.
     */
    protected List<StellarNewsfeed.Model.StellarFlags.Flag> flags;
    protected FragmentManager fragmentManager;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Each item is cast to CommentViewHolder, because this adapter creates no other kind of
        // holder.
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    public CommentAdapter(List<StellarNewsfeed.Model.Comment> comments,
                          Context context,
                          CommentActionListener listener,
                          FragmentManager fragmentManager,
                          List<StellarNewsfeed.Model.StellarFlags.Flag> flags) {
        super(comments);
        this.context = context;
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.flags = flags;
    }

    protected CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.stellar_list_item_comment, parent, false);
        return new CommentViewHolder(itemView);
    }

    protected void bindComment(CommentViewHolder holder, int position) {
        // Stores the bound comment on the holder; the listeners set up in the constructor use this
        // field to get the comment id.
        final StellarNewsfeed.Model.Comment item = (StellarNewsfeed.Model.Comment) getItem(position);
        holder.comment = item;

        /*commenter avatar*/
        String avatar = item.getAvatar();
        // The avatar is loaded only when a URL is present; the placeholder shows while the load is
        // in progress.
        if (avatar != null && !TextUtils.isEmpty(avatar)) {
            StellarGlideHelper.load(context).load(avatar).placeholder(AppResources.DrawableIds.no_avatar).into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(AppResources.DrawableIds.no_avatar);
        }

        /*commenter name - time - message*/
        String name = item.getCommenterName()
                .concat(" - ");
        Date date = item.getCreatedAt();
        // getCreatedAt must not return null, because its time is read here without a check.
        String relativeDate = DateHelper.getRelativeTimeString(context, date.getTime());
        holder.nameView.setText(name);
        holder.timeView.setText(relativeDate);

        String messageContent = item.getMessage();
        if (messageContent != null && !messageContent.isEmpty()) {
            holder.messageView.setText(messageContent);
            holder.messageView.setVisibility(View.VISIBLE);
            // Setup autolinks
            Linkify.addLinks(holder.messageView, Linkify.ALL);
        } else {
            holder.messageView.setVisibility(View.GONE);
        }


        // The delete icon shows only on comments for which isCommenter is true.
        holder.deleteView.setVisibility(item.isCommenter() ? View.VISIBLE : View.GONE);
        holder.socialWidget.bindComment(item, flags);
    }

    protected class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public ImageView deleteView;
        public TextView nameView;
        public TextView timeView;
        public TextView messageView;
        public StellarSocialWidget socialWidget;
        private StellarNewsfeed.Model.Comment comment;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(AppResources.ViewIds.profile_photo_imageview);
            deleteView = (ImageView) itemView.findViewById(AppResources.ViewIds.delete_comment_imageview);
            nameView = (TextView) itemView.findViewById(AppResources.ViewIds.profile_name_textview);
            timeView = (TextView) itemView.findViewById(AppResources.ViewIds.comment_duration_textview);
            messageView = (TextView) itemView.findViewById(AppResources.ViewIds.comment_message_textview);
            socialWidget = (StellarSocialWidget) itemView.findViewById(AppResources.ViewIds.social_widget);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteRequested(getCommentId());
                }
            });

            socialWidget.setOnLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleLike returns the new like state, and that state is passed on together
                    // with the comment id.
                    final boolean like = socialWidget.toggleLike();
                    listener.onLikeToggled(like, getCommentId());
                }
            });

            socialWidget.setOnFlagClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlagDialogFragment flagDialogFragment = FlagDialogFragment.newInstance(socialWidget.getFlag(), socialWidget.getFlags());
                    // The dialog reports the chosen flag to the context only when the context
                    // implements FlagSelectionListener; otherwise no listener is set.
                    if (context instanceof FlagDialogFragment.FlagSelectionListener) {
                        flagDialogFragment.setListener((FlagDialogFragment.FlagSelectionListener) context);
                    }
                    flagDialogFragment.show(fragmentManager, flagDialogFragment.getTag());
                    // Notifies the listener after the dialog is shown, so the widget and id can be
                    // recorded before the user makes a choice.
                    listener.onFlagRequested(socialWidget, getCommentId());
                }
            });

        }

        private int getCommentId() {
            // Reads the comment set by the latest bind, so a reused holder reports the comment it
            // currently shows.
            return comment.getId();
        }
    }

    public interface CommentActionListener {
        void onLikeToggled(boolean checked, int id);
        void onFlagRequested(StellarSocialWidget socialWidget, int id);
        void onDeleteRequested(int id);
    }
}
