/*
 * Callbacks that MembersPresenter uses to push member pages, refreshes, summary data and failures
 * to the list screen.
 */
package com.prinevel.members.ui;

import com.prinevel.members.core.StellarMembers;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface MembersView extends StellarListView {
  void showMembers(List<StellarMembers.Model.Member> members, int pageCount);
  /**
   * Returns true only when the page is accepted; the presenter then calls onDataLoaded.
   */
  boolean handleMembersPage(List<StellarMembers.Model.Member> members, int pageCount, String selfMemberId, int addedPage);
  void showRefreshedMembers(List<StellarMembers.Model.Member> members, int pageCount);
  void showSummary(StellarSummary.Model.Permissions permissions, StellarSummary.Model.Member selfMember);
  void showSummaryError(String error);
  void onProfileError(String error);
}
