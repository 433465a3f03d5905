/*
 * Profile edit screen that adds membership badges and an industry choice list to the inherited
 * edit form. Its ProfilePresenter fetches the membership profile first; on success it starts the
 * regular profile load and sets the badges through onL360ProfileDownloadSuccess. When the regular
 * profile arrives, its field data fills the industry dropdown. Views are looked up in onCreate
 * after super.onCreate, and both download callbacks do nothing once the activity is finishing.
 */
package com.prinevel.customerexpo.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.customerexpo.membership.ProfileLookup;
import com.prinevel.customerexpo2019.R;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.ProfileEditActivity;
import com.prinevel.profile.ui.ProfileEditPresenter;
import com.prinevel.profile.ui.views.StellarProfileSingleChoiceListEditText;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProfileActivity extends ProfileEditActivity implements ProfileView {

    private TextView mMemberName;
    private TextView mMemberJobTitle;
    private TextView mMemberCompany;
    private TextView mMemberEmail;
    private ImageView mBadgeMember;
    private ImageView mBadgeSponsor;
    private ImageView mBadgeSpeaker;
    private ImageView mBadgeExhibitor;
    private View mBadgeContainer;

    private StellarProfileSingleChoiceListEditText mIndustryEditText;
    private TextView mMemberIndustry;
    private TextView mMemberMailingState;


    @Override
    protected int[] getProfileFieldViewIds() {
        // Ids of the editable fields handed to the parent form. industry_edit_text is the same
        // view that onCreate casts for the dropdown.
        return new int[]{
                R.id.first_name_edit_text,
                R.id.last_name_edit_text,
                R.id.mobile_phone_edit_text,
                R.id.company_edit_text,
                R.id.job_title_edit_text,
                R.id.industry_edit_text,
                R.id.mailing_street_edit_text,
                R.id.mailing_city_edit_text,
                R.id.mailing_state_edit_text,
                R.id.mailing_postal_code_edit_text,
                R.id.mailing_country_edit_text
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemberName = (TextView) findViewById(R.id.member_name);
        mMemberIndustry = (TextView) findViewById(R.id.member_industry);
        mBadgeMember = (ImageView) findViewById(R.id.badge_member);
        mBadgeSponsor = (ImageView) findViewById(R.id.badge_sponsor);
        mBadgeSpeaker = (ImageView) findViewById(R.id.badge_speaker);
        mBadgeExhibitor = (ImageView) findViewById(R.id.badge_exhibitor);
        // The layout view under this id must be a StellarProfileSingleChoiceListEditText, or this
        // cast fails.
        mIndustryEditText = (StellarProfileSingleChoiceListEditText) findViewById(R.id.industry_edit_text);
        mBadgeContainer = ViewUtils.findView(ProfileActivity.this, R.id.badge_container);
    }

    @Override
    public void onProfileDownloadSuccess(StellarNewProfile.Model.Profile profile, List<StellarNewProfile.Model.Datum> data) {
        // Responses can arrive after the user has left, so a finishing activity skips all view
        // updates.
        if (isFinishing())
            return;
        super.onProfileDownloadSuccess(profile, data);

        // Update Industries dropdown
        List<String> list = getIndustryList(data);
        // Replaces the dropdown's options on every successful download.
        mIndustryEditText.setDataList(list);
    }

    /**
     * Finds the datum named "industry" and returns its domain values. Example: names [city,
     * industry, state] stop the loop at i = 1. If no name matches, i ends at data.size() and is
     * reset to 0, so the first datum is used. data must be non-empty, because data.get(i) is read
     * in both cases.
     */
    private List<String> getIndustryList(List<StellarNewProfile.Model.Datum> data) {
        List<String> industryList = new ArrayList<>();
        int i = 0;
        for (StellarNewProfile.Model.Datum d : data) {
            if (d.getName().equals("industry"))
                break;
            i++;
        }
        // No industry field found: use the first entry
        if (i == data.size())
            i = 0;

        if (data.get(i).getDomain() != null) {
            // Each domain entry is a map. Every value is added in iteration order and the keys are
            // ignored, so [{k1: v1}, {k2: v2}] yields [v1, v2].
            for (Map<String, String> map : data.get(i).getDomain().getList()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    industryList.add(entry.getValue());
                }
            }
        }

        return industryList;
    }

    @Override
    protected ProfileEditPresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void onL360ProfileDownloadSuccess(ProfileLookup.ProfileResponse.ProfileModel profile) {
        if (isFinishing())
            return;
        // Each badge shows only when its flag is set.
        mBadgeMember.setVisibility(profile.isLoyalty360Member() ? View.VISIBLE : View.GONE);
        mBadgeSponsor.setVisibility(profile.isSponsor() ? View.VISIBLE : View.GONE);
        mBadgeSpeaker.setVisibility(profile.isSpeaker() ? View.VISIBLE : View.GONE);
        mBadgeExhibitor.setVisibility(profile.isExhibitor() ? View.VISIBLE : View.GONE);
        // The container is hidden only when all four flags are false, so no empty badge row
        // remains.
        if (!profile.isLoyalty360Member() && !profile.isSponsor() && !profile.isSpeaker() && !profile.isExhibitor())
            mBadgeContainer.setVisibility(View.GONE);
        else {
            mBadgeContainer.setVisibility(View.VISIBLE);
        }
    }
}
