/*
 * Asks for a new value in a dialog and, when the add button is pressed, passes the text as typed
 * to the host activity through NameEnteredListener; cancel does nothing. The host is cast to that
 * listener in onAttach, so an activity that does not implement it fails as soon as the dialog
 * attaches.
 */
package com.prinevel.preferences.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.prinevel.preferences.R2;
import com.prinevel.uikit.helper.AnalyticsManager;

public class AddPreferenceDialogFragment extends DialogFragment implements
    AnalyticsManager.ScreenNameProvider {

  private NameEnteredListener listener;

  @Override public int getScreenName() {
    return R2.string.screen_add_preference;
  }

  public static DialogFragment newInstance() {
    AddPreferenceDialogFragment fragment = new AddPreferenceDialogFragment();
    return fragment;
  }

  public interface NameEnteredListener {
    void onPreferenceNameEntered(String name);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (NameEnteredListener) activity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R2.string.add_preference_dialog_title);
    builder.setView(R2.layout.stellar_fragment_preferences_add_dialog);

    builder.setPositiveButton(R2.string.add, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            AlertDialog dialogView = (AlertDialog) dialog;
            // Found through the dialog itself, since this class keeps no reference to the inflated
            // layout.
            EditText preferenceNameEditView = (EditText) dialogView.findViewById(R2.id.preference_name);

            String enteredName = preferenceNameEditView.getText().toString();
            listener.onPreferenceNameEntered(enteredName);
          }
        }
    );

    builder.setNegativeButton(R2.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {}
        }
    );

    return builder.create();
  }
}
