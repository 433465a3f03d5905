/*
 * Binds a list of static files to RecyclerView rows that show each file name; tapping a row opens
 * StellarStaticFileActivity for that file. The base adapter's hooks delegate to typed create and
 * bind methods that subclasses can override. The list is passed to the base class and also kept in
 * this class, and both binding and getItemCount read the field kept here.
 */
package com.prinevel.content.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.content.R;
import com.prinevel.content.core.StellarStaticFiles;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.util.List;

/**
 * Displays a list of Static Files in StaticFiles screen
 */
public class StaticFilesAdapter extends BaseListAdapter {

    protected List<StellarStaticFiles.Model.StaticFile> staticFiles;
    /**
     * The context given to the constructor, used to start the file activity when a row is clicked.
     */
    protected Context context;

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((StaticFileViewHolder) viewHolder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createStaticFileViewHolder(parent, viewType);
    }

    public StaticFilesAdapter(Context context, List<StellarStaticFiles.Model.StaticFile> staticFiles) {
        super(staticFiles);
        this.context = context;
        this.staticFiles = staticFiles;
    }

    protected StaticFileViewHolder createStaticFileViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contentView = inflater.inflate(R.layout.stellar_list_item_staticfile, parent, false);
        StaticFileViewHolder viewHolder = new StaticFileViewHolder(contentView);

        return viewHolder;
    }

    protected void bindViewHolder(StaticFileViewHolder viewHolder, int position) {
        // The file is stored on the holder so that its single click listener opens the file the
        // row currently shows after the row is recycled.
        StellarStaticFiles.Model.StaticFile staticFile = staticFiles.get(position);
        viewHolder.nameView.setText(staticFile.getName());
        viewHolder.staticFile = staticFile;
    }

    @Override
    public int getItemCount() {
        return staticFiles.size();
    }

    protected class StaticFileViewHolder extends RecyclerView.ViewHolder {

        /**
         * Null until the holder is first bound; the click listener reads it on each tap.
         */
        private StellarStaticFiles.Model.StaticFile staticFile;
        public TextView nameView;

        public StaticFileViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) ViewUtils.findView(itemView, R.id.static_file_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = staticFile.getName();
                    // The name is used as both the title and the lookup name, and links open
                    // externally; this four-argument start leaves zoom off.
                    StellarStaticFileActivity.start(context, name, name, true);
                }
            });
        }
    }
}
