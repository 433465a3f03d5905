/*
 * Builds slide transitions and starts activities with shared-element scene animations, called from
 * either an activity or a support fragment. Each start method turns its shared views into (view,
 * transition name) pairs, builds an options bundle against the caller's activity and passes it to
 * the start call. isExitAnimationEnabled reads a preference whose key and default both come from
 * resources.
 */
package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.uikit.R;

import java.util.ArrayList;
import java.util.List;

public final class TransitionHelper {

  /**
   * The header slides from the default bottom edge and the content from the top. Each Slide
   * animates only the view with its target id.
   */
  public static Transition createSlideTransition(final View view, final int headerId, final int contentId) {
    TransitionSet set = new TransitionSet();

    Transition header = new Slide();
    header.addTarget(headerId);
    set.addTransition(header);

    Transition content = new Slide(Gravity.TOP);
    content.addTarget(contentId);
    if (view != null) {
      View actionView = view.findViewById(headerId);
      // Marking the header as a transition group makes it slide as one unit instead of moving each
      // child on its own.
      if (actionView instanceof ViewGroup) {
        ((ViewGroup) actionView).setTransitionGroup(true);
      }
    }
    set.addTransition(content);

    return set;
  }

  public static void startActivityWithTransition(final Activity caller, final Intent intent, final View... sharedViews) {
    // Each shared view's transition name has to match one in the started activity's layout for
    // that element to animate across.
    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(caller, toSharedElementPairs(sharedViews))
        .toBundle();
    caller.startActivity(intent, options);
  }

  public static void startActivityForResultWithTransition(final Activity caller, final Intent intent, final int requestCode,
      final View... sharedViews) {
    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(caller, toSharedElementPairs(sharedViews))
        .toBundle();
    caller.startActivityForResult(intent, requestCode, options);
  }

  public static void startFragmentWithTransition(final Fragment caller, final Intent intent, final View... sharedViews) {
    // The options are built from the fragment's host activity, so the fragment must be attached
    // when this is called.
    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(caller.getActivity(), toSharedElementPairs(sharedViews))
        .toBundle();
    caller.startActivity(intent, options);
  }

  public static void startFragmentForResultWithTransition(final Fragment caller, final Intent intent, final int requestCode,
      final View... sharedViews) {
    Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(caller.getActivity(), toSharedElementPairs(sharedViews))
        .toBundle();
    // Starting through the fragment sends the result back to the fragment's onActivityResult.
    caller.startActivityForResult(intent, requestCode, options);
  }

  /**
   * The array is created raw because Java cannot instantiate Pair<View, String>[] directly. An
   * empty varargs call gives an empty array.
   */
  private static Pair<View, String>[] toSharedElementPairs(final View[] sharedViews) {
    List<Pair<View, String>> pairs = new ArrayList<>();

    for (View v : sharedViews) {
      String transitionName = ViewCompat.getTransitionName(v);
      pairs.add(Pair.create(v, transitionName));
    }

    return pairs.toArray(new Pair[pairs.size()]);
  }

  public static boolean isExitAnimationEnabled(final Context context) {
    boolean defaultDetailsExitAnimationEnabled = context.getResources().getBoolean(R.bool.details_exit_animation_enabled);
    String detailsExitAnimationEnabledKey = context.getResources().getString(R.string.details_exit_animation_enabled_key);

    // Falls back to the boolean resource when the key read from resources has no stored value.
    return context.getSharedPreferences("animation_preferences", Context.MODE_PRIVATE).getBoolean(detailsExitAnimationEnabledKey,
        defaultDetailsExitAnimationEnabled);
  }
}
