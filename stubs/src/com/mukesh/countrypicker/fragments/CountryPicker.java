// Stand-in (stubs/) for country-picker-android's CountryPicker: a dialog listing the countries
// java.util.Locale knows (ISO 3166 codes, names in the default locale, sorted by name). The picked
// one goes to the listener with its name and upper-case ISO code; this stand-in has no dial codes
// (empty string) and no flag images (resource id 0). The dialog closes after a pick.
package com.mukesh.countrypicker.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] codes = Locale.getISOCountries();
        final Locale[] countries = new Locale[codes.length];
        for (int i = 0; i < codes.length; i++) {
            countries[i] = new Locale("", codes[i]);
        }
        final Collator collator = Collator.getInstance();
        Arrays.sort(countries, new Comparator<Locale>() {
            @Override
            public int compare(Locale a, Locale b) {
                return collator.compare(a.getDisplayCountry(), b.getDisplayCountry());
            }
        });
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = countries[i].getDisplayCountry();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() != null ? getArguments().getString("dialogTitle") : null)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelectCountry(countries[which].getDisplayCountry(),
                                    countries[which].getCountry(), "", 0);
                        }
                    }
                })
                .create();
    }
}
