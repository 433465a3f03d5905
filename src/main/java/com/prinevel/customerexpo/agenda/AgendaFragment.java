/*
 * Shows the event agenda with two tabs, all events and favorites, plus a heading for the selected
 * date. Tapping an event opens L360EventDetailsActivity with only its id, so that screen's
 * presenter loads without delay.
 */
package com.prinevel.customerexpo.agenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.prinevel.customerexpo2019.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.event.ui.StellarEventsFragment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class AgendaFragment extends StellarEventsFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Shared by all instances and given the UTC zone before each use in showDate. The pattern
     * yields the weekday name, a bar, then the month name, day and year. With no Locale given, the
     * names follow the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE | MMMM dd, yyyy");
    private boolean initialLoadPending = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Each tab is built by passing a string resource to setText. Tab 0 is added as selected, and tab
        // positions drive onTabSelected(tab) below.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_label_agenda), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_label_my_agenda), 1, false);

        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onEventClicked(StellarEvents.Model.Event event) {
        Intent intent = new Intent(getActivity(), L360EventDetailsActivity.class);
        intent.putExtra("event_id", event.getId());
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void selectInitialDate(List<StellarEvents.Model.Date> dates) {
        // Only the first date list reaches the parent; later calls are ignored.
        if (initialLoadPending) {
            super.selectInitialDate(dates);
            initialLoadPending = false;
        }
    }

    @Override
    public void showDates(List<StellarEvents.Model.Date> dates) {
        // An empty list never reaches the parent, and a null list would throw here.
        if (dates.size() > 0)
            super.showDates(dates);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 shows every event, and any other position shows favorites.
        if (tab.getPosition() == 0)
            showAllEvents();
        else
            showFavoriteEvents();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void showDate(StellarEvents.Model.Date date) {
        super.showDate(date);
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        selectedDateTextView.setText(DATE_FORMAT.format(date.getDate()));
    }
}
