/*
 * Coordinates two independent downloads through flags that both listeners share. Each success
 * handler stores its part, marks its own flag and then checks the other's, so whichever handler
 * finishes second calls onDownloadSuccess. A third flag limits failures to one report per load,
 * however many requests fail. Both loadData and refreshData reset the flags and call
 * latestLoad.start() before wrapping the two listeners with latestLoad.
 */
package com.prinevel.profile.ui;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.architecture.refresh.BasePresenter;

import java.util.List;

/**
 * Loads the profile and its metadata in parallel and reports to the view only once both have
 * arrived; refreshData reloads both past the cache.
 */
public class ProfilePresenter<T extends ProfileView> extends BasePresenter<T> {

  protected boolean hasProfileDownloadFinished = false;
  protected boolean hasMetadataDownloadFinished = false;
  /**
   * Set by the first failure of a load, and any later failure in the same load returns early. For
   * example, if both requests fail and the profile fails first, only the profile's message reaches
   * the view.
   */
  private boolean hasDownloadFailed = false;
  private final LatestProfileLoad latestLoad = new LatestProfileLoad();

  /**
   * Not cleared when a new load starts. Each keeps the last value delivered until the next success
   * overwrites it.
   */
  protected StellarNewProfile.Model.Profile mProfile;
  protected List<StellarNewProfile.Model.Datum> mMetadata;

  @Override
  public void loadData() {
    // Cleared so an earlier load's results cannot count toward this one.
    hasProfileDownloadFinished = false;
    hasMetadataDownloadFinished = false;
    hasDownloadFailed = false;
    latestLoad.start();
    // Both requests are issued back to back without waiting, so either may answer first.
    StellarNewProfile.getProfile(latestLoad.profile(mProfileReceivedListener));
    StellarNewProfile.getProfileMetadata(latestLoad.metadata(mProfileMetadataReceivedListener));
  }

  @Override
  public void refreshData() {
    super.refreshData();
    hasProfileDownloadFinished = false;
    hasMetadataDownloadFinished = false;
    hasDownloadFailed = false;
    latestLoad.start();
    StellarNewProfile.refreshProfile(latestLoad.profile(mProfileReceivedListener));
    StellarNewProfile.refreshProfileMetadata(latestLoad.metadata(mProfileMetadataReceivedListener));
  }

  /**
   * Called by whichever listener finishes second, so the view gets both parts exactly once.
   */
  private void onDownloadSuccess() {
    getView().onProfileDownloadSuccess(mProfile, mMetadata);
    onRefreshSuccess(mProfile);
  }

  private void onDownloadFailure(String message) {
    if (hasDownloadFailed) {
      return;
    }
    hasDownloadFailed = true;
    getView().onProfileDownloadFailure(message);
    // isRefreshing() decides whether the base class receives the failure as a refresh failure or
    // as a first-load failure.
    if (isRefreshing()) {
      onRefreshFailed(message);
    } else {
      onLoadFailed(message);
    }
  }

  private StellarNewProfile.ProfileReceivedListener mProfileReceivedListener = new StellarNewProfile.ProfileReceivedListener() {
    @Override
    public void failure(String message) {
      onDownloadFailure(message);
    }

    @Override
    public void success(StellarNewProfile.Model.Profile profile) {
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
      onDownloadFailure(message);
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
}
