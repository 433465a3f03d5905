/*
 * Fragment version of the presenter base. It inflates getContentLayoutId, hands the new view to
 * initSharedElementValues, creates and attaches the presenter in onViewCreated, and detaches it in
 * onDestroyView. Starting an activity first filters the views from getSharedElementViews down to
 * those with a transition name. It then uses TransitionHelper when animations are enabled, using
 * the same preference check as the activity. It reports screen name 0 for analytics unless a
 * subclass overrides it.
 */
package com.prinevel.uikit.architecture.mvp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.helper.TransitionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This is a {@link android.support.v4.app.Fragment Fragment} abstraction that a fragment can
 * extend to quickly support an MVP implementation.
 * </p>
 * <p>
 * It also supports Shared Animations between activities and fragments.
 * </p>
 */
public abstract class PresenterFragment<V extends MvpView, P extends Presenter<V>>
        extends Fragment implements MvpView, AnalyticsManager.ScreenNameProvider {

    private P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getContentLayoutId(), container, false);
        initSharedElementValues(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is made each time the view is created, so a fragment whose view is
        // rebuilt gets a fresh presenter instance.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the retain flag, which the Presenter base does not use; it swaps in a no-op view
        // either way, so callbacks arriving after the view is gone do nothing.
        mPresenter.detachView(getRetainInstance());
    }

    @Override
    public void startActivity(Intent intent) {
        View[] sharedViews = filterSharedViewsWithNoTransitionName(getSharedElementViews());
        // From Lollipop on the filter never returns null, only a possibly empty array, so the
        // null and length tests send pre-Lollipop devices and empty arrays down the plain path.
        if (sharedViews == null || sharedViews.length == 0 || !isSharedAnimationEnabled()) {
            super.startActivity(intent);
        } else {
            captureSharedElementValues(intent);
            TransitionHelper.startFragmentWithTransition(this, intent, sharedViews);
        }
    }

    /**
     * Checks to see if the Shared Element Animation feature is enabled.
     *
     * @return true if the Shared Element Animation feature is enabled
     */
    protected boolean isSharedAnimationEnabled() {
        // getContext() must be non-null here, so the fragment needs to be attached when it starts
        // an activity.
        boolean defaultValue = getContext().getResources().getBoolean(UiKitResources.BoolRes.shared_element_animation_enabled);
        String key = getContext().getResources().getString(UiKitResources.StringRes.shared_element_animation_enabled_key);
        return getContext().getSharedPreferences("animation_preferences", 0).getBoolean(key, defaultValue);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        View[] sharedViews = filterSharedViewsWithNoTransitionName(getSharedElementViews());
        if (sharedViews == null || sharedViews.length == 0 || !isSharedAnimationEnabled()) {
            super.startActivityForResult(intent, requestCode);
        } else {
            captureSharedElementValues(intent);
            TransitionHelper.startFragmentForResultWithTransition(this, intent, requestCode, sharedViews);
        }
    }

    /**
     * Keeps only views with a non-empty transition name, since shared element transitions match
     * views by that name; for example, three views of which one is unnamed give a two-element
     * array. Below Lollipop the result is null, and a null input on later versions gives an empty
     * array.
     */
    private View[] filterSharedViewsWithNoTransitionName(View[] views) {
        View[] newList = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        } else {
            List<View> viewList = new ArrayList<>();
            if (views != null) {
                for (View view : views) {
                    if (!TextUtils.isEmpty(view.getTransitionName())) {
                        viewList.add(view);
                    }
                }
            }
            newList = new View[viewList.size()];
            viewList.toArray(newList);
        }
        return newList;
    }

    /**
     * Override this method to capture values needed in the next activity and put them in the intent.
     * <p>
     * This method is only called if there are shared views and animations are enabled.
     *
     * @param intent intent of the activity being started
     */
    protected void captureSharedElementValues(Intent intent) {

    }

    /**
     * Returns the layout resource id of the content view.
     */
    protected abstract int getContentLayoutId();

    /**
     * Returns shared element views or null.
     */
    protected View[] getSharedElementViews() {
        return null;
    }

    protected void initSharedElementValues(View view) {

    }

    /**
     * Creates and returns the presenter for this view.
     */
    protected abstract P createPresenter();

    /**
     * Returns the presenter for this view.
     *
     * @return Presenter for this view
     */
    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public int getScreenName() {
        // 0 is the default screen name; subclasses override this to report their own.
        return 0;
    }
}
