/*
 * Binds Message items held by a LoadMoreAdapter to row views and reports taps to a
 * MessageActionListener. createItemViewHolder inflates a row and captures the parent's Context the
 * first time it runs. bindItemViewHolder fills in the title, text, relative sent time, icon and
 * chevron from the message at the given position. Each MessageViewHolder keeps the Message bound
 * to it, so its click handlers can pass that message, or its id, back together with the current
 * position.
 */
package com.prinevel.messages.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.messages.ResourceIds;
import com.prinevel.messages.core.StellarMessages.Model.Attachment;
import com.prinevel.messages.core.StellarMessages.Model.Message;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.util.List;

/**
 * The {@code MessagesAdapter} class binds messages to their views.
 */
@SuppressWarnings("unused")
public class MessagesAdapter extends LoadMoreAdapter {

    /**
     * Used by every holder's click handlers without a null check, so it must be non-null before
     * any row is tapped.
     */
    protected MessageActionListener actionListener;
    /**
     * Filled lazily from the first parent that creates a holder, then used by bind for date
     * formatting and image loading; holders are always created before they are bound, so it is set
     * by then.
     */
    protected Context context;


    // Constructor

    public MessagesAdapter(List<Message> messages, MessageActionListener actionListener) {
        super(messages);
        this.actionListener = actionListener;
        // Hands the empty-list text resource to LoadMoreAdapter for display when there are no
        // items.
        setEmptyTextResId(ResourceIds.StringRes.empty_list_message_text);
    }


    // RecyclerView Adapter

    @Override
    protected MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Keep a reference to the calling context
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.stellar_list_item_messages,
                parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on every item holder passed here having been made by
        // createItemViewHolder.
        bindItemViewHolder((MessageViewHolder) viewHolder, position);
    }

    protected void bindItemViewHolder(MessageViewHolder holder, int position) {

        // Load the data.
        Message message = (Message) getItem(position);
        // Remembering the message on the holder lets the click handlers report the row's current
        // data after the holder is recycled and rebound.
        holder.message = message;

        // Format the date for the current locale.
        String thisDate = "";
        // Without a sent date the timestamp stays blank; otherwise the date's millisecond value is
        // turned into a relative time string.
        if (message.getSentDate() != null) {
            thisDate = DateHelper.getRelativeTimeString(context, message.getSentDate().getTime());
        }

        // Set the view.
        holder.headerView.setText(message.getTitle());
        holder.descriptionView.setText(message.getText());
        holder.timestampView.setText(thisDate);

        // See if there are any attachments.
        Attachment attachment = message.getAttachment();
        // Both branches set an image on every bind, so a recycled row never keeps the previous
        // message's icon; a null or empty URL falls back to the menu_messages drawable.
        if (attachment != null && !TextUtils.isEmpty(attachment.getImageUrl())) {
            Glide.with(context)
                    .load(attachment.getImageUrl())
                    .into(holder.iconView);
        } else {
            holder.iconView.setImageResource(ResourceIds.DrawableRes.menu_messages);
        }

        // If no actionable attachment available, hide chevron.
        if (attachment != null && attachment.getType() != null) {
           holder.chevronView.setVisibility(View.VISIBLE);
        } else {
            holder.chevronView.setVisibility(View.GONE);
        }
    }


    // Getters & Setters

    public Message getMessage(int position) {
        // Casts the stored list item, so it assumes the list passed to the constructor holds only
        // Message objects.
        return (Message) super.getItem(position);
    }

    // Actions Callback

    public interface MessageActionListener {
        void onMessageClicked(Message message, View view, int position);

        void onDeleteClicked(int messageId, int position);
    }

    /* Message View Holder */

    protected class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView headerView;
        public TextView descriptionView;
        public TextView timestampView;
        public View rootView;
        public ImageButton deleteButton;
        public ImageView chevronView;

        /**
         * Replaced on every bind and read by both click handlers.
         */
        private Message message;

        public MessageViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(ResourceIds.IdRes.root_view);
            iconView = (ImageView) itemView.findViewById(ResourceIds.IdRes.icon_image_view);
            headerView = (TextView) itemView.findViewById(ResourceIds.IdRes.message_header);
            descriptionView = (TextView) itemView.findViewById(ResourceIds.IdRes.description_text_view);
            timestampView = (TextView) itemView.findViewById(ResourceIds.IdRes.timestamp_text_view);
            deleteButton = (ImageButton) itemView.findViewById(ResourceIds.IdRes.delete_button);
            chevronView = (ImageView) itemView.findViewById(ResourceIds.IdRes.image_chevron);

            // A tap on the row body and a tap on the delete button go to separate handlers, so
            // deleting does not also report a message click.
            rootView.setOnClickListener(this);
            deleteButton.setOnClickListener(deleteClickListener);

            deleteButton.setContentDescription(rootView.getContext().getString(ResourceIds.StringRes.messages_delete_button_description));
        }

        private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while getAdapterPosition() returns RecyclerView.NO_POSITION, so the listener
                // never receives that sentinel as a position.
                if (getAdapterPosition() != android.support.v7.widget.RecyclerView.NO_POSITION) {
                    actionListener.onDeleteClicked(message.getId(), getAdapterPosition());
                }
            }
        };

        @Override
        public void onClick(View view) {
            // Uses the same NO_POSITION guard as the delete handler and passes the tapped view
            // along with the bound message.
            if (getAdapterPosition() != android.support.v7.widget.RecyclerView.NO_POSITION) {
                actionListener.onMessageClicked(this.message, view, getAdapterPosition());
            }
        }
    }
}
