package com.prinevel.profile.ui.views;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.uikit.helper.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class StellarDateEditText extends StellarModalEditText {

    /**
     * Global Strings
     */
    private static final String TAG = "DateEditText";

    /**
     * Our original server date string, so that we can return a blank string if the user didn't specify a date.
     * If set to null, then no date will be passed back.
     */
    protected String mOriginalDateFromServer;

    public StellarDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showModal() {
        // Unparseable or empty text leaves the calendar at today.
        Date date = DateHelper.parseLocalizedDate(mEditText.getText().toString(), getContext());
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, which is what GregorianCalendar expects, so it goes
                // in unchanged.
                Calendar newDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                String dateString = DateHelper.formatDateForDisplay(new Date(newDate.getTimeInMillis()), getContext());
                mEditText.setText(dateString);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Don't allow date in the future.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void initialize(String originalServerDate, StellarNewProfile.Model.Datum field) {
        super.initialize(originalServerDate, field);
        // Kept as given, including null, which turns off change reporting in getDataChanges.
        mOriginalDateFromServer = originalServerDate;

        // Convert the given date to a display date.
        if (!TextUtils.isEmpty(originalServerDate)) {
            String displayDate = DateHelper.serverDateToDisplayDate(originalServerDate, getContext());
            mEditText.setText(displayDate);
        }
    }

    @Override
    public String getDataChanges() {
        // Get the display date text.
        String date = mEditText.getText().toString();
        if (!date.isEmpty()) {
            // Convert it to a server date value.
            date = DateHelper.displayDateToServerDate(date, getContext());
        }

        // Only return the date if it was changed.
        return (mOriginalDateFromServer == null || date == null || date.equals(mOriginalDateFromServer)) ? null : date;
    }
}
