/*
 * Receives the country chosen in the picker and applies it through the click listener that opened
 * the dialog: the activity's countryCode field, the flag image and the name text are updated, then
 * the same dialog is closed.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.view.View;

import countrypicker.CountryInfo;
import countrypicker.CountryPickerDialog;
import countrypicker.OnCountrySelectedListener;

public class CountryPickerListener implements OnCountrySelectedListener {
    /**
     * Source of the activity and views to update; this object only reads them from the click
     * listener.
     */
    public final CountryPickerClickListener clickListener;
    public final CountryPickerDialog dialog;

    public CountryPickerListener(CountryPickerClickListener clickListener, CountryPickerDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    /** Stores the chosen code on the profile, shows its flag and name, and closes the picker. */
    @Override
    public void onCountrySelected(CountryInfo country) {
        // Only the in-memory field changes here; the code reaches preferences only when the
        // profile's save button succeeds.
        clickListener.activity.countryCode = country.code;
        clickListener.flag.setVisibility(View.VISIBLE);
        clickListener.flag.setImageResource(country.flagResId);
        clickListener.countryName.setText(country.name);
        dialog.dismiss();
    }
}
