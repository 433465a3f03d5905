/*
 * StellarData - the common base of every payload object returned by the Stellar API; it carries
 * the object's id.
 */
package com.prinevel.corekit.models.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class StellarData implements Serializable {

    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
