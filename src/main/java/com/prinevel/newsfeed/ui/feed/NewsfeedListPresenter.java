package com.prinevel.newsfeed.ui.feed;

import android.util.Log;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.Comments;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.News;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.Newsfeed;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.StellarFlags;
import com.prinevel.newsfeed.core.StellarNewsfeed.Model.StellarFlags.Flag;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Concrete implementation of {@link ListPresenter} for the news feed.
 *
 * @param <T> Concrete subtype of NewsfeedView
 */
public class NewsfeedListPresenter<T extends NewsfeedView> extends ListPresenter<T> {

    protected String feedType;
    protected Newsfeed newsfeed;
    protected List<Flag> flags;
    protected boolean newsfeedDone;
    protected boolean flagsDone;
    /**
     * Defaults to true, so the no-argument and feedType-only constructors load flags.
     */
    private boolean loadFlags = true;
    /**
     * Constructs a NewsfeedListPresenter that loads all news feed items.
     */
    public NewsfeedListPresenter() {
    }
    /**
     * Constructs a NewsfeedListPresenter that loads a subset of news feed items as defined by the set of available feed types.
     *
     * @param feedType A type of feed
     */
    public NewsfeedListPresenter(String feedType) {
        this.feedType = feedType;
    }
    /**
     * Constructs a NewsfeedListPresenter that loads all news feed items and optionally loads available flags.
     *
     * @param loadFlags Whether or not to load available flags
     */
    public NewsfeedListPresenter(boolean loadFlags) {
        this.loadFlags = loadFlags;
    }
    /**
     * Constructs a NewsfeedListPresenter that loads a subset of news feed items as defined by the set of available feed types and optionally loads available flags.
     *
     * @param feedType A type of feed
     * @param loadFlags Whether or not to load available flags
     */
    public NewsfeedListPresenter(String feedType, boolean loadFlags) {
        // Delegates first so feedType is set, then overrides the flag default.
        this(feedType);
        this.loadFlags = loadFlags;
    }

    /**
     * Tells the presenter to load its data.
     */
    @Override
    public void loadData() {
        if (StringUtils.isBlank(feedType)) {
            // Initial load always requests page 1; later pages come through startLoading.
            StellarNewsfeed.getNewsfeed(1, newsfeedListener);
        } else {
            StellarNewsfeed.getNewsfeed(feedType, 1, newsfeedListener);
        }
        if (loadFlags) {
            StellarNewsfeed.getFlags(flagsListener);
        }
    }

    /**
     * Tells the presenter to start loading more data starting from the specified page.  Typically if the loaded data is paged, this page is what is after the previously loaded page.
     *
     * @param page Page to start
     */
    @Override
    public void startLoading(int page) {
        // The base call runs first so isLoadingMore is set before the response arrives and the
        // result is routed to onDataLoaded, not setNewsfeed.
        super.startLoading(page);
        if (StringUtils.isBlank(feedType)) {
            StellarNewsfeed.getNewsfeed(page, newsfeedListener);
        } else {
            StellarNewsfeed.getNewsfeed(feedType, page, newsfeedListener);
        }
    }

    /**
     * Tells the presenter to refresh its data. Typically loads the first page of data without respect to any previously loaded data.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        newsfeed = null;
        // Clearing both results forces notifyIfReady to wait for fresh feed and flags, so stale
        // flags are never shown with a new feed.
        flags = null;
        newsfeedDone = false;
        flagsDone = false;
        if (StringUtils.isBlank(feedType)) {
            StellarNewsfeed.refreshNewsfeed(1, newsfeedListener);
        } else {
            StellarNewsfeed.refreshNewsfeed(feedType, 1, newsfeedListener);
        }
        // Flags are refreshed only when loadFlags is true, as in loadData; otherwise notifyIfReady
        // does not wait for them.
        if (loadFlags) {
            StellarNewsfeed.refreshFlags(flagsListener);
        }
    }

    /**
     * Load comments starting from page 1.
     *
     * @param postId ID of the post whose comments are loaded
     */
    public void loadComments(int postId) {
        loadCommentPage(postId, 1);
    }

    /**
     * Loads a specific page of comments for the selected post
     *
     * @param postId ID of the post whose comments are loaded
     * @param page   Page of comments to load
     */
    public void loadCommentPage(int postId, int page) {
        StellarNewsfeed.getComments(postId, page, commentsListener);
    }

    private void notifyIfReady() {
        // The first page is shown only once both halves of a load have arrived: the feed, and the
        // flags unless flag loading is off. Whichever arrives second triggers display, so arrival
        // order does not matter.
        if ((flags != null || !loadFlags) && newsfeed != null) {
            onRefreshSuccess(null);
        }
    }

    /**
     * Delete the post corresponding to the ID from the newsfeed
     *
     * @param id Newsfeed post ID
     */
    public void deletePost(final int id) {
        StellarNewsfeed.deleteSingleNewsfeed(id, deleteListener);
    }

    /**
     * Like a newsfeed post corresponding to the ID
     *
     * @param id Newsfeed post ID
     */
    public void likePost(final int id) {
        StellarNewsfeed.likePost(new LikeCallback(id), id);
    }

    /**
     * Unlike a newsfeed post corresponding to the ID
     *
     * @param id Newsfeed post ID
     */
    public void unlikePost(final int id) {
        StellarNewsfeed.unLikePost(new LikeCallback(id), id);
    }

    /**
     * Reload a specific newsfeed post
     *
     * @param postId ID of the post
     */
    public void reloadPost(final int postId) {
        StellarNewsfeed.getSingleNewsfeed(postId, singlePostListener);
    }

    /**
     * Flag a newsfeed post
     *
     * @param postId ID of the post which has been flagged
     * @param label  Label of the flag
     */
    public void flagPost(final int postId, final String label) {
        String key = findFlagKey(label);
        // A label with no matching key is treated as a request to unflag only if it reads "unflag"
        // in any case; other unknown labels are logged and dropped without a callback. Keys are
        // only known after flags load, so before that every label except "unflag" is rejected.
        if (key == null || key.isEmpty()) {
            if (label.equalsIgnoreCase("unflag")) {
                StellarNewsfeed.unflagSingleFeed(postId, new FlagCallback(postId));
            } else {
                Log.e("NFListPresenter", "flagPost: Unknown Flag Label '" + label + "'");
            }
        } else {
            StellarNewsfeed.flagSingleFeed(postId, key, new FlagCallback(postId));
        }
    }

    private String findFlagKey(String label) {
        String key = null;
        // Returns null when flags are not loaded or no label matches exactly (case-sensitive); the
        // first match wins when labels repeat.
        for (int i = 0; flags != null && i < flags.size(); i++) {
            Flag flag = flags.get(i);
            if (flag.getLabel().equals(label)) {
                key = flag.getKey();
                break;
            }
        }
        return key;
    }

    /**
     * Refresh newsfeed failed
     *
     * @param errorMessage Error message
     */
    @Override
    public void onRefreshFailed(String errorMessage) {
        super.onRefreshFailed(errorMessage);
        getView().showRefreshError(errorMessage);
    }

    /**
     * Refresh newsfeed completed with already loaded newsfeed data
     *
     * @param data Ignored. Specify null.
     */
    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        // Reached only through notifyIfReady, so newsfeed is non-null here; flags may be null when
        // flag loading is off.
        getView().showNewsfeedWithFlags(newsfeed.getPinned(), (List) newsfeed.getFeed(), flags, newsfeed.getTotalEntries(), newsfeed.isUserAllowedToPost(), newsfeed.isUserAllowedToComment());
    }

    /**
     * Load failed
     *
     * @param errorMessage Error message
     */
    @Override
    public void onLoadError(String errorMessage) {
        super.onLoadError(errorMessage);
        getView().showRefreshError(errorMessage);
    }

    /**
     * Additional newsfeed page loaded
     *
     * @param data Loaded newsfeed page
     */
    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);
        Newsfeed newsfeed = (Newsfeed) data;
        // The raw List cast passes the feed items to a view typed on News.
        getView().showNewsfeed(newsfeed.getPinned(), (List) newsfeed.getFeed(), newsfeed.getTotalEntries(), newsfeed.isUserAllowedToPost(),
                newsfeed.isUserAllowedToComment());
    }

    public void setNewsfeed(Newsfeed newsfeed) {
        this.newsfeed = newsfeed;
        notifyIfReady();
    }

    public void setFlags(StellarFlags flags) {
        this.flags = flags.getData();
        notifyIfReady();
    }

    /**
     * Error pairing: the first failure of the pair is reported and the second is swallowed, so one
     * refresh shows at most one error. The done flags are cleared only by refreshData, so after
     * both fail once, a later failure is not reported unless it is a load-more failure.
     */
    public void onNewsfeedError(String failure) {
        if (!flagsDone || isLoadingMore()) {
            handleError(failure);
        }
        newsfeedDone = true;
    }

    public void onFlagsError(String message) {
        if (!newsfeedDone) {
            handleError(message);
        }
        flagsDone = true;
    }

    public void handleError(String errorMessage) {
        // Routes the error by the current list state so the matching base-class failure path
        // resets it: refresh first, then load-more, else initial load.
        if (isRefreshing()) {
            onRefreshFailed(errorMessage);
        } else if (isLoadingMore()) {
            onLoadError(errorMessage);
        } else {
            onLoadFailed(errorMessage);
        }
    }

    protected StellarNewsfeed.NewsfeedReceivedListener newsfeedListener = new StellarNewsfeed.NewsfeedReceivedListener() {
        @Override
        public void success(Newsfeed object) {
            onNewsfeedReceived(object);
        }

        public void onNewsfeedReceived(Newsfeed newsfeed) {
            // A null result is ignored and neither reaches the view nor marks the load done.
            if (newsfeed == null) {
                // Nothing to update
            } else if (isLoadingMore()) {
                onDataLoaded(newsfeed);
            } else {
                setNewsfeed(newsfeed);
            }
        }

        @Override
        public void failure(String message) {
            NewsfeedListPresenter.this.onNewsfeedError(message);
        }
    };

    protected StellarNewsfeed.NewsfeedFlagReceivedListener flagsListener = new StellarNewsfeed.NewsfeedFlagReceivedListener() {
        @Override
        public void success(StellarFlags object, Response response) {
            onFlagsReceived((StellarFlags) object, response);
        }

        public void onFlagsReceived(StellarFlags flags, Response response) {
            setFlags(flags);
        }

        @Override
        public void failure(RetrofitError error) {
            NewsfeedListPresenter.this.onFlagsError(error.getMessage());
        }
    };

    protected class FlagCallback extends StellarNewsfeed.NewsfeedFlagListener {

        public int postId;

        /**
         * Each request gets its own callback carrying the post id, so an error can be tied to the
         * right post even when several are in flight.
         */
        public FlagCallback(int postId) {
            this.postId = postId;
        }

        @Override
        public void success(StellarSuccessResponse object, Response response) {
            onFlagSuccess((StellarSuccessResponse) object, response);
        }

        /**
         * A successful flag or unflag reloads the single post so the view shows its updated state
         * rather than patching it locally.
         */
        public void onFlagSuccess(StellarSuccessResponse object, Response response) {
            reloadPost(postId);
        }

        @Override
        public void failure(RetrofitError error) {
            getView().showFlagError(error.getMessage(), postId);
        }
    }    protected StellarNewsfeed.NewsReceivedListener singlePostListener = new StellarNewsfeed.NewsReceivedListener() {
        @Override
        public void success(News object) {
            onNewsReceived(object);
        }

        public void onNewsReceived(News news) {
            getView().showSingleNews(news);
        }

        @Override
        public void failure(String message) {
            getView().showSingleError(message);
        }
    };
    protected StellarNewsfeed.NewsReceivedListener deleteListener = new StellarNewsfeed.NewsReceivedListener() {
        @Override
        public void success(News object) {
            onNewsReceived(object);
        }

        // The deleted post returned by the server is passed to the view, which removes it from the
        // list.
        public void onNewsReceived(News news) {
            getView().showNews(news);
        }

        @Override
        public void failure(String message) {
            getView().showDeleteError(message);
        }
    };

    protected class LikeCallback extends StellarNewsfeed.NewsfeedLikeListener {

        public int postId;

        public LikeCallback(int postId) {
            this.postId = postId;
        }

        @Override
        public void success(StellarSuccessResponse object, Response response) {
            onLikeSuccess((StellarSuccessResponse) object, response);
        }

        /**
         * Like and unlike both refresh the post from the server rather than toggling the count
         * locally.
         */
        public void onLikeSuccess(StellarSuccessResponse object, Response response) {
            reloadPost(postId);
        }

        @Override
        public void failure(RetrofitError error) {
            getView().showLikeError(error.getMessage(), postId);
        }
    }

    protected StellarNewsfeed.CommentsReceivedListener commentsListener = new StellarNewsfeed.CommentsReceivedListener() {
        @Override
        public void success(Comments object) {
            onCommentsReceived(object);
        }

        public void onCommentsReceived(Comments comments) {
            // Comments of any page go straight to the view; this presenter does not merge pages.
            getView().showComments((List) comments.getComments());
        }

        @Override
        public void failure(String errorMessage) {
            getView().showCommentsError(errorMessage);
        }
    };}
