/*
 * Renders a list of events in a RecyclerView, one row per event with its heading, a time range
 * with a zone abbreviation, an optional location and a favorite toggle. The base adapter calls
 * createItemViewHolder and bindItem, which forward to createEventViewHolder and bindEvent. The
 * first holder creation captures the context and a locale-aware time format, which every later
 * bind shares and retunes to each event's zone. Row taps and favorite taps are reported through
 * EventActionListener, which is left to persist any change.
 */
package com.prinevel.event.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.event.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.text.DateFormat;
import java.util.List;
import java.util.TimeZone;

public class EventListAdapter extends BaseListAdapter {

    /**
     * Callbacks for row interaction; both receive the event that is bound to the tapped row at the
     * moment of the tap.
     */
    public interface EventActionListener {

        void onEventClicked(StellarEvents.Model.Event event);

        /**
         * isFavorite is the toggle's new selected state after the tap, not the state it had
         * before.
         */
        void onFavoriteToggled(StellarEvents.Model.Event event, boolean isFavorite);
    }

    protected EventActionListener actionListener;
    protected Context context;
    /**
     * Both fields stay null until the first view holder is created, so bindEvent depends on a
     * holder being created before any bind, which RecyclerView does.
     */
    protected DateFormat timeFormat;

    public EventListAdapter(List<StellarEvents.Model.Event> items, EventActionListener actionListener) {
        super(items);
        this.actionListener = actionListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createEventViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindEvent((EventViewHolder) holder, position);
    }

    protected EventViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
        // Only the first call fills the fields; later calls keep the context and format taken from
        // the first parent.
        if (context == null) {
            context = parent.getContext();
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stellar_list_item_event, parent, false);
        return new EventViewHolder(itemView);
    }

    /**
     * The shared timeFormat is modified here. An event without a timezone resets it to the default
     * zone.
     */
    protected void bindEvent(final EventViewHolder holder, int position) {
        final StellarEvents.Model.Event event = (StellarEvents.Model.Event) getItem(position);
        holder.event = event;

        // The heading is rendered as HTML, so a heading made only of tags renders empty and falls
        // back to the no-title label.
        if (!TextUtils.isEmpty(Html.fromHtml(event.getHeading()))) {
            holder.labelView.setText(Html.fromHtml(event.getHeading()));
        } else {
            holder.labelView.setText(R.string.event_no_title_label);
        }

        TimeZone eventTimeZone = null;
        boolean inDaylightTime = false;
        if (!TextUtils.isEmpty(event.getTimezone())) {
            timeFormat.setTimeZone(TimeZone.getTimeZone(event.getTimezone()));
            // This flag records whether the start instant falls within daylight time in the zone.
            inDaylightTime = timeFormat.getTimeZone().inDaylightTime(event.getStartAt());
            eventTimeZone = TimeZone.getTimeZone(event.getTimezone());
        } else {
            // The reset matters because the format is shared: without it, a row with no zone would
            // keep the zone of the row bound before it. inDaylightTime stays false here, so the
            // standard-time short name is appended.
            timeFormat.setTimeZone(TimeZone.getDefault());
        }

        String time = timeFormat.format(event.getStartAt());
        if (event.getEndAt() != null) {
            String eventStartDate = DateHelper.formatMediumDateInZone(event.getStartAt(), eventTimeZone);
            String eventEndDate = DateHelper.formatMediumDateInZone(event.getEndAt(), eventTimeZone);
            // Comparing medium dates in the event zone picks the layout: the same day gives
            // "<start time> - <end time> <zone>", while different days insert the end date, as
            // "<start time> - <end date> <end time> <zone>".
            if (eventStartDate.equals(eventEndDate)) {
                time += " - " + timeFormat.format(event.getEndAt());
            } else {
                time += " - " + eventEndDate + " " + timeFormat.format(event.getEndAt());
            }
        }
        // The abbreviation uses the daylight flag of the start instant, so a range crossing a
        // daylight change shows the start's abbreviation.
        time += " " + timeFormat.getTimeZone().getDisplayName(inDaylightTime, TimeZone.SHORT);

        holder.timeView.setText(time);

        if (TextUtils.isEmpty(event.getLocation())) {
            holder.locationView.setVisibility(View.GONE);
        } else {
            holder.locationView.setVisibility(View.VISIBLE);
            holder.locationView.setText(event.getLocation());
        }
        // Holders are recycled, so enabled and selected state are reset on every bind; otherwise a
        // row could inherit a toggle disabled by an earlier tap.
        holder.favoriteToggle.setEnabled(true);
        holder.favoriteToggle.setSelected(event.isFavorite());
        holder.favoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is disabled as soon as it is tapped and is re-enabled when the row is
                // bound again. Another tap stays blocked until the row is bound again or the
                // view is refreshed.
                v.setEnabled(false);
                v.setSelected(!v.isSelected());
                // The toggle already shows the new state when the listener is told, before
                // anything has been saved.
                actionListener.onFavoriteToggled(holder.event, v.isSelected());
            }
        });
    }

    /**
     * Caches the row's views and the bound event; the row click listener is set once here and
     * reads the event field at tap time, so it reports whatever bindEvent last stored.
     */
    protected class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView timeView;
        public TextView locationView;
        public ImageView favoriteToggle;

        public StellarEvents.Model.Event event;

        public EventViewHolder(View itemView) {
            super(itemView);

            labelView = (TextView) ViewUtils.findView(itemView, R.id.label_text_view);
            timeView = (TextView) ViewUtils.findView(itemView, R.id.time_text_view);
            locationView = (TextView) ViewUtils.findView(itemView, R.id.location_text_view);
            favoriteToggle = (ImageView) ViewUtils.findView(itemView, R.id.favorite_toggle_button);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onEventClicked(event);
                }
            });
        }
    }
}
