/*
 * Hosts the comment list of a bottom sheet, inflating a fixed layout into itself and looking up
 * the list, input box, send button, empty view and progress bar once inflation finishes.
 * setComments is the entry point: it hides the progress bar, then shows either the populated list
 * or the empty view. The inflated child views are public and found only after onFinishInflate, so
 * setComments and any use of those fields must come after it has run. setBottomSheetBehavior only
 * stores the behavior for callers to read back.
 */
package com.prinevel.newsfeed.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prinevel.newsfeed.R;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.Comment;
import com.prinevel.newsfeed.ui.details.CommentAdapter;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.SpacingItemDecoration;

import java.util.List;

public class StellarCommentSheet extends LinearLayout {

    /**
     * Kept from construction, used for the layout manager, the spacing size, the adapter and the
     * cast to Activity in setComments.
     */
    public Context context;
    public View inflatedView;

    public View rootView;
    public RecyclerView recyclerComments;
    public EditText commentEditText;
    public Button sendButton;
    public LinearLayout emptyView;
    public ProgressBar loadingProgress;
    public BottomSheetBehavior bottomSheetBehavior;
    public CommentAdapter adapter;

    public StellarCommentSheet(Context context) {
        super(context);
        inflateLayout(context);
        // A sheet built in code gets no onFinishInflate from a layout inflater, so it runs here.
        onFinishInflate();
    }

    /**
     * Here and in the three-argument constructor, onFinishInflate is not called, so the child view
     * fields stay null until the layout inflater that created this sheet calls it.
     */
    public StellarCommentSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public StellarCommentSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Passing this as the root attaches the layout's views as children of this sheet, so the
     * lookups in onFinishInflate search inside it.
     */
    private void inflateLayout(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflatedView = inflater.inflate(R.layout.stellar_sheet_newsfeed_comments, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootView = this;
        recyclerComments = (RecyclerView) ViewUtils.findView(this, R.id.recycler_comments);
        commentEditText = (EditText) ViewUtils.findView(this, R.id.edit_text_comment);
        sendButton = (Button) ViewUtils.findView(this, R.id.button_send_comment);
        emptyView = (LinearLayout) ViewUtils.findView(this, R.id.layout_empty_view);
        loadingProgress = (ProgressBar) ViewUtils.findView(this, R.id.progress_loading);
        recyclerComments.setLayoutManager(new LinearLayoutManager(context));
        // Adds spacing between comment rows, sized from 2.0 through DensityHelper.dpToPx; each
        // call of onFinishInflate adds one more decoration.
        recyclerComments.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2.0F, context)));
    }

    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    /**
     * The list must not be null, since its size is read first; with zero items the empty view
     * replaces the list, and with one or more a new adapter is created on every call.
     */
    public void setComments(List<Comment> commentList) {
        loadingProgress.setVisibility(GONE);
        if (commentList.size() > 0) {
            recyclerComments.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            adapter = createAdapter(commentList);
            recyclerComments.setAdapter(adapter);


            ((android.app.Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    recyclerComments.invalidate();
                    recyclerComments.invalidateItemDecorations();
                }
            });

        } else {
            recyclerComments.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Subclasses can override this to supply a different adapter; the last three arguments are
     * passed as null.
     */
    protected CommentAdapter createAdapter(List<Comment> commentList) {
        return new CommentAdapter(commentList, context, null, null, null);
    }
}
