/*
 * Static helpers that show long toasts, long snackbars and alert dialogs, with overloads taking
 * either plain strings or string resource ids. Many overloads take a flag that plays the
 * "sound_fail.sound" clip through the shared SoundManager after the message is shown. Every dialog
 * is built inside activity.runOnUiThread, so callers may be on any thread. A dialog is shown only
 * when the activity is neither finishing nor unusable per ViewUtils.isActivityUnusable; otherwise
 * it is dropped without notice. In several overloads the boolean named clickedSound is passed to
 * setCancelable, so it controls back-button and outside-touch dismissal rather than any sound.
 */
package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.prinevel.uikit.R;

public final class MessageHelper {

  // ---------- TOASTS ----------

  public static void showToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }
  public static void showToast(Context context, int messageResId) {
    Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
  }

  /**
   * Plays the fail clip right after queueing the toast, whether or not the toast is actually
   * displayed.
   */
  public static void showToast(Context context, String message, boolean soundFlg) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    if (soundFlg) {
      SoundManager.getInstance().playSound("sound_fail.sound");
    }
  }

  public static void showToast(Context context, int messageResId, boolean soundFlg) {
    Toast.makeText(context, messageResId, Toast.LENGTH_LONG).show();
    if (soundFlg) {
      SoundManager.getInstance().playSound("sound_fail.sound");
    }
  }

  // ---------- SNACKBARS ----------

  public static void showSnackbar(View layout, String message) {
    // A null layout skips the snackbar, because Snackbar.make needs a view from which to find its
    // parent.
    if (layout != null) {
      Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
    }
  }

  public static void showSnackbar(View layout, String message, boolean soundFlg) {
    if (layout != null) {
      Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
    }
    // The sound check sits outside the null test, so the fail clip still plays when layout is null
    // and no snackbar appears.
    if (soundFlg) {
      SoundManager.getInstance().playSound("sound_fail.sound");
    }
  }

  // ---------- DIALOGS ----------

  public static void showDialog(final Activity activity, final String title, final String message) {
    if (activity != null) {
      // Because the work is posted to the UI thread, the activity state is checked when the
      // Runnable runs, not at the time of the call.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // isFinishing covers an activity being torn down, and isActivityClosed adds the
          // destroyed check on API 17 and up, so no dialog is attached to a dead window.
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
          }
        }
      });
    }
  }

  public static void showDialog(final Activity activity, final String title, final String message, final boolean soundFlg) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
            // The clip plays only when the dialog was really shown; a finishing activity gets
            // neither the dialog nor the sound.
            if (soundFlg) {
              SoundManager.getInstance().playSound("sound_fail.sound");
            }
          }
        }
      });
    }
  }

  /**
   * Same as the string variant, but the title and message are resource ids that the builder
   * resolves.
   */
  public static void showDialog(final Activity activity, final int title, final int message) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
          }
        }
      });
    }
  }

  public static void showDialog(final Activity activity, final int title, final int message, final boolean soundFlg) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
            if (soundFlg) {
              SoundManager.getInstance().playSound("sound_fail.sound");
            }
          }
        }
      });
    }
  }

  /**
   * Delegates with cancelable set to true, so the dialog can be dismissed without pressing its
   * button.
   */
  public static void showDialog(final Activity activity, final String title, final String message, final String positiveButtonText,
                                final OnClickListener positiveListener) {
    showDialog(activity, title, message, positiveButtonText, positiveListener, true);
  }

  /**
   * clickedSound goes to setCancelable: false keeps the dialog open until the positive button is
   * pressed. This overload plays no sound.
   */
  public static void showDialog(final Activity activity, final String title, final String message, final String positiveButtonText,
                                final OnClickListener positiveListener, final boolean clickedSound) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setCancelable(clickedSound)
                .show();
          }
        }
      });
    }
  }

  /**
   * Here clickedSound sets cancelability and flag decides whether the fail clip plays after the
   * dialog is shown.
   */
  public static void showDialog(final Activity activity, final String title, final String message, final String positiveButtonText,
                                final DialogInterface.OnClickListener positiveListener, final boolean clickedSound, final boolean flag) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setCancelable(clickedSound)
                .show();
            if (flag) {
              SoundManager.getInstance().playSound("sound_fail.sound");
            }
          }
        }
      });
    }
  }

  /**
   * Leaves the builder's default cancelability, unlike the string overloads with a button text,
   * which set it explicitly.
   */
  public static void showDialog(Activity activity, final int title, final int message, final int positiveButtonText,
                                final OnClickListener positiveListener, boolean soundFlg) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .show();
            if (soundFlg) {
              SoundManager.getInstance().playSound("sound_fail.sound");
            }
          }
        }
      });
    }
  }

  /**
   * Two-button variant that delegates with cancelable set to true.
   */
  public static void showDialog(final Activity activity, final String title, final String message, final String positiveButtonText,
                                final String negativeButtonText, final OnClickListener positiveListener,
                                final OnClickListener negativeListener) {
    showDialog(activity, title, message, positiveButtonText, negativeButtonText, positiveListener, negativeListener, true);
  }

  /**
   * A null listener still shows its button, and pressing that button only dismisses the dialog.
   */
  public static void showDialog(final Activity activity, final String title, final String message, final String positiveButtonText,
                                final String negativeButtonText, final OnClickListener positiveListener, final OnClickListener negativeListener,
                                final boolean clickedSound) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .setCancelable(clickedSound)
                .show();
          }
        }
      });
    }
  }

  /**
   * Two-button resource-id variant; cancelability stays at the builder default.
   */
  public static void showDialog(final Activity activity, final int title, final int message, final int positiveButtonText,
                                final int negativeButtonText, final OnClickListener positiveListener,
                                final OnClickListener negativeListener) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .show();
          }
        }
      });
    }
  }

  /**
   * Uses create() instead of show() on the builder so the dismiss listener can be attached before
   * the dialog appears. Cancelable is fixed to false, so only the two buttons close the dialog,
   * and the listener then runs.
   */
  public static void showDialog(final Activity activity, final int title, final int message, final int positiveButtonText,
                                final int negativeButtonText, final OnClickListener positiveListener, final OnClickListener negativeListener,
                                final OnDismissListener onDismissListener) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!activity.isFinishing() && !isActivityClosed(activity)) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveListener)
                .setNegativeButton(negativeButtonText, negativeListener)
                .setCancelable(false)
                .create();
            dialog.setOnDismissListener(onDismissListener);
            dialog.show();
          }
        }
      });
    }
  }

  /**
   * ViewUtils treats a null activity as unusable, and on API 17 and up also a destroyed one.
   */
  private static boolean isActivityClosed(Activity activity) {
    return ViewUtils.isActivityUnusable(activity);
  }
}
