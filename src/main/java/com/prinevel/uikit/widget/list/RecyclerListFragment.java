/*
 * Base fragment for list screens that attaches a LinearLayoutManager to the RecyclerView content
 * view after the superclass builds the view, and adds two animations. Before every startActivity
 * or startActivityForResult it can build a window exit transition that slides the visible rows
 * above the tapped row upward and those below it downward, driven by transitionPosition, which
 * subclasses set to the tapped position. showContent is overridden so the list can fade in, and
 * optionally slide in, once loading ends.
 */
package com.prinevel.uikit.widget.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.prinevel.uikit.R;
import com.prinevel.uikit.architecture.refresh.BaseFragment;
import com.prinevel.uikit.widget.StellarLoadingView;

public abstract class RecyclerListFragment<V extends RecyclerListView, P extends RecyclerListPresenter<V>>
        extends BaseFragment<V, P> implements SwipeRefreshLayout.OnRefreshListener, RecyclerListView {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * -1 means no row was tapped; prepareExitTransition consumes the value and resets it to -1, so
     * each tap drives at most one exit animation.
     */
    protected int transitionPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // mContentView must be a RecyclerView; otherwise recyclerView stays null and
        // setLayoutManager below throws NullPointerException.
        if (mContentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) mContentView;
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }

    @Override
    public void startActivity(Intent intent) {
        // Runs before the launch so the exit transition is already set on the window when the
        // superclass starts the activity.
        prepareExitTransition();
        super.startActivity(intent);
    }

    protected boolean isExitAnimationEnabled() {
        // Falls back to the resource default when no value is stored under the key in the
        // animation_preferences file.
        boolean defaultValue = getResources().getBoolean(R.bool.list_exit_animation_enabled);
        String key = getResources().getString(R.string.list_exit_animation_enabled_key);
        SharedPreferences preferences = getContext().getSharedPreferences(
                "animation_preferences", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        prepareExitTransition();
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * prepareExitTransition reads the manager only through this method, so an override that
     * returns a different manager changes which rows are animated.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    protected void prepareExitTransition() {
        // Window transitions exist only from API 21, so older devices skip the whole setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isExitAnimationEnabled() && transitionPosition != -1) {
                // Clears transition-group flags left by earlier calls across the whole view tree,
                // so only the rows targeted now are grouped.
                clearTransitionGroups(getView());
                int clickedPosition = transitionPosition;
                transitionPosition = -1;
                int firstVisiblePosition = clickedPosition;
                int lastVisiblePosition = clickedPosition;
                // The visible range comes from the linear or grid manager; for any other manager
                // both bounds stay at the tapped position, so no row is animated.
                if (getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) getLayoutManager())
                            .findFirstVisibleItemPosition();
                    lastVisiblePosition = ((LinearLayoutManager) getLayoutManager())
                            .findLastVisibleItemPosition();
                } else if (getLayoutManager() instanceof GridLayoutManager) {
                    firstVisiblePosition = ((GridLayoutManager) getLayoutManager())
                            .findFirstVisibleItemPosition();
                    lastVisiblePosition = ((GridLayoutManager) getLayoutManager())
                            .findLastVisibleItemPosition();
                }

                // Example: with visible rows 3 to 9 and a tap on 5, rows 3 and 4 join this upward
                // group and rows 6 to 9 join the downward group below.
                Slide firstSlideIn = new Slide(Gravity.TOP);
                Slide firstSlideOut = new Slide(Gravity.BOTTOM);
                if (firstVisiblePosition != clickedPosition) {
                    for (int i = firstVisiblePosition; i < clickedPosition; i++) {
                        View view = getLayoutManager().findViewByPosition(i);
                        // Positions without a laid-out view and rows that are not ViewGroups are
                        // skipped; setTransitionGroup(true) makes each row move as one unit
                        // instead of its children moving separately.
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).setTransitionGroup(true);
                            firstSlideIn.addTarget(view);
                            firstSlideOut.addTarget(view);
                        }
                    }
                }

                Slide secondSlideIn = new Slide(Gravity.BOTTOM);
                Slide secondSlideOut = new Slide(Gravity.TOP);
                if (lastVisiblePosition != clickedPosition) {
                    // The bound is inclusive so the last visible row also slides.
                    for (int i = clickedPosition + 1; i <= lastVisiblePosition; i++) {
                        View view = getLayoutManager().findViewByPosition(i);
                        if (view instanceof ViewGroup) {
                            ((ViewGroup) view).setTransitionGroup(true);
                            secondSlideIn.addTarget(view);
                            secondSlideOut.addTarget(view);
                        }
                    }
                }

                TransitionSet enterTransitionSet = new TransitionSet();
                TransitionSet returnTransitionSet = new TransitionSet();
                // Only non-empty groups are added, and propagation is cleared so every targeted
                // row starts moving at once instead of staggered by distance.
                if ((firstSlideIn.getTargets() != null) && (firstSlideIn.getTargets().size() > 0)) {
                    enterTransitionSet.addTransition(firstSlideIn);
                    firstSlideIn.setPropagation(null);
                    returnTransitionSet.addTransition(firstSlideOut);
                    firstSlideOut.setPropagation(null);
                }

                if ((secondSlideIn.getTargets() != null) && (secondSlideIn.getTargets().size() > 0)) {
                    enterTransitionSet.addTransition(secondSlideIn);
                    secondSlideIn.setPropagation(null);
                    returnTransitionSet.addTransition(secondSlideOut);
                    secondSlideOut.setPropagation(null);
                }

                enterTransitionSet.setDuration(800);
                returnTransitionSet.setDuration(800);
                // The set named enterTransitionSet becomes the window's exit transition, and both
                // groups run for 800 ms.
                getActivity().getWindow().setExitTransition(enterTransitionSet);
                getActivity().getWindow().setReturnTransition(null);
                getActivity().getWindow().setAllowReturnTransitionOverlap(true);
            }
        }
    }

    /**
     * Depth-first walk that calls setTransitionGroup(false) on the given view and every ViewGroup
     * below it; plain Views are left alone.
     */
    private void clearTransitionGroups(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setTransitionGroup(false);
            for (int i = 0; i < group.getChildCount(); i++) {
                clearTransitionGroups(group.getChildAt(i));
            }
        }
    }

    @Override
    public void showContent() {
        // The swipe container is made visible before any branch runs.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (mContentView.getVisibility() == View.VISIBLE) {
            // quickest way, content view already visible
            mErrorView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 14) {
            // second way, only show content view, no animation for the API < 14
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            // third way, we hide the progress and, if enabled, animate the content
            mErrorView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            // Animates only when the loading spinner is enabled; otherwise the list just appears
            // at its current alpha and position.
            if (StellarLoadingView.isSpinnerEnabled(getContext())) {
                boolean enabled = getResources().getBoolean(R.bool.list_enter_animation_enabled);
                // Starting fully transparent lets both branches fade to alpha 1 over 600 ms.
                recyclerView.setAlpha(0f);
                if (enabled) {
                    Point size = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                    // Offsetting by the display height places the list just below the screen
                    // before it slides back to 0.
                    recyclerView.setTranslationY(size.y);
                    recyclerView.animate()
                            .translationY(0)
                            .setDuration(600)
                            .alpha(1f)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                } else {
                    recyclerView.animate()
                            .setDuration(600)
                            .alpha(1)
                            .setInterpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }
            }
        }
    }

}
