/*
 * Shows a paged list of rewards and, when the "filter_on" argument is set, a category spinner in
 * the options menu that narrows the list. A RewardsPresenter2 does the fetching and calls back
 * into the view methods here: showRewards builds or refills the adapter, appendRewards adds later
 * pages, and showCategories stores the category list and turns on the options menu, which builds
 * the spinner from that list. Picking a spinner entry writes a filter into the presenter and
 * starts a refresh, and onRefresh chooses between a category refresh and the base refresh. The
 * current filter is kept across recreation through the saved instance state.
 */
package com.prinevel.rewards.ui.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.ArrayList;
import java.util.List;

public class RewardsListFragment extends ScrollListFragment implements RewardsView2 {

    /**
     * Set by the item click listener and read by captureSharedElementValues when the details
     * screen opens.
     */
    protected StellarRewards.Model.Reward selectedReward;
    protected RewardsAdapter.OnRewardClickListener clickListener;
    /**
     * Spinner position last chosen by the user; stays -1 until a selection that the listener acts
     * on.
     */
    protected int selectedCategoryIndex = -1;

    protected SpinnerAdapter spinnerAdapter;
    /**
     * When true, showCategories also inserts a "Favorites" entry at position 1.
     */
    protected boolean showFavorites;
    /**
     * Spinner labels are built from this list in the same order, so a spinner position indexes
     * straight into it.
     */
    protected List<StellarRewards.Model.Category> categories = new ArrayList<>();
    protected boolean filterOn = false;
    protected boolean spinnerInitialized = false;
    protected RewardsAdapter adapter;
    protected MenuItem filterMenuItem;

    protected Spinner categorySpinner;
    protected View clickedView;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key leave filtering off, so no spinner menu is
            // inflated and the filter item is not claimed.
            filterOn = args.getBoolean("filter_on", false);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Labels are copied in the order of categories so that each spinner position maps to the
        // entry at the same index.
        if (filterOn) {
            inflater.inflate(ResourceIds.menu.stellar_menu_rewards, menu);
            List<String> categoryList = new ArrayList<>();
            for (StellarRewards.Model.Category category : categories) {
                categoryList.add(category.getLabel());
            }
            setupFilterSpinner(menu, categoryList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Claims the filter item as handled only while filtering is on, since the spinner in its
        // action view does the work; any other item goes to the base class.
        return ((item.getItemId() == ResourceIds.id.action_filter_rewards) ? filterOn : super.onOptionsItemSelected(item));
    }

    protected RewardsAdapter.OnRewardClickListener createItemListener() {
        return new RewardsAdapter.OnRewardClickListener() {
            @Override
            public void onRewardClick(StellarRewards.Model.Reward reward, View sender, int position) {
                // Kept for the shared-element transition: getSharedElementViews looks up the
                // thumbnail inside this row view, and captureSharedElementValues reads this
                // reward's image URL.
                clickedView = sender;
                selectedReward = reward;
                transitionPosition = position;

                Intent intent = new Intent();
                // The details screen is opened by action, with the reward id as the extra it
                // receives; request code 1001 identifies its result.
                intent.putExtra("REWARD_ID", reward.getId());
                intent.setAction(IntentActions.RewardActions.getRewardDetailsAction(getActivity()));
                startActivityForResult(intent, 1001);
            }
        };
    }

    @Override
    protected void captureSharedElementValues(Intent intent) {
        super.captureSharedElementValues(intent);
        // Relies on selectedReward having been set by an item click before the transition starts.
        intent.putExtra("shared_element_challenge_image", selectedReward.getThumbImageUrl());
    }

    @Override
    protected View[] getSharedElementViews() {
        // The only shared element is the thumbnail inside the row last clicked, so clickedView
        // must already be set.
        return new View[]{clickedView.findViewById(ResourceIds.id.thumb_image_view)};
    }

    @Override
    protected int getContentLayoutId() {
        return ResourceIds.layout.stellar_fragment_stellar_list;
    }

    protected RewardsPresenter2 buildPresenter() {
        // Sort order comes from string resources and the filter from the "category_filter"
        // argument if one is given; filterOn is passed on as the presenter's load-categories flag.
        String type = getResources().getString(ResourceIds.string.reward_sort_type);
        String dir = getResources().getString(ResourceIds.string.reward_sort_dir);
        String filter = null;

        if (getArguments() != null) {
            filter = getArguments().getString("category_filter");
        }

        return new RewardsPresenter2(filter, type, dir, filterOn);
    }

    @Override
    public void showRewards(List<StellarRewards.Model.Reward> rewards, int totalEntries) {
        checkLoadMore(totalEntries);

        // The first delivery creates the adapter and adds the divider once; later deliveries clear
        // and refill the same adapter, so repeated refreshes do not stack further divider
        // decorations.
        if (adapter == null) {
            adapter = buildAdapter(rewards);
            adapter.setEmptyTextResId(ResourceIds.string.empty_rewards);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ResourceIds.drawable.line_divider));
        } else {
            adapter.clear();
            adapter.addAll(rewards);
        }
    }

    @Override
    public void showLoadError(String error) {

    }

    @Override
    public void appendRewards(List<StellarRewards.Model.Reward> rewards, int totalEntries) {
        checkLoadMore(totalEntries);

        // Appending needs an adapter from an earlier showRewards; without one the page is dropped
        // and only an error is logged.
        if (adapter != null) {
            adapter.addAll(rewards);
        } else {
            Log.e("RewardsList", "ERROR: Rewards Adapter == NULL during Append!");
        }
    }

    @Override
    public void showCategories(List<StellarRewards.Model.Category> categories) {
        // Inserts the entries into the list it receives and then keeps that list. With categories
        // [food, travel] and showFavorites true the result is [all, Favorites, food, travel]; the
        // "all" label comes from resources.
        if (categories != null) {
            StellarRewards.Model.Category firstCategory = new StellarRewards().new Model().new Category();
            firstCategory.setKey("all");
            firstCategory.setLabel(getString(ResourceIds.string.all));

            StellarRewards.Model.Category secondCategory = new StellarRewards().new Model().new Category();
            secondCategory.setKey("Favorites");
            secondCategory.setLabel("Favorites");

            categories.add(0, firstCategory);
            if (showFavorites) {
                categories.add(1, secondCategory);
            }

        } else {
            // An empty list is stored just below when none were delivered, so the menu builds with
            // no categories.
            categories = new ArrayList<>();
        }

        // Turning the options menu on lets onCreateOptionsMenu build the spinner from this list.
        this.categories = categories;
        setHasOptionsMenu(true);
    }

    protected RewardsAdapter buildAdapter(List<StellarRewards.Model.Reward> rewards) {
        // Passes clickListener, which onCreate sets, so rows in adapters built afterwards open the
        // details screen on click.
        return new RewardsAdapter(rewards, clickListener);
    }

    @Override
    public void showCategoryError(String error) {

    }

    /**
     * Turns the user's spinner choice into a presenter filter and a refresh.
     */
    private class CategoryFilterListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The first selection event comes from the spinner setup and is ignored.
            if (!spinnerInitialized) {
                spinnerInitialized = true;
            } else {
                // The position matches categories because the spinner labels were built from this
                // list in order.
                StellarRewards.Model.Category category = categories.get(position);
                selectedCategoryIndex = position;

                ((RewardsPresenter2) getPresenter()).setCategoryFilter(category.getLabel());
                ((RewardsPresenter2) getPresenter()).setCategoryFilter(category.getKey());

                // The later call overwrites the label, so the presenter holds the category key
                // when the refresh runs; picking the "all" entry leaves "all", which onRefresh
                // treats like "All" because its check ignores case.
                startRefresh();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    public int getScreenName() {
        return ResourceIds.string.screen_rewards_available_list;
    }

    private void setupFilterSpinner(Menu menu, List<String> categoryList) {
        // The filter item's action view is the spinner, and its title shows the current filter
        // string.
        filterMenuItem = menu.findItem(ResourceIds.id.action_filter_rewards);
        filterMenuItem.setTitle(((RewardsPresenter2) getPresenter()).getCategoryFilter());
        categorySpinner = (Spinner) filterMenuItem.getActionView();

        categorySpinner.setPopupBackgroundResource(ResourceIds.color.black);
        categorySpinner.setGravity(Gravity.RIGHT);

        spinnerAdapter = new ArrayAdapter<>(getContext(),
                ResourceIds.layout.stellar_list_item_reward_filterspinner,
                categoryList);
        categorySpinner.setAdapter(spinnerAdapter);
        categorySpinner.setOnItemSelectedListener(new CategoryFilterListener());
        // Preselects the entry whose key matches the current filter, ignoring case, or the first
        // entry when none matches.
        categorySpinner.setSelection(indexOfCategory(((RewardsPresenter2) getPresenter()).getCategoryFilter()));
    }

    /**
     * Linear search by key, ignoring case, that returns 0 when nothing matches, including for a
     * null key. With keys [all, Favorites, food] and "FOOD" it returns 2.
     */
    public int indexOfCategory(String categoryKey) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getKey().equalsIgnoreCase(categoryKey)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that buildPresenter reads from the arguments; onCreate writes
        // it back into the presenter.
        outState.putString("category_filter", ((RewardsPresenter2) getPresenter()).getCategoryFilter());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any adapter exists so that buildAdapter can hand it to the rows.
        clickListener = createItemListener();

        // Restores a saved filter only when a presenter already exists; setCategoryFilter ignores
        // null and turns an empty string into "All".
        if (savedInstanceState != null && getPresenter() != null) {
            ((RewardsPresenter2) getPresenter()).setCategoryFilter(savedInstanceState.getString("category_filter"));
        }
    }

    @Override
    public void onRefresh() {
        // Check to see if it is filtering by category.
        if (((RewardsPresenter2) getPresenter()).getCategoryFilter() != null) {
            // A category refresh happens only when filtering is on and the filter is not "All" in
            // any case; with filterOn false, even a set filter takes the base refresh.
            if (filterOn && !((RewardsPresenter2) getPresenter()).getCategoryFilter().equalsIgnoreCase("All")) {
                ((RewardsPresenter2) getPresenter()).refreshByCategory(((RewardsPresenter2) getPresenter()).getCategoryFilter());
            } else {
                super.onRefresh();
            }
        } else {
            super.onRefresh();
        }
    }
}
