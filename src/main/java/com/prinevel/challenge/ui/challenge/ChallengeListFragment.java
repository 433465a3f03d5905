/*
 * Shows challenges in a scrolling list and opens the detail screen for a tapped row. The presenter
 * is built with sort order and direction from resources, plus an optional category from the
 * "category_filter" argument. It pushes pages through showChallenges, which replaces the contents,
 * and appendChallenges, which adds to them. A tap records the row, the challenge and the position,
 * then starts the detail action with request code 1214. The recorded row and challenge feed the
 * shared element transition, and a RESULT_OK for that code makes the presenter refresh.
 */
package com.prinevel.challenge.ui.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges.Model.Challenge;
import com.prinevel.challenge.ui.ChallengeListAdapter;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.List;

public class ChallengeListFragment extends ScrollListFragment
		implements ChallengeListView, AnalyticsManager.ScreenNameProvider {

	protected View rowView;
	protected Challenge selectedChallenge;
	protected ChallengeListAdapter adapter;
	protected ChallengeListAdapter.ChallengeClickListener clickListener;
	private Context context;
	private String categoryFilter;

	@Override
	protected Presenter createPresenter() {
		return createListPresenter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		clickListener = createClickListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			// Without arguments or without this key, categoryFilter stays null and
			// createListPresenter builds the unfiltered presenter.
			categoryFilter = args.getString("category_filter");
		}

		return view;
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// Kept for the click listener, which starts nothing while it is null.
		this.context = context;
	}

	protected ChallengeListAdapter.ChallengeClickListener createClickListener() {

		return new ChallengeListAdapter.ChallengeClickListener() {

			@Override
			public void onChallengeClick(Challenge challenge, View view, int position) {

				// These are recorded before the activity starts, so captureSharedElementValues and
				// getSharedElementViews read the tapped row.
				rowView = view;
				selectedChallenge = challenge;
				transitionPosition = position;

				if (context != null) {

					Intent intent = new Intent();
					intent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(context));
					// Same key as ChallengeDetailActivity.challengeIdExtra, so the detail
					// presenter loads by id.
					intent.putExtra("CHALLENGE_ID", challenge.getId());
					startActivityForResult(intent, 1214);
				}

			}
		};
	}

	@Override
	protected int getContentLayoutId() {
		return ChallengeResources.Layout.stellar_fragment_stellar_list;
	}

	protected ChallengeListPresenter createListPresenter() {

		String orderBy = getResources().getString(ChallengeResources.StringRes.challenge_sort_type);
		String orderDir = getResources().getString(ChallengeResources.StringRes.challenge_sort_dir);
		if (TextUtils.isEmpty(categoryFilter)) {
			return new ChallengeListPresenter(getActivity(), orderBy, orderDir);
		} else {
			return new ChallengeListPresenter(getActivity(), categoryFilter, orderBy, orderDir);
		}
	}

	@Override
	public void showChallenges(List<Challenge> challenges, int paging) {

		checkLoadMore(paging);
		// The first page creates the adapter and adds the divider once. Later calls replace the
		// contents, so no second decoration is added.
		if (adapter == null) {

			adapter = createAdapter(challenges);
			adapter.setEmptyTextResId(ChallengeResources.StringRes.empty_challenges);
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ChallengeResources.Drawables.line_divider));
		} else {

			adapter.clear();
			adapter.addAll(challenges);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// The detail screen sets RESULT_OK after a successful response, and the refresh reloads
		// the list.
		if (requestCode == 1214 && resultCode == Activity.RESULT_OK) {
			((ChallengeListPresenter) getPresenter()).refreshData();
		}
	}

	@Override
	public void appendChallenges(List<Challenge> challenges, int paging) {

		checkLoadMore(paging);
		// A page appended before any showChallenges call has no adapter, so it is logged and
		// dropped.
		if (adapter != null) {
			adapter.addAll(challenges);
		} else {
			Log.e("ChallengesList", "ERROR: Challenges Adapter == NULL during Append!");
		}
	}

	@Override
	public void showLoadError(String error) {
	}

	@Override
	public void showMessage(String message) {
	}

	@Override
	public int getScreenName() {
		return ChallengeResources.StringRes.screen_challenges_available_list;
	}

	@Override
	protected void captureSharedElementValues(Intent intent) {
		// Depends on selectedChallenge set by a click. The key matches the one the detail screen
		// reads in initSharedElementValues.
		intent.putExtra("shared_element_challenge_image", selectedChallenge.getThumbImageUrl());
	}

	@Override
	protected View[] getSharedElementViews() {
		// The thumbnail inside the tapped row is the shared element.
		return new View[] { rowView.findViewById(ChallengeResources.Id.thumb_image_view)};
	}

	protected ChallengeListAdapter createAdapter(List<Challenge> challenges) {
		return new ChallengeListAdapter(challenges, clickListener);
	}
}
