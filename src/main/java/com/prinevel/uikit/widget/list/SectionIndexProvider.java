/*
 * A single-method contract whose implementers return a HashMap keyed by section title.
 */
package com.prinevel.uikit.widget.list;

import java.util.HashMap;

/**
 * Provides section titles with their associated positions for index lookup.
 */
public interface SectionIndexProvider {
    HashMap<String, Integer> getIndexMap();
}
