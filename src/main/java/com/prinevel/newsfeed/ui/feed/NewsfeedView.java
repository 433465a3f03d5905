package com.prinevel.newsfeed.ui.feed;

import com.prinevel.newsfeed.core.StellarNewsfeed.Model.Comment;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.News;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.StellarFlags.Flag;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

/**
 * List view contract for newsfeeds.
 */
public interface NewsfeedView extends StellarListView {
    /**
     * Show the newsfeed
     *
     * @param pinned  Newsfeed item which is pinned to the top
     * @param feed    List of newsfeed items
     * @param count   Total number of newsfeed entries
     * @param allowPost   Whether or not user is allowed to post
     * @param allowComment Whether or not user is allowed to comment
     */
    void showNewsfeed(News pinned, List<News> feed, int count, boolean allowPost, boolean allowComment);

    /**
     * Show the newsfeed with flags
     *
     * @param pinned  Newsfeed item which is pinned to the top
     * @param feed    List of newsfeed items
     * @param flags   List of flags available
     * @param count   Total number of newsfeed entries
     * @param allowPost  Whether or not user is allowed to post
     * @param allowComment Whether or not user is allowed to comment
     */
    void showNewsfeedWithFlags(News pinned, List<News> feed, List<Flag> flags, int count, boolean allowPost, boolean allowComment);


    /**
     * Used both for refresh failures and load-more failures.
     */
    void showRefreshError(String errorMessage);


    /**
     * Receives the post id so the view can restore that post's like state.
     */
    void showLikeError(String errorMessage, int postId);


    /**
     * Called once per loaded page of comments, including page 1.
     */
    void showComments(List<Comment> comments);


    /**
     * Receives a post reloaded after a like, unlike, flag or unflag.
     */
    void showSingleNews(News news);


    /**
     * Receives the post id of the failed flag or unflag request.
     */
    void showFlagError(String errorMessage, int postId);


    /**
     * Receives the post returned by a successful delete.
     */
    void showNews(News news);


    /**
     * Called when deleting a post fails.
     */
    void showDeleteError(String errorMessage);


    /**
     * Called when loading a page of comments fails.
     */
    void showCommentsError(String errorMessage);


    /**
     * Called when reloading a single post fails.
     */
    void showSingleError(String errorMessage);
}
