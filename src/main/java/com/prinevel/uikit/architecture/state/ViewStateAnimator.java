/*
 * Static helpers that switch which of three sibling views is visible, with an alpha cross-fade
 * when the platform level allows it and isSpinnerEnabled returns true for the view's context, and
 * an instant switch otherwise. showOnly switches at once. crossFadeIn and crossFadeInFromHidden
 * hide one view immediately and fade the other two over 200 ms and 300 ms. Parameter order differs
 * between the methods: the loading-state screens pass loading, content, error to both, so
 * crossFadeIn fades in the error view and hides content, while crossFadeInFromHidden fades in
 * content and hides the error view.
 */
package com.prinevel.uikit.architecture.state;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.prinevel.uikit.widget.StellarLoadingView;

public class ViewStateAnimator {

    /**
     * The first argument is shown and the other two are hidden, all without animation.
     */
    public static void showOnly(View incoming, View outgoing, View outgoing2) {
        outgoing.setVisibility(View.GONE);
        outgoing2.setVisibility(View.GONE);
        incoming.setVisibility(View.VISIBLE);
    }

    /**
     * Hides outgoing2 at once and cross-fades from outgoing to incoming.
     */
    public static void crossFadeIn(final View outgoing, final View outgoing2, final View incoming) {
        boolean spinnerEnabled = true;
        if (outgoing2 != null) {
            spinnerEnabled = StellarLoadingView.isSpinnerEnabled(outgoing2.getContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && spinnerEnabled) {
            outgoing2.setVisibility(View.GONE);
            AnimatorSet animatorSet = new AnimatorSet();
            // Fades from the view's current alpha to 1, so a view that is already partly faded
            // continues from there instead of restarting from 0.
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(incoming, "alpha", 1f);
            ObjectAnimator alpha0 = ObjectAnimator.ofFloat(outgoing, "alpha", 0f);
            animatorSet.playTogether(alpha1, alpha0);
            animatorSet.setDuration(200);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    // incoming becomes visible only when the animation starts, so it is not drawn
                    // before its alpha begins to change.
                    incoming.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    outgoing.setVisibility(View.GONE);
                    // Restoring alpha after hiding means that the next instant show, for example
                    // through showOnly, displays this view fully opaque.
                    outgoing.setAlpha(1f);
                }
            });

            animatorSet.start();
        } else {
            outgoing2.setVisibility(View.GONE);
            outgoing.setVisibility(View.GONE);
            incoming.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cross-fades from outgoing to incoming unless incoming is already visible,
     * in which case the other views are just hidden.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void crossFadeInFromHidden(final View outgoing, final View incoming, final View outgoing2) {
        boolean spinnerEnabled = true;
        if (incoming != null) {
            spinnerEnabled = StellarLoadingView.isSpinnerEnabled(incoming.getContext());
        }
        // If content is already visible, as after an earlier successful load, no fade runs and
        // only the other two views are hidden.
        if (incoming.getVisibility() == View.VISIBLE) {
            outgoing2.setVisibility(View.GONE);
            outgoing.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && spinnerEnabled) {
                outgoing2.setVisibility(View.GONE);
                AnimatorSet animatorSet = new AnimatorSet();
                // Unlike crossFadeIn, both alphas start from fixed values, so incoming always
                // fades in from fully transparent.
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(incoming, "alpha", 0f, 1f);
                ObjectAnimator alpha0 = ObjectAnimator.ofFloat(outgoing, "alpha", 1f, 0f);
                animatorSet.playTogether(alpha1, alpha0);
                animatorSet.setDuration(300);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Translation is reset at the start and end, so no vertical offset on
                        // either view shows during or after the fade.
                        incoming.setTranslationY(0);
                        outgoing.setTranslationY(0);
                        incoming.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        outgoing.setVisibility(View.GONE);
                        outgoing.setAlpha(1f);
                        incoming.setTranslationY(0);
                        outgoing.setTranslationY(0);
                    }
                });

                animatorSet.start();
            } else {
                outgoing.setVisibility(View.GONE);
                outgoing2.setVisibility(View.GONE);
                incoming.setVisibility(View.VISIBLE);
            }
        }
    }
}
