/*
 * StellarPaginatedListData - base of one page of a paginated list reply; total_entries is the
 * number of items over all pages, used by the lists to know when to stop loading more.
 */
package com.prinevel.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StellarPaginatedListData extends StellarData {

    @Expose
    @SerializedName("total_entries")
    private int totalEntries;

    public int getTotalEntries() {
        return totalEntries;
    }
}
