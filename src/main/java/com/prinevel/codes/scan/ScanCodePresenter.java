/*
 * Submits a scanned code through the matching StellarCodes entry call and reports the outcome to a
 * ScanCodeView. After a successful reply, the presenter waits delayMillis before its follow-up. It
 * sends a local redemption broadcast when the reply embeds a challenge, and otherwise refreshes
 * the summary. Failures pass only the error text to the view.
 */
package com.prinevel.codes.scan;

import android.content.Context;
import android.os.Handler;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.codes.core.StellarCodes;
import com.prinevel.summary.core.StellarSummary;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.LocalBroadcastHelper;

/**
 * Presenter for handling redeem codes entry.
 */
public class ScanCodePresenter<T extends ScanCodeView> extends Presenter<T> {

    /**
     * These are fixed at construction and decide in submitCode which entry call is used.
     */
    protected String codeName;
    protected int codeId;
    protected boolean systemLottery;
    private  Context context;

    /**
     * Delay in milliseconds before the follow-up work that runs after a successful reply.
     */
    protected int delayMillis;

    public ScanCodePresenter(Context context, String codeName, int codeId, boolean systemLottery, int delayMillis) {
        this.context = context;
        this.codeName = codeName;
        this.codeId = codeId;
        this.systemLottery = systemLottery;
        this.delayMillis = delayMillis;
    }

    /**
     * Calls API to submit code
     */
    public void submitCode(String code){

        // The lottery flag takes precedence, then a positive codeId, then codeName. For example,
        // codeId 7 submits by id even if a name is set, while codeId 0 with name main_code submits
        // by name.
        if(systemLottery) {
            StellarCodes.enterLotteryCode("scan", code, createResponseListener());
        }
        else {
            if (codeId > 0) {
                StellarCodes.enterCode(codeId, code, createResponseListener());
            }else {
                StellarCodes.enterCode(codeName, code, createResponseListener());
            }
        }
    }

    /**
     * Each call makes a new listener; it is protected so that subclasses can change how replies
     * are handled.
     */
    protected StellarCodes.CodeResponseListener createResponseListener() {
        return new StellarCodes.CodeResponseListener() {
            @Override
            public void success(StellarCodes.Model<StellarCodes.Model.CodeData> response) {
                // The view is updated first, and the follow-up runs only after delayMillis.
                getView().showCodeResult(response);
                StellarCodes.Model.CodeData data = response.getData();
                // A null data object counts as having no challenge, so the summary refresh path is
                // taken.
                StellarChallenges.Model.Challenge challenge = data != null ? data.getEmbedded() : null;
                if(challenge != null) {
                    scheduleSuccessFeedback();
                }
                else {
                    scheduleSummaryRefresh();
                }
            }

            @Override
            public void failure(String error) {
                getView().showCodeError(error);
            }
        };
    }

    private void scheduleSummaryRefresh() {
        // new Handler() binds to the looper of the thread running this callback, so that thread
        // must have one; the Runnable runs there later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The refreshed summary and any failure are ignored here; only
                                    // the refresh itself is requested.
                                    StellarSummary.refreshSummary(new StellarSummary.SummaryReceivedListener() {
                                            @Override
                                            public void success(StellarSummary.Model.Summary data) {
                                                handleSummary(data);
                                            }

                                            @Override
                                            public void failure(String error) {
                                            }

                                            public void handleSummary(StellarSummary.Model.Summary summary) {
                                                }
                                            });
                                }
        }, delayMillis);
    }

    private void scheduleSuccessFeedback() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the context given at construction to send the local redemption broadcast.
                LocalBroadcastHelper.sendRedemptionEvent(context);
            }
        }, delayMillis);
    }
}
