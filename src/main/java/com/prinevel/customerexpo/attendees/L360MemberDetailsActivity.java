/*
 * Shows a member's details and adds role badges and an initials placeholder from a second,
 * conference-specific profile. The base details and that profile arrive separately; each result is
 * stored with a flag, and updateBadges only acts once both are present, in either order. The
 * member id comes from an extra or from a viewed link. Sending or accepting a connection marks
 * every member list for refresh and returns RESULT_OK with a refresh extra to the caller.
 */
package com.prinevel.customerexpo.attendees;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.customerexpo.LoginActivity;
import com.prinevel.customerexpo.membership.MemberLookup;
import com.prinevel.customerexpo2019.R;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.members.ui.MemberDetailsActivity;
import com.prinevel.members.ui.MemberDetailsPresenter;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.ViewUtils;

public class L360MemberDetailsActivity extends MemberDetailsActivity implements L360MemberDetailsView {

    private ImageView memberBadge;
    private ImageView sponsorBadge;
    private ImageView speakerBadge;
    private ImageView exhibitorBadge;
    private ImageView placeholderImage;
    private TextView placeholderText;
    /**
     * Set once the base details arrive; paired with profileLoaded to gate updateBadges.
     */
    private boolean detailsLoaded;
    private StellarMembers.Model.Details details2;
    private MemberLookup.MemberResponse.MemberProfile profile2;
    private boolean profileLoaded;

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        memberBadge = findViewById(R.id.badge_member);
        sponsorBadge = findViewById(R.id.badge_sponsor);
        speakerBadge = findViewById(R.id.badge_speaker);
        exhibitorBadge = findViewById(R.id.badge_exhibitor);
        placeholderImage = findViewById(R.id.placeholder_image_view);
        placeholderText = findViewById(R.id.placeholder_text_view);
        // Users who are not logged in are sent to the login screen, and this screen is closed.
        if (!StellarSdk.isLoggedIn(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected MemberDetailsPresenter buildPresenter() {
        String memberId = getIntent().getStringExtra("member_id");
        // A missing or empty extra falls back to the "memberid" query parameter of an ACTION_VIEW
        // link; otherwise the presenter gets that empty or null id.
        if (TextUtils.isEmpty(memberId)) {
            String action = getIntent().getAction();
            Uri data = getIntent().getData();
            if (action != null && action.equals(Intent.ACTION_VIEW) && data != null) {
                String urlString = data.toString();
                // The text "#x3D;" is turned into "=" before parsing, so a query written as
                // memberid#x3D;42 yields 42.
                data = Uri.parse(urlString.replace("#x3D;", "="));
                memberId = data.getQueryParameter("memberid");
            }
        }
        return new L360MemberDetailsPresenter(memberId);
    }

    @Override
    public void showDetails(StellarMembers.Model.Details details) {
        super.showDetails(details);
        details2 = details;
        detailsLoaded = true;
        updateBadges();
    }

    @Override
    public void onConnectionAccepted() {
        super.onConnectionAccepted();
        // Sets the refresh flag of every list type, which L360MemberListFragment checks on resume,
        // and tells the caller to refresh too.
        flagListsForRefresh();
        Intent intent = new Intent();
        intent.putExtra("should_refresh_fragments", true);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onConnectionRequested() {
        super.onConnectionRequested();
        flagListsForRefresh();
        Intent intent = new Intent();
        intent.putExtra("should_refresh_fragments", true);
        setResult(Activity.RESULT_OK, intent);
    }

    private void flagListsForRefresh() {
        Preferences notifications = new Preferences(getApplicationContext());
        for (L360MemberListFragment.FragmentNotifKey key : L360MemberListFragment.FragmentNotifKey.values()) {
            notifications.putBoolean(key.getKey(), true);
        }
        notifications.commit();
    }

    @Override
    public void showMemberData(MemberLookup.MemberResponse.MemberData data) {
        profile2 = data.getMember();
        profileLoaded = true;
        updateBadges();
    }

    private void updateBadges() {
        if (detailsLoaded && profileLoaded) {
            // Re-renders the stored details before the badges, so the base showDetails runs twice
            // per load: once on arrival and once here.
            super.showDetails(details2);
            memberBadge.setVisibility(profile2.isLoyalty360Member() ? View.VISIBLE : View.GONE);
            sponsorBadge.setVisibility(profile2.isSponsor() ? View.VISIBLE : View.GONE);
            speakerBadge.setVisibility(profile2.isSpeaker() ? View.VISIBLE : View.GONE);
            exhibitorBadge.setVisibility(profile2.isExhibitor() ? View.VISIBLE : View.GONE);
            // Only an empty avatar URL swaps the avatar for the placeholder; with a URL, this
            // method leaves the avatar alone.
            if (TextUtils.isEmpty(profile2.getAvatarUrl())) {
                ViewUtils.findView(this, R.id.member_avatar).setVisibility(View.GONE);
                placeholderText.setVisibility(View.VISIBLE);
                placeholderImage.setVisibility(View.VISIBLE);
                String firstName = profile2.getFirstName();
                String lastName = profile2.getLastName();
                char firstInitial = TextUtils.isEmpty(firstName) ? 0 : firstName.charAt(0);
                char lastInitial = TextUtils.isEmpty(lastName) ? 0 : lastName.charAt(0);
                // The empty string makes this string concatenation rather than an int sum of two
                // chars: "Sam" and "Lee" give "SL". An empty name puts char 0 in its place.
                placeholderText.setText(firstInitial + "" + lastInitial);
            }
        }
    }
}
