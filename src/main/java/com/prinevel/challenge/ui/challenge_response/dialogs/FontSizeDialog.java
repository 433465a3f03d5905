/*
 * Dialog fragment that lets the user pick a font size between 12 and 36 with a NumberPicker and
 * reports the choice to a listener. newInstance stores the starting size in the fragment arguments
 * and sets the listener. onCreateDialog reads that size back to build the picker. The positive
 * button passes the picked value to the listener, and the negative button only closes the dialog.
 */
package com.prinevel.challenge.ui.challenge_response.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.prinevel.challenge.ChallengeResources;

public class FontSizeDialog  extends DialogFragment {

    /**
     * Kept only in a field, not in the arguments, so a fragment recreated by the system has no
     * listener until setListener is called again.
     */
    private OnFontSizeListener listener;

    public static  FontSizeDialog newInstance(float fontSize, OnFontSizeListener listener) {

        FontSizeDialog dialog = new  FontSizeDialog();
        Bundle args = new Bundle();
        // Stored in arguments so the initial size is still there when onCreateDialog runs after
        // recreation.
        args.putFloat("font_size", fontSize);
        dialog.setArguments(args);
        // Not cancelable, so back or an outside tap does not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        float fontSize = getArguments().getFloat("font_size");

        View view = LayoutInflater.from(getActivity())
                .inflate(
                        ChallengeResources.Layout2.stellar_layout_number_picker,
                        null,
                        false
                );

        final NumberPicker picker = (NumberPicker) view.findViewById(ChallengeResources.Id.number_picker);
        picker.setMinValue(12);
        picker.setMaxValue(36);
        // The cast truncates, so 14.9 opens the picker at 14.
        picker.setValue((int) fontSize);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(getString(ChallengeResources.StringRes.font_size));
        builder.setPositiveButton(
                ChallengeResources.StringRes.set,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against a listener that was never set or was lost on recreation.
                        if (listener != null) {
                            // The int from the picker widens to the float parameter, so 18 is
                            // reported as 18.0.
                            listener.onFontSizeSet(picker.getValue());
                        }
                    }
                }
        );
        builder.setNegativeButton(
                ChallengeResources.StringRes.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing this will close the dialog
                    }
                }
        );
        return builder.create();
    }

    public void setListener(OnFontSizeListener listener) {
        this.listener = listener;
    }

    public interface OnFontSizeListener {

        void onFontSizeSet(float size);
    }
}
