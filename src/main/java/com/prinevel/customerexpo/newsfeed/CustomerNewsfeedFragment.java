/*
 * Shows the social news feed with a posting bar and the member's avatar. It reuses the list
 * behaviour of NewsFeedListFragment and plugs in CustomerNewsfeedPresenter, which also fetches the
 * member profile. The post bar stays hidden until a feed result grants access, and it is hidden
 * again after a refresh error. After the first resume, both visibility changes and resumes trigger
 * refreshes, and onRefresh drops a request while the presenter is already refreshing. The three
 * post controls all open StellarNewsfeedPostActivity.
 */
package com.prinevel.customerexpo.newsfeed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinevel.customerexpo2019.R;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.newsfeed.ui.StellarNewsfeedPostActivity;
import com.prinevel.newsfeed.ui.feed.NewsFeedListFragment;
import com.prinevel.newsfeed.ui.feed.NewsfeedListPresenter;
import com.prinevel.newsfeed.ui.widgets.StellarSocialWidget;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.DividerDecoration;

import java.util.List;

/**
 * Social News Feed fragment.
 */
public class CustomerNewsfeedFragment extends NewsFeedListFragment implements View.OnClickListener, CustomerNewsfeedView {

    private ImageView avatarView;
    private View photoButton;
    private View videoButton;
    private View newPostButton;

    /**
     * visibleToUser caches the last visibility hint so onResume can tell whether the fragment is
     * on screen. firstResume stays true until the first onResume finishes, and it blocks refreshes
     * until then.
     */
    private boolean visibleToUser;
    private boolean firstResume = true;


    @Override
    protected Presenter createPresenter() {
        return createNewsFeedPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        newPostButton = ViewUtils.findView(view, R.id.layout_new_post);

        avatarView = (ImageView) view.findViewById(R.id.image_view_member_thumbnail);

        photoButton = view.findViewById(R.id.text_view_photo);
        videoButton = view.findViewById(R.id.text_view_video);

        newPostButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        StellarSocialWidget.setSelectedColor(getResources().getColor(R.color.blue));

        // Hidden until showNewsfeedWithFlags reports hasAccess, so users without posting rights
        // never see it.
        newPostButton.setVisibility(View.GONE);
        return view;
    }

    /**
     * Builds a fragment with an empty argument bundle and sets nothing else.
     */
    public static CustomerNewsfeedFragment setAdjustResizeInputMode() {
        Bundle args = new Bundle();
        CustomerNewsfeedFragment fragment = new CustomerNewsfeedFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // A hint that arrives before the first resume is only recorded. After that, becoming
        // visible refreshes the feed.
        if (!firstResume && isVisibleToUser) {
            onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume never refreshes. A later resume refreshes only if the last hint said
        // visible. firstResume is cleared after this check, so the order of these lines matters.
        if (!firstResume && visibleToUser) {
            onRefresh();
        }
        firstResume = false;
    }

    @Override
    public void onRefresh() {
        // setUserVisibleHint and onResume can both call this in quick succession, and the
        // isRefreshing check lets only one refresh start. The cast holds because createPresenter
        // always returns a CustomerNewsfeedPresenter.
        if (getPresenter() != null && !((NewsfeedListPresenter) getPresenter()).isRefreshing())
            super.onRefresh();
    }

    @Override
    protected NewsfeedListPresenter createNewsFeedPresenter() {
        return new CustomerNewsfeedPresenter();
    }

    @Override
    public void showNewsfeedWithFlags(StellarNewsfeed.Model.News news, List<StellarNewsfeed.Model.News> topNews,
                                      List<StellarNewsfeed.Model.StellarFlags.Flag> stellarFlags,
                                      int feedPage, boolean hasAccess, boolean isRead) {

        // Read before delegating, so it reflects the list as it was on entry. A call that finds no
        // adapter passes a DividerDecoration to recyclerView.addItemDecoration, and later calls create none.
        boolean showDecoration = recyclerView.getAdapter() == null;
        super.showNewsfeedWithFlags(news, topNews, stellarFlags, feedPage, hasAccess, isRead);
        if (hasAccess) {
            newPostButton.setVisibility(View.VISIBLE);
        } else {
            newPostButton.setVisibility(View.GONE);
        }

        if (showDecoration) {
            recyclerView.addItemDecoration(new DividerDecoration(getContext(), R.drawable.divider_newsfeed));
        }

    }

    @Override
    public void showRefreshError(String errorMessage) {
        super.showRefreshError(errorMessage);
        newPostButton.setVisibility(View.GONE);
    }

    public void showProfile(StellarNewProfile.Model.Profile profile) {
        // isEmpty covers both null and "" URLs, and both fall back to the no_avatar drawable.
        if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
            Glide.with(getContext())
                    .load(profile.getAvatarUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarView);

        } else {
            avatarView.setImageResource(R.drawable.no_avatar);
        }
    }

    @Override
    public void showProfileError(String errorMessage) {
        MessageHelper.showSnackbar(getView(), errorMessage);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), StellarNewsfeedPostActivity.class);
        // Every control opens the post screen with request code 528, and photo and video add a
        // boolean extra. A view with any other id starts nothing.
        if (v.getId() == R.id.text_view_photo) {
            intent.putExtra("select_photo", true);
            startActivityForResult(intent, 528);
        } else if (v.getId() == R.id.text_view_video) {
            intent.putExtra("select_video", true);
            startActivityForResult(intent, 528);
        } else if (v.getId() == R.id.layout_new_post) {
            startActivityForResult(intent, 528);
        }
    }
}
