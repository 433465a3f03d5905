/*
 * Lets the user place draggable text captions over a challenge image, style them, and send the
 * composed image as the challenge response. onCreateView loads the image named in the deserialized
 * settings and wires the action button, the colour and size previews and the edit text. Touching a
 * caption selects it: the edit text then edits it live, the pickers act on it, and the action
 * button deletes it instead of adding a new one. submitResponse validates, then sendMemeResponse
 * snapshots the container's drawing cache into a PNG and hands it to the parent's callback, and
 * shareToFacebook later shares the kept bitmap. selectedTextView, textColor, textSize and
 * captionCount are shared by all of these paths.
 */
package com.prinevel.challenge.ui.challenge_response.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.FontHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * This Meme Response fragment handles the meme
 * photo challenge type.
 */
public class MemeResponseFragment extends ChallengeResponseFragment implements View.OnClickListener, View.OnTouchListener {

    protected EditText messageEditText;

    protected ImageView imageView;

    protected RelativeLayout memeContainer;

    protected Button actionButton;

    protected View colorView;

    protected TextView sizeView;

    protected ProgressDialog progressDialog;

    /**
     * Null when no caption is selected; while set, the edit text mirrors this caption and the
     * action button deletes it.
     */
    protected TextView selectedTextView;

    /**
     * Set only in sendMemeResponse, so shareToFacebook shares nothing useful before a send.
     */
    protected Bitmap memeBitmap;

    /**
     * Red 10-pixel outline that is applied as the background of the selected caption only.
     */
    protected ShapeDrawable selectionBorder;

    /**
     * Gap between the view position and the raw touch point, taken at ACTION_DOWN so dragging
     * keeps the grab point under the finger. With view x 100 and raw x 250 the offset is -150; a
     * move to raw x 300 then places the view at 150.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    private LayoutInflater inflater;

    private Typeface typeface;

    /**
     * Style given to new captions; selecting a caption overwrites both, so the next added caption
     * inherits the selected one's style.
     */
    private int textColor;
    private float textSize;

    private ChallengeHostActivity.ChallengeResponseCallback callback;

    private StellarChallenges.Model.MemeResponseSetting setting;

    /**
     * Incremented on add and decremented on delete; submitResponse refuses to send while it is
     * zero.
     */
    private int captionCount = 0;

    @Override
    public int getLayoutResource() {
        return ChallengeResources.Layout2.stellar_layout_challenge_meme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement the callback, or this cast throws ClassCastException.
        callback = (ChallengeHostActivity.ChallengeResponseCallback)getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());

        selectionBorder = new ShapeDrawable();
        selectionBorder.setShape(new RectShape());
        selectionBorder.getPaint().setColor(Color.RED);
        selectionBorder.getPaint().setStrokeWidth(10f);
        selectionBorder.getPaint().setStyle(Paint.Style.STROKE);

        typeface = FontHelper.loadFontFromResource(getActivity(), ChallengeResources.FontRes.impact);

        textColor = Color.WHITE;
        // createTextView applies this size in points (COMPLEX_UNIT_PT).
        textSize = 20;

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(ChallengeResources.StringRes.sharing));
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        imageView = (ImageView) ViewUtils.findView(view, ChallengeResources.Id.image_view);
        memeContainer = (RelativeLayout) ViewUtils.findView(view, ChallengeResources.Id.meme_container);
        actionButton = (Button) ViewUtils.findView(view, ChallengeResources.Id.action_button);
        colorView = ViewUtils.findView(view, ChallengeResources.Id.color_view);
        sizeView = (TextView) ViewUtils.findView(view, ChallengeResources.Id.size_view);
        messageEditText = (EditText) ViewUtils.findView(view, ChallengeResources.Id.message_edit_text);

        // The cache must be enabled for sendMemeResponse to read it; shareToFacebook turns it off
        // again.
        memeContainer.setDrawingCacheEnabled(true);
        memeContainer.buildDrawingCache();
        memeContainer.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        colorView.setOnClickListener(this);
        sizeView.setOnClickListener(this);

        // responseSettings comes from the base class; the image URL in it also decides whether
        // submitting is allowed.
        setting = StellarModule.Controller.deserialize(responseSettings, StellarChallenges.Model.MemeResponseSetting.class);
        StellarGlideHelper.load(getActivity()).load(setting.getImageUrl()).fitCenter().into(imageView);
        imageView.setContentDescription(getString(ChallengeResources.StringRes.meme_challenge_image_description));

        setTextColorPreview(textColor);
        setTextSizePreview(textSize);
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing rewrites the selected caption in place; with nothing selected the text
                // waits in the edit text until the action button adds it.
                if(selectedTextView != null) {
                    selectedTextView.setText(s);
                }
            }
        });

        return view;
    }

    @Override
    public boolean submitResponse() {
        // Returns false only for a missing image or no captions; the other two branches return
        // true, even while the discard dialog is still open.
        boolean valid = true;
        String imageUrl = setting.getImageUrl() == null ? "" : setting.getImageUrl();

        if(imageUrl.isEmpty()) {
            Toast.makeText(getActivity(), getString(ChallengeResources.StringRes.meme_no_photo_error), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (captionCount == 0) {
            Toast.makeText(getActivity(), getString(ChallengeResources.StringRes.meme_no_caption_error), Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (selectedTextView != null || TextUtils.isEmpty(messageEditText.getText().toString())) {
            sendMemeResponse();
        } else {
            MessageHelper.showDialog(getActivity(), getString(ChallengeResources.StringRes.meme_discard_changes),
                    getString(ChallengeResources.StringRes.meme_discard_changes_message),
                    getString(ChallengeResources.StringRes.yes),
                    getString(ChallengeResources.StringRes.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendMemeResponse();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, true);
        }

        return valid;
    }

    private void sendMemeResponse() {
        // Clears the selection first so the red border and the pending edit text are not captured
        // in the image.
        clearSelection();

        Bitmap bitmap = memeContainer.getDrawingCache();
        if(bitmap != null) {
            // A copy is kept in a field because shareToFacebook later shares it after the drawing
            // cache is dropped.
            memeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            File imageFile = saveBitmapToFile(memeBitmap);
            if(imageFile == null) {
                MessageHelper.showToast(getActivity(), getString(ChallengeResources.StringRes.meme_challenge_error_message));
                return;
            }
            // The MIME type matches the PNG written by saveBitmapToFile.
            TypedFile typedFile = new TypedFile("image/png", imageFile);
            // No text part is sent, because the captions are drawn into the image itself.
            callback.sendResponse(null, typedFile);
        } else {
            MessageHelper.showToast(getActivity(), getString(ChallengeResources.StringRes.meme_challenge_error_message));
        }
    }

    @Override
    public void shareToFacebook() {

        if(ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(memeBitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
            ShareDialog.show(getActivity(), content);
            // The activity is finished right after the share dialog is shown.
            getActivity().finish();
        } else {
            MessageHelper.showDialog(getActivity(), getString(ChallengeResources.StringRes.dialog_title_facebook_app_required),
                    getString(ChallengeResources.StringRes.dialog_message_facebook_app_required), getString(ChallengeResources.StringRes.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false, true);
        }

        // Runs after either branch, so the drawing cache is dropped once sharing has been
        // attempted.
        memeContainer.setDrawingCacheEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == ChallengeResources.Id.meme_container) {
            clearSelection();
        } else if(id == ChallengeResources.Id.action_button) {
            String message = messageEditText.getText().toString();
            // When adding, whitespace-only text counts as empty and shows the enter-caption prompt.
            if (selectedTextView != null || (!TextUtils.isEmpty(message) && !"".equals(message.trim()))) {
                // Adds a caption when nothing is selected; after the add, clearing the edit text
                // does not touch any caption because the selection is still null.
                if (selectedTextView == null) {
                    if (!TextUtils.isEmpty(message)) {
                        TextView textView = createTextView(message);
                        memeContainer.addView(textView);
                        captionCount++;
                        messageEditText.setText("");
                    }
                } else {
                    // When a caption is selected, the same button deletes it and clears the
                    // selection.
                    memeContainer.removeView(selectedTextView);
                    captionCount--;
                    clearSelection();
                }
            } else {
                MessageHelper.showToast(getActivity(), getString(ChallengeResources.StringRes.meme_enter_caption), false);
            }
        } else if(id == ChallengeResources.Id.color_view) {
            // The picker starts from the selected caption's colour, otherwise from the current
            // default.
            int color = textColor;
            if(selectedTextView != null) {
                color = selectedTextView.getCurrentTextColor();
            }

            AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(getActivity(), color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onCancel(AmbilWarnaDialog dialog) {

                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    if(selectedTextView != null) {
                        selectedTextView.setTextColor(color);
                    }
                    // An OK also makes the colour the default for later captions; cancel changes
                    // nothing.
                    textColor = color;
                    setTextColorPreview(textColor);
                }
            });
            colorDialog.show();
        } else if(id == ChallengeResources.Id.size_view) {
            float size = textSize;
            if(selectedTextView != null) {
                // getTextSize is in pixels, so it is converted back through DensityHelper for the
                // dialog to start from the selected caption's size.
                size = DensityHelper.pxToSize(getActivity(), selectedTextView.getTextSize());
            }

            FontSizeDialog fontSizeDialog = FontSizeDialog.newInstance(size, new FontSizeDialog.OnFontSizeListener() {
                @Override
                public void onFontSizeSet(float selectedSizeSp) {
                    if(selectedTextView != null) {
                        // Applied in points, the same unit createTextView uses, so new and resized
                        // captions stay consistent.
                        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, selectedSizeSp);
                    }
                    textSize = selectedSizeSp;
                    setTextSizePreview(textSize);
                }
            });
            fontSizeDialog.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Attached to every caption by createTextView.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching another caption moves the border to it; touching the selected one only
                // starts a drag.
                if(selectedTextView != view) {
                    if(selectedTextView != null) {
                        selectedTextView.setBackground(null);
                    }
                    selectTextView(view);
                }
                touchOffsetX = view.getX() - event.getRawX();
                touchOffsetY = view.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A zero-duration animation moves the view at once on each move event.
                view.animate().x(event.getRawX() + touchOffsetX).y(event.getRawY() + touchOffsetY)
                        .setDuration(0).start();
                break;

            default:
                // Other actions, such as UP and CANCEL, are reported as not consumed.
                return false;
        }

        return true;
    }

    private TextView createTextView(String text) {
        // Inflated with no parent; the container supplies layout params when the view is added.
        TextView textView = (TextView)inflater.inflate(ChallengeResources.Layout2.stellar_layout_meme_text_view, null, false);
        textView.setOnTouchListener(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
        textView.setTypeface(typeface);
        textView.setTextColor(textColor);
        textView.setText(text);
        return textView;
    }

    private void selectTextView(View view) {
        selectedTextView = (TextView)view;
        selectedTextView.setBackground(selectionBorder);
        // Setting the edit text also fires afterTextChanged, which writes the same text back to
        // the caption; the cursor is placed at the end.
        messageEditText.setText(selectedTextView.getText());
        messageEditText.setSelection(messageEditText.getText().length());
        actionButton.setText(ChallengeResources.StringRes.delete);
        Log.i("meme", "message focused");

        textColor = selectedTextView.getCurrentTextColor();
        // With the size converted from pixels, the size preview and later dialogs show the
        // caption's own values.
        textSize = DensityHelper.pxToSize(getActivity(), ((TextView) view).getTextSize());
        setTextColorPreview(textColor);
        setTextSizePreview(textSize);
    }

    /**
     * No-op when nothing is selected; otherwise the button goes back to "add" and the edit text is
     * emptied.
     */
    protected void clearSelection() {
        if(selectedTextView != null) {
            selectedTextView.setBackground(null);
            selectedTextView = null;
            actionButton.setText(ChallengeResources.StringRes.add);
            messageEditText.setText("");
            Log.i("meme", "focus cleared");
        }
    }

    private void setTextColorPreview(int color) {
        colorView.setBackgroundColor(color);
    }

    private void setTextSizePreview(float size) {
        // The size is truncated for display, so 20.7 shows as "20".
        sizeView.setText(""+(int)size);
    }

    private File saveBitmapToFile(Bitmap imageBitmap) {
        // A fixed name in the cache directory, so each send overwrites the previous image.
        File imageFile = new File(getActivity().getCacheDir(), "photo_challenge"); // the File to save to
        try {
            // A failure here is only logged; the stream opened below decides whether saving
            // succeeds.
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 0 has no effect on the output.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        byte[] bitmapdata = byteArrayOutputStream.toByteArray();


        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            fileOutputStream.write(bitmapdata);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells sendMemeResponse to show its error toast instead of sending.
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageFile;
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_meme;
    }
}
