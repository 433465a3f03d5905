/*
 * Shows passport progress as a status line above a two-column grid of punch images.
 * PunchcardPresenter calls showPunchcardInstance when the user's passport instance loads. It calls
 * showPunchcard when only the card definition comes back, and that case is shown as zero scans.
 * Reaching the required punch count switches the text to the completed message and asks the
 * hosting PunchcardActivity for its one-time alert.
 */
package com.prinevel.customerexpo.passport;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.customerexpo2019.R;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.list.RecyclerListFragment;

/**
 * Fragment for displaying the punches from passport
 */

public class PassportStatusFragment extends RecyclerListFragment implements PunchcardView{
    private TextView statusText;
    private GridLayoutManager layoutManager2;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        statusText = (TextView) v.findViewById(R.id.punchcard_status);
        // Two columns. This is set after super.onCreateView, which supplies both v and
        // recyclerView.
        layoutManager2 = new GridLayoutManager(getActivity(), 2 );
        recyclerView.setLayoutManager(layoutManager2);
        return v;
    }

    @Override
    public void showError(String error) {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passport;
    }

    protected PunchcardPresenter newPresenter() {
        return new PunchcardPresenter();
    }

    @Override
    public void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
        int punchCount = 0;
        // A missing punch list counts as zero punches.
        if(punchcardInstance.getPunchDetail()==null) {
            punchCount = 0;
        }else{
            punchCount = punchcardInstance.getPunchDetail().size();
        }
        // With 5 required punches, 5 collected gives the completed text. With 3 collected, it
        // gives the plural scans text formatted with 3.
        if (punchcardInstance.getRequiredPunches() <= punchCount) {
            statusText.setText(R.string.passport_status_completed);
            // Skipped while detached, because getActivity is null then. The cast requires the host
            // to be PunchcardActivity.
            if (getActivity() != null) {
                ((PunchcardActivity) getActivity()).showCompletedAlert();
            }
        } else if(punchCount>=0){
            String text = getResources().getQuantityString(R.plurals.passport_status_scans,punchCount);
            statusText.setText(String.format(text,punchCount));
        }
        // The grid size is the punch count, not the required count, so only earned punches get
        // cells.
        PunchAdapter punchAdapter = new PunchAdapter(punchcardInstance.getPunchDetail(), punchCount);
        recyclerView.setAdapter(punchAdapter);
    }

    @Override
    public void showPunchcard(StellarPunchcards.Model.Punchcard punchcard) {
        String text = getResources().getQuantityString(R.plurals.passport_status_scans,0);
        statusText.setText(String.format(text,0));
        // With a count of 0 and no punch list, the grid is replaced by an empty adapter.
        PunchAdapter punchAdapter = new PunchAdapter(null,0);
        recyclerView.setAdapter(punchAdapter);
    }
}
