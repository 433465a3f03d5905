/*
 * Lets the user pick one flag label for a post or comment, with the current one checked. A flagged
 * item also gets the "unflag" choice, which the presenters turn into an unflag request. The chosen
 * label goes to the FlagSelectionListener.
 */
package com.prinevel.newsfeed.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.prinevel.newsfeed.R;

import java.util.ArrayList;

public class FlagDialogFragment extends DialogFragment {

    public interface FlagSelectionListener {
        void onFlagSelected(String flag);
    }

    private FlagSelectionListener listener;

    /**
     * @param selectedFlag label of the current flag, empty when not flagged
     * @param flags        labels of all the flag options
     */
    public static FlagDialogFragment newInstance(String selectedFlag, ArrayList<String> flags) {
        FlagDialogFragment fragment = new FlagDialogFragment();
        Bundle args = new Bundle();
        args.putString("selected_flag", selectedFlag);
        args.putStringArrayList("flags", flags);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(FlagSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String selectedFlag = getArguments().getString("selected_flag");
        final ArrayList<String> options = new ArrayList<>(getArguments().getStringArrayList("flags"));
        if (!TextUtils.isEmpty(selectedFlag)) {
            options.add(getString(R.string.unflag));
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.flag)
                .setSingleChoiceItems(options.toArray(new String[0]), options.indexOf(selectedFlag), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onFlagSelected(options.get(which));
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
