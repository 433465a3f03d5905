/*
 * Shows one survey question with selectable answers in a RecyclerView and reports the user's
 * choice to the hosting activity or parent fragment. When the arguments carry a Definition under
 * "multiple_response_key", the options come from it, the submit button and image are hidden, and
 * each tap goes straight to a SelectionListener. Otherwise the question, image and answer strings
 * come from the deserialized SurveyResponseSetting. In that mode a tap replaces the single entry
 * in selectedLabels, and the submit button hands that list to a SubmitListener. Both listeners are
 * found in onAttach, so they are set before any click can reach them.
 */
package com.prinevel.challenge.ui.challenge_response.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceFragment extends ChallengeResponseFragment implements StellarMultipleChoiceAdapter.OnItemClickListener {

    protected RecyclerView recyclerView;
    protected ImageView imageView;
    protected TextView questionView;
    protected Button submitButton;
    StellarMultipleChoiceAdapter adapter;
    List<String> surveyOptions;
    protected StellarChallenges.Model.SurveyResponseSetting surveyResponseSetting;
    private ChallengeHostActivity.SubmitListener submitListener;
    /**
     * Read by getCheckedId, which pairs the view at index i with options.get(i).
     */
    protected List<CheckedTextView> checkedViews = new ArrayList<>();
    private ChallengeHostActivity.SelectionListener selectionListener;
    /**
     * Holds at most one label in the plain survey mode, because onItemClick clears it on every
     * tap; an empty list blocks submission.
     */
    List<String> selectedLabels = new ArrayList<>();
    /**
     * Option ids as decimal strings, toggled on each checkbox tap and sent whole to the selection
     * listener.
     */
    List<String> selectedIds;
    protected boolean submitEnabled = true;

    protected StellarChallenges.Model.Definition definition;
    protected List<StellarChallenges.Model.Options> options;
    /**
     * Fixed once in onCreateView; decides which branch onItemClick and onSaveInstanceState follow.
     */
    private boolean hasDefinition;

    @Override
    public int getLayoutResId() {
        return ChallengeResources.Layout2.stellar_layout_challenge_survey_multiple_choice;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof ChallengeHostActivity.SubmitListener) {
            submitListener = (ChallengeHostActivity.SubmitListener) getActivity();
        } else if (getParentFragment() instanceof ChallengeHostActivity.SubmitListener) {
            submitListener = (ChallengeHostActivity.SubmitListener) getParentFragment();
        }

        if (getActivity() instanceof ChallengeHostActivity.SelectionListener) {
            selectionListener = (ChallengeHostActivity.SelectionListener) getActivity();
        } else if (getParentFragment() instanceof ChallengeHostActivity.SelectionListener) {
            selectionListener = (ChallengeHostActivity.SelectionListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call supplies the inflated layout; it is cast to ViewGroup so it can be handed
        // to populateDefinition.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Parsed before the mode check, so surveyResponseSetting is set in both modes even though
        // only the plain mode reads it.
        surveyResponseSetting = StellarModule.Controller.deserialize(responseSettings, StellarChallenges.Model.SurveyResponseSetting.class);

        questionView = (TextView) view.findViewById(ChallengeResources.Id.text_view);
        imageView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        recyclerView      = (RecyclerView) ViewUtils.findView(view, ChallengeResources.Id.multiple_choice_list);
	android.support.v4.view.ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);

        submitButton = (Button) view.findViewById(ChallengeResources.Id.submit_button);
        // The click handler is attached in both modes; definition mode hides the button
        // afterwards.
        setupSubmitButton(submitButton);
	// Created before populateDefinition runs, so checkbox taps always have a list to toggle.
	this.selectedIds = new ArrayList<>();
        this.definition = (StellarChallenges.Model.Definition)getArguments().getSerializable("multiple_response_key");

        String imageDescription = getArguments().getString("image_content_description");
        this.hasDefinition = this.definition != null;
        if (hasDefinition) {
            populateDefinition(inflater, savedInstanceState, view);
        } else {
            // A null or empty URL hides the image view; otherwise Glide loads the image and the
            // description from the arguments is set for accessibility.
            String imageURL = surveyResponseSetting.getImageUrl();
            if (imageURL != null && !imageURL.isEmpty()) {
                Glide.with(this).load(imageURL).into(imageView);
                imageView.setContentDescription(imageDescription);
            } else {
                imageView.setVisibility(View.GONE);
            }
            String question =  surveyResponseSetting.getQuestion();
            // A null or empty question falls back to a localized placeholder; populateDefinition
            // applies the same rule.
            if (question == null || question.isEmpty()) {
                question = getString(ChallengeResources.StringRes.no_question_available);
            }
            questionView.setText(question);

            this.surveyOptions = surveyResponseSetting.getSurveyOptions();

            if (view != null) {

                // Options are passed as null and the strings as values, so the adapter counts rows
                // from the string list and binds LIST_VIEW rows with single selection.
                adapter = new StellarMultipleChoiceAdapter(getContext(),
                        null, this.surveyOptions, StellarMultipleChoiceAdapter.ViewType.LIST_VIEW,
                        StellarMultipleChoiceAdapter.ListType.RADIO_BUTTON);
                adapter.setOnItemClickListener(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }
        }
        return view;
    }

    private void populateDefinition(LayoutInflater inflater, Bundle savedInstanceState, ViewGroup view) {
        // In definition mode each tap is reported at once, so the submit button and the header
        // image are not shown.
        this.submitButton.setVisibility(View.GONE);
        this.imageView.setVisibility(View.GONE);

        String question = definition.getQuestion();
        if(question == null || question.isEmpty()) {
            question = getString(ChallengeResources.StringRes.no_question_available);
        }
        this.questionView.setText(question);
        this.options = definition.getOptions();
        if(savedInstanceState != null) {
            savedInstanceState.getInt("saved_id_instance_key");
        }

        // getViewType reads this.options, so options must be assigned first. It returns only the
        // two multisurvey types, so one of the branches below always sets the adapter.
        StellarMultipleChoiceAdapter.ViewType viewType = this.getViewType();
        StellarMultipleChoiceAdapter.ListType listType = this.getListType();
        adapter = new StellarMultipleChoiceAdapter(getContext(),
                options, null, viewType, listType);
        adapter.setOnItemClickListener(this);
        if (StellarMultipleChoiceAdapter.ViewType.MULTISURVEY_GRID_VIEW.equals(viewType)) {
            // Options with images are laid out two per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(adapter);
        } else if (StellarMultipleChoiceAdapter.ViewType.MULTISURVEY_LIST_VIEW.equals(viewType)){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    private StellarMultipleChoiceAdapter.ListType getListType() {
        // A null or unknown key falls through to RADIO_BUTTON. For example, "check_boxes" gives
        // CHECK_BOX, while "dropdown" gives RADIO_BUTTON.
        String defaultListType = this.definition.getListType();

        StellarMultipleChoiceAdapter.ListType listType = StellarMultipleChoiceAdapter.ListType.RADIO_BUTTON;
        if(StellarMultipleChoiceAdapter.ListType.CHECK_BOX.getKey().equals(defaultListType)) {
            listType = StellarMultipleChoiceAdapter.ListType.CHECK_BOX;
        } else if(StellarMultipleChoiceAdapter.ListType.RADIO_BUTTON.getKey().equals(defaultListType)) {
            listType = StellarMultipleChoiceAdapter.ListType.RADIO_BUTTON;
        }

        return listType;
    }

    // Shows a grid as soon as any option has an image, otherwise a list
    private StellarMultipleChoiceAdapter.ViewType getViewType() {
        // An empty option list never enters the loop and keeps the list view; for options [no
        // image, image, no image] the loop stops at the second one with the grid type.
        StellarMultipleChoiceAdapter.ViewType viewType = StellarMultipleChoiceAdapter.ViewType.MULTISURVEY_LIST_VIEW;
        int i=0;

        if(!options.isEmpty()) {
            for(i=0;i<options.size();i++) {
                StellarChallenges.Model.Options option = options.get(i);
                if(TextUtils.isEmpty(option.getImageURL())) {
                    viewType = StellarMultipleChoiceAdapter.ViewType.MULTISURVEY_LIST_VIEW;
                } else {
                    viewType = StellarMultipleChoiceAdapter.ViewType.MULTISURVEY_GRID_VIEW;
                    break;
                }
            }
        }
        return viewType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only definition mode saves a value: the checked option's id, or -1 when none is checked.
        if(this.hasDefinition) {
            outState.putInt("saved_id_instance_key", this.getCheckedId());
        }
    }

    private int getCheckedId() {
        // Scans in index order and returns the id of the option matching the first checked view;
        // an empty list or no checked view gives -1.
        int index = 0;
        for(index=0;index<checkedViews.size();index++) {
            CheckedTextView view  = checkedViews.get(index);
            if(view.isChecked()) {
                return options.get(index).getId();
            }
        }

        return -1;
    }

    private void setupSubmitButton(Button submitButton) {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has an empty title. submitListener is called only with a non-empty
                // list and receives the live selectedLabels list itself.
                if (selectedLabels.isEmpty()) {
                    MessageHelper.showDialog(getActivity(), "",
                            getString(ChallengeResources.StringRes.error_blank_multiple_choice_response), true);
                } else {
                    submitListener.onSubmit(selectedLabels);
                }
            }
        });
    }

    @Override
    public boolean isSelectionValid() {
        return true;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_mutiple_choice_survey;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The list type is re-read from the definition on every tap rather than cached.
        if(hasDefinition) {
            StellarMultipleChoiceAdapter.ListType listType = getListType();
            if (listType.equals(StellarMultipleChoiceAdapter.ListType.RADIO_BUTTON)) {
                // Radio mode reports only the tapped option's id, paired with the definition id.
                this.selectionListener.onOptionSelected(this.definition.getId(), this.options.get(position).getId());
            } else if (listType.equals(StellarMultipleChoiceAdapter.ListType.CHECK_BOX)) {
		if(this.selectedIds != null) {
		    // Each tap toggles the option id. With ids 7 and 9, tapping 7, then 9, then 7 sends
		    // ["7"], then ["7","9"], then ["9"].
		    if (selectedIds.contains(Integer.toString(options.get(position).getId()))) {
			selectedIds.remove(Integer.toString(options.get(position).getId()));
		    } else {
			selectedIds.add(Integer.toString(options.get(position).getId()));
		    }

		    this.selectionListener.onOptionsSelected(this.definition.getId(), this.selectedIds);
		}
            }
        } else {
            // The adapter's ListViewHolder marks the tapped row selected before calling here, so
            // the tapped label replaces any earlier one.
            selectedLabels.clear();

            if (view.isSelected()) {
                selectedLabels.add(this.surveyOptions.get(position));
            }
        }
    }
}
