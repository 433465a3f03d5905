/*
 * A modal field that lets the user pick one string from a list set through setDataList, in a
 * single-choice dialog. Stored codes are turned into display text through a domain map built from
 * the Datum's domain list. The shown text is reported as the change only when it differs from both
 * the original code and that code's display text.
 */
package com.prinevel.profile.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import com.prinevel.profile.ProfileResources;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A modal EditText that shows list of data
 */

public class StellarProfileSingleChoiceListEditText extends StellarModalEditText {

    /**
     * Static, so every instance shares one map, which the first constructor creates; the isEmpty
     * check in initialize therefore fills it only once.
     */
    protected static LinkedHashMap<String, String> mDomainMap;
    /**
     * Must be set through setDataList before showModal, or the dialog does not open.
     */
    protected List<String> mList;
    protected String mSelectedData;
    protected String mOriginalData;
    protected Context mContext;

    public StellarProfileSingleChoiceListEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        if (mDomainMap == null) {
            mDomainMap = new LinkedHashMap<>();
        }
    }

    public void setDataList(List<String> list) {
        this.mList = list;
    }

    @Override
    public void initialize(String originalData, StellarNewProfile.Model.Datum datum) {

        super.initialize(originalData, datum);
        mOriginalData = originalData;
        mSelectedData = originalData;

        // The domain is read only while the shared map is still empty, so a later Datum's domain
        // is ignored.
        if(mDomainMap.isEmpty() && (datum != null && datum.getDomain() != null)) {
            initGenderDomainMap(datum.getDomain().getList());
        }

        // A known code is replaced by its display text. An unknown or empty value leaves the text
        // as super.initialize set it.
        if (!TextUtils.isEmpty(originalData) && mDomainMap.containsKey(originalData)) {
            mEditText.setText(mDomainMap.get(originalData));
        }
    }

    /**
     * Each entry of the list is a map that is merged in order, and a later map overwrites an
     * earlier one with the same key.
     */
    private void initGenderDomainMap(List<Map<String, String>> list) {
        for (int i = 0; i < list.size(); i++) {
            mDomainMap.putAll(list.get(i));
        }
    }

    @Override
    public void showModal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A null or empty list makes showModal do nothing.
        if (mList != null && !mList.isEmpty()) {
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, ProfileResources.ProfileLayouts.simple_list_item_single_choice, mList);

            // The current selection is preselected by its position. indexOf gives -1 when it is
            // absent, so no item is checked.
            builder.setSingleChoiceItems(arrayAdapter, mList.indexOf(mSelectedData), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The display string itself, not a domain key, becomes both the selection and
                    // the text.
                    mSelectedData = arrayAdapter.getItem(which);
                    mEditText.setText(mSelectedData);
                    dialog.dismiss();
                }
            }).setNegativeButton(ProfileResources.ProfileStrings.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            builder.show();

        }
    }

    @Override
    public String getDataChanges() {
        if (getVisibility() != View.GONE) {
            String value = mEditText.getText().toString();
            // Null means unchanged; the shown text, not the selected key, is compared with the
            // original data and with its mapped display text.
            String originalText = mDomainMap.containsKey(mOriginalData) ? mDomainMap.get(mOriginalData) : mOriginalData;
            // Example: an original code mapped to "Male" with the shown text "Male" gives null,
            // while "Female" gives "Female". A GONE view always reports null.
            return value.equals(mOriginalData) || value.equals(originalText) ? null : value;
        }

        return null;
    }

    public String getSelectedData() {
        return mSelectedData;
    }

    public void setSelectedData(String data) {
        this.mSelectedData = data;
    }

    @Override
    public void onRightDrawableClick() {
        super.onRightDrawableClick();
        // The selection is cleared even when super did not clear the text because the field was
        // not in edit mode.
        mSelectedData = null;
    }
}
