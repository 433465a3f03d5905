/*
 * Holds the favorite state for activity data: a flag that Gson reads and writes under the JSON key
 * favorited, and a second flag kept only in memory.
 */
package com.prinevel.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A generic class which represents "activity" data which can be "favorited".
 */
public class StellarFavoritesData extends StellarData {
  private boolean isBeingFavorited;

  @Expose @SerializedName("favorited")
  private boolean isFavorited;

  public boolean isFavorited() {
    return isFavorited;
  }

  public void setIsFavorited(boolean isFavorited) {
    this.isFavorited = isFavorited;
  }

  public boolean isBeingFavorited() {
    return isBeingFavorited;
  }

  public void setIsBeingFavorited(boolean isBeingFavorited) {
    this.isBeingFavorited = isBeingFavorited;
  }
}
