/*
 * Backs the horizontal date strip. Each item shows a date's abbreviated weekday and two-digit day
 * of month, and the item at selectedPosition gets selected styling and a visible indicator. All
 * three formats are pinned to UTC. Item width is computed when the adapter is built and again
 * whenever the list is replaced, stretching items to fill the screen when they all fit. Taps and
 * the next and previous methods change selectedPosition, and they tell OnDateSelectedListener
 * whenever the position actually changes.
 */
package com.prinevel.event.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevel.event.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateAdapter extends BaseListAdapter {

    /**
     * Instance fields, not static, so each adapter's formats can be set to UTC without touching
     * others.
     */
    private final SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
    private final SimpleDateFormat fullDayNameFormat = new SimpleDateFormat("EEEE");
    private final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("dd");

    private Context context;
    private OnDateSelectedListener listener;
    /**
     * Written by the constructor and by the selection methods; bindViewHolder compares each
     * position against it.
     */
    public int selectedPosition = 0;
    /**
     * Starts as WRAP_CONTENT, but the constructor replaces it through computeItemWidth before any
     * item is bound.
     */
    protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DateViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    public DateAdapter(Context context, List<StellarEvents.Model.Date> data, int selectedPosition, OnDateSelectedListener listener) {
        super(data);
        // Dates are formatted in UTC, without time zone translation
        dayOfWeekFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        fullDayNameFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayOfMonthFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.context = context;
        // context must be set first, since computeItemWidth reads resources through it.
        computeItemWidth();
    }

    public DateAdapter(Context context, List<StellarEvents.Model.Date> data, OnDateSelectedListener listener) {
        // Starts with the first date selected.
        this(context, data, 0, listener);
    }


    protected DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.stellar_list_item_event_date, parent, false);
        return new DateViewHolder(view);
    }

    protected void bindViewHolder(DateViewHolder holder, int position) {
        // Every item must be a StellarEvents.Model.Date for this cast to succeed.
        final StellarEvents.Model.Date date = (StellarEvents.Model.Date) getItem(position);
        final Date nativeDate = date.getDate();
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.dayTextView.setText(dayOfWeekFormat.format(nativeDate));
        // Accessibility services get the full weekday name while the screen shows the short form.
        holder.dayTextView.setContentDescription(fullDayNameFormat.format(nativeDate));
        holder.dateTextView.setText(dayOfMonthFormat.format(nativeDate));
        // Stored so the holder's click listener reports the date this row currently shows.
        holder.date = date;
        holder.dayTextView.setSelected(position == selectedPosition);
        holder.dateTextView.setSelected(position == selectedPosition);
        holder.selectedIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addAll(List list) {
        super.addAll(list);
        computeItemWidth();
    }

    /**
     * When all items at their designed width plus dividers fit the screen, each item is widened to
     * share the whole width. For example, a screen of 1080, item 120, divider 2 and 5 items need
     * 608, so each gets (1080 - 8) / 5 = 214. Integer division drops any remainder.
     */
    private void computeItemWidth() {
        Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int itemWidth = resources.getDimensionPixelSize(R.dimen.events_date_width);
        int dividerWidth = resources.getDimensionPixelSize(R.dimen.events_divider_width);

        int totalAllItemWidth = getItemCount() * itemWidth + (getItemCount() - 1) * dividerWidth;
        // The use_original_width flag only matters when the items overflow the screen.
        boolean scaleToFitDevice = resources.getBoolean(R.bool.use_original_width);

        if (totalAllItemWidth < screenWidth) {
            this.itemWidth = (screenWidth - (getItemCount() - 1) * dividerWidth) / getItemCount();
        } else {
            if (scaleToFitDevice) {
                // keep the original item width
                this.itemWidth = itemWidth;
            } else {
                // dates are too wide for the screen, so items wrap their content
                this.itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Moves selectedPosition without notifying the listener. The click handler and
     * StellarEventsFragment call onDateSelected themselves before or after this.
     */
    public void selectPosition(int position) {
        int lastSelected = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastSelected);
        notifyItemChanged(selectedPosition);
    }

    /**
     * Advances one position and notifies the listener. At the last item the step is undone and
     * nothing is reported; with 4 items at index 3, the move to 4 is rolled back.
     */
    public void selectNext() {
        int lastSelectedPosition = selectedPosition;
        selectedPosition += 1;
        if (selectedPosition <= getItemCount() - 1) {
            listener.onDateSelected(selectedPosition, (StellarEvents.Model.Date) getItem(selectedPosition));
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);
        } else {
            selectedPosition = lastSelectedPosition;
        }

    }

    /**
     * Mirrors selectNext: at index 0 the step to -1 is rolled back.
     */
    public void selectPrevious() {
        int lastSelectedPosition = selectedPosition;
        selectedPosition -= 1;
        if (selectedPosition >= 0) {
            listener.onDateSelected(selectedPosition, (StellarEvents.Model.Date) getItem(selectedPosition));
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);
        } else {
            selectedPosition = lastSelectedPosition;
        }
    }

    protected class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dayTextView;
        public TextView dateTextView;
        public StellarEvents.Model.Date date;
        public ImageView selectedIndicator;

        public DateViewHolder(View view) {
            super(view);
            dayTextView = (TextView) ViewUtils.findView(view, R.id.day_text_view);
            dateTextView = (TextView) ViewUtils.findView(view, R.id.date_text_view);
            selectedIndicator = (ImageView) ViewUtils.findView(view, R.id.selected_date_indicator);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored when selectedPosition already equals the value from getAdapterPosition().
                    // Otherwise the listener is told first and selectPosition runs after.
                    if (selectedPosition != getAdapterPosition()) {
                        listener.onDateSelected(getAdapterPosition(), date);
                        selectPosition(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * StellarEventsFragment implements this and shows the chosen day's events.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(int position, StellarEvents.Model.Date data);
    }
}
