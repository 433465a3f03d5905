/*
 * Shows one event's details and lets the member mark or unmark it as a favourite. The presenter is
 * built from the event_id extra and loads the event, then calls showEvent. That fills the heading,
 * the formatted time range, location, combined description and host list, and wires the favourite
 * toggle. A tap flips the button at once, disables it and asks the presenter to save.
 * onFavoriteUpdated re-enables the button, while showFavoriteError reverts the flip and shows a
 * toast. Tapping a host opens the member details action for that host's id.
 */
package com.prinevel.event.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.event.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.SimpleDividerItemDecoration;

import java.text.DateFormat;
import java.util.TimeZone;

public class StellarEventDetailsActivity extends ToolbarActivity implements EventView, HostListAdapter.HostClickListener {

    protected ImageView favoriteToggleButton;
    protected TextView labelTextView;
    protected TextView dateTextView;
    protected TextView locationTextView;
    protected TextView descriptionTextView;
    protected View hostsLayout;
    protected RecyclerView hostsRecyclerView;
    /**
     * Locale-aware time format created in onCreate. formatEventTime may switch it to the event's
     * zone, and that zone then stays on this shared instance for later calls.
     */
    private DateFormat timeFormat;

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_event_details;
    }

    @Override
    protected Presenter createPresenter() {
        return createEventPresenter();
    }

    protected EventPresenter createEventPresenter() {
        // A missing extra yields -1, which is still handed to the presenter as the id.
        int eventId = getIntent().getIntExtra("event_id", -1);
        return new EventPresenter<>(eventId);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_event_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // formatEventTime depends on this field being set before showEvent runs.
        timeFormat = android.text.format.DateFormat.getTimeFormat(this);

        labelTextView = (TextView) ViewUtils.findView(this, R.id.label_text_view);
        dateTextView = (TextView) ViewUtils.findView(this, R.id.date_text_view);
        locationTextView = (TextView) ViewUtils.findView(this, R.id.location_text_view);
        descriptionTextView = (TextView) ViewUtils.findView(this, R.id.description_text_view);
        favoriteToggleButton = (ImageView) ViewUtils.findView(this, R.id.favorite_toggle_button);
        hostsLayout = ViewUtils.findView(this, R.id.layout_hosts);
        hostsRecyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view_hosts);
        hostsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hostsRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
    }

    @Override
    public void showEvent(final StellarEvents.Model.Event event) {
        // The stored favourite flag sets the button's selected look, and the click handler later
        // reads that selected state as the value to save.
        favoriteToggleButton.setSelected(event.isFavorite());

        // The heading is checked after HTML parsing, so a heading made only of tags, such as
        // "<b></b>", still falls back to the no-title label.
        if (!TextUtils.isEmpty(Html.fromHtml(event.getHeading()))) {
            labelTextView.setText(Html.fromHtml(event.getHeading()));
        } else {
            labelTextView.setText(R.string.event_no_title_label);
        }

        dateTextView.setText(formatEventTime(event));

        // Location and description are only ever made visible here, never hidden, so their
        // starting visibility comes from the layout.
        if (!TextUtils.isEmpty(event.getLocation())) {
            locationTextView.setText(event.getLocation());
            locationTextView.setVisibility(View.VISIBLE);
        }

        // Subheading, body and details are each parsed as HTML and appended in that order with no
        // separator. Appending a Spanned to a StringBuilder keeps only its characters, so styling
        // is lost.
        StringBuilder descriptionBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(event.getSubheading()))
            descriptionBuilder.append(Html.fromHtml(event.getSubheading()));

        if (!TextUtils.isEmpty(event.getBody()))
            descriptionBuilder.append(Html.fromHtml(event.getBody()));

        if (!TextUtils.isEmpty(event.getDetails())) {
            descriptionBuilder.append(Html.fromHtml(event.getDetails()));
        }

        // Shown only when at least one of the three parts produced text.
        if (!TextUtils.isEmpty(descriptionBuilder.toString())) {
            descriptionTextView.setText(descriptionBuilder.toString());
            descriptionTextView.setVisibility(View.VISIBLE);
        }

        favoriteToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells the events list that opened this screen to refresh on return.
                // Disabling the button blocks a second toggle until the presenter reports back.
                setResult(RESULT_OK);
                favoriteToggleButton.setEnabled(false);
                // The flipped selected state is the value sent to the presenter: selected means
                // add to favourites, cleared means remove.
                view.setSelected(!view.isSelected());
                ((EventPresenter) getPresenter()).setFavorite(favoriteToggleButton.isSelected());
            }
        });

        // A null or empty host list hides the whole hosts section.
        if (event.getHosts() == null || event.getHosts().size() < 1) {
            hostsLayout.setVisibility(View.GONE);
        } else {
            hostsLayout.setVisibility(View.VISIBLE);
            HostListAdapter hostListAdapter = createHostsAdapter(event);
            hostsRecyclerView.setAdapter(hostListAdapter);
        }
    }

    @Override
    public void showLoadError(String message) {

    }

    @Override
    public void onFavoriteUpdated() {
        // Only re-enables the button; the selected state already shows the new value from the
        // click.
        favoriteToggleButton.setEnabled(true);
    }

    @Override
    public void showFavoriteError(String message) {
        // Nothing is changed or shown while the screen is finishing.
        if (!StellarEventDetailsActivity.this.isFinishing()) {
            // Undoes the flip made in the click handler. For example, a tap that turned selected
            // from false to true goes back to false here.
            boolean selected = favoriteToggleButton.isSelected();
            favoriteToggleButton.setSelected(!selected);
            favoriteToggleButton.setEnabled(true);
            MessageHelper.showToast(this, message);
        }
    }


    /**
     * Builds the start date, a separator and the start time. It then adds either " - " and the end
     * time when both fall on the same formatted date, or a wider dash with the full end date and
     * time, and finally the short zone name. With no event time zone, displayTimeZone stays null
     * and timeFormat keeps whatever zone it last had.
     */
    private String formatEventTime(StellarEvents.Model.Event event) {

        TimeZone displayTimeZone = null;
        if (!TextUtils.isEmpty(event.getTimezone())) {
            displayTimeZone = TimeZone.getTimeZone(event.getTimezone());
            timeFormat.setTimeZone(displayTimeZone);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(DateHelper.formatMediumDateInZone(event.getStartAt(), displayTimeZone));
        builder.append(" ");
        builder.append("\u2022");
        builder.append(" ");
        builder.append(timeFormat.format(event.getStartAt()));

        if (event.getEndAt() != null) {
            String startDate = DateHelper.formatMediumDateInZone(event.getStartAt(), displayTimeZone);
            String endDate = DateHelper.formatMediumDateInZone(event.getEndAt(), displayTimeZone);

            // Same-day is decided by comparing formatted date strings in the display zone. An
            // event running from 22:00 to 01:00 in that zone therefore prints both dates.
            if (startDate.equals(endDate)) {
                builder.append(" - ").append(timeFormat.format(event.getEndAt()));
            } else {
                builder.append("  -  ");
                builder.append(DateHelper.formatMediumDateInZone(event.getEndAt(), displayTimeZone));
                builder.append(" ");
                builder.append("\u2022");
                builder.append(" ").append(timeFormat.format(event.getEndAt()));
            }

        }
        builder.append(" ");
        // The label uses timeFormat's own zone, and the daylight flag is whether the event's start
        // falls in daylight time in that zone.
        builder.append(timeFormat.getTimeZone().getDisplayName(timeFormat.getTimeZone().inDaylightTime(event.getStartAt()), TimeZone.SHORT));
        return builder.toString();
    }

    @Override
    public void onHostClicked(StellarEvents.Model.Host data) {
        Intent i = new Intent();
        i.setAction(IntentActions.MemberActions.getMemberConnectDetailsAction(this));
        // The host id is sent as a string extra under member_id.
        i.putExtra("member_id", String.valueOf(data.getId()));
        startActivity(i);
    }

    /**
     * Only reached with a non-null, non-empty host list; this activity serves as the adapter's
     * click listener.
     */
    public HostListAdapter createHostsAdapter(StellarEvents.Model.Event event) {
        return new HostListAdapter(event.getHosts(), this);
    }
}
