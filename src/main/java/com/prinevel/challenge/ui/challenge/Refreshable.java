/*
 * Declares one refresh callback for components that can reload their content.
 */
package com.prinevel.challenge.ui.challenge;

public interface Refreshable {

	public void refresh();
}
