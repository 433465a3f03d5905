package com.prinevel.profile.ui;

import com.prinevel.profile.core.StellarNewProfile;

import java.util.List;

/**
 * Counts the loads of a profile and its metadata, and passes on only the answers of the latest
 * one, so an earlier load's late answer cannot count toward it.
 */
public class LatestProfileLoad {
  private int generation;

  /** Starts a load; listeners wrapped after this belong to it. */
  public void start() {
    generation++;
  }

  public StellarNewProfile.ProfileReceivedListener profile(final StellarNewProfile.ProfileReceivedListener listener) {
    final int load = generation;
    return new StellarNewProfile.ProfileReceivedListener() {
      @Override
      public void failure(String message) {
        if (load == generation) {
          listener.failure(message);
        }
      }

      @Override
      public void success(StellarNewProfile.Model.Profile profile) {
        if (load == generation) {
          listener.success(profile);
        }
      }
    };
  }

  public StellarNewProfile.ProfileMetadataReceivedListener metadata(final StellarNewProfile.ProfileMetadataReceivedListener listener) {
    final int load = generation;
    return new StellarNewProfile.ProfileMetadataReceivedListener() {
      @Override
      public void failure(String message) {
        if (load == generation) {
          listener.failure(message);
        }
      }

      @Override
      public void success(List<StellarNewProfile.Model.Datum> metadata) {
        if (load == generation) {
          listener.success(metadata);
        }
      }
    };
  }
}
