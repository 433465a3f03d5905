/*
 * Backs a RecyclerView list of a preference's domain values and tracks which are selected, in
 * either single-select or multi-select mode. The constructor copies the preference's full,
 * user-added and selected lists into its own lists, picks the row layout by mode, and may
 * preselect the first value. Row taps go through toggleSelection, which edits selectedDomains and
 * redraws the affected rows before the listener hears of the value. Adding or removing a value
 * edits both the adapter's lists and the preference model's lists, so filterDomains and
 * resetDomains, which rebuild the visible list from the model, see the change.
 */
package com.prinevel.preferences.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.prinevel.preferences.R2;
import com.prinevel.preferences.core.StellarPreferences;
import com.prinevel.uikit.activity.BaseApplication;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to show list of domains in multi/single select
 * 
 */
public class DomainAdapter extends RecyclerView.Adapter<DomainAdapter.ViewHolder> {

	/**
	 * Values currently shown. filterDomains narrows this list and resetDomains restores it, while
	 * the model's list keeps the full set.
	 */
	protected List<String> domains;
	protected List<String> selectedDomains;
	/**
	 * Values the user added. Only these rows get the trailing user icon and answer a long press.
	 */
	protected List<String> userDomains;
	protected StellarPreferences.Model.Preference preference;

	protected int layoutResId;
	protected boolean allowDeselect;
	private DomainListener listener;
	private Context context;

	public static interface DomainListener {
		void onDomainSelected(String domain);

		void onDomainLongPressed(String domain);
	}

	/**
	 * Index in domains of the single selected value, or -1 when there is none. It is kept for
	 * single-select so that the previously checked row can be redrawn when another row is picked.
	 */
	int selectedPosition = -1;

	public boolean showImageDetails = false;

	public DomainAdapter(Context context, StellarPreferences.Model.Preference preference,
						 DomainListener listener) {
		this.preference = preference;
		this.listener = listener;
		this.context = context;
		domains = new ArrayList<>();
		userDomains = new ArrayList<>();
		selectedDomains = new ArrayList<>();
		allowDeselect = BaseApplication.getInstance().getResources().getBoolean(R2.Bool.enable_deselect);
		showImageDetails = BaseApplication.getInstance().getResources().getBoolean(R2.Bool.enable_show_image_details);

		if (preference.getDomain().getList() != null) {
			domains.addAll(preference.getDomain().getList());
		}
		if (preference.getDomain().getUser() != null) {
			userDomains.addAll(preference.getDomain().getUser());
		}
		if (preference.getDomain().getSelected() != null) {
			selectedDomains.addAll(preference.getDomain().getSelected());
		}
		layoutResId = preference.isMultiSelect() ? R2.Layout2.stellar_layout_preference_multi_select :
				R2.Layout2.stellar_layout_preference_single_select;

		// Set the current selected position
		if (!preference.isMultiSelect() && !selectedDomains.isEmpty()) {
			// Example: with domains [A, B, C] and B saved as selected, this gives 1. A saved value
			// that is not in domains gives -1.
			selectedPosition = domains.indexOf(selectedDomains.get(0));
		}

		// Preselect the first domain when deselecting is not allowed
		if (!preference.isMultiSelect() && !allowDeselect && selectedDomains.isEmpty() && domains.size() > 0) {
			// The listener is called from inside the constructor, so it must be able to take a
			// callback before the adapter is attached.
			selectedDomains.add(domains.get(0));
			this.listener.onDomainSelected(domains.get(0));
			selectedPosition = domains.indexOf(selectedDomains.get(0));
		}

	}

	public ViewHolder createDomainViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

		return new ViewHolder(view);
	}

	public void bindItem(ViewHolder holder, int position) {
		String domain = domains.get(position);
		holder.domainNameView.setText(domain);
		// The checked state is recomputed from selectedDomains on every bind, so a reused holder
		// never keeps another value's state.
		holder.domainNameView.setChecked(selectedDomains.contains(domain));
		if (userDomains.contains(domain)) {
			holder.domainNameView
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R2.Drawable2.user_icon, 0);
		} else {
			// Clearing the drawables is needed because holders are reused. Without it, a user icon
			// would stay on a recycled row.
			holder.domainNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		if (showImageDetails){
			loadDetailImage(holder.domainImageView, domain);
		}
	}

	private void loadDetailImage(ImageView domainImageView, String value) {
		// Returns at once when the preference has no detail entries.
		if(preference.getDomain().getListWithDetails() == null || preference.getDomain().getListWithDetails().isEmpty()){
			return;
		}
		// Linear scan for the first entry whose value equals this row's value. Only a match makes
		// the image view visible and loads its URL, showing grey while loading and black on error.
		for (int i = 0; i < preference.getDomain().getListWithDetails().size(); i++) {
			if(value.equals(preference.getDomain().getListWithDetails().get(i).getValue())){
				String url = preference.getDomain().getListWithDetails().get(i).getImageUrl();
				domainImageView.setVisibility(View.VISIBLE);
				StellarGlideHelper.load(context).load(url).placeholder(new ColorDrawable(Color.GRAY)).error(
						new ColorDrawable(Color.BLACK)).fitCenter().into(domainImageView);
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return domains.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDomainViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindItem(holder, position);
	}

	protected class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		public CheckedTextView domainNameView;
		private ImageView domainImageView;

		public ViewHolder(View view) {
			super(view);
			domainNameView = (CheckedTextView) ViewUtils.findView(view, R2.Id.domain_name_text_view);
			domainImageView = (ImageView) ViewUtils.findView(view, R2.Id.domain_image_view);
			domainNameView.setOnClickListener(this);
			// Long presses are wired only when the preference reports itself unbounded. Otherwise
			// onLongClick is never reached.
			if (preference.isUnbounded()) {
				domainNameView.setOnLongClickListener(this);
			}
		}

		@Override
		public void onClick(View view) {
			toggleSelection(getLayoutPosition());
			// The selection is updated before the listener fires. The listener gets the row's text
			// on both select and deselect.
			listener.onDomainSelected(domainNameView.getText().toString());
		}

		@Override
		public boolean onLongClick(View view) {
			// Returns false for values the user did not add, so the long press is not consumed.
			String domain = domains.get(getLayoutPosition());
			if (userDomains.contains(domain)) {
				listener.onDomainLongPressed(domain);
				return true;
			}
			return false;
		}

	}

	/**
	 * In multi-select, a tap flips whether that one value is selected. In single-select, a tap on
	 * the selected value clears it only when deselect is allowed; any other tap replaces the
	 * selection. Example: with selectedPosition 0, a tap on index 2 makes the selection [C],
	 * redraws row 0, sets selectedPosition to 2 and redraws row 2.
	 */
	private void toggleSelection(int index) {
		String selectedDomain = domains.get(index);

		if (preference.isMultiSelect()) {
			if (selectedDomains.contains(selectedDomain)) {
				selectedDomains.remove(selectedDomain);
			} else {
				selectedDomains.add(selectedDomain);
			}
			notifyItemChanged(index);
		} else {
			if (allowDeselect && selectedDomains.contains(selectedDomain)) {
				selectedDomains.remove(selectedDomain);
				selectedPosition = -1;
			} else {
				selectedDomains.clear();
				selectedDomains.add(selectedDomain);
				// This must run before selectedPosition is overwritten, because it redraws the row
				// that was checked until now.
				notifyItemChanged(selectedPosition);
				selectedPosition = index;
			}
			notifyItemChanged(index);
		}
	}

	/**
	 * Appends to the visible list and to the model's lists, so a later filter or reset keeps the
	 * new value. The new row is inserted at the end of the visible list.
	 */
	public void addUserDomain(String domain) {
		domains.add(domain);
		userDomains.add(domain);
		preference.getDomain().getList().add(domain);
		preference.getDomain().getUser().add(domain);
		notifyItemInserted(domains.size() - 1);
	}

	/**
	 * List.remove(Object) drops only the first equal entry from each list. The model's lists are
	 * null-checked before they are edited.
	 */
	public void removeDomain(String domainName) {
		domains.remove(domainName);
		userDomains.remove(domainName);
		selectedDomains.remove(domainName);

		if (preference != null && preference.getDomain() != null) {
			if (preference.getDomain().getList() != null) {
				preference.getDomain().getList().remove(domainName);
			}
			if (preference.getDomain().getUser() != null) {
				preference.getDomain().getUser().remove(domainName);
			}
			if (preference.getDomain().getSelected() != null) {
				preference.getDomain().getSelected().remove(domainName);
			}
		}
		// Set the current selected position
		selectedPosition = selectedDomains.isEmpty() ? -1 : domains.indexOf(selectedDomains.get(0));
		// A full refresh is used because the removed row's old position in the visible list is not
		// tracked.
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the visible list from the model's full list with a case-insensitive substring
	 * match, so each call filters from scratch. An empty query matches every value. If the
	 * selected value is filtered out, selectedPosition becomes -1.
	 */
	public void filterDomains(String domain) {
		domains.clear();
		for (String listDomain : preference.getDomain().getList()) {
			if (listDomain.toLowerCase().contains(domain.toLowerCase())) {
				domains.add(listDomain);
			}
		}
		// Set the current selected position
		if (!selectedDomains.isEmpty()) {
			selectedPosition = domains.indexOf(selectedDomains.get(0));
		}

		notifyDataSetChanged();
	}

	/**
	 * Puts every model value back into the visible list, in model order, and recomputes the
	 * selected row.
	 */
	public void resetDomains() {
		domains.clear();
		domains.addAll(preference.getDomain().getList());

		// Set the current selected position
		if (!selectedDomains.isEmpty()) {
			selectedPosition = domains.indexOf(selectedDomains.get(0));
		}

		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so a caller's changes alter which rows show as checked.
	 */
	public List<String> getSelectedDomains() {
		return selectedDomains;
	}

	public List<String> getUserDomains() {
		return userDomains;
	}

	public List<String> getDomains() {
		return domains;
	}

}
