/*
 * Lists challenge responses in a paging, swipe-to-refresh list and opens a details screen for a
 * tapped response. buildPresenter creates a ResponsesListPresenter with sort settings from
 * resources and an optional category from the arguments. That presenter calls
 * showRefreshedResponses to replace the list and showLoadedResponses to append a page. A local
 * broadcast on "challenge_response_event_action" starts a summary reload. A tap records the row
 * view and the response, which captureSharedElementValues and getSharedElementViews then read.
 */
package com.prinevel.challenge.ui.responses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.List;

public class ResponsesFragment extends ScrollListFragment implements ResponsesView, AnalyticsManager.ScreenNameProvider {

    protected ResponsesAdapter adapter;
    /**
     * Set on each tap, so these fields hold values only after a row has been tapped.
     */
    protected View clickedView;
    protected com.prinevel.challenge.core.StellarChallenges.Model.Response selectedResponse;

    protected ResponsesAdapter.ResponseClickListener responseClickListener = new ResponsesAdapter.ResponseClickListener() {
        @Override
        public void onResponseClick(StellarChallenges.Model.Response response, View view) {
            clickedView = view;
            selectedResponse = response;
            // context is set in onAttach. The check skips navigation if the fragment has not yet
            // been attached.
            if (context != null) {
                Intent intent = new Intent();
                // The action string is resolved per context. The details activity reads the id
                // back from "RESPONSE_ID", with -1 as its default.
                intent.setAction(IntentActions.ChallengeActions.getChallengeResponseDetailsAction(context));
                intent.putExtra("RESPONSE_ID", response.getId());
                startActivity(intent);
            }
        }
    };

    private Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy. It therefore reacts for the fragment's
     * whole lifetime, not only while it is visible.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinner is turned on before the reload. The cast relies on the presenter that
            // buildPresenter created.
            mSwipeRefreshLayout.setRefreshing(true);
            ((ResponsesListPresenter) getPresenter()).loadSummary();
        }
    };

    @Override
    protected com.prinevel.uikit.architecture.mvp.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("challenge_response_event_action"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }


    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.layout.stellar_fragment_stellar_list;
    }

    protected ResponsesListPresenter buildPresenter() {
        String sortType = getResources().getString(ChallengeResources.string.challenge_sort_type);
        String sortDir = getResources().getString(ChallengeResources.string.challenge_sort_dir);

        // A missing or empty "category_name" is passed as null. For example, "" becomes null.
        if (getArguments() != null) {
            String categoryName = getArguments().getString("category_name");
            return TextUtils.isEmpty(categoryName) ? new ResponsesListPresenter<>(getActivity(), sortType, sortDir, null) :
                    new ResponsesListPresenter<>(getActivity(), sortType, sortDir, categoryName);
        }

        return new ResponsesListPresenter<>(getActivity(), sortType, sortDir, null);
    }

    @Override
    public void showRefreshedResponses(List<StellarChallenges.Model.Response> responses, int totalSize) {
        // checkLoadMore gets the server total before the items are shown.
        checkLoadMore(totalSize);
        // The first result creates the adapter, sets the empty text, attaches it and adds the
        // divider. Later refreshes reuse it with clear and addAll, so the divider is added only
        // once.
        if (adapter == null) {
            adapter = createAdapter(responses);
            adapter.setEmptyTextResId(ChallengeResources.string.empty_responses);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(), ChallengeResources.drawable.line_divider));
        } else {
            adapter.clear();
            adapter.addAll(responses);
        }
    }

    @Override
    public void showLoadedResponses(List<StellarChallenges.Model.Response> responses, int totalSize) {
        checkLoadMore(totalSize);
        // Appending needs the adapter created by an earlier refresh. Without it, the page is
        // logged and not shown.
        if (adapter != null) {
            adapter.addAll(responses);
        } else {
            Log.e("ResponsesList", "ERROR: Responses Adapter == NULL during Append!");
        }
    }

    @Override
    public void onLoadError(String error) {
    }

    @Override
    public void showLoadError(String message) {
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.string.screen_challenge_response_list;
    }

    @Override
    protected void captureSharedElementValues(Intent intent) {
        // Passes the thumbnail URL to the details activity, which loads it in
        // initSharedElementValues before the full response arrives.
        intent.putExtra("shared_element_challenge_image", selectedResponse.getChallenge()
                .getThumbImageUrl());
    }

    @Override
    protected View[] getSharedElementViews() {
        // The thumbnail view inside the row that was tapped.
        return new View[]{
                clickedView.findViewById(ChallengeResources.id.thumb_image_view)
        };
    }

    /**
     * Overridable factory, so subclasses can supply a ResponsesAdapter subtype.
     */
    protected ResponsesAdapter createAdapter(List<StellarChallenges.Model.Response> responses) {
        return new ResponsesAdapter(responses, responseClickListener);
    }
}
