/*
 * Binds a list of Preference models to RecyclerView rows, choosing one of two row layouts per
 * item. Items whose domain is exactly the pair Yes/No get a switch row, and each toggle is
 * reported to the AdapterListener as a name/value string pair. All other items get a label/value
 * row that shows the selected values joined by commas, and tapping it reports the bound
 * preference. getItemViewType decides the style, createPreferenceViewHolder inflates the matching
 * layout, and bindPreference asks for the type again to know how to cast the holder.
 */
package com.prinevel.preferences.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.prinevel.preferences.R2;
import com.prinevel.preferences.core.StellarPreferences.Model.Preference;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.util.List;

public class StellarPreferencesAdapter extends BaseListAdapter {
  /**
   * The same list handed to the base adapter; getItemViewType reads it directly by position.
   */
  protected List<Preference> preferences;
  protected AdapterListener listener;
  /**
   * Captured in createPreferenceViewHolder. formatSelected needs it for the empty-selection text,
   * so binding relies on at least one holder having been created first.
   */
  protected Context context;

  @Override
  protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
    bindPreference((PreferenceViewHolder) viewHolder, position);
  }

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return createPreferenceViewHolder(parent, viewType);
  }

  public interface AdapterListener {
    void onPreferenceClicked(Preference preference);

    void onPreferenceValueChanged(String name, String value);
  }

  public StellarPreferencesAdapter(AdapterListener listener, List<Preference> preferences) {
    super(preferences);
    this.listener = listener;
    this.preferences = preferences;
  }

  /**
   * The style depends only on the domain, never on the current selection. A null item falls
   * through to LIST, and an empty list defers to the base class.
   */
  @Override public int getItemViewType(int position) {
    if (preferences.isEmpty()) {
      return super.getItemViewType(position);
    } else if (preferences.get(position) != null &&
        isYesNoDomain(preferences.get(position).getDomain().getList())) {
      return PreferenceStyle.SWITCH.ordinal();
    } else {
      return PreferenceStyle.LIST.ordinal();
    }
  }

  // A domain of exactly "Yes" and "No" is shown as a switch
  private boolean isYesNoDomain(List<String> domainList) {
    // The size check keeps longer domains out, so [No, Yes] becomes a switch while [Yes, No,
    // Maybe] does not. [Yes, Yes] also fails because it lacks No.
    return domainList != null && !domainList.isEmpty() && domainList.contains("Yes")
            && domainList.contains("No") && domainList.size() == 2;
  }

  /**
   * Only the first selected entry counts, compared case-insensitively. So [yes] checks the switch,
   * and an empty or null list leaves it off.
   */
  private boolean isSelectedYes(List<String> selectedList){
    return selectedList != null && !selectedList.isEmpty()
            && selectedList.get(0).equalsIgnoreCase("Yes");
  }

  protected PreferenceViewHolder createPreferenceViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    PreferenceViewHolder viewHolder;

    if (viewType == PreferenceStyle.SWITCH.ordinal()) {
      final View view = LayoutInflater.from(parent.getContext())
          .inflate(R2.layout.stellar_list_item_preferences_boolean, parent, false);
      viewHolder = new SwitchViewHolder(view);
    } else {
      final View view = LayoutInflater.from(parent.getContext())
          .inflate(R2.layout.stellar_list_item_preferences, parent, false);
      viewHolder = new PreferenceViewHolder(view);
    }
    return viewHolder;
  }

  protected void bindPreference(final PreferenceViewHolder viewHolder, int position) {
    final Preference preference = (Preference) getItem(position);
    if (getItemViewType(position) == PreferenceStyle.SWITCH.ordinal()) {
      SwitchViewHolder switchViewHolder = (SwitchViewHolder)viewHolder;
      switchViewHolder.switchView.setText(preference.getLabel());
      switchViewHolder.switchView.setOnCheckedChangeListener(null);
      switchViewHolder.switchView.setChecked(isSelectedYes(preference.getDomain().getSelected()));
      switchViewHolder.switchView.setOnCheckedChangeListener(new
          CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          String value = isChecked?"Yes":"No";
          // The switch sends Yes or No under the preference's name, and the fragment queues that
          // pair for a later save.
          listener.onPreferenceValueChanged(preference.getName(), value);
        }
      });

    } else {
      // Stored so the click handler wired in the holder constructor reports the preference
      // currently shown; switch rows never set it.
      viewHolder.preference = preference;
      viewHolder.labelView.setText(preference.getLabel());
      viewHolder.valueView.setText(formatSelected(preference.getDomain().getSelected()));
    }
  }

  private String formatSelected(List<String> list) {
    String selectedValues = "";
    if (list == null || list.isEmpty()) {
      selectedValues = context.getString(R2.string.empty_preference_string);
    } else {
      StringBuilder selectedValuesStringBuilder = new StringBuilder();
      for(String selected:list){
        selectedValuesStringBuilder.append(selected).append(", ");
      }
      // Drops the trailing separator. For [Email, SMS] the builder holds "Email, SMS, " (12
      // chars), and the first 10 give "Email, SMS".
      selectedValues = selectedValuesStringBuilder.toString().substring(0, selectedValuesStringBuilder.length()-2);
    }
    return selectedValues;
  }

  /**
   * Extends PreferenceViewHolder so createPreferenceViewHolder can return either kind.
   * bindPreference touches only switchView on it.
   */
  protected class SwitchViewHolder extends PreferenceViewHolder {
    public Switch switchView;
    public SwitchViewHolder(View itemView) {
      super(itemView);
      switchView = (Switch) ViewUtils.findView(itemView, R2.id.preferences_switch);
    }
  }

  public class PreferenceViewHolder extends RecyclerView.ViewHolder {
    public Preference preference;
    public TextView labelView;
    public TextView valueView;
    public PreferenceViewHolder(View itemView) {
      super(itemView);
      labelView = (TextView) ViewUtils.findView(itemView, R2.id.preference_label);
      valueView = (TextView) ViewUtils.findView(itemView, R2.id.preferences_edit_text);
      // The handler reads the holder's preference field at click time, so it reports whatever the
      // last LIST binding stored.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          listener.onPreferenceClicked(preference);
        }
      });
    }
  }

  /**
   * The ordinals double as RecyclerView view types.
   */
  private enum PreferenceStyle {
    SWITCH, LIST
  }

}
