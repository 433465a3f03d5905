/*
 * Drives the members list. It first fetches the signed-in profile to learn selfMemberId, then
 * requests members, connections or received connections according to listType, and hands the
 * results to the MembersView. First loads and refreshes go through loadListener and
 * refreshListener, while load-more pages go through PageListener, which remembers its page number.
 * Failures are reported to the list state, and then the view asks for the summary, whose
 * permissions decide the outcome. sortingLabel, read from a string resource, is passed to every
 * query.
 */
package com.prinevel.members.ui;

import android.content.Context;

import com.prinevel.members.R;
import com.prinevel.members.core.StellarConnections;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.widget.list.ListPresenter;

import java.util.List;

public class MembersPresenter<T extends MembersView> extends ListPresenter<T> {

  protected String selfMemberId;
  protected Context context;
  protected String listType;
  protected boolean showSelf;
  private String sortingLabel;

  /**
   * Receives the profile requested by loadData; on success the chain continues into loadMembers.
   */
  protected StellarNewProfile.ProfileReceivedListener profileListener = new StellarNewProfile.ProfileReceivedListener() {
    public void handleProfile(StellarNewProfile.Model.Profile profile) {
      onProfileReceived(profile);
    }

    @Override
    public void success(StellarNewProfile.Model.Profile data) {
      handleProfile(data);
    }

    @Override
    public void failure(String failureMessage) {
      onProfileFailure(failureMessage);
    }

  };

  /**
   * Used only by refreshMembersList; on success the whole list is replaced through
   * showRefreshedMembers.
   */
  protected StellarMembers.MembersReceivedListener refreshListener = new StellarMembers.MembersReceivedListener() {
    public void handleMembers(StellarMembers.Model.Members members) {
      onMembersRefreshed(members);
    }

    @Override
    public void success(StellarMembers.Model.Members data) {
      handleMembers(data);
    }

    @Override
    public void failure(String failureMessage) {
      onMembersFailure(failureMessage);
    }

  };

  /**
   * Used for page 1 once the profile has arrived; on success the list is shown through
   * showMembers.
   */
  protected StellarMembers.MembersReceivedListener loadListener = new StellarMembers.MembersReceivedListener() {
    public void handleMembers(StellarMembers.Model.Members members) {
      onMembersLoaded(members);
    }

    @Override
    public void success(StellarMembers.Model.Members data) {
      handleMembers(data);
    }

    @Override
    public void failure(String failureMessage) {
      onMembersFailure(failureMessage);
    }

  };

  protected StellarSummary.SummaryReceivedListener summaryListener = new StellarSummary.SummaryReceivedListener() {
    public void handleSummary(StellarSummary.Model.Summary summary) {
      onSummaryReceived(summary);
    }

    @Override
    public void success(StellarSummary.Model.Summary data) {
      handleSummary(data);
    }

    @Override
    public void failure(String failureMessage) {
      onSummaryFailure(failureMessage);
    }

  };

  /**
   * This constructor leaves showSelf false, so the signed-in member is hidden and counts are
   * reduced by one.
   */
  public MembersPresenter(Context context, String listType) {
    this.context = context;
    sortingLabel = context.getResources().getString(R.string.members_sorting);
    this.listType = listType;
  }

  public MembersPresenter(Context context, String listType, boolean showSelf) {
    this(context, listType);
    this.showSelf = showSelf;
  }

  /**
   * Converts getTotalEntries into the count handed to the view. It stays unchanged when self is
   * shown and is one less otherwise, matching the single entry removeSelf can take out; 25 entries
   * with self hidden gives 24.
   */
  private int toApiPage(int uiPage) {
    return showSelf ? uiPage : uiPage - 1;
  }

  /**
   * Removes only the first match, and a null selfMemberId matches nothing.
   */
  protected void removeSelf(List<StellarMembers.Model.Member> members) {
    if (!showSelf) {
      for (int i = 0; i < members.size(); i++) {
        if (members.get(i).getMemberId().equals(selfMemberId)) {
          members.remove(i);
          break;
        }
      }
    }
  }

  @Override
  public void loadData() {
    // The profile is fetched first, so selfMemberId is known before removeSelf runs on any page.
    StellarNewProfile.getProfile(profileListener);
  }

  @Override
  public void refreshData() {
    super.refreshData();
    // A refresh always restarts at page 1.
    refreshMembersList(1);
  }

  @Override
  public void startLoading(int time) {
    super.startLoading(time);
    // Each page requested by the base class gets a new PageListener carrying that page number.
    loadMembersPage(time);
  }

  private void loadMembersPage(int time) {
    // Any type other than the two connection types, including "all", falls through to the full
    // members query; the connection types differ only in their filter argument.
    switch (listType) {
      case "connections": {
        StellarConnections.getConnections(time, sortingLabel, "", new PageListener(time));
        break;
      }
      case "received": {
        StellarConnections.getConnections(time, sortingLabel, "received", new PageListener(time));
        break;
      }
      case "all":
      default: {
        StellarMembers.getMembers(time, sortingLabel, "", new PageListener(time));
        break;
      }
    }
  }

  private void loadMembers(int time) {
    switch (listType) {
      case "connections": {
        StellarConnections.getConnections(time, sortingLabel, "", loadListener);
        break;
      }
      case "received": {
        StellarConnections.getConnections(time, sortingLabel, "received", loadListener);
        break;
      }
      case "all":
      default: {
        StellarMembers.getMembers(time, sortingLabel, "", loadListener);
        break;
      }
    }
  }

  private void refreshMembersList(int time) {
    switch (listType) {
      case "connections": {
        StellarConnections.refreshConnections(time, sortingLabel, "", refreshListener);
        break;
      }
      case "received": {
        StellarConnections.refreshConnections(time, sortingLabel, "received", refreshListener);
        break;
      }
      case "all":
      default: {
        StellarMembers.refreshMembers(time, sortingLabel, "", refreshListener);
        break;
      }
    }
  }

  public void loadSummary() {
    StellarSummary.refreshSummary(summaryListener);
  }

  public void onProfileFailure(String failureMessage) {
    onLoadFailed(failureMessage);
    // Cleared after the failure is reported, so removeSelf then removes nothing.
    selfMemberId = null;
  }

  public void onProfileReceived(StellarNewProfile.Model.Profile profile) {
    selfMemberId = profile.getMemberId();
    loadMembers(1);
  }

  public void onMembersFailure(String failureMessage) {
    // Refresh and load-more errors are each reported only while active, the general load failure
    // always; then the view triggers a summary reload.
    if (isRefreshing()) {
      onRefreshFailed(failureMessage);
    }
    if (isLoadingMore()) {
      onLoadError(failureMessage);
    }
    onLoadFailed(failureMessage);
    getView().onProfileError(failureMessage);
  }

  public void onMembersPageReceived(StellarMembers.Model.Members members, int page) {
    // onDataLoaded runs only when the view accepted the page.
    if (getView().handleMembersPage(members.getMembers(), toApiPage(members.getTotalEntries()), selfMemberId, page)) {
      onDataLoaded(members);
    }
  }

  public void onMembersLoaded(StellarMembers.Model.Members members) {
    List<StellarMembers.Model.Member> membersList = members.getMembers();
    removeSelf(membersList);
    getView().showMembers(membersList, toApiPage(members.getTotalEntries()));
    // A first load is also finished through onRefreshSuccess.
    onRefreshSuccess(members);
  }

  public void onMembersRefreshed(StellarMembers.Model.Members members) {
    List<StellarMembers.Model.Member> membersList = members.getMembers();
    removeSelf(membersList);
    getView().showRefreshedMembers(membersList, toApiPage(members.getTotalEntries()));
    onRefreshSuccess(members);
  }

  public void onSummaryFailure(String failureMessage) {
    if (isRefreshing()) {
      onRefreshFailed(failureMessage);
    }
    if (isLoadingMore()) {
      onLoadError(failureMessage);
    }
    onLoadFailed(failureMessage);
    getView().showSummaryError(failureMessage);
  }

  public void onSummaryReceived(StellarSummary.Model.Summary summary) {
    StellarSummary.Model.Permissions perms = summary.getPermissions();
    // A members permission of exactly "read" counts as success. Otherwise only the "all" list
    // reports failure with an empty message and shows the summary; other list types get no
    // callback.
    if (perms != null && perms.getMembers() != null && "read".equals(perms.getMembers())) {
      onRefreshSuccess(summary);
    } else if ("all".equals(listType)) {
      onLoadFailed("");
      getView().showSummary(summary.getPermissions(), summary.getMember());
    }
  }

  /**
   * Carries the requested page into onMembersPageReceived, so the view can drop pages that no
   * longer match.
   */
  public class PageListener extends StellarMembers.MembersReceivedListener {
    public int page;

    public PageListener(int page) {
      this.page = page;
    }

    @Override
    public void success(StellarMembers.Model.Members data) {
      onMembersReceived(data);
    }

    @Override
    public void failure(String failureMessage) {
      onMembersFailure(failureMessage);
    }

    public void onMembersReceived(StellarMembers.Model.Members members) {
      // A null result is ignored, and a result arriving while no load-more is in progress is
      // handled as a first load.
      if (members != null) {
        if (isLoadingMore()) {
          onMembersPageReceived(members, page);
        } else {
          onMembersLoaded(members);
        }
      }
    }

  }

}
