/*
 * Shows a paged news feed in a RecyclerView and sends the actions taken on each post to the
 * presenter, to other screens or to dialogs. The presenter answers through the NewsfeedView
 * methods: showNewsfeedWithFlags rebuilds the list for a fresh load, while showNewsfeed appends a
 * later page and needs the adapter that the first call built. NewsAdapter holds the feed entries,
 * binds them with the shared ItemActionListener, and keeps an optional top entry at position 0.
 * Post details and post creation are started for a result, and onActivityResult either reloads the
 * feed or patches one entry from the returned JSON. The flag dialog reports back through
 * onFlagSelected, which reads the position and widget that onFlagClick stored on the listener
 * beforehand.
 */
package com.prinevel.newsfeed.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.prinevel.newsfeed.AppResources;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.ui.FlagDialogFragment;
import com.prinevel.newsfeed.ui.StellarNewsfeedAttachmentsViewPagerActivity;
import com.prinevel.newsfeed.ui.viewholders.NewsViewHolder;
import com.prinevel.newsfeed.ui.widgets.StellarSocialWidget;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.VideoUrlHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.share.ShareHelper;
import com.prinevel.uikit.widget.SpacingItemDecoration;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays list of News Feed
 *
 */
public class NewsFeedListFragment extends ScrollListFragment implements FlagDialogFragment.FlagSelectionListener, NewsfeedView, ShareHelper.ShareCallback {

    /**
     * Argument key: when arguments exist, this boolean decides whether the fragment adds an
     * options menu.
     */
    public static String MENU_ENABLED_KEY = "MENU_ENABLED";

    /**
     * Assigned in a field initializer, so it exists before any holder is bound; because it runs
     * while this class is being constructed, an overriding createItemActionListener runs before
     * the subclass's own fields are set.
     */
    protected ItemActionListener itemActionListener = createItemActionListener();
    /**
     * Kept so that a later load can show or hide the post action without rebuilding the menu; it
     * is null until onCreateOptionsMenu inflates the menu.
     */
    protected MenuItem postMenuItem;
    /**
     * Feed name given to the presenter and to the create-post screen; when it is empty, both use
     * their variant without a name.
     */
    protected String newsFeedName;
    /**
     * Commenting permission from the last full load; it is forwarded to the details screen and
     * also set as the adapter's flagging switch.
     */
    protected boolean userAllowComment;
    protected boolean postEnabled;
    /**
     * Built by the first showNewsfeedWithFlags and null before that, which is why showNewsfeed
     * logs an error instead of appending when no full load has run.
     */
    private NewsAdapter adapter;

    /**
     * Set in onAttach; the delete dialog in ItemActionListener reads its strings through this
     * context.
     */
    private Context context;

    @Override
    protected Presenter createPresenter() {
        return createNewsFeedPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Sets the soft input mode of the host window each time the view is created; the fragment
        // must be attached, since getActivity() is dereferenced here.
        setAdjustResizeInputMode();

        // Without arguments the menu is enabled; with arguments, a missing MENU_ENABLED_KEY reads
        // as false.
        setHasOptionsMenu(getArguments() != null ? getArguments().getBoolean(MENU_ENABLED_KEY) : true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cases must match the request codes passed to startActivityForResult: 1 comes from
        // openPostDetails and 528 from openCreatePost.
        switch (requestCode) {
            // post details
            case 1: {
                // Result code 1 from the details screen asks for a full reload, while RESULT_OK
                // carries the edited post as JSON under KEY_POST and replaces only the matching
                // entry.
                if (resultCode == 1) {
                    startRefresh();
                } else if (resultCode == Activity.RESULT_OK) {
                    if (adapter != null) {
                        String newsJson = data.getStringExtra("KEY_POST");
                        Gson gson = new Gson();
                        // Parsed with a default Gson, matching the default Gson that
                        // openPostDetails uses to serialize; updateNewsItem then finds the entry
                        // by id and keeps its existing link preview.
                        StellarNewsfeed.Model.News news = gson.fromJson(newsJson, StellarNewsfeed.Model.News.class);
                        adapter.updateNewsItem(news);
                    }
                }
                break;
            }
            // create post
            case 528: {
                // Only a successful create reloads the feed; any other result leaves the list
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    startRefresh();
                }
                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is inflated whenever it does not already hold the post item; the post item stays
        // hidden until a load reports that posting is enabled.
        if (menu.findItem(AppResources.ViewIds.action_post) == null) {
            inflater.inflate(AppResources.MenuIds.stellar_menu_post, menu);
            postMenuItem = menu.findItem(AppResources.ViewIds.action_post);
            postMenuItem.setVisible(false);
        }
        // The flag is applied again here because a load can finish before the menu exists, and at
        // that point showNewsfeedWithFlags had no item to update.
        if (postMenuItem != null && postEnabled) {
            postMenuItem.setVisible(postEnabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == AppResources.ViewIds.action_post) {
            openCreatePost();
        }
        // The post action does not consume the event; the call still falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    public void openCreatePost() {
        // Both branches start the same create-post action with request code 528; the only
        // difference is the news_feed_name extra, added when the name is not empty.
        if (TextUtils.isEmpty(newsFeedName)) {
            Intent intent = new Intent();
            intent.setAction(IntentActions.NewsfeedActions.getNewsfeedPostAction(getActivity()));
            startActivityForResult(intent, 528);
        } else {
            Intent intent = new Intent();
            intent.putExtra("news_feed_name", newsFeedName);
            intent.setAction(IntentActions.NewsfeedActions.getNewsfeedPostAction(getActivity()));
            startActivityForResult(intent, 528);
        }
    }

    @Override
    public int getScreenName() {
        return AppResources.StringIds.screen_newsfeed_list;
    }

    @Override
    protected int getContentLayoutId() {
        return AppResources.LayoutIds.stellar_fragment_newsfeed_list;
    }

    protected NewsfeedListPresenter createNewsFeedPresenter() {
        // Flagging defaults to allowed when no activity is attached, since the resource is read
        // only from an attached fragment.
        boolean allowedToFlag = true;

        if (getActivity() != null)
            allowedToFlag = getResources().getBoolean(AppResources.BoolIds.news_allowed_to_flag);

        // An empty feed name selects the presenter constructor that takes no name.
        return TextUtils.isEmpty(newsFeedName) ? new NewsfeedListPresenter(allowedToFlag) : new NewsfeedListPresenter(newsFeedName, allowedToFlag);
    }

    @Override
    public void showNewsfeedWithFlags(StellarNewsfeed.Model.News topNews, List<StellarNewsfeed.Model.News> items, List<StellarNewsfeed.Model.StellarFlags.Flag> flags, int page, boolean postEnabled, boolean userAllowComment) {
        // The inherited checkLoadMore gets the page number before the list is changed.
        checkLoadMore(page);

        this.userAllowComment = userAllowComment;

        this.postEnabled = postEnabled;

        // Updates the post action if the menu already exists; if not, onCreateOptionsMenu applies
        // postEnabled when it runs.
        if (postMenuItem != null) this.postMenuItem.setVisible(postEnabled);

        // The first load creates the adapter and adds the 2dp spacing decoration once; later loads
        // clear and refill the same adapter, so decorations never pile up.
        if (adapter == null) {
            adapter = createAdapter(items, flags, userAllowComment);
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2f, getContext())));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(items);
            adapter.setFlags(flags);
            adapter.setAllowFlagging(this.userAllowComment);
        }

        // Runs after the list is refilled so the top entry ends up at position 0 above the new
        // page; with a null topNews, a pinned first item is removed when more than one item is
        // counted.
        adapter.insertNewsAtTop(topNews);

    }

    /**
     * Passes the chosen URL, its index, and the full URL and thumbnail lists, so the viewer can
     * page through all of the post's attachments starting at the chosen one.
     */
    private void openAttachmentViewer(String url, int position, ArrayList<String> urls, ArrayList<String> thumbnailUrls, StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE attachmentType) {
        Intent intent = new Intent();
        intent.putExtra("key_attachment_single_url", url);
        intent.putStringArrayListExtra("key_attachment_all_url", urls);
        intent.putStringArrayListExtra("key_attachment_all_thumbnail", thumbnailUrls);
        intent.putExtra("key_attachment_position", position);
        intent.putExtra("key_attachment_type", attachmentType);
        intent.setAction(IntentActions.NewsfeedActions.getNewsfeedAttachmentsViewPagerAction(getContext()));
        startActivity(intent);
    }


    @Override
    public void onFlagSelected(String flag) {
        // Depends on onFlagClick having stored the widget and position for the dialog just closed;
        // the widget shows the chosen flag at once while the presenter sends it.
        itemActionListener.getSocialWidget().setFlag(flag);
        ((NewsfeedListPresenter) getPresenter()).flagPost(itemActionListener.getSelectedPosition(), flag);
    }

    @Override
    public void showRefreshError(String message) {
    }
    @Override
    public void showNewsfeed(StellarNewsfeed.Model.News topNews, List<StellarNewsfeed.Model.News> items, int page, boolean _b, boolean postEnabled) {
        checkLoadMore(page);
        if (adapter != null) {
            adapter.addAll(items);
        } else {
            Log.e("NFListFragment", "ERROR: Newsfeed Adapter == NULL during Append!");
        }
    }
    @Override
    public void showNews(StellarNewsfeed.Model.News news) {
        // Removes the first entry whose id matches; the list is unchanged when none does.
        adapter.removeNewsEntry(news.getId());
    }

    @Override
    public void showDeleteError(String message) {
        MessageHelper.showSnackbar(ViewUtils.findView(getActivity(), android.R.id.content), message, true);
    }

    @Override
    public void showComments(List<StellarNewsfeed.Model.Comment> comments) {
    }

    @Override
    public void showCommentsError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLikeError(String message, int position) {
        // After the message, the adapter is asked to redraw the entry whose id equals the passed
        // value, so the row binds again from its item's data.
        MessageHelper.showSnackbar(ViewUtils.findView(getActivity(), android.R.id.content), message, true);

        if (adapter != null)
            adapter.removeNewsById(position);
    }

    @Override
    public void showFlagError(String message, int position) {
        // Same handling as a like error: a snackbar, then a redraw of the entry whose id equals
        // the passed value.
        MessageHelper.showSnackbar(ViewUtils.findView(getActivity(), android.R.id.content), message, true);

        if (adapter != null)
            adapter.removeNewsById(position);
    }

    @Override
    public void showSingleNews(StellarNewsfeed.Model.News news) {
        if (adapter != null)
            adapter.updateNewsItem(news);
    }

    @Override
    public void showSingleError(String string) {
        MessageHelper.showSnackbar(ViewUtils.findView(getActivity(), android.R.id.content), string, true);
    }

    /**
     * Serializes the whole post so the details screen can draw it without loading it again;
     * request code 1 links the result back to onActivityResult.
     */
    private void openPostDetails(StellarNewsfeed.Model.News news, boolean showComments) {

        Gson gson = new Gson();
        String json = gson.toJson(news);

        Intent intent = new Intent();
        intent.putExtra("KEY_POST", json);
        intent.putExtra("KEY_POST_ID", news.getId());
        intent.putExtra("go_comments", showComments);
        intent.putExtra("KEY_USER_ALLOW_COMMENT", userAllowComment);
        intent.setAction(IntentActions.NewsfeedActions.getNewsfeedDetailsAction(getActivity()));
        startActivityForResult(intent, 1);
    }

    /**
     * Asks the presenter to load the comments of the post with this id.
     */
    public void showComments(boolean hasAllowCommenting, int newsId) {
        ((NewsfeedListPresenter) getPresenter()).loadComments(newsId);

    }
    @Override
    public void onShareSuccess(Sharer.Result result) {
        Log.d("Test", "shared");
        // A reported success is shown as cancelled when the photo share dialog cannot be shown and
        // the result has no post id; every other success shows the success message.
        if (!ShareDialog.canShow(SharePhotoContent.class) && result.getPostId() == null) {
            MessageHelper.showDialog(getActivity(), null, getActivity().getString(AppResources.StringIds.share_news_to_fb_cancelled), false);
        } else
            MessageHelper.showDialog(getActivity(), null, getActivity().getString(AppResources.StringIds.share_news_to_fb_success), false);
    }

    @Override
    public void onShareCancelled() {
        MessageHelper.showDialog(getActivity(), null, getActivity().getString(AppResources.StringIds.share_news_to_fb_cancelled), false);
    }

    @Override
    public void onShareError(FacebookException error) {
        MessageHelper.showDialog(getActivity(), null, getActivity().getString(AppResources.StringIds.share_news_to_fb_failure), true);
    }

    /**
     * Hook for subclasses; it is called from a field initializer, so an override must not depend
     * on subclass fields.
     */
    protected ItemActionListener createItemActionListener() {
        return new ItemActionListener();
    }

    /**
     * Hook for subclasses to supply their own adapter; it is called only from the first
     * showNewsfeedWithFlags.
     */
    protected NewsAdapter createAdapter(List<StellarNewsfeed.Model.News> items, List<StellarNewsfeed.Model.StellarFlags.Flag> flags, boolean userAllowComment) {
        return new NewsAdapter(getContext(), items, flags, userAllowComment);
    }

    public void openMemberProfile(String memberName, String memberId) {

        // Opening a profile is gated by is_public_profile_clickable, and onOwnerClick also checks
        // news_public_profile_visible, so a tap opens it only when both are true.
        if (getResources().getBoolean(AppResources.BoolIds.is_public_profile_clickable)) {
            Intent intent = new Intent();
            intent.putExtra("member_name", memberName);
            intent.putExtra("member_id", memberId);
            intent.setAction(IntentActions.MemberActions.getMemberDetailsAction(getContext()));
            startActivity(intent);
        }
    }

    private void setAdjustResizeInputMode() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Keeps the feed entries in LoadMoreAdapter's item list and binds each with the fragment's
     * flags, flagging switch and shared listener. Lookups by id scan the list in order and stop at
     * the first match.
     */
    public class NewsAdapter extends LoadMoreAdapter {

        private List<StellarNewsfeed.Model.StellarFlags.Flag> flags;
        /**
         * The context captured when the adapter was created, used to bind holders; the pinned
         * background colour comes from the fragment's resources instead.
         */
        private Context context;
        private boolean allowFlagging;

        public NewsAdapter(Context context, List<StellarNewsfeed.Model.News> items, List<StellarNewsfeed.Model.StellarFlags.Flag> flags, boolean allowFlagging) {
            super(items);
            this.flags = flags;
            this.context = context;
            this.allowFlagging = allowFlagging;
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createNewsViewHolder(parent, viewType);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, int position) {
            bindNewsViewHolder((NewsViewHolder) holder, position);
        }

        public void setFlags(List<StellarNewsfeed.Model.StellarFlags.Flag> flags) {
            this.flags = flags;
        }

        public void setAllowFlagging(boolean allowFlagging) { this.allowFlagging = allowFlagging; }

        protected NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutIds.stellar_list_item_news, parent, false);
            return new NewsViewHolder(view);
        }

        protected void bindNewsViewHolder(NewsViewHolder holder, int position) {
            // Every item is cast to News; the background is set to the pinned colour or reset to 0
            // on each bind, because a recycled holder may still carry the colour of an earlier
            // row.
            StellarNewsfeed.Model.News item = (StellarNewsfeed.Model.News) getItem(position);
            holder.bind(context, item, flags, allowFlagging);
            holder.setListener(itemActionListener);
            holder.rootView.setBackgroundColor(item.isPinned() ? getResources().getColor(AppResources.ColorIds.pinned_news_bg_color) : 0);

        }

        /**
         * Finds the first entry with this id and notifies a change at its index so the row binds
         * again; the list size stays the same.
         */
        public void removeNewsById(int newsId) {
            for (int i = 0; i < getItemCount(); i++) {
                StellarNewsfeed.Model.News existing = (StellarNewsfeed.Model.News) getItem(i);
                if (existing.getId() == newsId) {
                    super.notifyItemChanged(i);
                    break;
                }
            }
        }

        /**
         * Replaces the first entry with the same id and copies that entry's link preview onto the
         * incoming object, which is changed in place; nothing changes when no id matches.
         */
        public void updateNewsItem(StellarNewsfeed.Model.News news) {
            int id = news.getId();
            for (int i = 0; i < getItemCount(); i++) {
                StellarNewsfeed.Model.News existing = (StellarNewsfeed.Model.News) getItem(i);
                if (existing.getId() == id) {
                    news.setLinkPreview(existing.getLinkPreview());
                    setItem(i, news);
                    break;
                }
            }
        }

        /**
         * Puts the top news first, replacing a pinned entry already there;
         * without top news a pinned first entry is removed.
         */
        public void insertNewsAtTop(StellarNewsfeed.Model.News topNews) {

            // Example: [A pinned, B] with top news T becomes [T, B], and [A, B] with A not pinned
            // becomes [T, A, B]; when the item list is empty but the item count is positive, T is
            // inserted at 0.
            if (topNews != null) {
                if (getItems().isEmpty() && getItemCount() > 0) {
                    addItem(0, topNews);
                } else if (getItemCount() > 0 && ((StellarNewsfeed.Model.News) getItem(0)).isPinned() ) {
                    setItem(0, topNews);
                } else {
                    addItem(0, topNews);
                }

            } else {
                // Without top news, a pinned first entry is dropped only when at least two items
                // are counted: [P, B] becomes [B], but a lone [P] stays.
                if (getItemCount() > 1) {
                    if (((StellarNewsfeed.Model.News) getItem(0)).isPinned())
                        removeItem(0);
                }
            }
        }

        /**
         * Only the first entry with the id is removed.
         */
        public void removeNewsEntry(int newsId) {
            for (int i = 0; i < getItemCount(); i++) {
                StellarNewsfeed.Model.News existing = (StellarNewsfeed.Model.News) getItem(i);
                if (existing.getId() == newsId) {
                    removeItem(i);
                    break;
                }
            }
        }
    }

    /**
     * One instance is shared by every view holder and turns taps into presenter calls or screen
     * launches. selectedPosition and socialWidget hold the state of the most recent flag dialog,
     * so only one flag selection is tracked at a time.
     */
    protected class ItemActionListener implements NewsViewHolder.NewsActionListener {

        public int selectedPosition;

        public StellarSocialWidget socialWidget;

        @Override
        public void onDeleteClick(final int position) {
            // One listener serves both buttons: only the positive button deletes the post, and the
            // dialog is dismissed either way.
            DialogInterface.OnClickListener _onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ((NewsfeedListPresenter) getPresenter()).deletePost(position);
                    }

                    dialog.dismiss();
                }
            };

            String _dialogTitle = context.getString(AppResources.StringIds.delete_post_title);
            String _dialogMessage = context.getString(AppResources.StringIds.delete_post_message);
            String _cancelButtonText = context.getString(AppResources.StringIds.cancel);
            String _deleteButtonText = context.getString(AppResources.StringIds.delete);
            MessageHelper.showDialog(getActivity(),
                    _dialogTitle,
                    _dialogMessage,
                    _deleteButtonText,
                    _cancelButtonText,
                    _onClickListener,
                    _onClickListener);
        }

        @Override
        public void onNewsClick(StellarNewsfeed.Model.News item) {
            openPostDetails(item, false);
        }

        @Override
        public void onLikeClick(boolean liked, int newsId) {
            // liked is the state the tap asks for: true sends a like and false an unlike, both by
            // news id.
            if (liked) {
                ((NewsfeedListPresenter) getPresenter()).likePost(newsId);
            } else {
                ((NewsfeedListPresenter) getPresenter()).unlikePost(newsId);
            }
        }

        @Override
        public void onCommentClick(StellarNewsfeed.Model.News item) {
            // The show_comment_sheet resource chooses between loading comments here and opening
            // the details screen with go_comments set.
            if (getResources().getBoolean(AppResources.BoolIds.show_comment_sheet)) {
                showComments(true, item.getId());
            } else {
                openPostDetails(item, true);
            }
        }

        @Override
        public void onFlagClick(StellarSocialWidget socialWidget, int position) {
            // The position and widget are stored right after show(); the selection arrives later,
            // so onFlagSelected reads the stored values.
            FlagDialogFragment flagDialogFragment = FlagDialogFragment.newInstance(socialWidget.getFlag(), socialWidget.getFlags());
            flagDialogFragment.setListener(NewsFeedListFragment.this);
            flagDialogFragment.show(getChildFragmentManager(), flagDialogFragment.getTag());
            selectedPosition = position;
            this.socialWidget = socialWidget;
        }


        public int getSelectedPosition() {
            return selectedPosition;
        }

        public StellarSocialWidget getSocialWidget() {
            return socialWidget;
        }

        @Override
        public void onViewUrlClick(Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Checks that an app can handle the URI first, since startActivity throws
            // ActivityNotFoundException when none can.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                MessageHelper.showSnackbar(ViewUtils.findView(getActivity(), android.R.id.content),
                        getResources().getString(AppResources.StringIds.view_url_error_message),
                        true
                );
            }
        }

        @Override
        public void onShareUrlClick(Uri uri) {
            // When shareLinkFromFragment returns false, a dialog says the required app is needed.
            if (!ShareHelper.shareLinkFromFragment(NewsFeedListFragment.this, uri)) {
                MessageHelper.showDialog(getActivity(),
                        AppResources.StringIds.dialog_title_facebook_app_required,
                        AppResources.StringIds.dialog_message_facebook_app_required,
                        false
                );
            }
        }

        @Override
        public void onAttachmentClick(String selectedUrl, int position, ArrayList<String> allUrls, ArrayList<String> allThumbnails) {
            boolean isVideo = false;
            // Video detection is a case-insensitive substring test of each supported type name
            // against the whole URL, so a match anywhere in the path or query counts.
            for (NewsViewHolder.SUPPORTED_VIDEO_TYPES type : NewsViewHolder.SUPPORTED_VIDEO_TYPES.values()) {
                if (selectedUrl.toLowerCase().contains(type.name().toLowerCase())) {
                    isVideo = true;
                }
            }
            StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE attachmentType = (isVideo) ? StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE.VIDEO : StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE.IMAGE;

            openAttachmentViewer(selectedUrl, position, allUrls, allThumbnails, attachmentType);
        }

        @Override
        public void onOwnerClick(StellarNewsfeed.Model.Owner owner) {
            if (getResources().getBoolean(AppResources.BoolIds.news_public_profile_visible)) {
                openMemberProfile(owner.getOwnerName(), owner.getOwnerId());
            }
        }

        @Override
        public void onLinkPreviewClick(StellarNewsfeed.Model.News news) {
            if (news.getLinkPreview() != null) {
                String url = news.getLinkPreview().getUrl();
                // A non-empty extracted video id sends the link to the video screen; any other
                // link opens in the web view, and URLs containing "spotify" are first converted to
                // an embed URL.
                String youtubeVideoId = VideoUrlHelper.extractVideoId(url);
                if (!TextUtils.isEmpty(youtubeVideoId)) {
                    Intent intent = new Intent(IntentActions.MediaActions.getYoutubeActivityAction(getActivity()));
                    intent.putExtra("video_id", youtubeVideoId);
                    startActivity(intent);
                } else {
                    String modifiedUrl = url;
                    boolean isSpotifyUrl = url.contains("spotify");
                    if (isSpotifyUrl) {
                        modifiedUrl = VideoUrlHelper.toSpotifyEmbedUrl(url);
                    }

                    Intent intent = new Intent(IntentActions.MediaActions.getWebviewActivityAction(getActivity()));
                    intent.putExtra("extra.url", modifiedUrl);
                    intent.putExtra("extra.title", news.getLinkPreview().getTitle());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onLinkPreviewReady(StellarNewsfeed.Model.News news) {
            // Gives the post to the adapter, which swaps it in by matching id.
            adapter.updateNewsItem(news);
        }
    }
}
