/*
 * Opens a country picker dialog when the bound view is tapped, titles it through a fragment
 * argument, and attaches a CountryPickerListener that holds this object, so a selection can reach
 * the activity and the flag and name views passed in here.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import countrypicker.CountryPickerDialog;

public class CountryPickerClickListener implements View.OnClickListener {

    final public SGVCUserProfileAct activity;
    final public ImageView flag;
    final public TextView countryName;

    public CountryPickerClickListener(SGVCUserProfileAct activity, ImageView flag, TextView countryName) {
        this.activity = activity;
        this.flag = flag;
        this.countryName = countryName;
    }

    @Override
    public void onClick(View v) {
        CountryPickerDialog dialog = new CountryPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", "Select Country");
        dialog.setArguments(bundle);
        // The listener gets both this object and this exact dialog instance, so it can write back
        // through these fields and dismiss the dialog it belongs to.
        dialog.listener = new CountryPickerListener(this, dialog);
        dialog.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
