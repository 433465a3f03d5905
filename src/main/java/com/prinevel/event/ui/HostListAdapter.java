/*
 * Renders hosts in a RecyclerView, each row showing a capitalized full name, a job title and
 * either an avatar image or text initials. The base adapter calls createItemViewHolder and
 * bindItem, which forward to createHostViewHolder and bindHost. The first holder creation stores
 * the context that bindHost later hands to Glide for avatar loading. Row taps report the bound
 * host through HostClickListener.
 */
package com.prinevel.event.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.event.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.util.List;

public class HostListAdapter extends BaseListAdapter {

    public interface HostClickListener {

        void onHostClicked(StellarEvents.Model.Host host);
    }

    protected HostClickListener actionListener;
    protected Context context;

    public HostListAdapter(List<StellarEvents.Model.Host> items, HostClickListener actionListener) {
        super(items);
        this.actionListener = actionListener;
        // Passes the speaker empty-text resource to the base adapter for the case of a list with
        // no hosts.
        setEmptyTextResId(R.string.events_empty_speaker);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHostViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindHost((HostViewHolder) holder, position);
    }

    protected HostViewHolder createHostViewHolder(ViewGroup parent, int viewType) {
        // Captured once; Glide loads in bindHost use this context rather than the parent of each
        // call.
        if (context == null) {
            context = parent.getContext();
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stellar_list_item_host, parent, false);
        return new HostViewHolder(itemView);
    }

    protected void bindHost(HostViewHolder holder, int position) {
        StellarEvents.Model.Host host = (StellarEvents.Model.Host) getItem(position);
        StellarEvents.Model.Member member = host.getProfile();

        String firstName = member.getFirstName();
        String lastName = member.getLastName();

        // Only the first letter is upper-cased and the rest kept, so "anna" becomes "Anna" and
        // "mcDonald" becomes "McDonald"; null or empty names become "".
        if (!TextUtils.isEmpty(firstName)) {
            firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1);
        } else {
            firstName = "";
        }
        if (!TextUtils.isEmpty(lastName)) {
            lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1);
        } else {
            lastName = "";
        }

        // The space is always inserted, so a missing first name yields " Lee" and a missing last
        // name yields "Anna ".
        String fullName = String.format("%s %s", firstName, lastName);

        holder.host = host;

        holder.nameView.setText(fullName);
        holder.jobTitleView.setText(member.getJobTitle());

        // Each branch sets the visibility of both views because a recycled holder may still show
        // the other state.
        if (!TextUtils.isEmpty(member.getAvatarUrl())) {
            Glide.with(context)
                    .load(member.getAvatarUrl())
                    .into(holder.avatarImageView);

            holder.avatarImageView.setVisibility(View.VISIBLE);
            holder.placeholderView.setVisibility(View.GONE);
        } else {
            holder.avatarImageView.setVisibility(View.GONE);
            holder.placeholderView.setVisibility(View.VISIBLE);

            // Initials come from the raw names, not the capitalized ones, so "anna lee" shows "a
            // l"; a missing name contributes the '\0' character.
            Character firstInitial = !TextUtils.isEmpty(member.getFirstName()) ?
                    member.getFirstName().charAt(0) : '\0';
            Character lastInitial = !TextUtils.isEmpty(member.getLastName()) ?
                    member.getLastName().charAt(0) : '\0';

            holder.placeholderView.setText(firstInitial + " " + lastInitial);
        }
    }

    /**
     * Holds the row's views and bound host; the click listener set here reads host at tap time, so
     * it reports what bindHost last stored.
     */
    protected class HostViewHolder extends RecyclerView.ViewHolder {
        StellarEvents.Model.Host host;

        public ImageView avatarImageView;
        public View avatarContainer;
        public TextView nameView;
        public TextView jobTitleView;
        public TextView placeholderView;

        public HostViewHolder(View itemView) {
            super(itemView);

            avatarImageView = (ImageView) ViewUtils.findView(itemView, R.id.avatar_image_view);
            avatarContainer = itemView.findViewById(R.id.avatar_image_view_container);
            nameView = (TextView) ViewUtils.findView(itemView, R.id.name_text_view);
            jobTitleView = (TextView) ViewUtils.findView(itemView, R.id.job_title_text_view);
            placeholderView = (TextView) ViewUtils.findView(itemView, R.id.placeholder_text_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onHostClicked(host);
                }
            });
        }
    }
}
