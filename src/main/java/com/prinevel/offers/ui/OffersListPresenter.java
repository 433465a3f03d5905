/*
 * Drives a paged offers list for an OffersView: it picks a StellarOffers request from the
 * category, offer set and placement filters and routes each reply into the list base class's
 * refresh or load-more handlers, which push the offers to the view. loadData and refreshData start
 * from page 1, startLoading asks for a later page, and every fetch also requests the offer
 * categories through one shared listener. A presenter built from a preset list makes no offers
 * request and shows that list as a single refresh. Favoriting and unfavoriting report back through
 * their own callbacks.
 */
package com.prinevel.offers.ui;

import android.content.Context;

import com.prinevel.corekit.Layout;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.offers.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OffersListPresenter<T extends OffersView> extends ListPresenter<T> {
    /**
     * An empty or whitespace-only value means no category filter in the request methods;
     * getCategory shows an empty value as "All".
     */
    protected String category = "";
    protected String offerSet = "";
    /**
     * Used only by the non-favorite requests; neither constructor sets it and normalizeFilters
     * does not touch it, so it must stay non-null for the trim() checks.
     */
    protected String placement = "";
    protected boolean placementEnabled;
    /**
     * Read from the offer_show_categories boolean resource in the full constructor and passed to
     * every offers request; the preset constructor leaves it false.
     */
    private boolean showCategories = false;
    protected boolean showExpired;
    protected boolean showUpcoming;
    protected boolean includeHidden = false;
    /**
     * Forwarded unchanged to every offers request; it stays -1 unless the full constructor
     * supplies a value.
     */
    protected int limit = -1;
    /**
     * Selects the favorite requests in loadData, startLoading and refreshData; neither constructor
     * sets it, so it starts false.
     */
    protected boolean favoritesOnly;
    protected String accessToken;
    protected String sortOrder;
    /**
     * Non-null only through the list constructor; it then replaces every offers request.
     */
    protected List<StellarOffers.Model.Offer> presetOffers;

    /**
     * context is used only to read a resource and is not kept; a null category or offerSet is
     * accepted, since normalizeFilters turns it into an empty string before each request.
     */
    public OffersListPresenter(Context context, String category, String offerSet, String accessToken, String sortOrder,
                               boolean showExpired, boolean showUpcoming, boolean includeHidden, int limit) {
        this.category = category;
        this.offerSet = offerSet;
        this.accessToken = accessToken;
        this.sortOrder = sortOrder;
        this.showCategories = context.getResources().getBoolean(R.bool.offer_show_categories);
        this.showExpired = showExpired;
        this.showUpcoming = showUpcoming;
        this.includeHidden = includeHidden;
        this.limit = limit;
    }

    /**
     * Leaves filters at their field defaults and the access token null; loads and refreshes then
     * show this list without a network call.
     */
    public OffersListPresenter(List<StellarOffers.Model.Offer> offers) {
        presetOffers = offers;
    }

    /**
     * The preset branch wraps the list in a new Offers model, which needs an outer StellarOffers
     * and Model instance because both are inner classes, and passes it to onRefreshSuccess as if a
     * refresh had returned.
     */
    @Override
    public void loadData() {
        if (presetOffers != null) {
            StellarOffers.Model.Offers offers = new StellarOffers().new Model().new Offers();
            offers.setOffers(presetOffers);

            onRefreshSuccess(offers);
        } else if (!favoritesOnly) {
            loadOffersPage(1);
        } else {
            loadFavoritePage(1);
        }
    }

    /**
     * The reply reaches offersListener, which appends it through onDataLoaded while isLoadingMore
     * is true and otherwise replaces the list.
     */
    @Override
    public void startLoading(int page) {
        super.startLoading(page);

        // preset offers are shown in full on load, so there are no further pages
        if (presetOffers == null) {
            if (!favoritesOnly) {
                loadOffersPage(page);
            } else {
                loadFavoritePage(page);
            }
        }
    }

    /**
     * Unlike loadData, the network branches use refreshOffers or refreshFavoriteOffers, which
     * always request page 1 and refresh the categories too.
     */
    @Override
    public void refreshData() {
        super.refreshData();

        if (presetOffers != null) {
            StellarOffers.Model.Offers offers = new StellarOffers().new Model().new Offers();
            offers.setOffers(presetOffers);

            onRefreshSuccess(offers);
        } else if (!favoritesOnly) {
            refreshOffers();
        } else {
            refreshFavoriteOffers();
        }
    }

    /**
     * Categories are requested first; their reply comes back through categoriesListener and the
     * page through offersListener. Placement plays no part here: for example category "food" with
     * a blank offer set uses the by-category call, and both blank fall through to
     * getFavoriteOffers, which takes no Layout.
     */
    protected void loadFavoritePage(int page) {
        loadOfferCategories();

        normalizeFilters();

        if (!"".equals(category.trim()) && !"".equals(offerSet.trim()))
            StellarOffers.getFavoriteOffersByCategoryAndOfferSet(page, category, offerSet, Layout.List, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else if (!"".equals(category.trim()))
            StellarOffers.getFavoriteOffersByCategory(page, category, Layout.List, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else if (!"".equals(offerSet.trim()))
            StellarOffers.getFavoriteOffersByOfferSet(page, offerSet, Layout.List, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else
            StellarOffers.getFavoriteOffers(page, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
    }

    /**
     * Refresh always restarts at page 1 and uses the refresh calls that bypass the cache; an offer
     * set alone goes to the category-and-offer-set call with no category.
     */
    protected void refreshFavoriteOffers() {
        refreshOfferCategories();

        normalizeFilters();

        if (!"".equals(category.trim()) && !"".equals(offerSet.trim()))
            StellarOffers.refreshFavoriteOffersByCategoryAndOfferSet(1, Layout.List, category, offerSet, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else if (!"".equals(category.trim()))
            StellarOffers.refreshFavoriteOffersByCategory(1, Layout.List, category, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else if (!"".equals(offerSet.trim()))
            StellarOffers.refreshFavoriteOffersByCategoryAndOfferSet(1, Layout.List, null, offerSet, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
        else
            StellarOffers.refreshFavoriteOffers(1, Layout.List, accessToken, sortOrder, showCategories, includeHidden, limit, offersListener);
    }

    /**
     * The first matching filter wins: category with offer set, category with placement, category
     * alone, offer set alone, placement alone, then none. For example category "food", a blank
     * offer set and placement "lobby" go to getOffersByCategoryAndPlacement with placementEnabled.
     */
    protected void loadOffersPage(int page) {
        loadOfferCategories();

        normalizeFilters();

        if (!"".equals(category.trim()) && !"".equals(offerSet.trim()))
            StellarOffers.getOffersByCategoryAndOfferSet(page, category, offerSet, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if(!"".equals(placement.trim()) && !"".equals(category.trim()))
            StellarOffers.getOffersByCategoryAndPlacement(page, category, placement, placementEnabled, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if(!"".equals(category.trim()) && !"".equals(placement.trim()))
            StellarOffers.getOffersByCategory(page, category, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(category.trim()))
            StellarOffers.getOffersByCategory(page, category, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if(!"".equals(offerSet.trim()))
            StellarOffers.getOffersByOfferSet(page, offerSet, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(placement.trim()))
            StellarOffers.getOffersByPlacement(page, placement, placementEnabled, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else
            StellarOffers.getOffers(page, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
    }

    /**
     * Same filter precedence as loadOffersPage, but always page 1 through the refresh calls.
     */
    protected void refreshOffers() {
        refreshOfferCategories();

        normalizeFilters();

        if (!"".equals(category.trim()) && !"".equals(offerSet.trim()))
            StellarOffers.refreshOffersByCategoryAndOfferSet(1, Layout.List, category, offerSet, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(placement.trim()) && !"".equals(category.trim()))
            StellarOffers.refreshOffersByCategoryAndPlacement(1, category, placement, placementEnabled, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(category.trim()))
            StellarOffers.refreshOffersByCategory(1, Layout.List, category, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(offerSet.trim()))
            StellarOffers.refreshOffersByOfferSet(1, Layout.List, offerSet, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else if (!"".equals(placement.trim()))
            StellarOffers.refreshOffersByPlacement(1, placement, placementEnabled, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
        else
            StellarOffers.refreshOffers(1, Layout.List, accessToken, sortOrder, showCategories, showExpired, showUpcoming, includeHidden, limit, offersListener);
    }

    /**
     * Must run before the request methods call trim() on category and offerSet; a null becomes an
     * empty string, read as no filter.
     */
    protected void normalizeFilters() {
        if (this.category == null)
            this.category = "";
        if (this.offerSet == null)
            this.offerSet = "";
    }

    /**
     * Failure passes false as removeOldMessage to showError, while the unfavorite callback passes
     * true.
     */
    protected Callback<StellarSuccessResponse> favoriteCallback = new Callback<StellarSuccessResponse>() {
        @Override
        public void success(StellarSuccessResponse arg0, Response arg1) {
            getView().onFavorited();
        }

        public void failure(RetrofitError error) {
            getView().showError(error.getMessage(), false);
        }

    };

    public void favoriteOffer(StellarOffers.Model.Offer offer) {
        StellarOffers.setOfferAsFavorited(offer.getId(), favoriteCallback);
    }

    protected Callback<StellarSuccessResponse> unfavoriteCallback = new Callback<StellarSuccessResponse>() {
        @Override
        public void success(StellarSuccessResponse arg0, Response arg1) {
            getView().onUnfavorited();
        }

        public void failure(RetrofitError error) {
            getView().showError(error.getMessage(), true);
        }

    };

    public void unfavoriteOffer(StellarOffers.Model.Offer offer) {
        StellarOffers.setOfferAsUnfavorited(offer.getId(), unfavoriteCallback);
    }

    protected StellarOffers.OfferResponseSuccessListener offerResponseListener = new StellarOffers.OfferResponseSuccessListener() {
        @Override
        public void success(StellarSuccessResponse response, Response retrofitResponce) {
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    public void respondToOffer(StellarOffers.Model.Offer offer) {
        StellarOffers.respondToOffer(offer.getId(), offerResponseListener);
    }

    /**
     * Shared by loadOfferCategories and refreshOfferCategories, so each offers load or refresh
     * also updates the categories, or their error, on the view.
     */
    protected StellarOffers.OfferCategoriesReceivedListener categoriesListener = new StellarOffers.OfferCategoriesReceivedListener() {
        @Override
        public void success(StellarOffers.Model.OfferCategories categories) {
            getView().showCategories(categories.getCategories());
        }

        @Override
        public void failure(String errorMessage) {
            getView().showCategoriesError(errorMessage);
        }
    };

    public void loadOfferCategories() {
        StellarOffers.getOfferCategories(categoriesListener);
    }

    public void refreshOfferCategories() {
        StellarOffers.refreshOfferCategories(categoriesListener);
    }

    /**
     * Every offers request in this class reports here. A null success result is ignored. Failure
     * checks isRefreshing before isLoadingMore, so a refresh error takes precedence, and anything
     * else counts as a failed initial load.
     */
    protected StellarOffers.OffersReceivedListener offersListener = new StellarOffers.OffersReceivedListener() {
        @Override
        public void success(StellarOffers.Model.Offers offers) {
            if (offers != null) {
                if (isLoadingMore()) {
                    onDataLoaded(offers);
                } else {
                    onRefreshSuccess(offers);
                }
            }
        }

        @Override
        public void failure(String errorMessage) {
            if (isRefreshing()) {
                onRefreshFailed(errorMessage);
            } else if (isLoadingMore()) {
                onLoadError(errorMessage);
            } else {
                onLoadFailed(errorMessage);
            }
        }
    };

    /**
     * Only the returned label changes; the field stays empty, so requests stay unfiltered.
     */
    public String getCategory() {
        return category.isEmpty() ? "All" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The base class updates first, then the view shows the message; onLoadError does the same for
     * a failed later page.
     */
    @Override
    public void onRefreshFailed(String errorMessage) {
        super.onRefreshFailed(errorMessage);

        (getView()).showErrorMessage(errorMessage);
    }

    /**
     * The cast requires an Offers model, which both the preset path and offersListener supply; the
     * view's list is replaced and given the total entry count.
     */
    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);

        StellarOffers.Model.Offers offersReceived = (StellarOffers.Model.Offers) data;
        (getView()).showOffers(offersReceived.getOffers(), offersReceived
                .getTotalEntries());
    }

    @Override
    public void onLoadError(String errorMessage) {
        super.onLoadError(errorMessage);

        (getView()).showErrorMessage(errorMessage);
    }

    /**
     * Same cast as onRefreshSuccess, but the page is appended to the view's list.
     */
    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);

        StellarOffers.Model.Offers offersReceived = (StellarOffers.Model.Offers) data;
        (getView()).appendOffers(offersReceived.getOffers(),
                offersReceived.getTotalEntries());
    }
}
