/*
 * Base activity that owns one presenter and can start other activities with shared element
 * transitions. onCreate sets the content layout and, on Lollipop and later, installs the window
 * transitions from the overridable getters. It then lets subclasses read shared-element values,
 * and only after that creates the presenter and attaches this activity as its view; onDestroy
 * detaches it. startActivity and startActivityForResult switch to TransitionHelper when
 * getSharedElementViews is non-null and the preference allows animations, calling
 * captureSharedElementValues first so that the extras are in the intent.
 */
package com.prinevel.uikit.architecture.mvp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.TransitionHelper;

/**
 * <p>
 * This is a {link BaseActivity} abstraction that an {@link android.app.Activity Activity}
 * can extend to quickly support an MVP implementation.
 * </p>
 * <p>
 * It also supports Shared Animations between activities and fragments.
 * </p>
 */
public abstract class PresenterActivity<V extends MvpView, P extends Presenter<V>>
        extends BaseActivity implements MvpView {

    private P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything else, so subclasses and the presenter can find views
        // from here on.
        setContentView(getContentLayoutId());

        // The window transition APIs exist only from Lollipop; on older versions the getters are
        // never called. Each getter returns null by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setAllowEnterTransitionOverlap(true);
            getWindow().setEnterTransition(getEnterTransition());
            getWindow().setExitTransition(getExitTransition());
            getWindow().setReenterTransition(getReenterTransition());

            getWindow().setAllowReturnTransitionOverlap(true);
            getWindow().setReturnTransition(getReturnTransition());
        }

        initSharedElementValues();

        // The presenter is created last, so it is attached to an activity whose layout and
        // shared-element values are already set up. The cast to V is unchecked, so the subclass
        // must implement V itself.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always passes false, so the presenter swaps in its no-op view whether or not the
        // activity is being recreated.
        mPresenter.detachView(false);
    }

    @Override
    public void startActivity(Intent intent) {
        View[] sharedViews = getSharedElementViews();
        // The default getSharedElementViews returns null, so without an override every start takes
        // the plain path.
        if (sharedViews == null || !isSharedAnimationEnabled()) {
            super.startActivity(intent);
        } else {
            captureSharedElementValues(intent);
            TransitionHelper.startActivityWithTransition(this, intent, sharedViews);
        }
    }

    /**
     * Checks to see if the Shared Element Animation feature is enabled.
     *
     * @return true if the Shared Element Animation feature is enabled
     */
    protected boolean isSharedAnimationEnabled() {
        // The stored preference wins, and the boolean resource decides only when the key has never
        // been written. For example, on a fresh install with the resource set to true, activities
        // start with animation.
        boolean defaultValue = getResources().getBoolean(UiKitResources.BoolRes.shared_element_animation_enabled);
        String key = getResources().getString(UiKitResources.StringRes.shared_element_animation_enabled_key);
        return getSharedPreferences("animation_preferences", 0).getBoolean(key, defaultValue);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        View[] sharedViews = getSharedElementViews();
        if (sharedViews == null || !isSharedAnimationEnabled()) {
            super.startActivityForResult(intent, requestCode);
        } else {
            // Extras are added before the transition call, so the started activity receives them.
            captureSharedElementValues(intent);
            TransitionHelper.startActivityForResultWithTransition(this, intent, requestCode, sharedViews);
        }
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
     * Returns shared element views or null. If non-null value is returned, then the activity will start using a shared element transition.
     */
    protected View[] getSharedElementViews() {
        return null;
    }


    /**
     * Use this to retrieve values when a shared element transition is being used.
     */
    protected void initSharedElementValues() {

    }

    /**
     * Returns enter transition.
     */
    protected Transition getEnterTransition() {
        return null;
    }

    /**
     * Returns exit transition.
     */
    protected Transition getExitTransition() {
        return null;
    }

    /**
     * Returns reenter transition.
     */
    protected Transition getReenterTransition() {
        return null;
    }

    /**
     * Returns return transition.
     */
    protected Transition getReturnTransition() {
        return null;
    }

    /**
     * Creates and returns the presenter associated with this view.
     */
    protected abstract P createPresenter();

    /**
     * Returns an instance of the presenter for this view.
     */
    protected P getPresenter() {
        return mPresenter;
    }
}
