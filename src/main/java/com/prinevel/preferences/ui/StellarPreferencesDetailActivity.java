/*
 * Shows one preference's domain values in a filterable list and hands the edited state back to the
 * caller. The Preference arrives as JSON in the "pref" extra, and a DomainAdapter renders and
 * edits its domains. The filter field narrows or resets that adapter after every edit. Unbounded
 * preferences get a menu item that opens AddPreferenceDialogFragment, and deletions go through a
 * confirm dialog. Both reach the server through PreferencesPresenter and update the adapter only
 * in the success callbacks, with pendingValue carrying the value between request and response. On
 * back, any recorded change is packed into a RESULT_OK intent.
 */
package com.prinevel.preferences.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.Gson;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.preferences.R2;
import com.prinevel.preferences.core.StellarPreferences.Model.Preference;
import com.prinevel.uikit.architecture.mvp.BaseMvpActivity;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.SpacingItemDecoration;
import com.prinevel.uikit.widget.dialog.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StellarPreferencesDetailActivity
    extends BaseMvpActivity
    implements AddPreferenceDialogFragment.NameEnteredListener, PreferenceDetailView,
    DomainAdapter.DomainListener, ConfirmDialogFragment.ConfirmListener {

  protected RecyclerView recyclerView;
  protected EditText filterEditText;
  protected DomainAdapter adapter;
  /**
   * Holds the value of the add or delete in flight. It is written before the request and read by
   * the success callback, and it keeps only one value at a time.
   */
  protected String pendingValue;
  protected Preference preference;

  /**
   * Set by successful adds and removes and by changes the adapter reports. onBackPressed returns a
   * result only when it is true.
   */
  private boolean changed;

  @Override
  protected Presenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected int getContentLayoutId() {
    return R2.layout.stellar_activity_preferences_detail;
  }

  protected PreferencesPresenter newPresenter() {
    return new PreferencesPresenter<>(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    recyclerView = (RecyclerView) ViewUtils.findView(this, R2.id.domain_recycler_view);
    filterEditText = (EditText) ViewUtils.findView(this, R2.id.filter_edit_text);

    // The activity cannot start without the "pref" extra holding a JSON Preference, which
    // StellarPreferencesFragment.onPreferenceClicked supplies.
    String preference_string = getIntent().getExtras().getString("pref");
    preference = new Gson().fromJson(preference_string, Preference.class);
    setTitle(preference.getLabel());
    // The adapter is built from the parsed preference, so it must come after the parse.
    adapter = createAdapter();

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    recyclerView.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2.0F, this)));
    recyclerView.setAdapter(adapter);

    filterEditText.addTextChangedListener(filterWatcher);

    recyclerView = (RecyclerView) ViewUtils.findView(this, R2.id.domain_recycler_view);
    filterEditText = (EditText) ViewUtils.findView(this, R2.id.filter_edit_text);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    boolean result;
    // Only unbounded preferences offer the add item, so bounded domains cannot grow from this
    // screen.
    if (preference.isUnbounded()) {
      getMenuInflater().inflate(R2.menu.stellar_menu_preference_edit, menu);
      result = true;
    } else {
      result = super.onCreateOptionsMenu(menu);
    }
    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
    } else if (id == R2.id.preference_add) {
      showAddPreferenceDialog();
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onPreferenceNameEntered(String name) {
    // The trimmed text is both what gets sent and what the adapter keeps once the server accepts.
    pendingValue = name.trim();
    ((PreferencesPresenter) getPresenter()).addPreference(preference.getName(), pendingValue, addCallback);
  }

  @Override
  public void onDomainSelected(String id) {
    changed = true;
  }

  @Override
  public void onDomainLongPressed(String id) {
    // The trimmed id is stored here and becomes the value removePreference sends after the user
    // confirms.
    pendingValue = id.trim();
    ConfirmDialogFragment.newInstance(
        R2.string.delete_preference_dialog_title,
        String.format(getString(R2.string.delete_preference_dialog_message), pendingValue),
        R2.string.yes, R2.string.no).show(getSupportFragmentManager(), "delete");
  }

  /**
   * Runs only after the delete confirmation and sends the value stored by onDomainLongPressed; the
   * response text is not used.
   */
  @Override
  public void onPositiveClick(String response) {
    ((PreferencesPresenter) getPresenter()).removePreference(preference.getName(), pendingValue, removeCallback);
  }

  @Override
  public void onNegativeClick(String response) {
  }

  protected DomainAdapter createAdapter() {
    return new DomainAdapter(this, preference, this);
  }

  private TextWatcher filterWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
      // The text is lower-cased before filtering. An empty field restores the full list instead of
      // filtering on nothing.
      String text = editable.toString().toLowerCase();
      if (TextUtils.isEmpty(text)) {
        adapter.resetDomains();
      } else {
        adapter.filterDomains(text);
      }
    }
  };

  protected Callback<StellarSuccessResponse> addCallback = new Callback<StellarSuccessResponse>() {
    @Override public void success(StellarSuccessResponse stellarResponse,
                                  Response response) {
      adapter.addUserDomain(pendingValue);
      // Passes the index of the last entry in the preference's domain list, for example 4 when it
      // holds 5 values.
      recyclerView.smoothScrollToPosition(preference.getDomain().getList().size() - 1);
      changed = true;
    }

    @Override public void failure(RetrofitError error) {
      String errorMessage = error.getMessage();
      String duplicateDomainValueMessage = getString(R2.string.domain_already_in_list);

      // The server's duplicate-value message is replaced by the app's own wording. Any other
      // non-null message is shown as is, and a null message shows no dialog.
      if (duplicateDomainValueMessage.equals(errorMessage)) {
        errorMessage = getString(R2.string.preference_already_exists);
      }

      if (errorMessage != null) {
        MessageHelper.showDialog(
            StellarPreferencesDetailActivity.this, "", errorMessage, true);
      }
    }
  };

  protected Callback<StellarSuccessResponse> removeCallback =
      new Callback<StellarSuccessResponse>() {
        @Override public void success(StellarSuccessResponse stellarResponse,
                                      Response response) {
          adapter.removeDomain(pendingValue);
          changed = true;
        }

        @Override public void failure(RetrofitError error) {
          String errorMessage = error.getMessage();
          if (errorMessage != null) {
            MessageHelper.showDialog(
                StellarPreferencesDetailActivity.this, "", errorMessage, true);
          }
        }
      };

  @Override
  public void onBackPressed() {
    // Clears any filter before the values below are collected.
    adapter.resetDomains();
    if (changed) {
      // Each list is joined as "a, b". The list fragment reads prefs_name, selected_string,
      // is_multi_select and selected_list, while domain_string and user_string are sent along as
      // well.
      String selectedString = joinValues(adapter.getSelectedDomains());
      String domainString = joinValues(adapter.getDomains());
      String userString = joinValues(adapter.getUserDomains());
      String preferenceName = preference.getName();

      Intent resultIntent = new Intent();

      resultIntent.putExtra("prefs_name", preferenceName);
      resultIntent.putExtra("domain_string", domainString);
      resultIntent.putExtra("selected_string", selectedString);
      resultIntent.putExtra("user_string", userString);

      if (preference.isMultiSelect()) {
        // The cast requires getSelectedDomains to return an ArrayList.
        ArrayList<String> multiSelectedList = (ArrayList<String>) adapter.getSelectedDomains();
        resultIntent.putStringArrayListExtra("selected_list", multiSelectedList);
        resultIntent.putExtra("is_multi_select", true);
      }

      setResult(RESULT_OK, resultIntent);
    }

    // When nothing changed, no result is set, so the caller does not receive RESULT_OK and its
    // onActivityResult does nothing.
    super.onBackPressed();
  }

  private void showAddPreferenceDialog() {
    DialogFragment dialogFragment = AddPreferenceDialogFragment.newInstance();
    dialogFragment.show(getSupportFragmentManager(), "");
  }

  private String joinValues(List<String> list) {
    String selectedValues = "";

    // An empty list skips the builder, because cutting two characters off an empty string would
    // throw.
    if (list.isEmpty()) {
      selectedValues = "";
    } else {
      StringBuilder selectedValuesStringBuilder = new StringBuilder();
      for (String selected : list) {
        selectedValuesStringBuilder.append(selected).append(", ");
      }
      selectedValues = selectedValuesStringBuilder.toString().substring(0, selectedValuesStringBuilder.length() - 2);
    }

    return selectedValues;
  }

  @Override
  public int getScreenName() {
    return R2.string.screen_preference_details;
  }
}
