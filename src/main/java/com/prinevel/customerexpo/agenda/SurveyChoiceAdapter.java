/*
 * Lists survey questions, each with a row of choice buttons, and records which question each
 * choice is given to. selections holds one entry per choice, sized from the first question, and
 * stores the assigned question position or -1. A choice belongs to at most one question, and a
 * question holds at most one choice. Clicks go through ChoiceClickListener, which updates
 * selections and passes each affected position to notifyItemChanged. Binding rebuilds the buttons and colours them
 * from selections.
 */
package com.prinevel.customerexpo.agenda;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Survey up rating choice adapter
 */

public class SurveyChoiceAdapter extends BaseListAdapter {

    private Context context;
    /**
     * The index is the choice index, and the value is a question position, or -1 when that choice
     * is free.
     */
    private List<Integer> selections = new ArrayList<>();
    private float textSize;
    /**
     * One LayoutParams instance with weight 1 is shared by every button, so buttons split the row
     * evenly and a margin change applies to all of them.
     */
    private LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

    private List<SurveyQuestion> questions;
    /**
     * Taken from the first question. Every question must have at least this many choices, because
     * bindHolder reads that many from each.
     */
    private int choiceCount;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChoiceViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SurveyChoiceAdapter(List questions) {
        super(questions);
        this.questions = questions;

        // A null or empty list leaves selections empty and choiceCount 0, so rows get no buttons.
        if (null != questions && questions.size() > 0) {
            int count = ((SurveyQuestion) questions.get(0)).getChoices().size();
            for (int i = 0; i < count; i++)
                selections.add(-1);

            choiceCount = ((SurveyQuestion) questions.get(0)).getChoices().size();
        }
    }

    protected ChoiceViewHolder createHolder(ViewGroup parent, int viewType) {
        // The context is captured from the first parent and reused for resources, Glide and new
        // buttons.
        if (null == context)
            context = parent.getContext();
        buttonParams.setMargins(0,
                (int) context.getResources().getDimension(R.dimen.survey_vote_button_padding_top_bottom),
                (int) context.getResources().getDimension(R.dimen.survey_vote_button_margin_right),
                (int) context.getResources().getDimension(R.dimen.survey_vote_button_padding_top_bottom));

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stellar_list_item_vote, parent, false);
        // The resource integer is used as an sp size in createChoiceButton.
        textSize = context.getResources().getInteger(R.integer.survey_vote_button_text_size);
        return new ChoiceViewHolder(view);
    }

    protected void bindHolder(ChoiceViewHolder holder, int position) {
        SurveyQuestion question = (SurveyQuestion) getItem(position);

        // Holders are recycled, so the old buttons are dropped and a fresh set is built with
        // listeners for this position.
        holder.choiceContainer.removeAllViews();
        if (holder.choiceContainer.getChildCount() < choiceCount) {
            for (int index = 0; index < choiceCount; index++) {
                holder.choiceContainer.addView(createChoiceButton(index, position, question.getChoices().get(index)));
            }
        }

        //Highlight already selected index
        highlightSelection(holder.choiceContainer, position);

        Glide.with(context).load(question.getImageUrl()).into(holder.companyImage);
    }

    private ChoiceButton createChoiceButton(int index, int position, String choiceText) {

        ChoiceButton button = new ChoiceButton(context);
        // The tag carries the choice index, which the click listener reads back as the index into
        // selections.
        button.setTag(index);
        button.setOnClickListener(new ChoiceClickListener(position));
        button.setText(choiceText);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setLayoutParams(buttonParams);
        button.setPadding(0, 0, 0, 0);

        return button;
    }

    private void highlightSelection(LinearLayout layout, int position) {
        // Child index equals choice index because the buttons were added in choice order. A button
        // gets the primary colour when its choice is assigned to this row's position.
        int choiceCount = selections.size();
        for (int index = 0; index < choiceCount; index++) {
            ChoiceButton choiceButton = (ChoiceButton) layout.getChildAt(index);

            if (selections.get(index) == position) {
                choiceButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                choiceButton.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                choiceButton.setBackgroundColor(Color.parseColor("#F4F4F4"));
                choiceButton.setTextColor(Color.parseColor("#1C3157"));
            }
        }
    }

    private class ChoiceClickListener implements View.OnClickListener {
        int position;

        public ChoiceClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // First frees any choice this question already held, then takes the clicked choice
            // from whichever question held it. Example with three choices and selections
            // [2,-1,-1]: question 1 clicks choice 0, finds no previous choice of its own, finds
            // question 2 holding choice 0 and passes 2 to notifyItemChanged, then ends with [1,-1,-1] and passes 1
            // to notifyItemChanged.
            int previousSelection = selections.indexOf(position);
            if (previousSelection != -1) {
                selections.set(previousSelection, -1);
            }
            int ratingIndex = selections.get((Integer) v.getTag());
            if (ratingIndex != -1) {
                selections.set((Integer) v.getTag(), -1);
                notifyItemChanged(ratingIndex);
            }

            selections.set((Integer) v.getTag(), position);

            notifyItemChanged(position);
        }
    }


    class ChoiceViewHolder extends RecyclerView.ViewHolder {

        LinearLayout choiceContainer;
        ImageView companyImage;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceContainer = (LinearLayout) itemView.findViewById(R.id.selection_container);
            companyImage = (ImageView) itemView.findViewById(R.id.company_image);
        }
    }

    private class ChoiceButton extends Button {

        ChoiceClickListener listener;

        public ChoiceButton(Context context) {
            super(context);
        }


        @Override
        public void setOnClickListener(OnClickListener l) {
            super.setOnClickListener(l);
            // The cast means only ChoiceClickListener instances may be set on these buttons; any
            // other listener throws ClassCastException.
            listener = (ChoiceClickListener) l;
        }
    }

    /**
     * The live list is returned, so the activity sees later clicks without asking again.
     */
    public List<Integer> getSelections() {
        return selections;
    }

    /**
     * The index is a question position, as stored in selections.
     */
    public SurveyQuestion getQuestion(int index) {
        return (SurveyQuestion) getItem(index);
    }
}
