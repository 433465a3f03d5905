/*
 * Loads the user's profile and its metadata in parallel and gives both to the view only after each
 * request has succeeded. The two success listeners share completion flags, so whichever finishes
 * second shows the content. The two failure listeners share one failed flag, so the view gets one
 * error per load. loadData resets all three flags before it issues the requests. Profile updates
 * are sent separately, and their result goes back to the view through its own listener.
 */
package com.prinevel.profile.ui.shipping;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.LatestProfileLoad;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import java.util.List;
import java.util.Map;

public class ShippingDetailsPresenter<T extends ShippingDetailsView> extends LoadingPresenter<T> {

    /**
     * Each success listener sets its own flag and checks the other's, so onDownloadSuccess runs
     * from whichever response arrives last.
     */
    protected boolean hasProfileDownloadFinished = false;
    protected boolean hasMetadataDownloadFinished = false;

    private final LatestProfileLoad latestLoad = new LatestProfileLoad();
    /**
     * Shared by both failure listeners so the view sees only one error even when both requests
     * fail in the same load.
     */
    private boolean hasDownloadFailed = false;

    public StellarNewProfile.Model.Profile mProfile;
    public List<StellarNewProfile.Model.Datum> mMetadata;

    /**
     * Runs only after both success listeners have run for this load, so mProfile and mMetadata are
     * both assigned by then.
     */
    private void onDownloadSuccess() {
        getView().onProfileDownloadSuccess(mProfile, mMetadata);
        getView().showContent();
    }

    @Override
    public void loadData() {
        // Cleared before the requests start, so completions counted in an earlier load can't make
        // this load show content with only one response.
        hasProfileDownloadFinished = false;
        hasMetadataDownloadFinished = false;
        hasDownloadFailed = false;

        latestLoad.start();
        // Both requests go out together without waiting for each other; the order they complete in
        // decides which success listener calls onDownloadSuccess.
        StellarNewProfile.refreshProfile(latestLoad.profile(mProfileReceivedListener));
        StellarNewProfile.getProfileMetadata(latestLoad.metadata(mProfileMetadataReceivedListener));
    }

    private StellarNewProfile.ProfileReceivedListener mProfileReceivedListener = new StellarNewProfile.ProfileReceivedListener() {
        @Override
        public void failure(String message) {
            // Returns early when the other request already reported a failure for this load.
            if (hasDownloadFailed) {
                return;
            }
            hasDownloadFailed = true;
            getView().onProfileDownloadFailure(message);
            getView().showError();
        }

        @Override
        public void success(StellarNewProfile.Model.Profile profile) {
            // Example: metadata succeeds first, sets its flag and sees the profile flag false, so
            // it stops; then the profile arrives, sets its flag, sees metadata done and shows the
            // content.
            mProfile = profile;
            hasProfileDownloadFinished = true;
            if (hasMetadataDownloadFinished) {
                onDownloadSuccess();
            }
        }
    };

    private StellarNewProfile.ProfileMetadataReceivedListener mProfileMetadataReceivedListener = new StellarNewProfile.ProfileMetadataReceivedListener() {
        @Override
        public void failure(String message) {
            if (hasDownloadFailed) {
                return;
            }
            hasDownloadFailed = true;
            getView().onProfileDownloadFailure(message);
            getView().showError();
        }

        @Override
        public void success(List<StellarNewProfile.Model.Datum> metadata) {
            mMetadata = metadata;
            hasMetadataDownloadFinished = true;
            if (hasProfileDownloadFinished) {
                onDownloadSuccess();
            }
        }
    };

    /**
     * Sends the changed field map; the update listener only reports success or failure to the view
     * and does not reload the profile.
     */
    public void updateProfile(Map<String, String> map) {
        StellarNewProfile.updateProfile(map, mUpdateProfileSuccessListener);
    }

    private StellarNewProfile.UpdateProfileSuccessListener mUpdateProfileSuccessListener = new StellarNewProfile.UpdateProfileSuccessListener() {
        @Override
        public void failure(String message) {
            getView().onProfileUpdatedFailure(message);
        }

        @Override
        public void success(StellarNewProfile.Model.MemberAttributes memberAttributes) {
            getView().onProfileUpdatedSuccess();
        }
    };

}
