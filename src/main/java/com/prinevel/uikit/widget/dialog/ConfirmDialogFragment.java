/*
 * Shows a two-button AlertDialog built from the arguments that newInstance stores. Each button
 * press is reported, with the fragment's tag, to the listeners collected in onAttach. The
 * arguments go into the Bundle at creation and are read back in onCreateDialog. The attaching
 * activity becomes a listener only if it implements ConfirmListener.
 */
package com.prinevel.uikit.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ConfirmDialogFragment extends DialogFragment {
	/**
	 * Filled in onAttach and null until the fragment is first attached, which is why both click
	 * handlers check it before looping.
	 */
	private List<ConfirmListener> listeners;
	
	public interface ConfirmListener {
		void onPositiveClick(String tag);
		void onNegativeClick(String tag);
	}
	
	public static ConfirmDialogFragment newInstance(int title, String message, int positiveButton, int negativeButton) {
		ConfirmDialogFragment frag = new ConfirmDialogFragment();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putString("message_string", message);
		args.putInt("positive", positiveButton);
		args.putInt("negative", negativeButton);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The list is created lazily, and each attach adds the activity again. A fragment attached
		// twice to the same activity therefore holds it twice and notifies it twice per click.
		if(listeners == null) {
			listeners = new ArrayList<ConfirmListener>();
		}

		// An activity that doesn't implement ConfirmListener is skipped without failing the
		// attach. The dialog still closes on a button press but notifies nobody.
		try {
			ConfirmListener listener = (ConfirmListener) activity;
			listeners.add(listener);
		} catch(ClassCastException cce) {}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		// newInstance stores only "message_string", so this finds no "message" key and getInt
		// returns 0, which selects the string branch below.
		int message = getArguments().getInt("message");
		int positiveButton = getArguments().getInt("positive");
		int negativeButton = getArguments().getInt("negative");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 0 means no title resource; Bundle.getInt also returns 0 for a missing key.
		if(title != 0) {
			builder.setTitle(title);
		}
		
		if(message !=0) {
			builder.setMessage(message);
		} else {
			builder.setMessage(getArguments().getString("message_string"));
		}

		builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(listeners != null && !listeners.isEmpty()) {
					for(ConfirmListener listener : listeners) {
						// getTag() is the tag the fragment was shown with, so one listener can
						// tell several confirm dialogs apart.
						listener.onPositiveClick(getTag());
					}
				}
			}
		});
		builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(listeners != null && !listeners.isEmpty()) {
					for(ConfirmListener listener : listeners) {
						listener.onNegativeClick(getTag());
					}
				}
			}
		});

		// Create the AlertDialog object and return it
	    return builder.create();
	}
}
