/*
 * Shows one member's profile and lets the signed-in user connect with them or accept their
 * request. MemberDetailsPresenter loads the data in a chain: member details reach showDetails,
 * which asks for the summary; showPermissions then asks for a profile refresh, which reaches
 * showProfile. Each step relies on fields set by the step before it, mainly connectionStatus and
 * details. Connect and accept clicks go to the presenter, and a blocking progress dialog stays up
 * until onConnectionRequested, onConnectionAccepted or showConnectionError closes it. Saving the
 * member as a phone contact goes through a headless PermissionHelperFragment, which calls back
 * saveContact or showContactsRationale.
 */
package com.prinevel.members.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevel.members.R;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.ContactHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StellarNotificationsHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.permission.PermissionHelperFragment;
import com.prinevel.uikit.widget.StellarActionTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is both the presenter's view and the permission fragment's callback target, so the
 * presenter results and the permission outcomes both arrive here.
 */
public class MemberDetailsActivity extends ToolbarActivity implements MemberDetailsView, PermissionHelperFragment.PermissionCallback {
    protected TextView nameView;
    protected ImageView avatarView;
    protected TextView positionView;
    protected TextView primaryGroupView;
    protected TextView industryView;
    protected TextView locationView;
    protected RelativeLayout connectButton;
    protected TextView connectTextView;
    protected ImageView connectIconView;
    protected StellarActionTextView emailAction;
    protected StellarActionTextView mobileAction;
    protected TextView saveContactView;
    protected TextView personalNoteLabelView;
    protected TextView personalNoteView;
    protected TextView aboutMeView;

    /**
     * Set in showDetails. Until then it is null, which is why showProfile checks it before using
     * it.
     */
    protected StellarMembers.Model.Details details;
    protected StellarNewProfile.Model.Profile profile;

    /**
     * The member's connection state from the details response. Values handled are "connected",
     * "received" and "requested", and any other value is shown as not connected. Visibility of the
     * contact actions and of the connect button depends on it.
     */
    protected String connectionStatus;
    protected String connectionMessage;
    /**
     * Created only when the connect popup opens. onConnectionRequested dismisses it.
     */
    protected PopupWindow popupWindow;
    /**
     * Replaced each time a connect or accept starts and dismissed by the result callbacks.
     */
    protected ProgressDialog progressDialog;
    protected PermissionHelperFragment permissionHelper;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.member_details_toolbar_title);
        // Runs before the view lookups so the helper already exists when the save-contact click
        // handler calls it.
        setupPermissionHelper();

        // Every view used later is cached here, so showDetails and the callbacks assume onCreate
        // has already run.
        avatarView = (ImageView) ViewUtils.findView(this, R.id.member_avatar);
        nameView = (TextView) ViewUtils.findView(this, R.id.member_name);
        positionView = (TextView) ViewUtils.findView(this, R.id.member_position);
        primaryGroupView = (TextView) ViewUtils.findView(this, R.id.member_primary_group);
        industryView = (TextView) ViewUtils.findView(this, R.id.member_industry);
        locationView = (TextView) ViewUtils.findView(this, R.id.member_location);
        connectButton = (RelativeLayout) ViewUtils.findView(this, R.id.member_connect_button);
        connectTextView = (TextView) ViewUtils.findView(this, R.id.member_connect_text);
        connectIconView = (ImageView) ViewUtils.findView(this, R.id.member_connect_icon);
        emailAction = (StellarActionTextView) ViewUtils.findView(this, R.id.action_email);
        mobileAction = (StellarActionTextView) ViewUtils.findView(this, R.id.action_mobile_number);
        saveContactView = (TextView) ViewUtils.findView(this, R.id.save_contact);
        personalNoteLabelView = (TextView) ViewUtils.findView(this, R.id.personal_note_label);
        personalNoteView = (TextView) ViewUtils.findView(this, R.id.personal_note);
        aboutMeView = (TextView) ViewUtils.findView(this, R.id.member_about_me);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_member_details;
    }

    protected MemberDetailsPresenter buildPresenter() {
        // Id of the member to show, taken from the launching intent. If the extra is missing it is
        // null and goes to the presenter as null.
        String id = getIntent().getStringExtra("member_id");
        return new MemberDetailsPresenter(id);
    }

    @Override
    public void showUnauthorizedError(String unauthorizedError) {
        // Replaces the error text only when the message is empty or is something other than the
        // no-internet string, so an offline failure keeps the layout's default error text.
        if (TextUtils.isEmpty(unauthorizedError) || !unauthorizedError.equals(getResources().getString(R.string.error_internet_unavailable))) {
            ((TextView) findViewById(R.id.error_view)).setText(R.string.unauthorized_error_view_text);
        }
    }

    @Override
    public void showDetails(StellarMembers.Model.Details details) {
        this.details = details;

        // Caches the profile and the connection fields so the click handlers, hasContactAccess and
        // showPermissions can read them later.
        profile = details.getMember();
        connectionStatus = details.getConnection().getStatus();
        connectionMessage = details.getConnection().getMessage();

        String description = getString(R.string.profile_image_description);
        avatarView.setContentDescription(description);
        // The avatar is made visible and loaded only when a URL exists. Otherwise its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
            avatarView.setVisibility(View.VISIBLE);
            StellarGlideHelper.load(this).load(profile.getAvatarUrl()).fitCenter().centerCrop().into(avatarView);
        }

        // For example, "Ann" and "Lee" give "Ann Lee". A missing last name gives "Ann". If both
        // are empty the view is hidden.
        setTextOrHide(nameView, joinNonEmpty(profile.getFirstName(), " ", profile.getLastName()));
        setTextOrHide(positionView, profile.getJobTitle());
        setTextOrHide(primaryGroupView, profile.getCompany());
        setTextOrHide(industryView, profile.getIndustry());
        // For example, city "Austin" and state "TX" give "Austin, TX". State alone gives "TX".
        setTextOrHide(locationView, joinNonEmpty(profile.getMailingCity(), ", ", profile.getMailingState()));
        setTextOrHide(aboutMeView, details.getMember().getAboutMe());

        setContactActions(profile);

        // Picks the connect button's look and click action from connectionStatus. Only "received"
        // (accept) and the default case (connect) get a listener. "connected" and "requested" are
        // display only.
        switch (connectionStatus) {
            case "connected":
                setConnectButtonState(R.drawable.member_request_button, R.color.member_connect_button, R.drawable.ic_member_connected, R.string.member_button_connected);
                setPersonalNote(connectionMessage);
                break;
            case "received":
                setConnectButtonState(R.drawable.member_connect_button, android.R.color.white, R.drawable.ic_member_connected, R.string.member_button_accept);
                connectButton.setOnClickListener(acceptClickListener);
                setPersonalNote(connectionMessage);
                break;
            case "requested":
                setConnectButtonState(R.drawable.member_request_button, android.R.color.white, R.drawable.ic_member_requested_2, R.string.member_button_requested);
                break;
            default:
                // No connect button on the current member's own profile
                if (!profile.getMemberId().equals(ContactHelper.getMemberId(this))) {
                    setConnectButtonState(R.drawable.member_connect_button, android.R.color.white, R.drawable.ic_member_connected, R.string.member_button_connect);
                    connectButton.setOnClickListener(connectClickListener);
                }
                break;
        }

        // Interests come after the header fields, and the summary request comes next, so
        // showPermissions sees the connectionStatus set above.
        loadInterests(details);

        // force permission update
        ((MemberDetailsPresenter) getPresenter()).loadSummary();

        final Intent intent = getIntent();
        if (intent != null) {
            // A "MESSAGE_RESPONSE_ID" extra marks a screen opened from a message notification, and
            // that event is reported as "opened". Without the extra the default -1 skips tracking.
            int eventId = intent.getIntExtra("MESSAGE_RESPONSE_ID", -1);
            // -1 means no message id was passed
            if (eventId != -1 )
                StellarNotificationsHelper.trackMessage(eventId, getApplicationContext(), "opened");
        }
    }

    protected void loadInterests(StellarMembers.Model.Details details) {
        // Interests come as a raw map, and only the list stored under the key "interests" is used.
        // Any other keys are ignored.
        HashMap hashMap = details.getInterests();

        List tags = new ArrayList();
        Iterator iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ("interests".equals(entry.getKey())) {
                // Copies each element in order into tags, then stops scanning the map, because
                // only one "interests" entry is expected.
                for (int i = 0; i < ((ArrayList) hashMap.get(entry.getKey())).size(); i++) {
                    tags.add(i, ((ArrayList) hashMap.get(entry.getKey())).get(i));
                }
                break;
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.interests_view);
        recyclerView.setHasFixedSize(true);
        TextView interestsLabelView = (TextView)findViewById(R.id.interests_label);

        if (tags.size() > 0) {
            // Lays the tags out in three vertical staggered columns.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(new InterestsAdapter(this, tags));
        } else {
            // With no interests, the divider, the list and its label are all hidden so no empty
            // section shows.
            setViewVisible(R.id.interests_divider, false);
            recyclerView.setVisibility(View.GONE);
            interestsLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the note and its label only when the connection message is non-empty. Otherwise it
     * hides both.
     */
    private void setPersonalNote(String message) {
        if (!TextUtils.isEmpty(message)) {
            personalNoteLabelView.setVisibility(View.VISIBLE);
            personalNoteView.setVisibility(View.VISIBLE);
            personalNoteView.setText(message);
        } else {
            personalNoteLabelView.setVisibility(View.GONE);
            personalNoteView.setVisibility(View.GONE);
        }
    }

    /**
     * The colour argument tints only the icon through a colour filter. The text colour is not
     * changed here. The four arguments are resource ids.
     */
    private void setConnectButtonState(int buttonDrawable, int buttonTextColor, int iconId, int buttonTextId) {
        connectButton.setBackground(getResources().getDrawable(buttonDrawable));
        connectIconView.setColorFilter(getResources().getColor(buttonTextColor));
        connectIconView.setImageResource(iconId);
        connectTextView.setText(buttonTextId);
    }

    /**
     * Each contact value is shown with its divider only when hasContactAccess allows it. "Save
     * contact" stays active if the phone or the email is allowed, and is hidden with its divider
     * when neither is.
     */
    private void setContactActions(StellarNewProfile.Model.Profile profile) {
        mobileAction.setValue(profile.getMobilePhone());
        mobileAction.setVisibility(hasContactAccess(profile.getMobilePhone()) ? View.VISIBLE : View.GONE);
        setViewVisible(R.id.action_mobile_number_divider, hasContactAccess(profile.getMobilePhone()));
        emailAction.setValue(profile.getEmail());
        emailAction.setVisibility(hasContactAccess(profile.getEmail()) ? View.VISIBLE : View.GONE);
        setViewVisible(R.id.action_email_divider, hasContactAccess(profile.getEmail()));
        if (hasContactAccess(profile.getMobilePhone()) || hasContactAccess(profile.getEmail())) {
            saveContactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving goes through the permission request, and the helper later reports
                    // back through saveContact or showContactsRationale.
                    permissionHelper.requestContactsPermission();
                }
            });
        } else {
            setViewVisible(R.id.save_contact_divider, false);
            saveContactView.setVisibility(View.GONE);
        }
    }

    private void setupPermissionHelper() {
        // Looks up the helper by tag first, so a recreated activity reuses the fragment the
        // fragment manager kept instead of adding a second one.
        permissionHelper = (PermissionHelperFragment) getSupportFragmentManager().findFragmentByTag("ContactsPermissionHelper");
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelperFragment();
            getSupportFragmentManager().beginTransaction().add(permissionHelper, "ContactsPermissionHelper").commit();
        }
    }

    private void saveToContacts(StellarNewProfile.Model.Profile profile) {
        // Inserts a new contact only when the member's mobile number is not already in the device
        // contacts. Otherwise a toast says it is already saved.
        if (!ContactHelper.containsPhoneNumber(this, profile.getMobilePhone())) {
            ContactHelper.insertContact(getApplicationContext(), profile.getFirstName(), profile.getLastName(),
                    profile.getMobilePhone(), profile.getEmail());
        } else {
            Toast.makeText(this, R.string.member_details_already_saved, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only for a non-empty value when the member is "connected" or "received". For example,
     * an email with status "requested" gives false, so it stays hidden.
     */
    private boolean hasContactAccess(String field) {
        return !TextUtils.isEmpty(field) && ("connected".equals(connectionStatus) || "received".equals(connectionStatus));
    }

    /**
     * Puts the divider only between two non-empty parts. If the first part is empty it returns the
     * second part as it is, which may be empty or null.
     */
    private String joinNonEmpty(String text1, String divider, String text2) {
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            return text1 + divider + text2;
        }

        if (!TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) {
            return text1;
        }

        return text2;
    }

    /**
     * Only hides. It never sets a view back to VISIBLE, so a field hidden once stays hidden if
     * details are shown again.
     */
    private void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setViewVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Used in the default, not-connected state. It opens the popup where the user can add a note
     * before sending the request.
     */
    protected View.OnClickListener connectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showConnectPopup(v);
        }
    };
    /**
     * Used in the "received" state. It accepts at once, with no popup.
     */
    protected View.OnClickListener acceptClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            acceptConnection();
        }
    };

    private void showConnectPopup(View parent) {
        // The popup fills the screen. The ColorDrawable with no colour argument gives it a
        // transparent background.
        View popupView = getLayoutInflater().inflate(R.layout.stellar_activity_member_connect, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final EditText personalNoteEdit = (EditText) popupView.findViewById(R.id.personal_note_edit_text);
        TextView mobileTextView = (TextView) popupView.findViewById(R.id.mobile);
        // Shows the signed-in user's own mobile and email, as stored by showProfile, so they know
        // what the other member will see.
        mobileTextView.setText(ContactHelper.getMobile(getApplicationContext()));
        TextView emailTextView = (TextView) popupView.findViewById(R.id.email);
        emailTextView.setText(ContactHelper.getEmail(getApplicationContext()));

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        View.OnClickListener dismissListener = new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        View closeButton = popupView.findViewById(R.id.close_popup);
        closeButton.setOnClickListener(dismissListener);
        View cancelButton = popupView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(dismissListener);
        View requestButton = popupView.findViewById(R.id.request_connect_button);
        // Sends the trimmed note with the request and shows the blocking dialog. The popup stays
        // open until onConnectionRequested dismisses it, and on failure it stays open.
        requestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MemberDetailsPresenter) getPresenter()).requestConnection(profile.getMemberId(), personalNoteEdit.getText().toString().trim());
                showConnectingDialog();
            }
        });
    }

    private void acceptConnection() {
        ((MemberDetailsPresenter) getPresenter()).acceptConnection(profile.getMemberId());
        showConnectingDialog();
    }

    @Override
    public void showConnectionError(String error) {
        hideConnectingDialog();

        // The error text passed in is not shown. The user sees a generic message with an OK button
        // that only closes the dialog.
        MessageHelper.showDialog(this,
                getString(R.string.error_connect_title),
                getString(R.string.error_connect_generic_message),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Nothing to do
                    }
                });
    }

    @Override
    public void onConnectionRequested() {
        hideConnectingDialog();
        // Changes the button to the same look as the "requested" case in showDetails and removes
        // its listener, so a second request cannot be sent.
        popupWindow.dismiss();
        setConnectButtonState(R.drawable.member_request_button, android.R.color.white, R.drawable.ic_member_requested_2, R.string.member_button_requested);
        connectButton.setOnClickListener(null);
    }

    @Override
    public void onConnectionAccepted() {
        hideConnectingDialog();
        // Matches the "connected" case in showDetails and removes the accept listener. The
        // personal note is left as it was.
        setConnectButtonState(R.drawable.member_request_button, R.color.member_connect_button, R.drawable.ic_member_connected, R.string.member_button_connected);
        connectButton.setOnClickListener(null);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_member_details;
    }

    protected void showConnectingDialog() {
        // The dialog is indeterminate and cannot be cancelled, so the user waits for the result
        // callback.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.member_connecting_dialog), true);
        progressDialog.setCancelable(false);
    }

    protected void hideConnectingDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void showPermissions(StellarSummary.Model.Permissions permissions, StellarSummary.Model.Member summary) {
        if (permissions != null) {
            // Members with "write" or "admin" connection permission always see the button.
            // Otherwise it shows only for "connected" or "received". For example, permission
            // "read" with status "requested" hides it.
            if (permissions.getConnections() != null && ("write".equals(permissions.getConnections()) || "admin".equals(permissions.getConnections()))) {
                connectButton.setVisibility(View.VISIBLE);
            } else if (connectionStatus != null && ("connected".equals(connectionStatus) || "received".equals(connectionStatus))) {
                connectButton.setVisibility(View.VISIBLE);
            } else {
                connectButton.setVisibility(View.GONE);
            }
        } else {
            // With no permissions object, only a pending "received" request keeps the button
            // visible.
            if ("received".equals(connectionStatus)) {
                connectButton.setVisibility(View.VISIBLE);
            } else {
                connectButton.setVisibility(View.GONE);
            }
        }

        // refresh the profile so we can get correct contact info and hide self connect
        ((MemberDetailsPresenter) getPresenter()).loadProfile();
    }

    private void hideSelfConnect(String summaryUserID, String profileUserID) {
        // Hides the button only when both ids are non-empty and equal. An empty or missing id
        // leaves the button as it is.
        if (!TextUtils.isEmpty(summaryUserID) && !TextUtils.isEmpty(profileUserID) && summaryUserID.equals(profileUserID)) {
            connectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProfile(StellarNewProfile.Model.Profile profile) {
        // Stores the refreshed profile's mobile and email so the connect popup can show them.
        ContactHelper.setMobile(this, profile.getMobilePhone());
        ContactHelper.setEmail(this, profile.getEmail());

        if (details != null) {
            // Compares the shown member's id with the refreshed profile's id, so the user's own
            // page loses the connect button.
            hideSelfConnect(details.getMember().getMemberId(), profile.getMemberId());
        }
    }

    @Override
    public void showProfileError(String error) {
        // Nothing else to do here, because the presenter already calls showError before this.
        return;
    }

    @Override
    public void saveContact() {
        // Called back after the contacts permission is granted. It uses the profile cached in
        // showDetails.
        saveToContacts(profile);
    }

    @Override
    public void showContactsRationale() {
        // Shows the helper's rationale text in a dialog with no title.
        MessageHelper.showDialog(this, "", permissionHelper.getRationaleMessage());
    }

    public class InterestViewHolder extends RecyclerView.ViewHolder {
        public TextView interestName;

        public InterestViewHolder(View view) {
            super(view);
            interestName = (TextView) view.findViewById(R.id.interest_name);
        }
    }

    /**
     * Lists the interest tags that loadInterests extracted, one text item for each tag.
     */
    public class InterestsAdapter extends RecyclerView.Adapter {
        public List<String> interests;
        public Context context;

        public InterestsAdapter(Context context, List<String> interests) {
            this.interests = interests;
            this.context = context;
        }

        public MemberDetailsActivity.InterestViewHolder createHolder(ViewGroup viewGroup, int position) {
            // Inflates each item without a parent view.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stellar_interest_list, null);
            return new InterestViewHolder(itemView);
        }

        public void bindHolder(MemberDetailsActivity.InterestViewHolder holder, int position) {
            holder.interestName.setText(interests.get(position));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Passes the second argument to createHolder, which does not use it, so every item
            // uses the same layout.
            return createHolder(viewGroup, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only creates InterestViewHolder instances.
            bindHolder((MemberDetailsActivity.InterestViewHolder) viewHolder, position);

        }

        @Override
        public int getItemCount() {
            return interests.size();
        }
    }
}
