/*
 * Shows offers in a list or grid and talks to an OffersListPresenter through the OffersView
 * callbacks. buildPresenter chooses between a presenter over offers passed as a JSON argument and
 * one that loads by category, offer set and resource-defined sort order. The first showOffers call
 * creates and attaches the adapter; later calls replace its contents and appendOffers adds pages.
 * showCategories prepends an "all" entry and enables the options menu, whose spinner sets the
 * presenter's category and restarts loading. Taps arrive in onOfferSelected, which navigates and
 * reports the response to the presenter; clip toggles become favorite or unfavorite requests.
 */
package com.prinevel.offers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinevel.offers.R;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.widget.SpacingItemDecoration;
import com.prinevel.uikit.widget.list.GridEndlessListFragment;

import java.util.ArrayList;
import java.util.List;

public class OffersFragment extends GridEndlessListFragment implements OffersAdapter.OfferActionListener, OffersView {

    protected OffersAdapter adapter;
    /**
     * Set on tap together with selectedView, and later read when building the shared-element
     * transition to the detail screen.
     */
    protected StellarOffers.Model.Offer selectedOffer;
    protected boolean offerUrlDetail;
    /**
     * Non-null only when the arguments carried an "offers_list" JSON, in which case the presenter
     * is built over this fixed list.
     */
    protected List<StellarOffers.Model.Offer> offers;
    /**
     * Index i here matches spinner position i, because the spinner adapter is built from these
     * labels in order.
     */
    protected List<StellarOffers.Model.OfferCategory> categories = new ArrayList<>();
    protected View selectedView;
    /**
     * Set from the XML attribute in onInflate and then overridden in onCreateView only when the
     * "offer_filter_on" argument is present.
     */
    protected boolean filterEnabled;
    /**
     * Stays false until the spinner's first selection callback, which is swallowed; once true it
     * is never reset.
     */
    protected boolean filterReady;
    private String offerSet;
    private String categoryKey;
    /**
     * 1 means grid mode; any other value, including the default 0, means list mode.
     */
    private int viewType;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if( getArguments() != null ) {
            // Missing arguments leave viewType at 0, so the fragment shows a list.
            this.viewType = getArguments().getInt("offer_view_type", 0);
        }

        boolean isGridMode = (viewType == 1);
        setGridMode(isGridMode);

        Bundle args = getArguments();
        if (args != null && args.containsKey("offer_filter_on")) {
            filterEnabled = args.getBoolean("offer_filter_on", false);
        }

        return view;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_stellar_list_and_grid;
    }

    /**
     * Besides building the presenter this sets offerUrlDetail, which createAdapter and
     * onOfferSelected read later, so it must run before the first showOffers.
     */
    protected OffersListPresenter buildPresenter() {

        if (getArguments() != null) {
            categoryKey = getArguments().getString("category");
            offerSet = getArguments().getString("offer_set");
            offers = parseOffers(getArguments().getString("offers_list"));
        }

        // Whether offers open their detail screen rather than their URL
        offerUrlDetail = getResources().getBoolean(R.bool.offer_url_detail);

        String sortType = getResources().getString(R.string.offers_sort_type);
        String sortDir = getResources().getString(R.string.offers_sort_dir);

        // A passed-in list takes priority; otherwise the presenter is built from the activity,
        // category, offer set and the sort type and direction resources.
        return offers != null ? new OffersListPresenter<>(offers) : new OffersListPresenter<>(getActivity(), categoryKey, offerSet, sortType, sortDir, false, false, false, -1);
    }

    /**
     * Gson returns null for a null string, so a missing "offers_list" argument leads to the
     * loading presenter; malformed JSON throws instead.
     */
    private List<StellarOffers.Model.Offer> parseOffers(String offersJson) {
        Gson gson = new Gson();
        return gson.fromJson(offersJson, new TypeToken<List<StellarOffers.Model.Offer>>(){}.getType());
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);

        // The TypedArray is recycled in finally so it is released even if reading the attribute
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StellarOfferFragment);
        try {
            filterEnabled = a.getBoolean(R.styleable.StellarOfferFragment_show_offer_filter, false);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The filter menu is only inflated when filtering is enabled; the category labels come
        // from the list filled by showCategories.
        if (filterEnabled) {
            inflater.inflate(R.menu.stellar_menu_offers, menu);

            List<String> categoryStringList = new ArrayList<>();

            for (StellarOffers.Model.OfferCategory category : categories) {
                categoryStringList.add(category.getLabel());
            }
            setupFilterMenu(menu, categoryStringList);
        }
    }


    private void setupFilterMenu(Menu menu, List<String> categories) {
        final MenuItem item = menu.findItem(R.id.action_filter_offers);
        // The menu item's title shows the presenter's current category key, not its label.
        item.setTitle(((OffersListPresenter) getPresenter()).getCategory());

        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(
                        getContext(),
                        R.layout.stellar_list_item_offer_filterspinner,
                        categories);

        Spinner spinner = (Spinner) item.getActionView();
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection callback after the spinner is set up is not a user choice,
                // so it only arms the flag and does not refresh.
                if (!filterReady) {
                    filterReady = true;
                    return;
                }

                // Position 0 is the "all" entry prepended in showCategories; it maps to an empty
                // category rather than its "all" key.
                if(position == 0){
                    ((OffersListPresenter) getPresenter()).setCategory("");
                } else {
                    StellarOffers.Model.OfferCategory category = OffersFragment.this.categories.get(position);
                    ((OffersListPresenter) getPresenter()).setCategory(category.getKey());
                }

                // Reloads the list with the new category.
                startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

            // Restores the spinner to the current category; indexOfCategory falls back to 0, the
            // "all" entry, when no key matches.
            spinner.setSelection(indexOfCategory(((OffersListPresenter) getPresenter()).getCategory()));

    }

    /**
     * Compares keys ignoring case and returns the first match; for example an empty or null
     * category matches no key and yields 0.
     */
    public int indexOfCategory(String category) {
        int n = categories.size();
        for (int i = 0; i < n; i++) {
            if (categories.get(i).getKey().equalsIgnoreCase(category)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can give a recreated fragment's presenter the same filter.
        outState.putString("category_selected", ((OffersListPresenter) getPresenter()).getCategory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoration is skipped when no presenter exists yet at this point.
        if (savedInstanceState != null && getPresenter() != null) {
            ((OffersListPresenter) getPresenter()).setCategory(savedInstanceState.getString("category_selected"));
        }
    }

    @Override
    public void showOffers(List<StellarOffers.Model.Offer> offers, int total) {
        // The first call creates the adapter, sets its loading flag from grid mode, and adds the
        // spacing decoration once; later calls only swap the data, so decorations are not stacked.
        if (adapter == null) {
            adapter = createAdapter(offers, this, offerUrlDetail);
            adapter.setLoading(viewType == 1);
            // The load-more state is updated from total before the adapter is attached.
            checkLoadMore(total);

            recyclerView.setAdapter(adapter);
            applySpanSizes(adapter);
            recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.offers_list_separator_height)));
        } else {
            checkLoadMore(total);
            // Clearing before addAll makes this a full replacement, e.g. after a category change.
            adapter.clear();
            adapter.addAll(offers);
        }
    }

    @Override
    public void showErrorMessage(String message) {
    }

    @Override
    public void appendOffers(List<StellarOffers.Model.Offer> offers, int total) {
        // Pages can only be appended after showOffers has created the adapter; otherwise the page
        // is dropped and an error is logged.
        if (adapter != null) {
            checkLoadMore(total);
            adapter.addAll(offers);
        } else {
            Log.e("OffersFragment", "ERROR: StellarOffersAdapter == NULL during loadMore()!");
        }
    }

    @Override
    public void onFavorited() {
        ((OffersListPresenter) getPresenter()).refreshData();
    }

    @Override
    public void onUnfavorited() {
        ((OffersListPresenter) getPresenter()).refreshData();
    }

    @Override
    public void showError(String message, boolean shouldRefresh) {
        // The context is cast to Activity for the dialog; the list is then refreshed whether or
        // not shouldRefresh is true.
        MessageHelper.showDialog((Activity) getContext(),
                getContext().getResources().getString(R.string.error_occured), (message), true);

        ((OffersListPresenter) getPresenter()).refreshData();
    }

    @Override
    public void showCategories(List<StellarOffers.Model.OfferCategory> offerCategories) {
        if(offerCategories != null){
            // The synthetic "all" entry is inserted at index 0 of the list the presenter passed
            // in, so that list itself is changed.
            StellarOffers.Model.OfferCategory allCategory = (new StellarOffers().new Model()).new OfferCategory();

            allCategory.setKey("all");
            allCategory.setLabel(getString(R.string.all));
            offerCategories.add(0, allCategory);
            categories = offerCategories;
        } else {
            // With no categories the spinner is empty, yet the options menu is still enabled
            // below.
            categories = new ArrayList<>();
        }

        // Enabling the menu here means onCreateOptionsMenu builds the filter after the categories
        // have arrived.
        setHasOptionsMenu(true);
    }

    @Override
    public void showCategoriesError(String message) {
        Log.e("OffersFragment", "Failed to get category");
    }

    @Override
    public void onOfferSelected(StellarOffers.Model.Offer offer, View sharedImageView, int position) {
        // The detail path is taken when detail mode is configured or the offer has no URL;
        // otherwise the URL opens externally.
        if (offerUrlDetail || TextUtils.isEmpty(offer.getUrl())) {
            // Stored for the shared-element transition read by captureSharedElementValues and
            // getSharedElementViews.
            transitionPosition = position;
            selectedOffer = offer;
            selectedView = sharedImageView;

            if(offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) {
                Uri uri = Uri.parse(offer.getInternalUrl());
                String entityType = uri.getScheme();
                int entityId = Integer.parseInt(uri.getHost());

                if(entityType.equals("challenge")) {
                    Intent intent = new Intent();
                    intent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(getActivity()));
                    intent.putExtra("CHALLENGE_ID", entityId);
                    startActivity(intent);
                } else if (entityType.equals("reward")) {
                    Intent intent = new Intent();
                    intent.setAction(IntentActions.RewardActions.getRewardDetailsAction(getActivity()));
                    intent.putExtra("REWARD_ID", entityId);
                    startActivity(intent);
                } else if (entityType.equals("offer")) {
                    Intent intent = new Intent(IntentActions.OfferActions.getOfferDetailsAction(getActivity()));
                    intent.putExtra(IntentActions.offerIdKey, entityId);
                    startActivity(intent);
                }
                ((OffersListPresenter) getPresenter()).respondToOffer(offer);
            } else {
                // In detail mode an offer that does have a URL opens the detail screen without
                // reporting a response here.
                if (TextUtils.isEmpty(offer.getUrl()))
                    ((OffersListPresenter) getPresenter()).respondToOffer(offer);

                Intent intent = new Intent(IntentActions.OfferActions.getOfferDetailsAction(getActivity()));
                intent.putExtra(IntentActions.offerIdKey, offer.getId());
                // Clipping on the detail screen is allowed only when this list is not in grid
                // mode.
                intent.putExtra(IntentActions.offerClippingEnabledKey, !isGridMode());
                startActivity(intent);
            }
        } else {
            openUrl(offer.getUrl());
            ((OffersListPresenter) getPresenter()).respondToOffer(offer);
        }
    }

    /**
     * Overridable factory; subclasses can return another OffersAdapter while keeping the
     * empty-list message.
     */
    protected OffersAdapter createAdapter(List<StellarOffers.Model.Offer> items, OffersAdapter.OfferActionListener actionListener, boolean urlDetail) {
        OffersAdapter adapter = new OffersAdapter(items, actionListener, urlDetail);
        adapter.setEmptyTextResId(R.string.empty_offers);
        return adapter;
    }

    private void openUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no installed app can handle the URL a toast is shown instead of starting an activity.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            MessageHelper.showToast(getContext(), R.string.no_app);
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_offers_list;
    }

    /**
     * Whether offers can be clipped to the wallet (enable_clipped_offers).
     */
    protected boolean isClippingFeatureEnabled() {
        return getResources().getBoolean(R.bool.enable_clipped_offers);
    }

    @Override
    public void onClipToggled(StellarOffers.Model.Offer offer, boolean inWallet) {
        // True requests a favorite (clip), false an unfavorite, matching the flag the swipe holder
        // sends.
        if (inWallet){
            ((OffersListPresenter) getPresenter()).favoriteOffer(offer);
        } else {
            ((OffersListPresenter) getPresenter()).unfavoriteOffer(offer);
        }
    }

    @Override
    protected void captureSharedElementValues(Intent intent) {
        super.captureSharedElementValues(intent);
        // The selected offer's thumbnail URL is passed along so the next screen can show the
        // shared image.
        if (selectedOffer != null) {
            intent.putExtra("shared_element_challenge_image", selectedOffer.getThumbImageUrl());
        }
    }

    @Override
    protected View[] getSharedElementViews() {
        // Returns null when nothing has been tapped; otherwise the thumbnail view inside the
        // tapped item, which may itself be null if that layout lacks one.
        return selectedView == null ? null : new View[]{ selectedView.findViewById(R.id.thumb_image_view) };
    }
}
