/*
 * Shows a horizontal strip of dates and, below it, the events of the selected date, either all of
 * them or only favourites. The presenter delivers the date list through showDates. That rebuilds
 * the date adapter, clamps the selected index and shows that date; on the first delivery only, it
 * also jumps to the first date that is today or later. A date chosen by tap or by the arrow
 * buttons comes back through DateAdapter to onDateSelected, which rebuilds both event adapters for
 * that day. Favourite toggles and a RESULT_OK from the event detail screen both start a refresh
 * through the presenter.
 */
package com.prinevel.event.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.event.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.refresh.BaseFragment;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.widget.SimpleDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class StellarEventsFragment extends BaseFragment implements DateAdapter.OnDateSelectedListener, EventListAdapter.EventActionListener, EventsView {

    /**
     * Full weekday, a bar, then full month name, two-digit day and four-digit year. It is
     * formatted in the device's default zone, unlike DateAdapter's UTC formats.
     */
    private static final SimpleDateFormat headerDateFormat = new SimpleDateFormat("EEEE | MMMM dd, yyyy");
    protected TextView selectedDateTextView;
    protected ImageView nextImageView;
    protected ImageView previousImageView;
    protected RecyclerView datesRecyclerView;
    protected RecyclerView eventsRecyclerView;
    protected DateAdapter dateAdapter;
    protected EventListAdapter allEventsAdapter;
    protected EventListAdapter favoriteEventsAdapter;
    /**
     * Position of the shown date. It is kept across refreshes and clamped in showDates when the
     * new list is shorter.
     */
    protected int selectedIndex = 0;
    /**
     * True until the first showDates call has picked a date near today, so later refreshes keep
     * the member's own choice.
     */
    protected boolean needsInitialSelection = true;

    protected static final int VIEW_MODE_ALL = 0;
    protected static final int VIEW_MODE_FAVORITES = 1;
    /**
     * Remembered so that each newly shown date uses the same kind of list the member last chose.
     */
    private int viewMode = VIEW_MODE_ALL;

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_events;
    }

    @Override
    protected Presenter createPresenter() {
        return createEventsPresenter();
    }

    protected EventsPresenter createEventsPresenter() {
        return new EventsPresenter<>();
    }

    @Override
    public int getScreenName() {
        return R.string.screen_events;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectedDateTextView = (TextView) view.findViewById(R.id.selected_date_text_view);
        nextImageView = (ImageView) view.findViewById(R.id.next_image_view);
        nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows do nothing until the first date list has arrived and created the
                // adapter.
                if (dateAdapter != null) {
                    dateAdapter.selectNext();
                }
            }
        });
        previousImageView = (ImageView) view.findViewById(R.id.previous_image_view);
        previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateAdapter != null) {
                    dateAdapter.selectPrevious();
                }
            }
        });
        datesRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_dates);
        datesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        datesRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        eventsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_events);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used in onEventClicked. The detail screen sets RESULT_OK when
        // its favourite toggle is tapped, so returning from it reloads with the spinner showing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mSwipeRefreshLayout.setRefreshing(true);
            ((EventsPresenter) getPresenter()).refreshData();
        }
    }

    @Override
    public void showDates(List<StellarEvents.Model.Date> dates) {
        setupDateAdapter(dates);
        if (dates.isEmpty()) {
            return;
        }

        // A shorter refreshed list moves the selection to its last date; for example, index 5 with
        // 3 dates becomes 2.
        if (this.selectedIndex >= dateAdapter.getItemCount()) {
            this.selectedIndex = dateAdapter.getItemCount() - 1;
            dateAdapter.selectPosition(this.selectedIndex);
        }
        // The current index's events are shown first, and the initial-selection step below may
        // then replace them.
        showDate(dates.get(selectedIndex));

        selectInitialDate(dates);
    }

    /**
     * Runs only once per fragment instance, and must come after setupDateAdapter because it moves
     * the adapter's selection.
     */
    protected void selectInitialDate(List<StellarEvents.Model.Date> dates) {
        if (needsInitialSelection) {
            // Midnight today in the device zone, so any date from the start of today counts as
            // today or later.
            Calendar today = new GregorianCalendar();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            // Defaults to the last date, which is kept when no earlier date qualifies.
            int initialIndex = dates.size() - 1;

            // Select first event on or after today or last event/date in list
            for (int i = dates.size() - 2; i >= 0; i--) {
                if (!dates.get(i).getDate().before(today.getTime())) {
                    initialIndex = i;
                } else {
                    break;
                }
            }

            // Goes through onDateSelected so the stored index and events list change as for a tap,
            // then moves the adapter's selection to match.
            onDateSelected(initialIndex, dates.get(initialIndex));
            dateAdapter.selectPosition(initialIndex);
            needsInitialSelection = false;
        }
    }

    @Override
    public void showRefreshError(String message) {

    }

    @Override
    public void onFavoriteToggled(StellarEvents.Model.Event data, boolean isFavorite) {
        // The spinner runs while the presenter saves; showError turns it off if that fails.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        ((EventsPresenter) getPresenter()).setFavorite(data, isFavorite);
    }

    @Override
    public void showFavoriteSaved() {
        ((EventsPresenter)getPresenter()).refreshData();
    }

    @Override
    public void showError(String message) {
        // Only runs while the fragment is added, since the toast needs its context.
        if (isAdded()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            eventsRecyclerView.getAdapter().notifyDataSetChanged();
            MessageHelper.showToast(getContext(), message);
        }
    }

    @Override
    public void onDateSelected(int position, StellarEvents.Model.Date data) {
        // Called by DateAdapter for taps and arrow steps, and by selectInitialDate. The adapter's
        // own selection is moved by those callers, not here.
        selectedIndex = position;
        datesRecyclerView.scrollToPosition(selectedIndex);
        showDate(data);
    }

    @Override
    public void onEventClicked(StellarEvents.Model.Event data) {
        Intent i = new Intent();
        i.setAction(IntentActions.EventsActions.getEventsDetailsAction(getActivity()));
        i.putExtra("event_id", data.getId());

        // onActivityResult checks this same request code to refresh on return.
        startActivityForResult(i, 1000);
    }

    /**
     * Before any date is shown the adapters are null; the mode is still stored and applied by the
     * next showDate.
     */
    public void showAllEvents() {
        viewMode = VIEW_MODE_ALL;
        if (allEventsAdapter != null) {
            eventsRecyclerView.setAdapter(allEventsAdapter);
        }
    }

    /**
     * Same as showAllEvents but for the favourites adapter; the mode sticks across later date
     * changes.
     */
    public void showFavoriteEvents() {
        viewMode = VIEW_MODE_FAVORITES;
        if (favoriteEventsAdapter != null) {
            eventsRecyclerView.setAdapter(favoriteEventsAdapter);
        }
    }

    /**
     * The adapter is created once with this fragment as listener. Later calls replace its
     * contents, and DateAdapter.addAll recomputes item widths for the new count.
     */
    private void setupDateAdapter(List<StellarEvents.Model.Date> dates) {
        if (dateAdapter == null) {
            dateAdapter = new DateAdapter(getContext(), dates, this);
            datesRecyclerView.setAdapter(dateAdapter);
        } else {
            dateAdapter.clear();
            dateAdapter.addAll(dates);
        }
    }

    /**
     * Both adapters are rebuilt on every date change, so switching between all and favourites
     * needs no reload.
     */
    protected void showDate(StellarEvents.Model.Date date) {
        allEventsAdapter = createAllEventsAdapter(date);
        favoriteEventsAdapter = createFavoriteEventsAdapter(date);

        eventsRecyclerView.setAdapter(viewMode == VIEW_MODE_ALL ? allEventsAdapter : favoriteEventsAdapter);
        selectedDateTextView.setText(headerDateFormat.format(date.getDate()));
    }

    /**
     * The favourites list is a snapshot taken when the adapter is built, so it does not change
     * until showDate runs again.
     */
    private List<StellarEvents.Model.Event> favoriteEventsOf(StellarEvents.Model.Date date) {
        List<StellarEvents.Model.Event> favoriteEvents = new ArrayList<>();
        for (StellarEvents.Model.Event event : date.getEvents()) {
            if (event.isFavorite()) {
                favoriteEvents.add(event);
            }
        }
        return favoriteEvents;
    }

    protected EventListAdapter createAllEventsAdapter(StellarEvents.Model.Date date) {
        return new EventListAdapter(date.getEvents(), this);
    }

    protected EventListAdapter createFavoriteEventsAdapter(StellarEvents.Model.Date date) {
        return new EventListAdapter(favoriteEventsOf(date), this);
    }
}
