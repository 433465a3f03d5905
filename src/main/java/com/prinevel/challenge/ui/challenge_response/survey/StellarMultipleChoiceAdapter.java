/*
 * Binds survey answers to RecyclerView rows and tracks which ones the user picked. One ViewType
 * chosen at construction applies to every row. LIST_VIEW shows plain strings from values, while
 * the multisurvey types show labels from Options, and the grid also loads each option's image. A
 * row click is handled in one of the two holder classes. It sets selectedPosition for single
 * choice, toggles the position in checkedPositions for multiple choice, requests a rebind of all
 * rows and passes the position on to the registered listener.
 */
package com.prinevel.challenge.ui.challenge_response.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.uikit.helper.StellarGlideHelper;

import java.util.ArrayList;
import java.util.List;

public class StellarMultipleChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    Context context;
    private OnItemClickListener itemClickListener;
    /**
     * -1 means nothing is chosen, so no row is highlighted until the first click.
     */
    private int selectedPosition = -1;

    public enum ViewType {
        LIST_VIEW,
        MULTISURVEY_LIST_VIEW,
        MULTISURVEY_GRID_VIEW;
    }

    public enum ListType {
        /**
         * The keys are the strings compared against a definition's list type.
         */
        RADIO_BUTTON   ("radio_buttons"),
        CHECK_BOX  ("check_boxes");

        private String key;

        ListType(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }


    List<StellarChallenges.Model.Options> options;
    List<String> values;
    // Adapter positions of the toggled items, stored as strings
    private List<String> checkedPositions;

    ViewType viewType;
    ListType listType;

    /**
     * correctOptions is kept as values. The fragment passes options for the multisurvey types and
     * values for LIST_VIEW, leaving the other one null.
     */
    public StellarMultipleChoiceAdapter(Context context,
                                        List<StellarChallenges.Model.Options> options,
                                        List<String> correctOptions, ViewType viewType, ListType listType) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.options = options;
        this.viewType = viewType;
        this.values = correctOptions;
        this.listType = listType;
        this.checkedPositions = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;
        // Switches on the adapter's own viewType field, not on the parameter, so every row gets
        // the same layout.
        switch (this.viewType) {
            case LIST_VIEW:
                view = this.inflater.inflate(ChallengeResources.Layout2.stellar_layout_challenge_multiple_choice_toggle_button, parent, false);
                holder = new ListViewHolder(view);
                break;

            case MULTISURVEY_LIST_VIEW:
                if (this.listType.equals(ListType.RADIO_BUTTON)) {
                    view = this.inflater.inflate(ChallengeResources.Layout2.stellar_layout_challenge_multiple_choice_toggle_button, parent, false);
                } else if (this.listType.equals(ListType.CHECK_BOX)) {
                    // Checkbox lists use a separate row layout; radio and any other list type
                    // share the single-toggle layout.
                    view = this.inflater.inflate(ChallengeResources.Layout2.stellar_layout_challenge_multiple_choice_multiple_toggle_button, parent, false);
                }else {
                    view = this.inflater.inflate(ChallengeResources.Layout2.stellar_layout_challenge_multiple_choice_toggle_button, parent, false);
                }
                holder = new ListViewHolder(view);
                break;

            case MULTISURVEY_GRID_VIEW:
                view = this.inflater.inflate(ChallengeResources.Layout2.grid_item_multiple_choice, parent, false);
                holder = new GridViewHolder(view);
                break;

            default:
                view = this.inflater.inflate(ChallengeResources.Layout2.stellar_layout_challenge_multiple_choice_toggle_button, parent, false);
                holder = new GridViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (this.viewType) {
            case LIST_VIEW:
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                listViewHolder.checkedTextView.setText(this.values.get(position));
                // State is set on every bind because holders are reused: the matching row gets the
                // highlight color and all others are reset to black.
                if (this.selectedPosition == position) {
                    listViewHolder.checkedTextView.setChecked(true);
                    listViewHolder.checkedTextView.setTextColor(context.getResources().getColor(ChallengeResources.Colors.stellar_multiple_choice_highlight));
                } else {
                    listViewHolder.checkedTextView.setChecked(false);
                    listViewHolder.checkedTextView.setTextColor(context.getResources().getColor(ChallengeResources.Colors.black));
                }
                break;

            case MULTISURVEY_LIST_VIEW:
                ListViewHolder multiSurveyListViewHolder = (ListViewHolder) holder;
                multiSurveyListViewHolder.checkedTextView.setText(this.options.get(position).getLabel());
                if (this.listType.equals(ListType.RADIO_BUTTON)) {
                    if (this.selectedPosition == position) {
                        multiSurveyListViewHolder.checkedTextView.setChecked(true);
                        multiSurveyListViewHolder.checkedTextView.setTextColor(context.getResources().getColor(ChallengeResources.Colors.stellar_multiple_choice_highlight));
                    } else {
                        multiSurveyListViewHolder.checkedTextView.setChecked(false);
                        multiSurveyListViewHolder.checkedTextView.setTextColor(context.getResources().getColor(ChallengeResources.Colors.black));
                    }
                } else if (this.listType.equals(ListType.CHECK_BOX)) {
                    // Unchecked first so a recycled row never keeps an old check, then checked if
                    // its position is listed; with ["0","2"], position 2 is checked and position 1
                    // is not.
                    multiSurveyListViewHolder.checkedTextView.setChecked(false);
                    for (String p : checkedPositions) {
                        int checkedPosition = Integer.parseInt(p);
                        if (position == checkedPosition) {
                            multiSurveyListViewHolder.checkedTextView.setChecked(true);
                            break;
                        }
                    }
                }
                break;

            case MULTISURVEY_GRID_VIEW:
                final GridViewHolder viewHolder = (GridViewHolder) holder;
		viewHolder.titleView.setText(options.get(position).getLabel());
		// Called on every grid bind, so the image always follows the row's current option.
		loadImage(viewHolder.imageView, options.get(position).getImageURL());

                if (this.listType.equals(ListType.RADIO_BUTTON)) {
                    if (this.selectedPosition == position) {
                        // Grid rows show the choice through the item view's selected state rather
                        // than a check mark.
                        viewHolder.getItemView().setSelected(true);
                    } else {
                        viewHolder.getItemView().setSelected(false);
                    }
                } else if (this.listType.equals(ListType.CHECK_BOX)) {
                    viewHolder.getItemView().setSelected(false);
                    for (String p : checkedPositions) {
                        int checkedPosition = Integer.parseInt(p);
                        if (position == checkedPosition) {
                            viewHolder.getItemView().setSelected(true);
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadImage(ImageView imageView, String url) {
        // A placeholder drawable shows while the image loads and a black fill shows if loading
        // fails; fitCenter keeps the whole image inside the view.
        imageView.setVisibility(View.VISIBLE);
	StellarGlideHelper.load(context)
	    .load(url)
	    .placeholder(ContextCompat.getDrawable(context, ChallengeResources.Drawables.grid_default_image))
	    .error(new ColorDrawable(Color.BLACK))
	    .fitCenter()
	    .into(imageView);
    }

    @Override
    public int getItemCount() {
        // Options take precedence over values; when both are null or empty the list has no rows.
        if (options != null && !options.isEmpty()) {
            return this.options.size();
        } else if (values != null && !values.isEmpty()) {
            return this.values.size();
        }
        return 0;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
	public ImageView imageView;

        public GridViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ChallengeResources.Id.text_view_interest);
	    imageView = (ImageView) itemView.findViewById(ChallengeResources.Id.image_interest);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks change no selection state until a listener is set.
            if (itemClickListener != null) {
                StellarMultipleChoiceAdapter.this.selectedPosition = this.getLayoutPosition();
                // The rebind this requests happens on a later layout pass, after this handler
                // returns, so it sees both the new selectedPosition and the toggled entry below.
                StellarMultipleChoiceAdapter.this.notifyDataSetChanged();
                itemClickListener.onItemClick(v, this.getLayoutPosition());
                // Because the toggle happens after the listener call, the listener sees
                // checkedPositions as it was before this tap; the fragment keeps its own selection
                // lists instead.
                if (checkedPositions.contains(Integer.toString(selectedPosition))) {
                    checkedPositions.remove(Integer.toString(selectedPosition));
                } else {
                    checkedPositions.add(Integer.toString(selectedPosition));
                }
            }
        }

        public View getItemView() {
            return this.itemView;
        }

    }

    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CheckedTextView checkedTextView;


        public ListViewHolder(View itemView) {
            super(itemView);
            checkedTextView = (CheckedTextView) itemView.findViewById(ChallengeResources.Id.multiple_choice_toggle_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                StellarMultipleChoiceAdapter.this.selectedPosition = this.getLayoutPosition();
                StellarMultipleChoiceAdapter.this.notifyDataSetChanged();
                // Marked selected before the listener runs, since the fragment's plain survey mode
                // reads isSelected to decide whether to record the label.
                v.setSelected(true);
                itemClickListener.onItemClick(v, this.getLayoutPosition());
                if (checkedPositions.contains(Integer.toString(selectedPosition))) {
                    checkedPositions.remove(Integer.toString(selectedPosition));
                } else {
                    checkedPositions.add(Integer.toString(selectedPosition));
                }
            }
        }
    }

    /**
     * Without a listener both holder types ignore clicks entirely.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
