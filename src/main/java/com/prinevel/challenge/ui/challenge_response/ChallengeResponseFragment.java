/*
 * Base class for the child fragments that collect one kind of challenge response. Subclasses
 * supply the layout and decide how input is checked and submitted. The shared view creation step
 * parses the response settings that the host fragment stores as a JSON string under the
 * "ResponseId" argument.
 */
package com.prinevel.challenge.ui.challenge_response;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinevel.uikit.helper.AnalyticsManager.ScreenNameProvider;

public abstract class ChallengeResponseFragment extends Fragment implements ScreenNameProvider {

    /**
     * Stays null when the argument is missing; subclasses must handle that case.
     */
    protected JsonObject responseSettings;

    /**
     * Subclasses give their layout under one of three names; each of these asks the next.
     */
    public int getLayoutResId() { return getLayoutId(); }

    public int getLayoutId() { return getLayoutResource(); }

    public int getLayoutResource() { return 0; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        String responseSettingsString=getArguments().getString("ResponseId", null);
        if(responseSettingsString!=null) {
            // Gson throws if the JSON text is not an object, for example a bare array.
            responseSettings= new Gson().fromJson(responseSettingsString,JsonElement.class).getAsJsonObject();
        }

        return rootView;
    }

    /**
     * The host fragment calls this when the user taps Share in its result dialog for photo, video
     * or meme challenges. Subclasses share under one of three names; each of these asks the next.
     */
    public void shareToFacebook() { share(); }

    public void share() { checkFacebookAppInstalled(); }

    public void checkFacebookAppInstalled() { }

    /**
     * The host fragment calls this when its submit button is tapped: the input is checked and, when
     * valid, sent through the host's callbacks. Subclasses do this under one of three names.
     */
    public boolean isInputValid() { return submitResponse(); }

    public boolean submitResponse() { return submit(); }

    public boolean submit() { return isSelectionValid(); }

    public boolean isSelectionValid() { return true; }

    public void onReset() { }

    public void onSkip() { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
