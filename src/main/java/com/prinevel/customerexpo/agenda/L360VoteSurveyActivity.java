/*
 * Lets a user assign the choices of a vote survey to listed questions, then submits the result as
 * a JSON response. An AgendaPresenter built from the CHALLENGE_ID extra loads the challenge and
 * calls showChallenge, which fills the header and creates the SurveyChoiceAdapter. The vote button
 * does nothing until then. Submitting opens a progress dialog, which showResponse or
 * showSubmitError dismisses before showing the outcome dialog.
 */
package com.prinevel.customerexpo.agenda;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.customerexpo2019.R;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.SpacingItemDecoration;

import java.util.List;

public class L360VoteSurveyActivity extends ToolbarActivity implements AgendaView {
    private ImageView headerImage;
    private TextView headerText;
    private RecyclerView contentList;
    private SurveyChoiceAdapter adapter;
    private Button voteButton;
    private ProgressDialog progressDialog;

    @Override
    protected Presenter createPresenter() {
        return createSurveyPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_activity_vote_survey;
    }

    protected AgendaPresenter createSurveyPresenter() {
        // -1 is passed on when the extra is missing.
        int challengeId = getIntent().getIntExtra("CHALLENGE_ID", -1);
        return new AgendaPresenter(challengeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerImage = (ImageView) ViewUtils.findView(this, R.id.vote_header_image);
        headerText = (TextView) ViewUtils.findView(this, R.id.vote_header_text);
        voteButton = ViewUtils.findView(this, R.id.vote_button);

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before showChallenge has created the adapter, a click does nothing.
                if (null != adapter) {
                    List<Integer> selections = adapter.getSelections();
                    // selections is indexed by choice: entry i holds the position of the question
                    // given choice i, or -1. filters pairs with it by the same index, so it must
                    // have no more entries than selections.
                    List<String> filters = ((AgendaPresenter) getPresenter()).getFilters();
                    int filtarCount = filters.size();
                    JsonObject jsonObject = new JsonObject();
                    // Every choice must be given to some question before anything is sent.
                    if (selections.contains(-1)) {
                        Toast.makeText(L360VoteSurveyActivity.this, "Please select all vote choices", Toast.LENGTH_SHORT).show();
                    } else {
                        // Builds one property per filter, keyed by the lower-cased filter name and
                        // valued with the answer of the question chosen for that slot. Example:
                        // filters ["Gold","Silver"] with selections [2,0] gives {"gold": answer of
                        // question 2, "silver": answer of question 0}.
                        for (int i = 0; i < filtarCount; i++) {
                            jsonObject.addProperty(filters.get(i).toLowerCase(),
                                    selections.get(i) != -1 ? adapter.getQuestion(selections.get(i)).getAnswer() : null);
                        }
                        ((AgendaPresenter) getPresenter()).submitResponse(new Gson().toJson(jsonObject));
                        // The dialog is kept in a field so the response callbacks can dismiss it.
                        L360VoteSurveyActivity.this.progressDialog = ProgressDialog.show(L360VoteSurveyActivity.this, null, getString(R.string.challenge_response_progress_message));
                    }
                }
            }
        });
    }


    @Override
    public void showChallenge(List<SurveyQuestion> questions, StellarChallenges.Model.Challenge challenge) {
        Glide.with(this)
                .load(challenge.getImageUrl())
                .into(headerImage);
        ViewUtils.setHtmlText(headerText, challenge.getHeading());

        // The list and adapter are set up here rather than in onCreate because the questions
        // arrive with the challenge. The vote button is revealed only after the adapter exists.
        contentList = ViewUtils.findView(this, R.id.content_recycler);
        contentList.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);
        contentList.addItemDecoration(new SpacingItemDecoration(0));

        adapter = new SurveyChoiceAdapter(questions);
        contentList.setAdapter(adapter);
        voteButton.setVisibility(View.VISIBLE);
    }


    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.vote_button == viewId) {
            Toast.makeText(this, "API for vote will be implemented here", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showResponse(StellarChallenges.Model.ChallengeResponse response) {

        // Dismissed only if still showing. On success, the dialog's OK button closes this screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MessageHelper.showDialog(this, getString(R.string.survey_vote_response_title),
                getString(R.string.survey_vote_response_success),
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L360VoteSurveyActivity.this.finish();
                    }
                });
    }

    @Override
    public void showSubmitError(String errorMessage) {
        // Unlike the success path, the screen stays open after this error dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        MessageHelper.showDialog(this, getString(R.string.challenge_response_failure_title),
                errorMessage, true);
    }
}
