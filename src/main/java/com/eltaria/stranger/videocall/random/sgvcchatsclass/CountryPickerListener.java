package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import countrypicker.CountryPickerDialog;
import countrypicker.OnCountrySelectedListener;

/**
 * Holds the click listener and the dialog it belongs to, so a selection can be traced back to the
 * views that opened it.
 */
public class CountryPickerListener implements OnCountrySelectedListener {
    public final CountryPickerClickListener clickListener;
    public final CountryPickerDialog dialog;

    public CountryPickerListener(CountryPickerClickListener clickListener, CountryPickerDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }
}
