/*
 * Shows one news post followed by its comments, and lets the user comment on, like, flag and
 * delete the post or its comments, and open its attachments, links and authors' profiles. User
 * actions enter through the two callback inner classes, the send button and the text watcher, and
 * go to a NewsfeedDetailsPresenter. The presenter answers through the NewsfeedDetailsView methods,
 * which update the adapter or show a snackbar or dialog. Flagging keeps shared state: a callback
 * object records which widget opened the flag dialog, and onFlagSelected reads it to decide
 * whether the post or a comment is flagged. On back, the current post goes back to the caller as
 * JSON.
 */
package com.prinevel.newsfeed.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.prinevel.corekit.models.data.StellarFavoritesData;
import com.prinevel.messages.ui.MessagesFragment;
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
import com.prinevel.uikit.widget.list.EndlessListFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class StellarNewsfeedDetailsActivity extends EndlessListFragment implements FlagDialogFragment.FlagSelectionListener,
        NewsfeedDetailsView, ShareHelper.ShareCallback {
    /**
     * Created on the first showNewsfeedDetails call and reused after that, so it is null until the
     * first load finishes.
     */
    protected NewsfeedDetailsAdapter newsAdapter;
    /**
     * Filled from the KEY_POST extra in onCreate, then replaced by each load and like result;
     * onBackPressed returns its latest value.
     */
    protected StellarNewsfeed.Model.News news;
    protected EditText commentEditText;
    protected Button sendButton;
    protected View addCommentLayout;
    /**
     * Both callback objects are built by field initializers through overridable factory methods,
     * so they exist before onCreate runs.
     */
    private NewsSocialCallbacks newsCallbacks = createNewsCallbacks();
    private CommentCallbacks commentCallbacks = createCommentCallbacks();
    private boolean openCommentsOnStart;
    private boolean allowComment;
    /**
     * Set from the KEY_POST_ID extra in createCommentPresenter (0 when absent), and used for
     * adding and liking comments.
     */
    private int postId;
    /**
     * Assigned in onCreate and used by the delete dialogs to look up their strings.
     */
    private Context context;

    @Override
    protected Presenter createPresenter() {
        // Builds the presenter and, as a side effect, reads postId and allowComment from the
        // launch intent.
        return createCommentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        addCommentLayout = findViewById(AppResources.ViewIds.layout_add_comment);
        commentEditText = (EditText) findViewById(AppResources.ViewIds.edit_text_comment);
        sendButton = (Button) findViewById(AppResources.ViewIds.button_send_comment);
        sendButton.setContentDescription(getString(AppResources.StringIds.newsfeed_send_comment_description));
        // The watcher keeps the send button enabled only while the text holds something other than
        // whitespace.
        commentEditText.addTextChangedListener(commentTextWatcher);
        sendButton.setOnClickListener(sendClickListener);

        String json = getIntent().getStringExtra("KEY_POST");
        // A post passed in by the caller is parsed right away, so news has a value before the
        // presenter's first load returns.
        if (json != null)
            news = new Gson().fromJson(json, StellarNewsfeed.Model.News.class);

        openCommentsOnStart = getIntent().getBooleanExtra("go_comments", false);
        // With go_comments set, the comment box gets focus and the soft keyboard opens at once.
        if (openCommentsOnStart) {
            commentEditText.requestFocus();
            showKeyboard();
        }

        // allowComment is assigned in createCommentPresenter, so this line shows the comment bar
        // only if the presenter was created before this point.
        addCommentLayout.setVisibility(allowComment ? View.VISIBLE : View.GONE);
        // Starts the send button in the same disabled state (alpha 0.3) that the text watcher uses
        // for an empty box.
        if (commentEditText.getText().length() == 0) {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.3f);
        }
    }

    @Override
    public int getScreenName() {
        return AppResources.StringIds.screen_newsfeed_details;
    }

    @Override
    protected int getContentLayoutId() {
        return AppResources.LayoutIds.stellar_activity_news_details_list;
    }

    protected NewsfeedDetailsPresenter createCommentPresenter() {
        // A missing extra gives post id 0, and the presenter is created for that id.
        postId = getIntent().getIntExtra("KEY_POST_ID", 0);
        allowComment = getIntent().getBooleanExtra("KEY_USER_ALLOW_COMMENT", false);
        return new NewsfeedDetailsPresenter<>(postId);
    }

    @Override
    public void showNewsfeedDetails(StellarNewsfeed.Model.News newsItem, List<StellarNewsfeed.Model.Comment> comments, int total, List<StellarNewsfeed.Model.StellarFlags.Flag> flags) {
        // Fills the list from one load result: the post at index 0, then the comments, as one
        // mixed list.
        news = newsItem;
        // checkLoadMore receives the server's total comment count, which decides whether further
        // pages are requested.
        checkLoadMore(total);
        List<StellarFavoritesData> items = new ArrayList<>();
        items.add(newsItem);
        items.addAll(comments);
        // The adapter and the 2 dp spacing decoration are created only once; if the decoration
        // were added on every reload, the spacing would build up.
        if (newsAdapter == null) {
            newsAdapter = createNewsAdapter(items, flags);
            recyclerView.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2.0f, this)));
            recyclerView.setAdapter(newsAdapter);
        } else {
            // On a refresh, the old rows are cleared before the new list is added, so the post and
            // comments are not duplicated.
            newsAdapter.clear();
            newsAdapter.addAll(items);
        }
        // Stops the refresh spinner that the swipe gesture, a send, a delete or a flag started.
        mSwipeRefreshLayout.setRefreshing(false);
        final Intent intent = getIntent();
        if (intent != null) {
            // Mark the message this screen was opened from as opened
            int messageResponseId = intent.getIntExtra("MESSAGE_RESPONSE_ID", -1);
            if (messageResponseId != -1) {
                MessagesFragment.markMessageOpened(messageResponseId, getApplicationContext());
            }
        }

    }

    @Override
    public void showRefreshError(String message) {

    }

    @Override
    public void showLoadError(String message) {

    }

    private static final String TAG2 = StellarNewsfeedDetailsActivity.class.getSimpleName();
    @Override
    public void showComments(List<StellarNewsfeed.Model.Comment> comments, int total) {
        // Adds a further page of comments to the rows already shown; the list is not cleared here,
        // unlike in showNewsfeedDetails.
        checkLoadMore(total);
        if (newsAdapter != null) {
            List<StellarFavoritesData> items = new ArrayList<>();
            items.addAll(comments);
            newsAdapter.addAll(items);
        } else {
            Log.e(TAG2, "ERROR: Comments Adapter == NULL during Append!");
        }
    }

    @Override
    public void onCommentDeleted(int commentId) {
        // The comment row is removed at once, then a full reload brings the list back in line with
        // the server.
        newsAdapter.removeItemById(commentId);
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void showCommentDeleteError(String message) {
        final View rootView = ViewUtils.findView(this, android.R.id.content);
        MessageHelper.showSnackbar(rootView, message, true);
    }

    @Override
    public void showNews(StellarNewsfeed.Model.News news) {
        // Finishes with RESULT_FIRST_USER and an empty intent; this is a different code from the
        // RESULT_OK that onBackPressed returns, so the caller can tell the two exits apart.
        setResult(Activity.RESULT_FIRST_USER, new Intent());
        finish();
    }

    @Override
    public void showNewsDeleteError(String message) {
        final View rootView = ViewUtils.findView(this, android.R.id.content);
        MessageHelper.showSnackbar(rootView, message, true);
    }

    @Override
    public void showNewsLikeError(String message) {
        // The adapter's post is restored to the current post when a post like fails.
        if (newsAdapter != null)
            newsAdapter.updateNews(news);
    }

    @Override
    public void showCommentLikeError(RetrofitError e, int commentId) {
        // When a comment like fails, that comment's row is removed from the adapter.
        if (newsAdapter != null)
            newsAdapter.removeCommentById(commentId);
    }

    @Override
    public void showSingleComment(StellarNewsfeed.Model.SingleComment singleComment) {
        if (newsAdapter != null)
            newsAdapter.updateComment(singleComment.getComment());
    }

    @Override
    public void showSingleCommentError(String message) {
        final View rootView = ViewUtils.findView(this, android.R.id.content);
        MessageHelper.showSnackbar(rootView, message, true);
    }

    @Override
    public void showNewComment(StellarNewsfeed.Model.Comment comment) {
        // Clearing the box triggers the watcher, and the reload that follows shows the new comment
        // from the server.
        commentEditText.setText("");
        this.onRefresh();

        setSendButtonEnabled(false);
    }

    @Override
    public void showCommentAddError(String message) {
        final View rootView = ViewUtils.findView(this, android.R.id.content);
        MessageHelper.showSnackbar(rootView, message, true);

        // Undoes the send state: the spinner stops and the button is enabled again so the same
        // text can be sent again.
        mSwipeRefreshLayout.setRefreshing(false);
        setSendButtonEnabled(true);
    }

    @Override
    public void onShareSuccess(Sharer.Result result) {
        // currently unused
    }

    @Override
    public void onShareCancelled() {
        String cancelMessage = getApplicationContext().getString(AppResources.StringIds.share_news_to_fb_cancelled);
        // Both share outcomes show a dialog with no title; the cancel dialog passes false and the
        // error dialog passes true as the last flag.
        MessageHelper.showDialog(this, null, cancelMessage, false);
    }

    @Override
    public void onShareError(FacebookException e) {
        String errorMessage = getApplicationContext().getString(AppResources.StringIds.share_news_to_fb_failure);
        MessageHelper.showDialog(this, null, errorMessage, true);
    }

    protected NewsfeedDetailsAdapter createNewsAdapter(List<StellarFavoritesData> items, List<StellarNewsfeed.Model.StellarFlags.Flag> flags) {
        // The adapter gets both callback objects, the fragment manager for its dialogs, the flag
        // options and allowComment.
        return new NewsfeedDetailsAdapter(items, this, newsCallbacks, commentCallbacks, getSupportFragmentManager(), flags, allowComment);
    }


    /**
     * Subclasses can override this to supply their own post handler; it is called during
     * construction.
     */
    protected NewsSocialCallbacks createNewsCallbacks() {
        return new NewsSocialCallbacks();
    }

    protected CommentCallbacks createCommentCallbacks() {
        return new CommentCallbacks();
    }

    private void openMemberProfile(String memberName, String memberId) {
        // A profile opens only when the is_public_profile_clickable resource is true and a member
        // id is present; otherwise the click does nothing.
        boolean isPublicProfileClickable = getResources().getBoolean(AppResources.BoolIds.is_public_profile_clickable);
        if (isPublicProfileClickable && !TextUtils.isEmpty(memberId)) {
            // Open public profile
            Intent intent = new Intent();
            intent.putExtra("member_name", memberName);
            intent.putExtra("member_id", memberId);
            intent.setAction(IntentActions.MemberActions.getMemberDetailsAction(this));
            startActivity(intent);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open even when the field's focus alone would not show it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the comment box's window token, so it must be called while the
        // box is attached.
        imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
    }

    @Override
    public void onFlagSelected(final String flag) {
        // A comment is flagged only when CommentCallbacks holds a widget and a position other than
        // -1; in every other case the flag goes to the post. The position starts at 0 and becomes
        // -1 only after clearSelection.
        if (commentCallbacks.getSocialWidget() != null && commentCallbacks.getWidgetPosition() != -1) {
            final StellarSocialWidget socialWidget = commentCallbacks.getSocialWidget();
            int widgetPosition = commentCallbacks.getWidgetPosition();
            socialWidget.setFlag(flag);
            ((NewsfeedDetailsPresenter) getPresenter()).flagComment(widgetPosition, flag);
        } else {
            // Uses the widget that NewsSocialCallbacks.onFlagClick stored when it opened the
            // dialog.
            newsCallbacks.getSocialWidget().setFlag(flag);
            ((NewsfeedDetailsPresenter) getPresenter()).flagNews(flag);
        }
    }

    @Override
    public void showNewsFlagError(final String errorMessage) {
        // refreshFlag resets the post widget after the failed flag, and clearing the selection
        // stops the next dialog result from using this widget.
        newsCallbacks.getSocialWidget().refreshFlag();
        newsCallbacks.clearSelection();
    }

    @Override
    public void onCommentFlagged() {
        // The selection is cleared before the reload, so the next flag choice is not sent to this
        // comment again.
        commentCallbacks.clearSelection();

        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void showCommentFlagError(final String errorMessage) {
        commentCallbacks.getSocialWidget().refreshFlag();
        commentCallbacks.clearSelection();
    }

    @Override
    public void showLikedNews(StellarNewsfeed.Model.News news) {
        this.news = news;
        // Swaps in the post returned by the like call, so both the screen and the result returned
        // on back show the new like state.
        newsAdapter.updateNews(news);
    }

    private void setSendButtonEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        // Enabled and disabled states are shown both by the enabled flag and by alpha (1.0 or
        // 0.3).
        sendButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    public void onBackPressed() {
        // Serializes the current post, including like changes, and returns it with RESULT_OK and
        // the news list action so the caller can update its copy.
        Gson gson = new Gson();
        String json = gson.toJson(news);
        Intent intent = new Intent();
        intent.putExtra("KEY_POST", json);
        intent.setAction(IntentActions.NewsfeedActions.getNewsfeedListAction(getApplicationContext()));
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Handles taps on the post row, sends like and delete requests to the presenter, and remembers
     * which widget opened the flag dialog.
     */
    protected class NewsSocialCallbacks implements NewsViewHolder.NewsActionListener {

        public StellarSocialWidget socialWidget;
        /**
         * Holds the news id given to onFlagClick; clearSelection sets it to -1.
         */
        public int widgetPosition;

        @Override
        public void onAttachmentClick(String attachmentUrl, final int itemPosition, ArrayList<String> attachments, ArrayList<String> attachmentThumbnails) {
            // A URL counts as video when it contains, in any letter case, the name of any
            // SUPPORTED_VIDEO_TYPES constant. This is a substring test on the whole URL, not a
            // check of the file extension.
            boolean isVideoURL = false;
            for (NewsViewHolder.SUPPORTED_VIDEO_TYPES supportedVideo : NewsViewHolder.SUPPORTED_VIDEO_TYPES.values()) {
                if (attachmentUrl.toLowerCase().contains(supportedVideo.name().toLowerCase())) isVideoURL = true;
            }
            StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE type = isVideoURL
                    ? StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE.VIDEO
                    : StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE.IMAGE;
            openAttachment(attachmentUrl, itemPosition, attachments, attachmentThumbnails, type);
        }

        @Override
        public void onOwnerClick(StellarNewsfeed.Model.Owner owner) {
            openMemberProfile(owner.getOwnerName(), owner.getOwnerId());
        }

        @Override
        public void onLinkPreviewClick(StellarNewsfeed.Model.News news) {
            if (news.getLinkPreview() != null) {
                String url = news.getLinkPreview().getUrl();
                // A non-empty video id sends the link to the YouTube screen; anything else opens
                // in the web view.
                String youtubeVideoId = VideoUrlHelper.extractVideoId(url);

                if (!TextUtils.isEmpty(youtubeVideoId)) {
                    Intent intent = new Intent(IntentActions.MediaActions.getYoutubeActivityAction(StellarNewsfeedDetailsActivity.this));
                    intent.putExtra("video_id", youtubeVideoId);
                    startActivity(intent);
                } else {
                    String spotifyUrl = url;
                    // A URL that contains spotify is turned into its embed form before it is
                    // loaded; other URLs are loaded unchanged.
                    if (url.contains("spotify")) {
                        spotifyUrl = VideoUrlHelper.toSpotifyEmbedUrl(url);
                    }
                    Intent intent = new Intent(IntentActions.MediaActions.getWebviewActivityAction(StellarNewsfeedDetailsActivity.this));
                    intent.putExtra("extra.url", spotifyUrl);
                    intent.putExtra("extra.title", news.getLinkPreview().getTitle());
                    startActivity(intent);
                }


            }
        }

        @Override
        public void onLinkPreviewReady(StellarNewsfeed.Model.News updatedPost) {
            newsAdapter.updateNews(updatedPost);
        }

        private void openAttachment(String selectedAttachmentUrl, int itemPosition, ArrayList<String> attachments, ArrayList<String> attachmentThumbnails, StellarNewsfeedAttachmentsViewPagerActivity.ATTACHMENT_TYPE attachmentType) {
            Intent attachmentsIntent = new Intent();
            // Sends the tapped URL, the full URL and thumbnail lists, and the tapped index, so the
            // pager can open at the chosen item.
            attachmentsIntent.putExtra("key_attachment_single_url", selectedAttachmentUrl);
            attachmentsIntent.putStringArrayListExtra("key_attachment_all_url", attachments);
            attachmentsIntent.putStringArrayListExtra("key_attachment_all_thumbnail", attachmentThumbnails);
            attachmentsIntent.putExtra("key_attachment_position", itemPosition);
            attachmentsIntent.putExtra("key_attachment_type", attachmentType);
            attachmentsIntent.setAction(IntentActions.NewsfeedActions.getNewsfeedAttachmentsViewPagerAction(StellarNewsfeedDetailsActivity.this));
            startActivity(attachmentsIntent);
        }

        @Override
        public void onNewsClick(StellarNewsfeed.Model.News news) {}

        @Override
        public void onDeleteClick(final int postId) {
            DialogInterface.OnClickListener confirmDeleteNewsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The same listener serves both buttons; only the positive button sends the
                    // delete request, and the dialog is dismissed in every case.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).deleteNews(postId);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                    dialog.dismiss();
                }
            };
            String title = context.getString(AppResources.StringIds.delete_post_title);
            String message = context.getString(AppResources.StringIds.delete_post_message);
            String cancelText = context.getString(AppResources.StringIds.cancel);
            String positiveText = context.getString(AppResources.StringIds.delete);
            MessageHelper.showDialog(StellarNewsfeedDetailsActivity.this, title, message, positiveText, cancelText, confirmDeleteNewsListener, confirmDeleteNewsListener);
        }

        @Override
        public void onLikeClick(boolean liked, int postId) {
            if (liked) ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).likeNews(postId);
            else ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).unlikeNews(postId);
        }

        @Override
        public void onCommentClick(StellarNewsfeed.Model.News news) {
            // Moves to the comment box and opens the keyboard; the news argument is not used.
            commentEditText.requestFocus();
            showKeyboard();
        }

        @Override
        public void onFlagClick(StellarSocialWidget socialWidget, int newsId) {
            // The activity is the dialog's listener, and the widget and id are stored here so
            // onFlagSelected can reach them after the user chooses.
            FlagDialogFragment flagDialogFragment = FlagDialogFragment.newInstance(socialWidget.getFlag(), socialWidget.getFlags());
            flagDialogFragment.setListener(StellarNewsfeedDetailsActivity.this);
            flagDialogFragment.show(getSupportFragmentManager(), flagDialogFragment.getTag());

            this.socialWidget = socialWidget;
            this.widgetPosition = newsId;
            commentCallbacks.clearSelection();
        }

        @Override
        public void onViewUrlClick(Uri url) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
            // Checks first that some app can handle the link, so startActivity is not called for a
            // URI no app can open; otherwise a snackbar is shown.
            if (viewIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(viewIntent);
            } else {
                final View rootView = ViewUtils.findView(StellarNewsfeedDetailsActivity.this, android.R.id.content);
                String message = getResources().getString(AppResources.StringIds.view_url_error_message);
                MessageHelper.showSnackbar(rootView, message, false);
            }
        }

        @Override
        public void onShareUrlClick(Uri url) {
            // A false return from the share helper shows a dialog saying the Facebook app is
            // required.
            if (!ShareHelper.shareLinkFromActivity(StellarNewsfeedDetailsActivity.this, url)) {
                MessageHelper.showDialog(StellarNewsfeedDetailsActivity.this, AppResources.StringIds.dialog_title_facebook_app_required, AppResources.StringIds.dialog_message_facebook_app_required);
            }
        }

        public StellarSocialWidget getSocialWidget() {
            return socialWidget;
        }

        public void clearSelection() {
            socialWidget = null;
            widgetPosition = -1;
        }
    }

    /**
     * Handles comment actions from the adapter, and records the widget and comment id of a pending
     * flag for onFlagSelected.
     */
    protected class CommentCallbacks implements NewsfeedDetailsAdapter.CommentActionListener {

        public StellarSocialWidget socialWidget;
        /**
         * Holds a comment id, which flagComment receives, despite its name.
         */
        public int widgetPosition;

        @Override
        public void onCommentDeleteClicked(final int commentId) {
            DialogInterface.OnClickListener confirmDeleteNewsListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Only the positive button sends deleteComment; both buttons dismiss the
                        // dialog.
                        case DialogInterface.BUTTON_POSITIVE:
                            ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).deleteComment(commentId);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                    dialog.dismiss();
                }
            };
            String title = context.getString(AppResources.StringIds.delete_comment_title);
            String message = context.getString(AppResources.StringIds.delete_comment_message);
            String cancelText = context.getString(AppResources.StringIds.cancel);
            String positiveText = context.getString(AppResources.StringIds.delete);
            MessageHelper.showDialog(StellarNewsfeedDetailsActivity.this, title, message, positiveText, cancelText, confirmDeleteNewsListener, confirmDeleteNewsListener);
        }

        @Override
        public void onCommentLikeToggled(boolean checked, int commentId) {
            // Likes on comments send the activity's postId together with the comment id.
            if (checked) ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).likeComment(postId, commentId);
            else ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).unlikeComment(postId, commentId);
        }

        @Override
        public void onCommentFlagClicked(StellarSocialWidget socialWidget, int commentId) {
            // Stores the widget and id only; the flag dialog itself is opened by the adapter row.
            this.socialWidget = socialWidget;
            this.widgetPosition = commentId;
        }

        @Override
        public void onCommenterClicked(StellarNewsfeed.Model.Commenter commenter) {
            // The news_public_profile_visible resource must be true here, and openMemberProfile
            // then applies its own clickable flag and empty-id check, so both settings must allow
            // it.
            boolean isPublicProfileVisible = getResources().getBoolean(AppResources.BoolIds.news_public_profile_visible);
            String memberId;
            if (isPublicProfileVisible) {
                memberId = commenter.getCommenterId();
                openMemberProfile(commenter.getCommenterName(), memberId);
            }
        }

        public StellarSocialWidget getSocialWidget() {
            return socialWidget;
        }

        public int getWidgetPosition() {
            return widgetPosition;
        }

        public void clearSelection() {
            socialWidget = null;
            widgetPosition = -1;
        }
    }

    protected View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The spinner runs until showNewComment starts a reload or showCommentAddError stops
            // it.
            mSwipeRefreshLayout.setRefreshing(true);
            String comment = commentEditText.getText().toString();
            ((NewsfeedDetailsPresenter) StellarNewsfeedDetailsActivity.this.getPresenter()).addComment(postId, comment);
            hideKeyboard();

            // The button is disabled while the request is pending, so the same comment cannot be
            // sent twice.
            setSendButtonEnabled(false);
        }
    };

    protected TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only input such as three spaces trims to empty and disables the button,
            // while input such as a space followed by ok enables it.
            if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())){
                sendButton.setEnabled(true);
                sendButton.setAlpha(1);
            } else {
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.3f);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };
}
