/*
 * Loads one event by id or by name, optionally after a delay, and then loads the survey challenge
 * linked to it. loadData posts the fetch to a Handler. eventListener2 shows the event and, when
 * the event has a non-zero survey id, chains to challengeListener, which reports to the
 * EventDetailsView given in the constructor. Favorites follow the same split: name-based events
 * use StellarEvents directly, and id-based ones use the parent's handling.
 */
package com.prinevel.customerexpo.agenda;

import android.os.Handler;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.event.ui.EventPresenter;
import com.prinevel.event.ui.EventView;

public class EventDetailsPresenter extends EventPresenter {

    /**
     * These fields hold the presenter's own copy of the lookup key. A non-null eventName2 selects
     * every name-based path, and null selects the id paths.
     */
    private int eventId2;
    private String eventName2 = null;
    private EventDetailsView view;
    /**
     * 5000 ms when opened from a session, otherwise 0. loadData waits this long before fetching.
     */
    private long delayMillis;

    public EventDetailsPresenter(int eventId, EventDetailsView view, boolean fromSessionActivity) {
        super(eventId);
        this.eventId2 = eventId;
        this.view = view;
        if (fromSessionActivity)
            this.delayMillis = 5000;
        else
            this.delayMillis = 0;
    }

    public EventDetailsPresenter(String eventName, EventDetailsView view, boolean fromSessionActivity) {
        super(eventName);
        this.eventName2 = eventName;
        this.view = view;
        if (fromSessionActivity)
            this.delayMillis = 5000;
        else
            this.delayMillis = 0;
    }

    private StellarEvents.StellarEventReceivedListener eventListener2 = new StellarEvents.StellarEventReceivedListener() {
        @Override
        public void success(StellarEvents.Model.Event model) {
            handleEvent(model);
        }

        @Override
        public void failure(String message) {
            // Both callbacks do nothing when getView() is not an EventView, for example when it is
            // null.
            if (getView() instanceof EventView) {
                ((EventView) getView()).showLoadError(message);
                ((EventView) getView()).showError();
            }
        }

        public void handleEvent(StellarEvents.Model.Event event) {
            if (getView() instanceof EventView) {
                // The cast above has already succeeded, so this is false only for a null model,
                // which shows the error state.
                if (event instanceof StellarEvents.Model.Event) {
                    ((EventView) getView()).showEvent(event);
                    // A null or zero survey id means there is no survey, so content is shown at
                    // once. Otherwise content waits for the challenge callback.
                    if (event.getSurveyId() == null || event.getSurveyId() == 0) {
                        ((EventView) getView()).showContent();
                    } else {
                        StellarChallenges.refreshChallenge(event.getSurveyId(), false, challengeListener);
                    }

                } else {
                    ((EventView) getView()).showError();
                }
            }
        }
    };

    private StellarChallenges.ChallengeReceivedListener challengeListener = new StellarChallenges.ChallengeReceivedListener() {
        @Override
        public void success(StellarChallenges.Model.Challenge model) {
            handleChallenge(model);
        }

        @Override
        public void failure(String message) {
            // Content is revealed even when the survey fails; only the survey button is hidden,
            // through showChallengeError. The survey calls go to the view held from the
            // constructor, not to getView().
            if (getView() instanceof EventView) {
                ((EventView) getView()).showContent();
                view.showChallengeError(message);
            }
        }

        public void handleChallenge(StellarChallenges.Model.Challenge challenge) {
            if (getView() instanceof EventView) {
                if (challenge instanceof StellarChallenges.Model.Challenge) {
                    // The survey is shown before the content, so the button state is already set
                    // when the page appears.
                    view.showChallenge(challenge);
                    ((EventView) getView()).showContent();
                } else {
                    ((EventView) getView()).showError();
                }
            }
        }
    };

    @Override
    public void loadData() {
        // new Handler() binds to the calling thread's Looper, so loadData must run on a thread
        // that has one. Even with delayMillis 0, the fetch runs on a later turn of that loop
        // rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventName2 != null)
                    StellarEvents.refreshEventByName(eventName2, eventListener2);
                else
                    StellarEvents.refreshEvent(eventId2, eventListener2);
            }
        }, delayMillis);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Only name-based events bypass the parent. Id-based ones go through super.setFavorite.
        if (eventName2 != null) {
            if (isFavorite)
                StellarEvents.addEventToFavorite(eventName2, favoriteCallback);
            else
                StellarEvents.removeEventFromFavorite(eventName2, favoriteCallback);
        } else
            super.setFavorite(isFavorite);
    }

}
