/*
 * Member details view plus a callback for the profile L360MemberDetailsPresenter fetches.
 */
package com.prinevel.customerexpo.attendees;

import com.prinevel.customerexpo.membership.MemberLookup;
import com.prinevel.members.ui.MemberDetailsView;

public interface L360MemberDetailsView extends MemberDetailsView {
    void showMemberData(MemberLookup.MemberResponse.MemberData data);
}
