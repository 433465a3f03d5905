/*
 * Shows a dialog with a custom layout holding a title, a text field pre-filled with the current
 * label, and OK and Cancel buttons. newInstance puts the title and label into the arguments, and
 * onCreateDialog inflates the layout and fills it. OK passes the edited text to the listener given
 * to setListener, then dismisses. The listener lives only in a field, so setListener has to be
 * called on the instance that is actually shown.
 */
package com.prinevel.uikit.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinevel.uikit.R;

public class EditLabelDialogFragment extends DialogFragment {
    /**
     * Optional; when it is null, OK only dismisses.
     */
    private EditLabelListener listener;

    public interface EditLabelListener {
        void onLabelEdited(String newLabel);
    }

    public static EditLabelDialogFragment newInstance(String title, String label) {
        EditLabelDialogFragment frag = new EditLabelDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("label", label);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(EditLabelListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String label = getArguments().getString("label");

        // Inflated with a null parent because the view is handed to the AlertDialog builder, which
        // supplies its own container.
        View dialogContent = LayoutInflater.from(getActivity()).inflate(R.layout.stellar_dialog_edit_label, null);
        TextView titleView = (TextView)dialogContent.findViewById(R.id.edit_label_dialog_title);
        titleView.setText(title);
        // Final so the OK handler can read the field at click time.
        final EditText labelEdit = (EditText)dialogContent.findViewById(R.id.edit_label_dialog_label);
        labelEdit.setText(label);
        dialogContent.findViewById(R.id.edit_label_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read when OK is clicked, so it includes the user's edits. An
                    // untouched field passes back the original label.
                    listener.onLabelEdited(labelEdit.getText().toString());
                }
                dismiss();
            }
        });
        dialogContent.findViewById(R.id.edit_label_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The layout's own buttons stand in for builder buttons, so no setPositiveButton is used
        // and each handler dismisses explicitly.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(dialogContent);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
