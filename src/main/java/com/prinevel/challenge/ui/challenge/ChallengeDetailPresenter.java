/*
 * Loads one challenge for a ChallengeDetailView through StellarChallenges.refreshChallenge and
 * routes the outcome. The challenge is identified by internal name when one was given, otherwise
 * by id. A loaded challenge is checked with ChallengeUtils.isSupported: supported ones are bound,
 * and others get showNotSupported followed by the failure path.
 */
package com.prinevel.challenge.ui.challenge;

import android.content.Context;

import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.core.StellarChallenges.ChallengeReceivedListener;
import com.prinevel.challenge.core.StellarChallenges.Model.Challenge;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

public class ChallengeDetailPresenter<T extends ChallengeDetailView> extends LoadingPresenter<T> {

	private int challengeId;
	private String challengeInternalName;
	private Context context;
	private boolean refreshFromServer;

	/**
	 * Leaves challengeInternalName null, so loadData looks the challenge up by id.
	 */
	public ChallengeDetailPresenter(Context context, int challengeId, boolean refreshFromServer) {

		super();
		this.challengeId = challengeId;
		this.context = context;
		this.refreshFromServer = refreshFromServer;
	}
	public ChallengeDetailPresenter(Context context, String challengeInternalName, boolean refreshFromServer) {

		super();
		this.challengeInternalName = challengeInternalName;
		this.context = context;
		this.refreshFromServer = refreshFromServer;
	}

	@Override
	public void loadData() {

		if (challengeInternalName != null) {

			StellarChallenges.refreshChallenge(challengeInternalName, refreshFromServer, challengeListener);
		} else {

			StellarChallenges.refreshChallenge(challengeId, refreshFromServer, challengeListener);
		}
	}
	
	@Override
	public void onLoadFailed(String message) {
		
		super.onLoadFailed(message);
		getView().showNotAvailable(message);
	}

	@Override
	public void onLoadSuccess(StellarData data) {
		
		super.onLoadSuccess(data);

		Challenge challenge = (Challenge) data;

		if (ChallengeUtils.isSupported(context, challenge)) {
			getView().bindChallenge(challenge);
		} else {
			getView().showNotSupported(challenge);
			// Marking the load failed also calls showNotAvailable, so the view receives both
			// dialogs for an unsupported challenge.
			onLoadFailed("");
		}
	}

	/**
	 * Receives refreshChallenge results. A null challenge on success is dropped, so neither
	 * onLoadSuccess nor onLoadFailed runs for it.
	 */
	private ChallengeReceivedListener challengeListener = new ChallengeReceivedListener() {

		@Override
		public void success(Challenge object) {

			handleChallenge(object);
		}

		@Override
		public void failure(String message) {

			onLoadFailed(message);
		}

		public void handleChallenge(Challenge challenge) {

			if(challenge != null) {
				onLoadSuccess(challenge);
			}
		}
	};

}
