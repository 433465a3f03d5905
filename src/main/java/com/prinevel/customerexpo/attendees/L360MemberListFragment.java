/*
 * One tab of the attendee list, whose memberType is "all", "connections" or "received". While
 * resumed, it watches a boolean refresh flag for its type, set by L360MemberDetailsActivity after
 * connection actions, and it refreshes and clears that flag when set. The received tab also counts
 * its loaded members and publishes the count as the "num_received_requests" preference, which
 * L360MemberPagerFragment shows as a tab badge. Errors containing "not authorized" skip the base
 * error handling, and showSummary shows an unauthorized message on the "all" tab.
 */
package com.prinevel.customerexpo.attendees;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.prinevel.corekit.util.Preferences;
import com.prinevel.customerexpo2019.R;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.members.ui.MembersListAdapter;
import com.prinevel.members.ui.MembersListFragment;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.helper.MessageHelper;

import java.util.List;

public class L360MemberListFragment extends MembersListFragment {
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    private Preferences notifications;
    private L360MemberPagerFragment pagerFragment;
    private int receivedCount;
    /**
     * A profile error kept until showSummary shows it in a snackbar; showSummaryError discards it.
     */
    private String pendingErrorMessage;

    public static L360MemberListFragment newInstance2(final String memberType) {
        L360MemberListFragment fragment = new L360MemberListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("member_type", memberType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showError() {
        super.showError();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mErrorView.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created once and reused, so onPause unregisters the same instance that onResume
        // registered.
        if (prefsListener == null) {
            prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if (currentNotifKey().equals(key)) {
                        refreshIfNeeded();
                    }
                }
            };
        }
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(prefsListener);
        // Flags set while paused raise no callback here, so the flag is checked directly on every
        // resume.
        refreshIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if ("received".equals(memberType)) {
            if (notifications == null) {
                notifications = new Preferences(getActivity());
            }
            notifications.remove(currentNotifKey());
        }
    }

    /**
     * Any memberType other than "received" or "connections", including null, maps to the All key.
     */
    private String currentNotifKey() {
        return "received".equals(memberType) ? FragmentNotifKey.Received.getKey() :
                "connections".equals(memberType) ? FragmentNotifKey.Connections.getKey() : FragmentNotifKey.All.getKey();
    }

    private void refreshIfNeeded() {
        if (notifications == null) {
            notifications = new Preferences(getActivity());
        }
        // A missing flag reads as false; removing it after starting the refresh means one flag set
        // causes one refresh.
        if (notifications.getBoolean(currentNotifKey(), false)) {
            startRefresh();
            notifications.remove(currentNotifKey());
        }
    }

    @Override
    protected MembersListAdapter.MemberClickListener createMemberClickListener() {
        return new MembersListAdapter.MemberClickListener() {
            @Override
            public void onMemberSelected(String memberId) {
                Intent intent = new Intent(getActivity(), L360MemberDetailsActivity.class);
                intent.putExtra("member_id", memberId);
                // With a pager attached, the details result goes to the pager fragment instead of
                // this list; both use request code 9001.
                if (pagerFragment != null) {
                    pagerFragment.startActivityForResult(intent, 9001);
                } else {
                    startActivityForResult(intent, 9001);
                }
            }
        };
    }

    @Override
    public void onProfileError(String error) {
        // Kept for showSummary; for the received tab, an error also zeroes the count, which clears
        // the badge.
        pendingErrorMessage = error;
        super.onProfileError(error);
        if ("received".equals(memberType)) {
            receivedCount = 0;
            updateReceivedBadge();
        }
    }

    @Override
    public void showMembers(List<StellarMembers.Model.Member> members, int ongoingPage) {
        super.showMembers(members, ongoingPage);
        if ("received".equals(memberType)) {
            // Full lists replace the count while handleMembersPage adds to it, so 10 shown and
            // then a page of 5 gives 15.
            receivedCount = members.size();
            updateReceivedBadge();
        }
    }

    @Override
    public boolean handleMembersPage(List<StellarMembers.Model.Member> members, int pageCount, String selfMemberId, int addedPage) {
        boolean success = super.handleMembersPage(members, pageCount, selfMemberId, addedPage);
        // Empty pages leave the count and stored value untouched.
        if (members.size() > 0 && "received".equals(memberType)) {
            receivedCount += members.size();
            updateReceivedBadge();
        }
        return success;
    }

    @Override
    public void showRefreshedMembers(List<StellarMembers.Model.Member> members, int ongoingPage) {
        super.showRefreshedMembers(members, ongoingPage);
        if ("received".equals(memberType)) {
            receivedCount = members.size();
            updateReceivedBadge();
        }
    }

    private void updateReceivedBadge() {
        if (notifications == null) {
            notifications = new Preferences(getActivity());
        }
        // Stored as a string because the pager reads it with getString; a count of zero removes
        // the key, which the pager shows as a hidden badge.
        if (receivedCount > 0) {
            notifications.putString("num_received_requests", String.valueOf(receivedCount));
            notifications.commit();
        } else {
            notifications.remove("num_received_requests");
        }
    }

    @Override
    public void showSummary(StellarSummary.Model.Permissions permissions, StellarSummary.Model.Member profile) {
        // isAdded guards getString, which needs an attached fragment. Access counts as
        // unauthorized when permissions or its members value is null or not exactly "read"; only
        // the "all" tab then shows the message, without an icon. A pending profile error is shown
        // only when access is allowed, and it is cleared after being shown once.
        if (isAdded() && (permissions == null || permissions.getMembers() == null || !"read".equals(permissions.getMembers()))) {
            if ("all".equals(memberType)) {
                ((TextView) mErrorView).setText(getString(R.string.attendees_unauthorized));
                ((TextView) mErrorView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                showError();
            }
        } else if (isAdded() && pendingErrorMessage != null) {
            ((TextView) mErrorView).setText(getString(R.string.error_view_text));
            ((TextView) mErrorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sad_cloud, 0, 0);
            showError();
            MessageHelper.showSnackbar(mErrorView, pendingErrorMessage);
            pendingErrorMessage = null;
        }
    }

    @Override
    public void onRefreshFailed(String errorMessage) {
        // The match is case-sensitive. An unauthorized refresh failure skips the base handling and
        // is reported through onLoadFailed only when mInitialLoad is false.
        if (!errorMessage.contains("not authorized")) {
            super.onRefreshFailed(errorMessage);
        } else if (!mInitialLoad) {
            onLoadFailed(errorMessage);
        }
    }

    @Override
    public void showLoadError(String errorMessage) {
        if (!errorMessage.contains("not authorized")) {
            super.showLoadError(errorMessage);
        }
    }

    @Override
    public void showSummaryError(String error) {
        // Dropping the pending error keeps a later showSummary from showing it; the error view is
        // reset to the generic text and icon only while attached.
        pendingErrorMessage = null;
        if (isAdded()) {
            ((TextView) mErrorView).setText(getString(R.string.error_view_text));
            ((TextView) mErrorView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sad_cloud, 0, 0);
            super.showSummaryError(error);
        }
    }

    /**
     * Preference keys for the per-type refresh flags; L360MemberDetailsActivity sets all three at
     * once.
     */
    public enum FragmentNotifKey {
        All("notif_all"),
        Connections("notif_connections"),
        Received("notif_received");

        private String mKey;

        FragmentNotifKey(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }
    }
}
