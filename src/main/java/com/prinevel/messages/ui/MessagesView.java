/*
 * Callbacks that MessagesPresenter uses to replace or extend the shown message list and to report
 * refresh and dismiss failures.
 */
package com.prinevel.messages.ui;

import com.prinevel.messages.core.StellarMessages.Model.Message;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface MessagesView extends StellarListView {

	void showMessages(List<Message> data, int totalPages);

	void showRefreshError(String message);

	void appendMessages(List<Message> data, int totalPages);

	void showDismissError();
}
