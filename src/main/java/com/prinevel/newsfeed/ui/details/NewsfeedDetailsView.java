/*
 * The set of screen callbacks that the details presenter reports to: full renders, comment pages,
 * the results of single actions, and their errors.
 */
package com.prinevel.newsfeed.ui.details;

import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

import retrofit.RetrofitError;

public interface NewsfeedDetailsView extends StellarListView {
    public void showRefreshError(String error);

    public void showNews(StellarNewsfeed.Model.News news);

    public void showNewsDeleteError(String error);

    public void showNewsLikeError(String error);

    /**
     * Receives each post that arrives after a like or unlike was requested, in place of a full
     * render.
     */
    public void showLikedNews(StellarNewsfeed.Model.News news);

    /**
     * Receives comment pages after the first, together with the total entry count from the
     * response.
     */
    public void showComments(List<StellarNewsfeed.Model.Comment> comments, int totalEntries);

    public void showNewComment(StellarNewsfeed.Model.Comment comment);

    public void showCommentAddError(String error);

    /**
     * Receives a comment re-fetched after a like or unlike.
     */
    public void showSingleComment(StellarNewsfeed.Model.SingleComment comment);

    public void showSingleCommentError(String error);

    public void showCommentLikeError(RetrofitError error, int commentId);

    public void showLoadError(String error);

    public void showNewsFlagError(String error);

    public void showCommentFlagError(String error);

    public void onCommentFlagged();

    public void onCommentDeleted(int commentId);

    public void showCommentDeleteError(String error);

    /**
     * Called once the post, the first comment page and the flags have all loaded, and again on
     * later renders.
     */
    public void showNewsfeedDetails(StellarNewsfeed.Model.News news, List<StellarNewsfeed.Model.Comment> comments, int totalEntries, List<StellarNewsfeed.Model.StellarFlags.Flag> flags);
}
