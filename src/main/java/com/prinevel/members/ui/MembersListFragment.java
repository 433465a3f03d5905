/*
 * Shows a paged, alphabetised list of members with letter section headers and a text filter,
 * acting as the view for MembersPresenter. The presenter pushes the first page through
 * showMembers, later pages through handleMembersPage and refreshes through showRefreshedMembers.
 * Each of these rebuilds the sorted list in members and a copy with headers in displayMembers.
 * While filterText is non-empty, applyFilter is re-run after each of these updates to narrow
 * displayMembers from members. Tapping a member starts an activity for the member-details action,
 * with the member id as an extra.
 */
package com.prinevel.members.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.members.R;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.AnalyticsManager;
import com.prinevel.uikit.widget.list.PagedListFragment;
import com.prinevel.uikit.widget.list.SectionIndexDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MembersListFragment extends PagedListFragment implements MembersView, AnalyticsManager.ScreenNameProvider {

  protected MembersListAdapter adapter;
  /**
   * Every loaded member, sorted by last then first name; later pages are merged into it, and it is
   * the list that applyFilter searches.
   */
  protected List<StellarMembers.Model.Member> members;
  /**
   * What the adapter shows: members, or its filtered subset, with header entries (display type 1)
   * inserted before each initial group.
   */
  protected List<StellarMembers.Model.Member> displayMembers;
  protected String memberType;
  /**
   * Last text passed to applyFilter; it is kept even while no members are loaded, so it is
   * reapplied when data arrives.
   */
  protected String filterText;
  /**
   * When false, the signed-in member is dropped from each page; it is read from a boolean resource
   * in onCreate.
   */
  protected boolean showSelf;

  @Override
  protected Presenter createPresenter() {
    return buildPresenter();
  }

  /**
   * Creates a members list fragment for the given member type
   *
   * @return new instance of MembersListFragment
   */
  public static MembersListFragment newInstance(final String memberType) {
    MembersListFragment fragment = new MembersListFragment();
    Bundle args = new Bundle();
    // onCreateView reads this key back into memberType, which is also passed to the presenter as
    // its list type.
    args.putString("member_type", memberType);
    fragment.setArguments(args);

    return fragment;
  }

  protected MembersListAdapter.MemberClickListener createMemberClickListener() {
    return new MembersListAdapter.MemberClickListener() {
      @Override
      public void onMemberSelected(String memberId) {
        // The details screen is reached through an implicit intent whose action comes from
        // IntentActions, so the member id travels only as the member_id extra.
        final Intent cctIntent = new Intent();
        cctIntent.putExtra("member_id", memberId);
        cctIntent.setAction(IntentActions.MemberActions.getMemberConnectDetailsAction(getActivity()));
        startActivity(cctIntent);
      }
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showSelf = getResources().getBoolean(R.bool.members_show_self_in_lists);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflatedView = super.onCreateView(inflater, container, savedInstanceState);
    memberType = getArguments().getString("member_type");

    // The adapter starts empty; data arrives later from the presenter through updateMembers.
    adapter = createAdapter(new ArrayList<StellarMembers.Model.Member>());
    recyclerView.setAdapter(this.adapter);

    SectionIndexDecoration sectionDecor = new SectionIndexDecoration(getActivity());
    recyclerView.addItemDecoration(sectionDecor);

    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    ((RecyclerView) mContentView).getItemAnimator().setChangeDuration(0L);

    return inflatedView;
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.stellar_fragment_members_list;
  }

  protected MembersPresenter buildPresenter() {
    // Passes whatever memberType and showSelf hold at the moment the base class asks for the
    // presenter.
    return new MembersPresenter(getActivity(), memberType, showSelf);
  }

  /**
   * Shows the loaded members list
   *
   * @param members List of members
   */
  @Override
  public void showMembers(List<StellarMembers.Model.Member> members, int pageCount) {
    // Copies the incoming list, so the sorting and merging done here do not reorder the
    // presenter's list.
    this.members = new ArrayList<>(members);
    displayMembers = new ArrayList<>(addSectionHeaders(sortByName(this.members)));
    // The threshold is the header count minus one, plus pageCount. For 10 members in 3 initial
    // groups (13 display rows) and a pageCount of 20, it is 13 - 10 - 1 + 20 = 22.
    setLoadThreshold(displayMembers.size() - this.members.size() - 1 + pageCount);

    adapter.updateMembers(displayMembers);
    // Re-filtering replaces the adapter contents a second time, so the visible list keeps matching
    // the search text.
    if (!TextUtils.isEmpty(filterText)) {
      applyFilter(filterText);
    }
    loadMoreIfNeeded(members.size());
  }

  @Override
  public void onProfileError(String error) {
    ((MembersPresenter) getPresenter()).loadSummary();
  }

  @Override
  public boolean handleMembersPage(List<StellarMembers.Model.Member> members, int pageCount, String selfMemberId, int addedPage) {
    // A page is rejected unless it matches the page the base class currently expects. Returning
    // false keeps the presenter from calling onDataLoaded for that page.
    if (addedPage == pageNumber) {
      // Removes at most the first entry whose id equals selfMemberId; the caller's list is
      // modified.
      if (!showSelf) {
        for (int i = 0; i < members.size(); i++) {
          if (members.get(i).getMemberId().equals(selfMemberId)) {
            members.remove(i);
            break;
          }
        }
      }

      // mergeAndSort appends the page into the current members list and re-sorts it, so headers
      // are regenerated over the whole accumulated list on every page.
      this.members = new ArrayList<>(mergeAndSort(this.members, members));
      displayMembers = new ArrayList<>(addSectionHeaders(this.members));

      // The adapter is only created in onCreateView, so a page arriving before then updates only
      // the lists and the threshold.
      if (adapter != null) {
        if (!TextUtils.isEmpty(filterText)) {
          applyFilter(filterText);
        } else {
          adapter.updateMembers(displayMembers);
        }
      }

      setLoadThreshold(displayMembers.size() - this.members.size() - 1 + pageCount);
      return true;
    }

    return false;
  }

  @Override
  public void showRefreshedMembers(List<StellarMembers.Model.Member> members, int pageCount) {
    // A refresh replaces members instead of merging into it, so previously loaded pages are
    // discarded.
    this.members = new ArrayList<>(members);
    displayMembers = new ArrayList<>(addSectionHeaders(sortByName(this.members)));

    if (!TextUtils.isEmpty(filterText)) {
      applyFilter(filterText);
    } else {
      adapter.updateMembers(displayMembers);
    }
    setLoadThreshold(displayMembers.size() - this.members.size() - 1 + pageCount);
  }

  @Override
  public void showSummary(StellarSummary.Model.Permissions permissions, StellarSummary.Model.Member props) {

  }

  @Override
  public void showSummaryError(String error) {

  }

  @Override
  public int getScreenName() {
    return R.string.screen_members_list;
  }

  /**
   * Apply filter on the members list
   *
   * @param searchRegx filtering string
   */
  public void applyFilter(String searchRegx) {
    filterText = searchRegx;
    // With no members loaded, only filterText is stored and the display is left unchanged.
    if (members != null && members.size() > 0) {

      List<StellarMembers.Model.Member> sublist = new ArrayList<StellarMembers.Model.Member>();
      // Terms are split on whitespace, and a member matches when any one term occurs, ignoring
      // case, in "first last" or in the company name. For example, "ann acme" keeps Ann Lee and
      // anyone at Acme. An empty string yields a single empty term, which matches everyone.
      String[] searchList = searchRegx.trim().split("\\s+");
      for (StellarMembers.Model.Member member : members) {
        boolean flag = false;
        // A null first or last name becomes the text "null" through string concatenation, so it
        // can match a search for "null".
        String firstNLastName = member.getFirstName() + " " + member.getLastName();
        String company = member.getCompanyName() == null ? "" : member.getCompanyName();
        for (String str : searchList) {
          if (firstNLastName.toLowerCase().contains(str.toLowerCase().trim())
              || company.toLowerCase().contains(str.toLowerCase().trim())) {
            flag = true;
            break;
          }
        }
        if (flag) {
          sublist.add(member);
        }
      }
      // Only the filtered copy is re-sorted and given fresh headers; the order of members itself
      // is untouched.
      displayMembers = addSectionHeaders(sortByName(sublist));
      adapter.updateMembers(displayMembers);
    }
  }

  /**
   * Sorts in place by last name, then first name, ignoring case, and returns the same list. Null
   * names sort as empty.
   */
  public static List<StellarMembers.Model.Member> sortByName(List<StellarMembers.Model.Member> items) {
    // Members with identical names keep their relative order, since Collections.sort is stable.
    Collections.sort(items, new Comparator<StellarMembers.Model.Member>() {
      public int compare(StellarMembers.Model.Member o1, StellarMembers.Model.Member o2) {
        int compare = nameOrEmpty(o1.getLastName()).compareToIgnoreCase(nameOrEmpty(o2.getLastName()));
        if (compare == 0) {
          compare = nameOrEmpty(o1.getFirstName()).compareToIgnoreCase(nameOrEmpty(o2.getFirstName()));
        }

        return compare;
      }
    });

    return items;
  }

  private static String nameOrEmpty(String name) {
    return name == null ? "" : name;
  }

  /**
   * Appends items2 into items1 in place, so items1 must be non-null and modifiable; duplicates are
   * kept.
   */
  public static List<StellarMembers.Model.Member> mergeAndSort(List<StellarMembers.Model.Member> items1, List<StellarMembers.Model.Member> items2) {
    items1.addAll(items2);
    return sortByName(items1);
  }
  /**
   * Add section headers
   *
   * @param mList List of items
   * @return List to display
   */
  public static List<StellarMembers.Model.Member> addSectionHeaders(List<StellarMembers.Model.Member> mList) {
    List<StellarMembers.Model.Member> displayList = new ArrayList<StellarMembers.Model.Member>();
    // An empty input gives an empty list with no header. Otherwise the list opens with a header
    // whose last name is the first member's upper-case initial, or "#" when that last name is
    // empty or starts with a digit.
    if (mList.size() > 0) {
      StellarMembers.Model.Member start = (new StellarMembers.Model()).new Member();
      String str = !TextUtils.isEmpty(mList.get(0).getLastName()) ? mList.get(0).getLastName().substring(0, 1).toUpperCase() : "";
      if (!TextUtils.isEmpty(str) && !Character.isDigit(str.charAt(0))) {
        start.setLastName(str);
      } else {
        start.setLastName("#");
      }
      start.setDisplayType(1);
      displayList.add(start);
      // Each member is marked display type 2 and added; when the next member's initial differs,
      // ignoring case, a header for that next initial follows. For Adams, Baker, Bell the result
      // is A, Adams, B, Baker, Bell. The last member compares with itself, so no trailing header
      // appears, and empty last names count as a space.
      for (int i = 0; i < mList.size(); i++) {
        StellarMembers.Model.Member mem = (new StellarMembers.Model()).new Member();
        String item1 = mList.get(i).getLastName();
        item1 = TextUtils.isEmpty(item1) ? " " : item1;
        char ch1 = item1.charAt(0);
        String item2 = (i < mList.size() - 1) ? mList.get(i + 1).getLastName() : mList.get(i).getLastName();
        item2 = TextUtils.isEmpty(item2) ? " " : item2;
        char ch2 = item2.charAt(0);
        if (String.valueOf(ch1).equalsIgnoreCase(String.valueOf(ch2))) {
          mList.get(i).setDisplayType(2);
          displayList.add(mList.get(i));
        } else {
          mList.get(i).setDisplayType(2);
          displayList.add(mList.get(i));
          // A digit initial after the first member gets no header, so those members stay under the
          // previous group.
          if (!Character.isDigit(ch2)) {
            mem.setLastName(String.valueOf(ch2).toUpperCase());
            mem.setDisplayType(1);
            displayList.add(mem);
          }
        }
      }
    }

    return displayList;
  }

  protected MembersListAdapter createAdapter(ArrayList<StellarMembers.Model.Member> items) {
    return new MembersListAdapter(items, createMemberClickListener(), memberType);
  }

}
