/*
 * Extends the base member details presenter so that each load also fetches the member's conference
 * profile through MemberLookup. A success hands the data to the view's showMemberData; a failure
 * passes the message to showUnauthorizedError and then shows the error state.
 */
package com.prinevel.customerexpo.attendees;

import com.prinevel.customerexpo.membership.MemberLookup;
import com.prinevel.members.ui.MemberDetailsPresenter;

public class L360MemberDetailsPresenter extends MemberDetailsPresenter<L360MemberDetailsView> {

    MemberLookup.MemberListener detailsListener2 = new MemberLookup.MemberListener() {
        @Override
        public void success(MemberLookup.MemberResponse.MemberData data) {
            onMemberLoaded(data);
        }

        @Override
        public void failure(String errorMessage) {
            getView().showUnauthorizedError(errorMessage);
            getView().showError();
        }

        public void onMemberLoaded(MemberLookup.MemberResponse.MemberData data) {
            getView().showMemberData(data);
        }
    };

    public L360MemberDetailsPresenter(String memberId) {
        super(memberId);
    }

    @Override
    public void loadData() {
        super.loadData();
        MemberLookup.fetchMember(id, detailsListener2);
    }
}
