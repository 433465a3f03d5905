/*
 * Shows a label and a value, with up to two icon buttons that launch an intent built from the
 * value: email, phone dialer, SMS or web page. The constructors cache the XML attributes in
 * fields, and updateViews turns that cached state into texts, intents, icons, visibility and click
 * listeners. updateViews runs from onFinishInflate, setValue and setEnabled. The click listeners
 * read primaryIntent and secondaryIntent when tapped, so a later updateViews changes what an
 * existing button launches.
 */
package com.prinevel.uikit.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinevel.uikit.R;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

public class StellarActionTextView extends RelativeLayout {
    private Context context;
    private String label;
    private String value;
    /**
     * Ordinal into the Action enum, where the attribute default 0 is NONE. It must stay within
     * 0..5, or the values() lookup in updateViews throws ArrayIndexOutOfBoundsException.
     */
    private int action;
    private int primaryDrawable;
    private int secondaryDrawable;
    /**
     * The XML attribute defaults this to true. When the widget is built without attributes it
     * keeps Java's default of false, so updateViews hides the buttons until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    private View rootView;

    private TextView labelView;
    private TextView valueView;
    private ImageView primaryButton;
    private ImageView secondaryButton;
    private TypedArray typedArray;

    /**
     * Reassigned by updateViews and read by the button listeners at click time, not when the
     * listener is created.
     */
    Intent primaryIntent = null;
    Intent secondaryIntent = null;

    public StellarActionTextView(Context context) {
        super(context);
        initialize(context, null);
    }

    public StellarActionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public StellarActionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as the parent attaches the layout's children directly to this
        // RelativeLayout, so the lookups below search them.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stellar_widget_action_text_view, this);
        labelView = (TextView) ViewUtils.findView(this, R.id.text_view_label);
        valueView = (TextView) ViewUtils.findView(this, R.id.text_view_text);
        primaryButton = (ImageView) ViewUtils.findView(this, R.id.button_primary_action);
        secondaryButton = (ImageView) ViewUtils.findView(this, R.id.button_secondary_action);

        if (attrs != null) {
            // Reading through the theme also resolves values supplied by styles and themes. The
            // finally block recycles the TypedArray even if a read throws.
            typedArray = this.context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActionText, 0, 0);
            try {
                label = typedArray.getString(R.styleable.ActionText_label);
                value = typedArray.getString(R.styleable.ActionText_value);
                action = typedArray.getInt(R.styleable.ActionText_action, 0);
                // Icons are read as resource ids, so a value of 0 means "no override" and the
                // action's built-in icon is kept.
                primaryDrawable = typedArray.getResourceId(R.styleable.ActionText_primaryIcon, 0);
                secondaryDrawable = typedArray.getResourceId(R.styleable.ActionText_secondaryIcon, 0);
                enabled = typedArray.getBoolean(R.styleable.ActionText_enabled, true);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The same lookups run again after inflation finishes, and only then does updateViews
        // apply the cached attribute state to the views.
        labelView = (TextView) ViewUtils.findView(this, R.id.text_view_label);
        valueView = (TextView) ViewUtils.findView(this, R.id.text_view_text);
        primaryButton = (ImageView) ViewUtils.findView(this, R.id.button_primary_action);
        secondaryButton = (ImageView) ViewUtils.findView(this, R.id.button_secondary_action);
        updateViews();
    }


    private void updateViews() {
        labelView.setText(label);
        valueView.setText(value);

        // Example: an action attribute of 4 resolves to CALLSMS, which gives a dial button and an
        // SMS button.
        StellarActionTextView.Action action = StellarActionTextView.Action.values()[this.action];
        int numberOfButtons = 0;

        // A null or empty value skips everything below, so the button visibility, icons and
        // intents keep whatever an earlier run set.
        if(!TextUtils.isEmpty(value)) {

            // Figure out the actions for the views
            switch (action) {
                case NONE:
                    break;
                case EMAIL:
                    numberOfButtons++;
                    primaryIntent = createEmailIntent(value);
                    primaryButton.setImageResource(R.drawable.ic_email);
                    break;
                case CALL:
                    numberOfButtons++;
                    primaryIntent = createCallIntent(value);
                    primaryButton.setImageResource(R.drawable.ic_handset);
                    break;
                case SMS:
                    numberOfButtons++;
                    primaryIntent = createSmsIntent(value);
                    primaryButton.setImageResource(R.drawable.ic_chat);
                    break;
                case CALLSMS:
                    // CALLSMS is the only case that counts two buttons: the primary button dials
                    // and the secondary button opens SMS.
                    numberOfButtons += 2;
                    primaryIntent = createCallIntent(value);
                    secondaryIntent = createSmsIntent(value);
                    primaryButton.setImageResource(R.drawable.ic_handset);
                    secondaryButton.setImageResource(R.drawable.ic_chat);
                    break;
                case WEB:
                    numberOfButtons++;
                    primaryIntent = createWebIntent(value);
                    primaryButton.setImageResource(R.drawable.ic_web);
                    break;
            }

            if (enabled) {
                // Update the display
                switch (numberOfButtons) {
                    case 2:
                        primaryButton.setVisibility(VISIBLE);
                        secondaryButton.setVisibility(VISIBLE);
                        break;
                    case 1:
                        primaryButton.setVisibility(VISIBLE);
                        secondaryButton.setVisibility(GONE);
                        break;
                    default:
                        primaryButton.setVisibility(GONE);
                        secondaryButton.setVisibility(GONE);
                        break;
                }

                if (numberOfButtons > 0) {
                    // Each updateViews run installs a new listener, which replaces the previous
                    // one on the same button.
                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (primaryIntent != null) {
                                try {
                                    context.startActivity(primaryIntent);
                                } catch (ActivityNotFoundException e) {
                                    // When no installed app can handle the intent, a toast shows
                                    // the exception message and the widget does not crash.
                                    MessageHelper.showToast(context, e.getMessage());
                                }
                            }
                        }
                    });

                    // This runs after the switch has set the built-in icon, so a non-zero custom
                    // resource wins.
                    if (primaryDrawable != 0)
                        primaryButton.setImageResource(primaryDrawable);

                    if (numberOfButtons == 2) {
                        secondaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (secondaryIntent != null) {
                                    try {
                                        context.startActivity(secondaryIntent);
                                    } catch (ActivityNotFoundException e) {
                                        MessageHelper.showToast(context, e.getMessage());
                                    }
                                }
                            }
                        });

                        if (secondaryDrawable != 0)
                            secondaryButton.setImageResource(secondaryDrawable);
                    }
                }
            } else {    // Disabled
                primaryButton.setVisibility(GONE);
                secondaryButton.setVisibility(GONE);
            }
        }
    }

    private Intent createEmailIntent(String emailAddress) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The address goes both into the mailto: URI and into EXTRA_EMAIL, passed as a single
        // string.
        intent.setData(Uri.parse("mailto:" + emailAddress));
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
        return intent;
    }

    private Intent createCallIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        intent.setData(Uri.parse("tel:" + number));
        return intent;
    }

    private Intent createSmsIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android-dir/mms-sms");
        intent.setData(Uri.parse("sms:" + number));
        return intent;
    }

    private Intent createWebIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }


    public String getLabel() {
        return label;
    }

    /**
     * Only stores the value; the label view shows it on the next updateViews run, triggered by
     * setValue or setEnabled.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    /**
     * invalidate and requestLayout follow because the number of buttons, and so the row's size,
     * can change with the value.
     */
    public void setValue(String value) {
        this.value = value;
        updateViews();
        invalidate();
        requestLayout();
    }

    public int getAction() {
        return action;
    }

    /**
     * Stored only; it takes effect on the next updateViews run and must be a valid Action ordinal.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public int getPrimaryDrawable() {
        return primaryDrawable;
    }

    public void setPrimaryDrawable(int primaryDrawable) {
        this.primaryDrawable = primaryDrawable;
    }

    public int getSecondaryDrawable() {
        return secondaryDrawable;
    }

    public void setSecondaryDrawable(int secondaryDrawable) {
        this.secondaryDrawable = secondaryDrawable;
    }

    @Override
    public boolean isEnabled() {
        // Returns this widget's own flag rather than the base View's enabled state.
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only this widget's flag changes; super.setEnabled is not called, so the base View's
        // enabled state is left as it was.
        this.enabled = enabled;
        updateViews();
        invalidate();
        requestLayout();
    }


    /**
     * The ordinals match the integer action attribute: NONE=0, EMAIL=1, CALL=2, SMS=3, CALLSMS=4,
     * WEB=5.
     */
    public enum Action {
        NONE,
        EMAIL,
        CALL,
        SMS,
        CALLSMS,
        WEB
    }
}
