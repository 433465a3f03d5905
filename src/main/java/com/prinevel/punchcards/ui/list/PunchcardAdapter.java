/*
 * Binds punchcard instances to RecyclerView rows that show a punch count text, a progress bar, an
 * optional HTML heading and an optional expiry date. The base adapter calls createItemViewHolder
 * and bindItem, which pass to protected hooks so subclasses can change the layout or the binding.
 * Each holder sends a click on its container to the listener given at construction and looks up
 * the item only when the click happens. The count text gets smaller in steps as the formatted
 * string gets longer.
 */
package com.prinevel.punchcards.ui.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinevel.punchcards.Resources2;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.ReloadMoreAdapter;

import java.util.List;
import java.util.TimeZone;

public class PunchcardAdapter extends ReloadMoreAdapter {
    /**
     * Used only to look up resource strings while binding rows.
     */
    private Context context;
    private OnPunchcardClickListener clickListener;

    public interface OnPunchcardClickListener {
        void onPunchcardClicked(StellarPunchcards.Model.PunchcardInstance punchcard);
    }

    public PunchcardAdapter(Context context, List<StellarPunchcards.Model.PunchcardInstance> items, OnPunchcardClickListener clickListener) {
        super(items);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Overridable factory; by default it inflates the standard punchcard row through
     * inflateViewHolder.
     */
    protected PunchcardViewHolder createPunchcardViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createPunchcardViewHolder(parent, viewType);
    }

    /**
     * Every view in the row is set or hidden on each bind, because RecyclerView reuses holders and
     * any view left untouched would keep the previous item's content.
     */
    protected void bindViewHolder(PunchcardViewHolder holder, int position) {
        // Assumes every item in the base adapter's list is a PunchcardInstance; any other type
        // would throw ClassCastException here.
        StellarPunchcards.Model.PunchcardInstance instance = (StellarPunchcards.Model.PunchcardInstance) getItem(position);
        int count = instance.getRequiredPunches();
        int punched = instance.getPunches();

        // punched is passed before count, so the format's first argument is the punches so far and
        // the second is the punches required.
        String countStr = String.format(context.getResources().getString(Resources2.Strings.num_of_punches_format), punched, count);
        // Accessibility description for the punch count
        String punchCountTextDescription = context.getResources().getString(Resources2.Strings.punch_count_text_description, punched, count);
        holder.punchCountText.setText(countStr);
        // The size depends on the length of the formatted text, so longer counts are drawn smaller
        // to fit the same space.
        holder.punchCountText.setTextSize(textSizeForLength(countStr.length()));
        holder.punchCountText.setContentDescription(punchCountTextDescription);
        // Max is set before progress, so a punched value above the old max is not clamped.
        holder.progressBar.setMax(count);
        holder.progressBar.setProgress(punched);

        String heading = instance.getHeading();
        // TextUtils.isEmpty is true for null as well as empty, and either case hides the heading
        // with GONE so it takes no space.
        if (!TextUtils.isEmpty(heading)) {
            // The heading may carry HTML markup, which is shown as styled text.
            holder.headingText.setText(Html.fromHtml(heading));
            holder.headingText.setVisibility(View.VISIBLE);
        } else {
            holder.headingText.setVisibility(View.GONE);
        }

        StellarPunchcards.Model.PunchcardType type = instance.getPunchcardType();
        // With no punchcard type, validityText is hidden so a recycled row shows no stale expiry
        // label.
        if (type != null) {
            if (type.getExpirationDate() != null) {
                // The expiry is shown as month/day/two-digit year in the device's current default
                // time zone, so the displayed day can differ between devices set to different
                // zones.
                String expiryDateStr = DateHelper.formatDateWithPatternAndZone(type.getExpirationDate(), "MM/dd/yy", TimeZone.getDefault().getID());
                holder.validityText.setText(String.format(context.getString(Resources2.Strings.expiry_label), expiryDateStr));
                holder.validityText.setVisibility(View.VISIBLE);
            } else {
                holder.validityText.setVisibility(View.GONE);
            }
        } else {
            holder.validityText.setVisibility(View.GONE);
        }

        holder.headingText.setText(holder.headingText.getText());
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The base adapter passes a generic holder; the cast holds because createItemViewHolder
        // returns a PunchcardViewHolder.
        bindViewHolder((PunchcardViewHolder) holder, position);
    }

    protected PunchcardViewHolder inflateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(Resources2.Layouts.stellar_list_item_punchcard, parent, false);
        return new PunchcardViewHolder(view);
    }

    /**
     * A non-static inner class, so its click handler can reach the adapter's getItem and
     * clickListener.
     */
    public class PunchcardViewHolder extends RecyclerView.ViewHolder {
        public TextView punchCountText;
        public TextView headingText;
        public TextView validityText;
        public ProgressBar progressBar;
        public View container;

        public PunchcardViewHolder(final View view) {
            super(view);
            punchCountText = ViewUtils.findView(view, Resources2.Ids.text_view_punch_count);
            headingText = ViewUtils.findView(view, Resources2.Ids.text_view_heading);
            validityText = ViewUtils.findView(view, Resources2.Ids.text_view_validity);
            progressBar = ViewUtils.findView(view, Resources2.Ids.progress_bar_punch_count);
            container = ViewUtils.findView(view, Resources2.Ids.punchcard_container);
            // The item is looked up with getLayoutPosition at click time rather than captured
            // here, so a recycled holder reports the punchcard it currently shows.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPunchcardClicked((StellarPunchcards.Model.PunchcardInstance) getItem(getLayoutPosition()));
                }
            });
        }
    }

    /**
     * Maps the character length of the formatted count to a text size, which setTextSize reads as
     * sp: 4 characters or fewer give 20, 5 give 18, 6 give 15, 7 give 12, 8 give 10, 9 give 9,
     * 10–11 give 8, 12–13 give 7, and 14 or more give 6.
     */
    private float textSizeForLength(int count) {
        if (count > 13) {
            return 6;
        } else if (count > 11) {
            return 7;
        } else if (count > 9) {
            return 8;
        } else if (count > 8) {
            return 9;
        } else if (count > 7) {
            return 10;
        } else if (count > 6) {
            return 12;
        } else if (count > 5) {
            return 15;
        } else if (count > 4) {
            return 18;
        }
        return 20;
    }
}
