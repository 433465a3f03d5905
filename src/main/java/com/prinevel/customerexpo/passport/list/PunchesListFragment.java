/*
 * Shows one punchcard as a two-column grid of punch images, with a status line counting the
 * punches still needed. The presenter is built from the host activity's intent extras and then
 * calls back showPunchcardInstance, showPunchcard or showError. Each show call sets the punches
 * field before building an adapter, because the grid lists the card type's punches minus those in
 * that field. The learn-more button opens LearnMoreActivity.
 */
package com.prinevel.customerexpo.passport.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.customerexpo.passport.LearnMoreActivity;
import com.prinevel.customerexpo.passport.PunchcardActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.list.RecyclerListFragment;

import java.util.ArrayList;
import java.util.List;

public class PunchesListFragment
        extends RecyclerListFragment
        implements PunchesListView {
    private TextView                statusText;
    private View                    learnMoreButton;
    private View                    punchHeader;
    /**
     * Punches already earned, which excludeExisting removes from the grid. A null value means
     * nothing is excluded.
     */
    private List<StellarPunchcards.Model.Punch>       punches;

    public PunchesListFragment() {
        super();
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Lays the punches out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        statusText = (TextView)root.findViewById(R.id.punchcard_status);
        learnMoreButton = root.findViewById(R.id.punchcard_learnmore);
        punchHeader = root.findViewById(R.id.punch_header);

        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LearnMoreActivity.class);
                startActivity(intent);
            }
        });

        return root;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_punches_list;
    }

    /**
     * An int extra of -1, or none at all, means no specific punchcard was requested, so the card
     * is looked up by the name the punchcard list sends, or "passport" instead.
     */
    protected PunchesListPresenter buildPresenter() {
        int punchcardId = getActivity().getIntent().getIntExtra("punchcard_id_key", -1);
        if (punchcardId != -1) {
            return new PunchesListPresenter(punchcardId);
        } else {
            String name = getActivity().getIntent().getStringExtra("key_punchcard_name");
            // The context lets the presenter read the no-card-assigned error string when a lookup
            // by name fails.
            return new PunchesListPresenter(getContext(), name != null ? name : "passport");
        }
    }

    @Override
    public void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
        // A null punch detail counts as zero punches. For example, 10 required and 3 earned gives
        // 7 remaining. A result of zero or less, such as 3 required and 4 earned, shows the
        // completed text.
        int punchCount = punchcardInstance.getPunchDetail() == null ? 0 : punchcardInstance.getPunchDetail().size();
        int remainingPunches = punchcardInstance.getRequiredPunches() - punchCount;

        if(remainingPunches > 0) {
            // The plural form is picked by the count, and String.format then puts the same number
            // into the chosen text.
            String statusString = getResources().getQuantityString(R.plurals.passport_status_remaining, remainingPunches);
            statusText.setText(String.format(statusString, remainingPunches));
            statusText.setGravity(Gravity.LEFT);
        } else {
            statusText.setText(R.string.passport_status_completed);
            statusText.setGravity(Gravity.CENTER);
            // Only a PunchcardActivity host shows the completed alert.
            if (getActivity() instanceof PunchcardActivity) {
                ((PunchcardActivity)getActivity()).showCompletedAlert();
            }
        }

        // Set before createAdapter so that earned punches are filtered out of the grid. If the
        // detail list is null, no punch is filtered.
        punches = punchcardInstance.getPunchDetail();

        // Example: the card type has punches A, B and C, and the detail holds B, so the adapter
        // shows A and C. The match uses Punch's equals.
        recyclerView.setAdapter(createAdapter(punchcardInstance.getPunchcardType().getPunches()));
        punchHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPunchcard(StellarPunchcards.Model.Punchcard punchcard) {
        // A bare punchcard carries no earned punches, so the full required count remains. Gravity
        // is not set on this path.
        int remainingPunches = punchcard.getRequiredPunches() - 0;

        if(remainingPunches > 0) {
            String statusString = getResources().getQuantityString(R.plurals.passport_status_remaining, remainingPunches);
            statusText.setText(String.format(statusString, remainingPunches));
        } else {
            statusText.setText(R.string.passport_status_completed);
        }

        // An empty list excludes nothing, so every punch of the card type is shown.
        punches = new ArrayList<>();
        recyclerView.setAdapter(createAdapter(punchcard.getPunches()));
        punchHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String errorMessage) {
        // INVISIBLE hides the header but keeps its space in the layout.
        punchHeader.setVisibility(View.INVISIBLE);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Keeps the input order and returns a new list. The parameter shadows the field, so
     * this.punches is the set being excluded.
     */
    protected List<StellarPunchcards.Model.Punch> excludeExisting(List<StellarPunchcards.Model.Punch> punches) {
        List<StellarPunchcards.Model.Punch> newPunches = new ArrayList<>();

        for (StellarPunchcards.Model.Punch p : punches){
            if (this.punches == null || !this.punches.contains(p)){
                newPunches.add(p);
            }
        }
        return newPunches;
    }

    protected PunchesAdapter createAdapter(List<StellarPunchcards.Model.Punch> punches) {
        return new PunchesAdapter(excludeExisting(punches));
    }
}
