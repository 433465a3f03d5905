/*
 * Feeds a RecyclerView of members for one tab, mixing letter index header rows with member rows
 * and, through the base adapter, a footer and an empty placeholder. The adapter keeps its own copy
 * of the member list, replaced on construction and on each addAll, and view types and binding read
 * that copy. getIndexMap reads the base adapter's items instead. A view type decides which holder
 * is inflated, and binding fills either a member row or an index label. Taps on member rows go to
 * the MemberClickListener with the member's id.
 */
package com.prinevel.members.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.members.R;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;
import com.prinevel.uikit.widget.list.SectionIndexProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MembersListAdapter extends LoadMoreAdapter implements SectionIndexProvider {

    /**
     * Copy of the list last given to the constructor or addAll; getItemViewType, getMember and
     * binding index into it.
     */
    protected List<StellarMembers.Model.Member> members;
    /**
     * Taken from the first parent passed to createMemberViewHolder, so it is null until a holder
     * exists; binding uses it for Glide and colour lookups.
     */
    protected Context context;
    protected MemberClickListener clickListener;
    /**
     * Chooses the empty-list text, and "connections" forces the connected icon on every member
     * row.
     */
    protected String filterType;

    public MembersListAdapter(List<StellarMembers.Model.Member> items, MemberClickListener clickListener, String filterType) {
        super(items);
        this.clickListener = clickListener;
        this.filterType = filterType;
        this.members = new ArrayList<>(items);
    }

    @Override
    protected StellarData getItem(int position) {
        return getMember(position);
    }


    /**
     * Returns 333 for the footer, 111 for the empty list placeholder,
     * 1 for an index header row and 2 for a member row.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end of the member list belong to the footer, so with a footer
        // and three members position 3 gives 333.
        if ((hasFooter()) && (position >= members.size())) {
            return 333;
        } else if (members.isEmpty() || members.size() <= 0) {
            switch (filterType) {
                case "all":
                    setEmptyTextResId(R.string.empty_member_list_text);
                    break;
                case "connections":
                    setEmptyTextResId(R.string.empty_member_connection_list_text);
                    break;
                case "received":
                    setEmptyTextResId(R.string.empty_member_request_list_text);
                    break;
            }
            return 111;
        } else {
            // Display type 1 marks an index header; every other display type is drawn as a member
            // row.
            if (getMember(position).getDisplayType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    protected MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // Only type 1 gets the index layout; any other type inflates the member row layout.
        switch (viewType) {
            case 1:
                View indexView = LayoutInflater.from(context).inflate(R.layout.stellar_list_item_index, parent, false);
                return new IndexViewHolder(indexView);
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.stellar_list_item_members, parent, false);
                return new MemberViewHolder(view);
        }
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for both row kinds because IndexViewHolder extends MemberViewHolder.
        bindMemberViewHolder((MemberViewHolder) holder, position);
    }


    protected void bindMemberViewHolder(MemberViewHolder holder, int position) {
        StellarMembers.Model.Member member = getMember(position);
        // Stored on the holder so its click listener acts on the member bound now, not the one it
        // was created for.
        holder.member = member;

        if (getItemViewType(position) == 2) {
            // A non-empty avatar URL is loaded with Glide and hides the initials; otherwise the
            // initials replace the image.
            if (!TextUtils.isEmpty(member.getAvatarUrl())) {
                StellarGlideHelper.load(context).load(member.getAvatarUrl()).fitCenter().centerCrop().into(holder.avatarImage);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.placeholderText.setVisibility(View.GONE);
            } else {
                holder.avatarImage.setVisibility(View.GONE);
                holder.placeholderText.setVisibility(View.VISIBLE);
                // A missing first or last name becomes the null character, so "Ada" and "Lovelace"
                // give "A L".
                Character firstIndex = !TextUtils.isEmpty(member.getFirstName()) ? member.getFirstName().charAt(0) : '\0';
                Character lastIndex = !TextUtils.isEmpty(member.getLastName()) ? member.getLastName().charAt(0) : '\0';
                holder.placeholderText.setText(firstIndex + " " + lastIndex);

            }

            // In the connections tab every row shows the connected icon whatever the member's
            // status; elsewhere only "connected" and "requested" show an icon, each with its own
            // tint and drawable.
            if ("connected".equals(member.getConnectionStatus()) || "connections".equals(filterType)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setColorFilter(context.getResources().getColor(R.color.member_connected_status));
                holder.statusIcon.setImageResource(R.drawable.ic_member_connected);
            } else if ("requested".equals(member.getConnectionStatus())) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setColorFilter(context.getResources().getColor(R.color.member_requested_status));
                holder.statusIcon.setImageResource(R.drawable.ic_member_requested);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(member.getFirstName()) && TextUtils.isEmpty(member.getLastName())) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(member.getFirstName() + " " + member.getLastName());
            }
            if (TextUtils.isEmpty(member.getCompanyName())) {
                holder.companyText.setVisibility(View.GONE);
            } else {
                holder.companyText.setVisibility(View.VISIBLE);
                holder.companyText.setText(member.getCompanyName());
            }
        } else {
            IndexViewHolder indexHolder = (IndexViewHolder) holder;
            // Index rows carry their letter in the last name field, the same value getIndexMap
            // uses as its key.
            indexHolder.indexText.setText(member.getLastName());
        }
    }


    @Override
    public HashMap<String, Integer> getIndexMap() {
        // Every letter and "#" start at -1 so a letter with no header can be told apart from
        // position 0.
        char[] ch = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        HashMap<String, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < ch.length; ++i) {
            indexMap.put(String.valueOf(ch[i]), -1);
        }
        // Each index row overwrites its letter's entry, so header "B" at position 3 maps "B" to 3;
        // a header name outside this alphabet adds a new key.
        for (int i = 0; i < getItems().size(); ++i) {
            StellarMembers.Model.Member member = (StellarMembers.Model.Member) getItems().get(i);
            if (member.getDisplayType() == 1) {
                indexMap.put(member.getLastName(), i);
            }
        }

        return indexMap;
    }

    /**
     * Clear empties the base items, addAll refills them and resets the members copy, then the
     * whole list redraws.
     */
    public void updateMembers(List<StellarMembers.Model.Member> members) {
        clear();
        addAll(members);
        notifyDataSetChanged();
    }


    @Override
    public void addAll(List items) {
        super.addAll(items);
        // Members is replaced by a copy of only these items, not appended to.
        members = new ArrayList<StellarMembers.Model.Member>(items);
    }

    protected StellarMembers.Model.Member getMember(int position) {
        return members.get(position);
    }

    /**
     * IndexViewHolder extends this, so index rows also look up these views and get the same click
     * listener.
     */
    protected class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarImage;
        public View avatarContainer;
        public TextView placeholderText;
        public TextView nameText;
        public TextView companyText;
        public ImageView statusIcon;
        public View container;
        private StellarMembers.Model.Member member;


        public MemberViewHolder(View view) {
            super(view);
            avatarImage = (ImageView) ViewUtils.findView(view, R.id.avatar_image_view);
            avatarContainer = ViewUtils.findView(view, R.id.avatar_image_view_container);
            placeholderText = (TextView) ViewUtils.findView(view, R.id.placeholder_text_view);
            nameText = (TextView) ViewUtils.findView(view, R.id.name_text_view);
            companyText = (TextView) ViewUtils.findView(view, R.id.company_text_view);
            statusIcon = (ImageView) ViewUtils.findView(view, R.id.connection_status_icon);
            container = ViewUtils.findView(view, R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only members with display type 2 report a tap, so taps on index headers do
                    // nothing.
                    if (member.getDisplayType() == 2) {
                        clickListener.onMemberSelected(member.getMemberId());
                    }

                }
            });
        }

    }

    protected class IndexViewHolder extends MemberViewHolder {

        public TextView indexText;

        public IndexViewHolder(View view) {
            super(view);
            indexText = (TextView) ViewUtils.findView(view, R.id.text_view_index);

        }

    }

    public interface MemberClickListener {
        void onMemberSelected(String memberId);
    }
}
