/*
 * Binds a list of content pages to RecyclerView rows that show each page name; tapping a row opens
 * StellarContentPageActivity for that page. The base adapter's bindItem and createItemViewHolder
 * hooks delegate to typed methods that subclasses can override. The list is passed to the base
 * class and also kept in this class, and both binding and getItemCount read the field kept here.
 */
package com.prinevel.content.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.content.R;
import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.util.List;

/**
 * Displays a list of Static Content Pages in ContentPages screen
 */
public class ContentPagesAdapter extends BaseListAdapter {

    /**
     * Indexed directly by adapter position in bindViewHolder; its size is the item count.
     */
    protected List<StellarContentPages.Model.ContentPage> contentPages;
    /**
     * The context given to the constructor, used to start the page activity when a row is clicked.
     */
    protected Context context;

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ContentPageViewHolder) viewHolder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createContentPageViewHolder(parent, viewType);
    }

    public ContentPagesAdapter(Context context, List<StellarContentPages.Model.ContentPage> contentPages) {
        super(contentPages);
        this.context = context;
        this.contentPages = contentPages;
    }

    protected ContentPageViewHolder createContentPageViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.stellar_list_item_contentpage, parent, false);
        ContentPageViewHolder viewHolder = new ContentPageViewHolder(contentView);

        return viewHolder;
    }

    protected void bindViewHolder(ContentPageViewHolder viewHolder, int position) {
        // The page is stored on the holder so that its click listener, created once per holder,
        // opens the page the row currently shows after the row is recycled.
        StellarContentPages.Model.ContentPage contentPage = contentPages.get(position);
        viewHolder.nameView.setText(contentPage.getName());
        viewHolder.contentPage = contentPage;
    }

    @Override
    public int getItemCount() {
        return contentPages.size();
    }

    protected class ContentPageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the holder is first bound; the click listener reads it when the row is
         * tapped.
         */
        public StellarContentPages.Model.ContentPage contentPage;
        public TextView nameView;

        public ContentPageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) ViewUtils.findView(itemView, R.id.static_content_page);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // The page name is used as both the title and the lookup name; links stay
                     // inside the WebView because the external flag is false, and zoom is allowed.
                     StellarContentPageActivity.start(context, contentPage.getName(), contentPage.getName(), false, true);
                }
            });
        }
    }
}
