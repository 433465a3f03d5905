/*
 * Drives the news detail screen by loading one post, its first comment page and the flag list as
 * three separate requests. Each success stores its piece in a field and calls renderIfReady, which
 * sends all three to the view only once news, comments and flags are non-null. Later comment pages
 * go straight to the view through onDataLoaded. A refresh clears comments and flags, so the next
 * render waits for fresh copies. Likes, flags, deletes and new comments go through
 * StellarNewsfeed. Post likes and post flags re-fetch the post, and comment likes re-fetch that
 * comment.
 */
package com.prinevel.newsfeed.ui.details;

import android.util.Log;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsfeedDetailsPresenter<T extends NewsfeedDetailsView> extends ListPresenter<T> {

    /**
     * The id of the shown post, used for loading, refreshing, flagging, deleting comments and the
     * re-fetch after a like or flag. Methods that take their own newsId parameter use that
     * parameter instead.
     */
    protected int newsId;
    /**
     * The most recent post received. It is null until the first one arrives and is not cleared by
     * refreshData.
     */
    protected StellarNewsfeed.Model.News news;
    protected List<StellarNewsfeed.Model.StellarFlags.Flag> flags;
    /**
     * The first page of comments. It is null until that page arrives and is reset on refresh.
     */
    protected StellarNewsfeed.Model.Comments comments;

    /**
     * Set by likeNews and unlikeNews and cleared nowhere in this class. While it is true, each
     * arriving post goes to showLikedNews instead of renderIfReady.
     */
    protected boolean likeRequested;

    public NewsfeedDetailsPresenter(int newsId) {
        this.newsId = newsId;
    }

    /**
     * The three requests run independently and can finish in any order, and renderIfReady waits
     * for all of them.
     */
    @Override
    public void loadData() {
        StellarNewsfeed.getSingleNewsfeed(newsId, newsListener);
        StellarNewsfeed.getComments(newsId, 1, commentsListener);
        StellarNewsfeed.getFlags(flagsListener);
    }

    @Override
    public void startLoading(int page) {
        super.startLoading(page);
        // The scroll listener's page is passed on; the first load asks for page 1.
        StellarNewsfeed.getComments(newsId, page, commentsListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Clearing these makes renderIfReady wait for the refreshed comments and flags. Because
        // news keeps its old value, the render can happen before the refreshed post arrives and
        // then again when it does.
        comments = null;
        flags = null;

        StellarNewsfeed.refreshSingleNewsfeed(newsId, newsListener);
        StellarNewsfeed.refreshComments(newsId, 1, commentsListener);
        StellarNewsfeed.refreshFlags(flagsListener);
    }

    /**
     * commentId is final so that the callback can hand it to onCommentDeleted.
     */
    public void deleteComment(final int commentId) {
        StellarNewsfeed.CommentDeleteListener listener = new StellarNewsfeed.CommentDeleteListener() {
            @Override
            public void success(StellarSuccessResponse resp, Response response) {
                onDeleteSuccess(resp, response);
            }
            void onDeleteSuccess(StellarSuccessResponse resp, Response response) {
                getView().onCommentDeleted(commentId);
            }

            @Override
            public void failure(RetrofitError error) {
                getView().showCommentDeleteError(error.getMessage());
            }
        };
        StellarNewsfeed.deleteComment(newsId, commentId, listener);
    }

    /**
     * Uses its own newsId parameter rather than the field, and the post returned on success goes
     * to showNews.
     */
    public void deleteNews(int newsId) {
        StellarNewsfeed.NewsReceivedListener listener = new StellarNewsfeed.NewsReceivedListener() {
            public void success(StellarNewsfeed.Model.News news) {
                handleNewsDeleted(news);
            }

            public void failure(String error) {
                getView().showNewsDeleteError(error);
            }

            public void handleNewsDeleted(StellarNewsfeed.Model.News news) {
                getView().showNews(news);
            }
        };
        StellarNewsfeed.deleteSingleNewsfeed(newsId, listener);
    }

    /**
     * likeRequested is set before the request, so the post re-fetched on success is routed to
     * showLikedNews.
     */
    public void likeNews(int newsId) {
        likeRequested = true;
        StellarNewsfeed.likePost(likeListener, newsId);
    }

    /**
     * Each request gets its own CommentLikeCallback, which keeps both ids so that success can
     * re-fetch that single comment.
     */
    public void likeComment(int newsId, int commentId) {
        StellarNewsfeed.CommentLikeListener listener = new CommentLikeCallback(newsId, commentId);
        StellarNewsfeed.likeComment(newsId, commentId, listener);
    }

    public void unlikeNews(int newsId) {
        likeRequested = true;
        StellarNewsfeed.unLikePost(likeListener, newsId);
    }

    public void unlikeComment(int newsId, int commentId) {
        StellarNewsfeed.CommentLikeListener listener = new CommentLikeCallback(newsId, commentId);
        StellarNewsfeed.unlikeComment(newsId, commentId, listener);
    }

    /**
     * Sends a new comment for the given post id, and a failure text goes to showCommentAddError.
     */
    public void addComment(int newsId, String message) {
        StellarNewsfeed.CommentReceivedListener listener = new StellarNewsfeed.CommentReceivedListener() {
            public void success(StellarNewsfeed.Model.SingleComment newComment) {
                handleNewComment(newComment);
            }

            public void failure(String error) {
                getView().showCommentAddError(error);
            }

            public void handleNewComment(StellarNewsfeed.Model.SingleComment newComment) {
                StellarNewsfeed.Model.Comment comment = null;
                getView().showNewComment(comment);
            }
        };
        StellarNewsfeed.addComment(message, newsId, listener);
    }

    /**
     * The label is first looked up for a flag key, and only when none is found is it compared with
     * "unflag", ignoring case. A label that matches a loaded flag flags the post with that key,
     * "Unflag" with no such flag unflags it, and any other label is only logged.
     */
    public void flagNews(String label) {
        //Get the flag key from the label
        String key = findFlagKey(label);
        if (key != null && !key.isEmpty()) {
            //Set the flag
            StellarNewsfeed.flagSingleFeed(newsId, key, newsFlagListener);
        } else if(label.equalsIgnoreCase("unflag")) {
            StellarNewsfeed.unflagSingleFeed(newsId, newsFlagListener);
        } else {
            Log.e("NFDetailsPresenter", "flagPost: Unknown Flag Label '" + label + "'");
        }
    }

    /**
     * Makes the same choice as flagNews, but for one comment. On success only the view is told,
     * and nothing is re-fetched.
     */
    public void flagComment(int commentId, String label) {
        //Get the flag key from the label
        String key = findFlagKey(label);
        if (key != null && !key.isEmpty()) {
            //Set the flag
            StellarNewsfeed.flagComment(newsId, commentId, key, commentFlagListener);
        } else if(label.equalsIgnoreCase("unflag")) {
            StellarNewsfeed.unflagComment(newsId, commentId, commentFlagListener);
        } else {
            Log.e("NFDetailsPresenter", "flagPost: Unknown Flag Label '" + label + "'");
        }
    }

    /**
     * Labels are compared exactly, including case, and the key of the first match is returned. It
     * returns null when flags have not loaded, were cleared by a refresh, or no label matches.
     */
    private String findFlagKey(String label) {
        for (int i = 0; flags != null && i < flags.size(); i++) {
            StellarNewsfeed.Model.StellarFlags.Flag f = flags.get(i);
            String anotherLabel = f.getLabel();
            if (anotherLabel.equals(label)) {
                return f.getKey();
            }
        }
        return null;
    }

    private void renderIfReady() {
        // A missing piece means another response is still pending, and that response's handler
        // will call here again.
        if (news != null && comments != null && flags != null) {
            // The argument is null because the data shown comes from the fields, not from a
            // response.
            onRefreshSuccess(null);
        }
    }

    @Override
    public void onRefreshSuccess(StellarData response) {
        super.onRefreshSuccess(response);
        // The raw List cast passes the model's comment list to the view's List of Comment
        // parameter without a compile-time type check.
        getView().showNewsfeedDetails(news, (List) comments.getComments(), comments.getTotalEntries(), flags);
    }

    @Override
    public void onLoadError(String error) {
        super.onLoadError(error);
        getView().showLoadError(error);
    }

    @Override
    public void onDataLoaded(StellarData response) {
        super.onDataLoaded(response);
        // Only comment pages reach here, from handleComments while loading more, so the cast to
        // Comments holds.
        StellarNewsfeed.Model.Comments newComments = (StellarNewsfeed.Model.Comments) response;
        getView().showComments((List) newComments.getComments(), newComments.getTotalEntries());
    }

    protected StellarNewsfeed.NewsReceivedListener newsListener = new StellarNewsfeed.NewsReceivedListener() {
        public void success(StellarNewsfeed.Model.News news) {
            handleNews(news);
        }

        public void failure(String error) {
            // A failed refresh and a failed first load are reported through different base-class
            // paths.
            if (isRefreshing()) {
                onNewsRefreshFailed(error);
            } else {
                onLoadFailed(error);
            }
        }

        public void handleNews(StellarNewsfeed.Model.News news) {
            // A null post is ignored, so any pending render keeps waiting.
            if (news != null) {
                setNews(news);
            }
        }
    };

    protected StellarNewsfeed.CommentsReceivedListener commentsListener = new StellarNewsfeed.CommentsReceivedListener() {
        public void success(StellarNewsfeed.Model.Comments comments) {
            handleComments(comments);
        }

        public void failure(String error) {
            // Refresh is checked before load-more, and any other failure counts as a failed first
            // load.
            if (isRefreshing()) {
                onCommentsRefreshFailed(error);
            } else if (isLoadingMore()) {
                onLoadError(error);
            } else {
                onLoadFailed(error);
            }
        }

        public void handleComments(StellarNewsfeed.Model.Comments comments) {
            if (comments != null) {
                // Pages after the first are passed on as loaded data, while a first or refreshed
                // page is stored and waits for the other two pieces.
                if (isLoadingMore()) {
                    onDataLoaded(comments);
                } else {
                    setComments(comments);
                }
            }
        }
    };

    protected StellarNewsfeed.NewsfeedLikeListener likeListener = new StellarNewsfeed.NewsfeedLikeListener() {
        public void success(StellarSuccessResponse resp, Response response) {
            onLikeSuccess(resp, response);
        }

        public void onLikeSuccess(StellarSuccessResponse resp, Response response) {
            // The post is re-fetched through newsListener, and with likeRequested set it reaches
            // showLikedNews.
            StellarNewsfeed.getSingleNewsfeed(newsId, newsListener);
        }

        public void failure(RetrofitError error) {
            getView().showNewsLikeError(error.getMessage());
        }
    };

    protected StellarNewsfeed.CommentReceivedListener singleCommentListener = new StellarNewsfeed.CommentReceivedListener() {
        public void success(StellarNewsfeed.Model.SingleComment response) {
            handleSingleComment(response);
        }

        public void failure(String error) {
            getView().showSingleCommentError(error);
        }

        public void handleSingleComment(StellarNewsfeed.Model.SingleComment response) {
            getView().showSingleComment(response);
        }
    };

    protected StellarNewsfeed.NewsfeedFlagReceivedListener flagsListener = new StellarNewsfeed.NewsfeedFlagReceivedListener() {
        public void success(StellarNewsfeed.Model.StellarFlags response, Response retrofitResponse) {
            handleFlags(response, retrofitResponse);
        }

        public void handleFlags(StellarNewsfeed.Model.StellarFlags response, Response retrofitResponse) {
            // A null response is ignored, so the render keeps waiting for flags.
            if (response != null) {
                setFlags(response);
            }
        }

        public void failure(RetrofitError error) {
            if (isRefreshing()) {
                NewsfeedDetailsPresenter.this.onFlagsRefreshFailed(error.getMessage());
            } else {
                NewsfeedDetailsPresenter.this.onLoadFailed(error.getMessage());
            }
        }
    };

    public void setComments(StellarNewsfeed.Model.Comments comments) {
        this.comments = comments;
        renderIfReady();
    }

    public void onCommentsRefreshFailed(String error) {
        onRefreshFailed(error);
        getView().showLoadError(error);
    }

    public void setFlags(StellarNewsfeed.Model.StellarFlags flags) {
        // Only the flag list inside the response is kept.
        this.flags = flags.getData();
        renderIfReady();
    }

    public void onFlagsRefreshFailed(String error) {
        onRefreshFailed(error);
        getView().showRefreshError(error);
    }

    public void setNews(StellarNewsfeed.Model.News news) {
        // The link preview of the post held before is copied onto the new object, so a re-fetched
        // or refreshed post keeps the same preview.
        if (this.news != null) {
            news.setLinkPreview(this.news.getLinkPreview());
        }
        this.news = news;
        if (likeRequested) {
            getView().showLikedNews(this.news);
        } else {
            renderIfReady();
        }
    }

    public void onNewsRefreshFailed(String error) {
        onRefreshFailed(error);
        getView().showRefreshError(error);
    }

    /**
     * One instance is made per comment like or unlike. The ids are kept so that success can fetch
     * the updated comment and failure can name it.
     */
    protected class CommentLikeCallback extends StellarNewsfeed.CommentLikeListener {

        public int commentId;
        public int newsId;

        public CommentLikeCallback(int newsId, int commentId) {
            this.newsId = newsId;
            this.commentId = commentId;
        }

        @Override
        public void success(StellarSuccessResponse resp, Response response) {
            onLikeSuccess(resp, response);
        }

        void onLikeSuccess(StellarSuccessResponse resp, Response response) {
            // The updated comment goes through singleCommentListener to showSingleComment.
            StellarNewsfeed.getSingleComment(newsId, commentId, singleCommentListener);
        }

        @Override
        public void failure(RetrofitError error) {
            getView().showCommentLikeError(error, commentId);
        }
    }

    protected StellarNewsfeed.CommentFlagListener commentFlagListener = new StellarNewsfeed.CommentFlagListener() {

        @Override
        public void success(StellarSuccessResponse resp, Response response) {
            onFlagSuccess(resp, response);
        }

        public void onFlagSuccess(StellarSuccessResponse resp, Response response) {
            // Only the view is told, because no comment data is re-fetched after a comment flag.
            getView().onCommentFlagged();
        }

        public void failure(RetrofitError error) {
            getView().showCommentFlagError(error.getMessage());
        }
    };

    protected StellarNewsfeed.NewsfeedFlagListener newsFlagListener = new StellarNewsfeed.NewsfeedFlagListener() {

        @Override
        public void success(StellarSuccessResponse resp, Response response) {
            onFlagSuccess(resp, response);
        }

        public void onFlagSuccess(StellarSuccessResponse resp, Response response) {
            // A flagged or unflagged post is re-fetched, so the view gets its new state through
            // newsListener.
            StellarNewsfeed.getSingleNewsfeed(newsId, newsListener);
        }

        public void failure(RetrofitError error) {
            getView().showNewsFlagError(error.getMessage());
        }
    };
}
