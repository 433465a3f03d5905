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
  private boolean hasDownloadFailed = false;
  private int mLoadGeneration = 0;

  protected StellarNewProfile.Model.Profile mProfile;
  protected List<StellarNewProfile.Model.Datum> mMetadata;

  @Override
  public void loadData() {
    // Cleared so an earlier load's results cannot count toward this one.
    hasProfileDownloadFinished = false;
    hasMetadataDownloadFinished = false;
    hasDownloadFailed = false;
    final int generation = ++mLoadGeneration;
    StellarNewProfile.getProfile(profileListener(generation));
    StellarNewProfile.getProfileMetadata(metadataListener(generation));
  }

  @Override
  public void refreshData() {
    super.refreshData();
    hasProfileDownloadFinished = false;
    hasMetadataDownloadFinished = false;
    hasDownloadFailed = false;
    final int generation = ++mLoadGeneration;
    StellarNewProfile.refreshProfile(profileListener(generation));
    StellarNewProfile.refreshProfileMetadata(metadataListener(generation));
  }

  /**
   * Passes on only the callbacks of the latest load, so an earlier load's late answer cannot
   * count toward it.
   */
  private StellarNewProfile.ProfileReceivedListener profileListener(final int generation) {
    return new StellarNewProfile.ProfileReceivedListener() {
      @Override
      public void failure(String message) {
        if (generation == mLoadGeneration) {
          mProfileReceivedListener.failure(message);
        }
      }

      @Override
      public void success(StellarNewProfile.Model.Profile profile) {
        if (generation == mLoadGeneration) {
          mProfileReceivedListener.success(profile);
        }
      }
    };
  }

  private StellarNewProfile.ProfileMetadataReceivedListener metadataListener(final int generation) {
    return new StellarNewProfile.ProfileMetadataReceivedListener() {
      @Override
      public void failure(String message) {
        if (generation == mLoadGeneration) {
          mProfileMetadataReceivedListener.failure(message);
        }
      }

      @Override
      public void success(List<StellarNewProfile.Model.Datum> metadata) {
        if (generation == mLoadGeneration) {
          mProfileMetadataReceivedListener.success(metadata);
        }
      }
    };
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
