/*
 * Lists the user's preferences and saves the switch changes queued by its adapter, one at a time.
 * Toggles land in the parallel pendingNames/pendingValues lists. trySave starts a chain:
 * saveNextPreference sends the head entry, and each onPreferencesSaved drops it and sends the
 * next, until the queue is empty and the activity finishes. Tapping a list row opens the detail
 * screen with the preference as JSON. Its result becomes a single-value or multi-value update
 * through PreferencesPresenter2.
 */
package com.prinevel.preferences.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.prinevel.preferences.R2;
import com.prinevel.preferences.core.StellarPreferences.Model.Preference;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.widget.list.RecyclerListFragment;

import java.util.ArrayList;
import java.util.List;

public class StellarPreferencesFragment
    extends RecyclerListFragment
    implements StellarPreferencesAdapter.AdapterListener, PreferencesView {
  private static final String TAG = StellarPreferencesFragment.class.getSimpleName();

  public StellarPreferencesAdapter adapter;
  /**
   * True while a queued entry awaits its save response; onPreferencesSaved removes an entry only
   * when this is set.
   */
  public boolean isSaving;
  public boolean finishWhenDone;
  /**
   * Parallel lists in which index i of each describes the same change, so they must stay the same
   * length. They are created in onViewCreated.
   */
  public List<String> pendingNames;
  public List<String> pendingValues;

  private ProgressDialog progressDialog;
  private PreferencesDoneListener listener;
  private int requestCount = 0;

  @Override
  protected Presenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected int getContentLayoutId() {
    return R2.layout.stellar_fragment_preferences;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that does not implement the interface leaves listener null, and onPreferencesSaved
      // checks for that.
      listener = (PreferencesDoneListener) context;
    } catch (ClassCastException e) {
    }
  }

  protected PreferencesPresenter2 newPresenter() {
    return new PreferencesPresenter2<>(getActivity().getApplicationContext());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    pendingNames = new ArrayList<>();
    pendingValues = new ArrayList<>();
    progressDialog = new ProgressDialog(getContext());
  }

  @Override
  public void showPreferences(List<Preference> list) {
    adapter = createAdapter(list);
    recyclerView.setAdapter(adapter);
  }

  @Override public void showError(String s) {
    isSaving = false;
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (getContext() != null) {
      MessageHelper.showToast(getContext(), s);
    }
  }

  @Override public void onPreferencesSaved() {

    // Removes the head entry only when the response follows a queued save. A call while isSaving
    // is false leaves the queue as it is.
    if (isSaving) {
      isSaving = false;
      pendingNames.remove(0);
      pendingValues.remove(0);
    }

    if (! pendingNames.isEmpty()) {
      saveNextPreference();
    } else if (finishWhenDone && getActivity() != null){
      progressDialog.dismiss();
      if (listener != null) {
        listener.onPreferencesDone();
      }
      getActivity().finish();
    }else{
      progressDialog.dismiss();
      ((PreferencesPresenter2) getPresenter()).refreshData();
      if (listener != null) {
        listener.onPreferencesDone();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any RESULT_OK shows loading, and a null intent only refreshes. A multi-select result with an
    // empty list is sent as a single empty value.
    if (resultCode == getActivity().RESULT_OK) {
      showLoading();
      if (data != null) {
        String name = data.getExtras().getString("prefs_name");
        boolean isMultiSelect = data.getExtras().getBoolean("is_multi_select");

        if (isMultiSelect) {
          ArrayList<String> multiSelectedList = data.getExtras().getStringArrayList("selected_list");
          if (multiSelectedList.size() > 0) {
            ((PreferencesPresenter2) getPresenter()).updatePreferenceValues(name, multiSelectedList);
          } else {
            ((PreferencesPresenter2) getPresenter()).updatePreferenceValue(name, "");
          }
        } else {
          String selectedString = data.getExtras().getString("selected_string");
          ((PreferencesPresenter2) getPresenter()).updatePreferenceValue(name, selectedString);
        }
      } else {
        ((PreferencesPresenter2) getPresenter()).refreshData();
      }
    }
  }

  @Override public void onPreferenceClicked(Preference preference) {
    String prob = new Gson().toJson(preference);
    Intent intent = new Intent();
    intent.putExtra("pref", prob);
    intent.setAction(IntentActions.PreferenceActions.getPreferenceDetailsAction(getContext()));
    // Request code 1000 is passed, but onActivityResult does not check it.
    startActivityForResult(intent, 1000);
  }

  @Override public void onPreferenceValueChanged(String preferenceName, String newValue){
    // A repeated toggle overwrites the queued value in place, so each name appears at most once.
    // For example, toggling Newsletter to Yes and then to No leaves one entry holding No.
    if ( pendingNames.contains(preferenceName) ){
      int position = pendingNames.indexOf(preferenceName);
      pendingNames.set(position, preferenceName);
      pendingValues.set(position, newValue);
    } else {
      pendingNames.add(preferenceName);
      pendingValues.add(newValue);
    }
  }

  @Override
  public int getScreenName() {
    return R2.string.screen_preferences_list;
  }

  protected StellarPreferencesAdapter createAdapter(List<Preference> preferences) {
    return new StellarPreferencesAdapter(this, preferences);
  }

  // Starts saving pending changes; returns false when there is nothing to save
  public boolean trySave() {
    // Set before the empty check; when nothing is pending, the activity finishes by itself.
    finishWhenDone = true;

    if (pendingNames.size() == 0) {
      return false;
    } else {
      progressDialog.setMessage(getContext().getString(R2.string.saving_preferences));
      progressDialog.show();

      saveNextPreference();
      return true;
    }
  }

  private void saveNextPreference(){
    // Always works on index 0, so callers must ensure the queue is not empty.
    Log.d(TAG,"Saving data" + pendingNames.get(0) + "  value :" + pendingValues.get(0));
    isSaving = true;
    ((PreferencesPresenter2) getPresenter()).updatePreferenceValue((String) pendingNames.get(0), (String) pendingValues.get(0));
  }

  public interface PreferencesDoneListener {
    void onPreferencesDone();
  }

}
