/*
 * Drives the member details screen as a chain of requests: member details, then the summary with
 * permissions, then a profile refresh, each started by the view after the previous result. Each
 * listener sends success or failure to one method on MemberDetailsView. In this class showContent
 * is called only after the profile arrives, so the screen leaves its loading state only when the
 * whole chain succeeds. Connection requests and accepts run apart from this chain and report
 * through their own listeners.
 */
package com.prinevel.members.ui;

import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.members.core.StellarConnections;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MemberDetailsPresenter<T extends MemberDetailsView> extends LoadingPresenter<T> {
    /**
     * Member id from the view's intent, used by loadData.
     */
    protected String id;

    public MemberDetailsPresenter(final String id) {
        this.id = id;
    }

    public void requestConnection(String memberId, String message) {
        StellarConnections.requestMemberConnection(memberId, message, requestListener);
    }

    public void acceptConnection(String memberId) {
        StellarConnections.acceptMemberConnection(memberId, acceptListener);
    }

    @Override
    public void loadData() {
        // Loads the member named by id. The result goes to detailsListener.
        StellarMembers.getMember(id, detailsListener);
    }

    public void loadSummary() {
        StellarSummary.refreshSummary(summaryListener);
    }

    public void loadProfile() {
        StellarNewProfile.refreshProfile(profileListener);
    }

    protected StellarMembers.MemberDetailsReceivedListener detailsListener = new StellarMembers.MemberDetailsReceivedListener() {
        @Override
        public void success(StellarMembers.Model.Details o) {
            onDetailsReceived(o);
        }

        public void onDetailsReceived(StellarMembers.Model.Details member) {
            getView().showDetails(member);
        }

        @Override
        public void failure(String s) {
            // Gives the view the failure text first so it can choose the error wording before the
            // error state shows.
            getView().showUnauthorizedError(s);
            getView().showError();
        }
    };

    /**
     * Handles the result of requestConnection. On success it calls onConnectionRequested, not the
     * accept callback.
     */
    protected StellarConnections.ConnectionRequestListener requestListener = new StellarConnections.ConnectionRequestListener() {
        @Override
        public void success(StellarSuccessResponse o, Response response) {
            onRequestSucceeded((StellarSuccessResponse) o, response);
        }

        public void onRequestSucceeded(StellarSuccessResponse stellarSuccessResponse, Response r) {
            getView().onConnectionRequested();
        }

        @Override
        public void failure(RetrofitError error) {
            // Passes the error's string form. The activity shows a generic message whatever it
            // contains.
            getView().showConnectionError(error.toString());
        }
    };

    /**
     * Same listener type as requestListener, but success reports onConnectionAccepted.
     */
    protected StellarConnections.ConnectionRequestListener acceptListener = new StellarConnections.ConnectionRequestListener() {
        @Override
        public void success(StellarSuccessResponse o, Response response) {
            onRequestSucceeded((StellarSuccessResponse) o, response);
        }

        public void onRequestSucceeded(StellarSuccessResponse stellarSuccessResponse, Response response) {
            getView().onConnectionAccepted();
        }

        @Override
        public void failure(RetrofitError error) {
            getView().showConnectionError(error.toString());
        }
    };

    protected StellarSummary.SummaryReceivedListener summaryListener = new StellarSummary.SummaryReceivedListener() {
        @Override
        public void success(StellarSummary.Model.Summary o) {
            onSummaryReceived(o);
        }

        public void onSummaryReceived(StellarSummary.Model.Summary summary) {
            // Sends on the summary's permissions and member. The view then starts loadProfile.
            getView().showPermissions(summary.getPermissions(), summary.getMember());
        }

        @Override
        public void failure(String s) {
            // On failure here no profile refresh is started, so the chain stops in the error
            // state.
            getView().showError();
        }
    };


    protected StellarNewProfile.ProfileReceivedListener profileListener = new StellarNewProfile.ProfileReceivedListener() {

        @Override
        public void success(StellarNewProfile.Model.Profile o) {
            onProfileReceived(o);
        }

        public void onProfileReceived(StellarNewProfile.Model.Profile profile) {
            // Delivers the profile before showContent, so contact data and self-connect hiding are
            // applied before the content shows.
            getView().showProfile(profile);
            getView().showContent();
        }

        @Override
        public void failure(String s) {
            getView().showError();
            getView().showProfileError(s);
        }
    };
}
