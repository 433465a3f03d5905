/*
 * Maps each layout to its string key. Detail and Default share the same key, so toString cannot
 * tell them apart.
 */
package com.prinevel.corekit;

public enum Layout {
    Carousel("mobile_carousel"),
    List("mobile_list"),
    Detail("mobile_detail"),
    Default("mobile_detail");

    private final String text;

    Layout(String name) {
        this.text = name;
    }

    @Override public String toString() {
        return text;
    }
}
