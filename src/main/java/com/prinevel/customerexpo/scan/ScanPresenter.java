/*
 * Decides what a scanned code means from its prefix and calls the matching service before
 * reporting back to the ScanView. Codes starting with S_ send an event response through
 * StellarEvents. Codes starting with P_ punch the passport punchcard through StellarPunchcards.
 * Anything else is reported as a scan error straight away. All results arrive asynchronously
 * through callbacks that talk only to the view held since construction.
 */
package com.prinevel.customerexpo.scan;

import android.content.Context;
import android.text.TextUtils;

import com.prinevel.codes.scan.ScanCodePresenter;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.customerexpo2019.R;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.punchcards.core.StellarPunchcards;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanPresenter extends ScanCodePresenter {

    /**
     * Context kept alongside the base class's own, used for resource lookups inside the punch
     * callback.
     */
    private Context context2;
    private ScanView view;

    public ScanPresenter(Context context, String codeName, int pointValue, boolean hidden, int buttonDisplayDelay, ScanView view) {
        super(context, codeName, pointValue, hidden, buttonDisplayDelay);
        this.view = view;
        context2 = context;
    }

    @Override
    public void submitCode(String rrn) {
        if (isEventCode(rrn)) {
            String eventId = rrn.substring("S_".length());

            StellarEvents.respondToEvent(eventId, new EventRespondCallback(eventId));

        } else if (isPunchcardCode(rrn)){
            StellarPunchcards.punch("passport", rrn.substring("P_".length()), new StellarPunchcards.PunchcardInstanceReceivedListener() {
                @Override
                public void success(StellarPunchcards.Model.PunchcardInstance o) {
                    onPunchcardReceived(o);
                }

                public void onPunchcardReceived(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
                    view.openPunchcard();
                }

                @Override
                public void failure(String reason) {
                    view.showScanError(reason);
                }

                @Override
                public void failure(RetrofitError error) {

                    // An error whose message equals the error_4402 string resource is still
                    // treated as a punch and opens the punchcard. The isEmpty check keeps an empty
                    // resource from matching.
                    String pointsEarnedText = context2.getResources().getString(R.string.error_4402);
                    if (!TextUtils.isEmpty(pointsEarnedText) && pointsEarnedText.equals(error.getMessage())) {
                        view.openPunchcard();
                    }
                    else {
                        // Other errors go to the listener type's inherited failure handling, not
                        // to the view.
                        super.failure(error);
                    }
                }
            });
        } else {
            view.showScanError(null);
        }

    }

    private boolean isEventCode(String rrn) {
        return rrn.startsWith("S_");
    }

    private boolean isPunchcardCode(String rrn) {
        return rrn.startsWith("P_");
    }


    private class EventRespondCallback implements Callback<StellarSuccessResponse> {
        private String eventId;

        private EventRespondCallback(String eventId) {
            this.eventId = eventId;
        }

        @Override
        public void success(StellarSuccessResponse stellarSuccessResponse, Response response) {
            view.showSessionDetails(eventId);
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed response still opens the event details, only without the chat flag, so the
            // user lands on the event either way.
            view.showEventDetails(eventId);
        }
    }
}
