package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.uikit.R;

/**
 * This is a utility class for views.
 */
public class ViewUtils {
  /**
   * To make findViewById easier.
   * 
   * @param act instance of {@link Activity} that will determine where to look for the view
   * @param viewId ID of the {@link View} to find
   * @return a generically typed View, which are then cast as the desired View.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findView(Activity act, int viewId) {
    // The cast is unchecked. A wrong T fails with a ClassCastException at the caller's assignment,
    // not here.
    return (T) act.findViewById(viewId);
  }

  /**
   * See {@link ViewUtils#findView(Activity, int)}
   * 
   * @param parent parent view of the view to find
   * @param viewId ID of the {@link View} to find
   * @return a generically typed View, which are then cast as the desired View.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findView(View parent, int viewId) {
    if (parent != null) {
      View view = parent.findViewById(viewId);

      // Falls back to the whole view tree when the view is not under parent.
      if (view == null) {
        view = parent.getRootView()
            .findViewById(viewId);
      }
      return (T) view;
    }
    return null;
  }

  /**
   * Sets the specfiied View.OnClickListener on the view represented by the specified view Ids.
   * 
   * @param act the {@link Activity} that will determine where to look for the view
   * @param listener the View.OnClickListener that will be used as the on click listener for the views specified by viewIds
   * @param viewIds integer IDs of the views to bind the OnClickListener
   */
  public static <T extends View> void setOnClickListeners(Activity act, View.OnClickListener listener, int... viewIds) {
    for (int id : viewIds) {
      // Throws a NullPointerException if any id is not found in the activity. The loops below
      // behave the same way.
      ViewUtils.findView(act, id)
          .setOnClickListener(listener);
    }
  }

  /**
   * Sets the visibilities of the views represented by the array of viewIds.
   * 
   * @param act instance of {@link Activity} that will determine where to look for the view
   * @param visibility the visibility state the views indicated by viewIds are to be set to.
   * @param viewIds integer IDs for the views to change.
   */
  public static <T extends View> void setVisibilities(Activity act, int visibility, int... viewIds) {
    for (int id : viewIds) {
      ViewUtils.findView(act, id)
          .setVisibility(visibility);
    }
  }

  /**
   * Sets the text bound by the views indicated by viewIds to a particular String.
   * 
   * @param act {@link Activity} that will determine where to look for the view
   * @param text a string to set as the text for the views indicated by viewIds
   * @param viewIds integer IDs of views bound to TextView objects
   */
  public static <T extends TextView> void setTexts(Activity act, String text, int... viewIds) {
    for (int id : viewIds) {
      ViewUtils.<TextView>findView(act, id)
          .setText(text);
    }
  }

  /**
   * Sets a TextView object to either a specified string, or empty text if the string is null.
   * 
   * @param view the TextView object to modify
   * @param value the value to set view's text to (can be null)
   */
  public static <T extends TextView> void setTextOrEmpty(TextView view, String value) {
    if (view != null && value != null) {
      view.setText(value);
    } else if (view != null) {
      view.setText("");
    }
  }

  public static <T extends TextView> void setSpannedTextOrEmpty(TextView view, Spanned value) {
    if (view != null && value != null) {
      // Trailing newlines are removed, so blank space does not appear under the text.
      view.setText(StringUtils.trimTrailingNewlines(value));
    } else if (view != null) {
      view.setText("");
    }
  }

  public static <T extends TextView> void setHtmlText(TextView view, String value) {
    // An empty or null value leaves the current text unchanged, unlike setTextOrEmpty.
    if (!TextUtils.isEmpty(value)) {
      // Style blocks are removed first, and then newlines become line breaks so that they survive
      // HTML parsing.
      setSpannedTextOrEmpty(view, Html.fromHtml(value.replaceAll("<style([\\s\\S]+?)</style>", "")
          .replace("\n", "<br />")));
    }
  }

  public static <T extends TextView> void setHtmlTextOrHide(TextView view, String value) {
    if (view == null || TextUtils.isEmpty(value)) {
      if (view != null) {
        view.setVisibility(View.GONE);
      }
    } else {
      view.setVisibility(View.VISIBLE);
      setHtmlText(view, value);
    }
  }

  public static <T extends View> void setEnabledAll(View parent, boolean enabled, int... viewIds) {
    for (int id : viewIds) {
      ViewUtils.<T>findView(parent, id)
          .setEnabled(enabled);
    }
  }

  public static CharSequence getTextOf(Activity act, int viewId) {
    return ViewUtils.<TextView>findView(act, viewId).getText();
  }

  public static boolean isActivityUnusable(Activity activity) {
    // isDestroyed exists only from API 17. On older versions only null counts as unusable.
    return activity == null || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
  }

  public static void showErrorToast(Exception exception, Context context) {
    // Log.e throws on a null message, so getMessage() goes through String.valueOf.
    Log.e("Error", String.valueOf(exception.getMessage()));
    if (exception instanceof ActivityNotFoundException) {
      Toast.makeText(context, context.getResources().getString(R.string.error_start_activity), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(context, context.getResources().getString(R.string.error_start_activity_generic), Toast.LENGTH_SHORT).show();
    }
  }

}
