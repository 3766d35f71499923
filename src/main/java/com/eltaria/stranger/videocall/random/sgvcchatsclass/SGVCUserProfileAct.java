/*
 * Profile editor that loads the stored name, gender and country code from preferences under "nm",
 * "gndr" and "ctr", lets the user change them, and writes them back. Gender is toggled by two
 * image buttons, and the country comes from CountryPickerClickListener, which writes countryCode
 * and updates the flag and name views. Saving checks the name first and then the country, then
 * calls SGVCApplication.showInterstitialAd; preferences are written and the activity finished only
 * in that call's proceed callback. A banner from one of three configured networks is loaded after
 * layout, and the lifecycle methods pause, resume and destroy whichever banner view was created.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.eltaria.stranger.videocall.random.BackPressCallback;
import countrypicker.CountryInfo;

import java.util.List;

public class SGVCUserProfileAct extends AppCompatActivity {

    public ImageView maleButton, femaleButton, saveButton, clearButton;
    /**
     * 1 means male and 0 female; the buttons, the stored "gndr" string and the load logic all use
     * these values.
     */
    public int gender=1;
    public EditText nameInput;
    public LinearLayout adContainer;
    /**
     * Empty means no country chosen, and save is refused while it stays empty; it is filled from
     * the stored "ctr" value or by CountryPickerListener.
     */
    public String countryCode = "";

    /**
     * Kept as fields so onPause, onResume and onDestroy can reach the banner; each stays null
     * unless its network branch created it.
     */
    public AdView bannerAdView;
    public com.facebook.ads.AdView facebookAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_profile_act);

        nameInput=findViewById(R.id.userprofile);
        maleButton=findViewById(R.id.male_image);
        femaleButton=findViewById(R.id.female_image);
        saveButton=findViewById(R.id.save_profile);
        clearButton=findViewById(R.id.textclear);

        adContainer = findViewById(R.id.adap_container);

        SGVCApplication.loadInterstitial(this);

        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the selected button changes nothing, so the buttons can't end up with
                // neither gender shown as selected.
                if (gender != 1) {
                    gender = 1;
                    maleButton.setImageResource(R.drawable.s_male_selected);
                    femaleButton.setImageResource(R.drawable.s_female);
                }
            }
        });
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gender != 0) {
                    gender = 0;
                    femaleButton.setImageResource(R.drawable.s_female_selected);
                    maleButton.setImageResource(R.drawable.s_male);
                }
            }
        });
        String name= TransferThreadPool.getPreference(SGVCUserProfileAct.this, "nm","");
        // Defaults to "1", so a first launch shows male selected; any stored value other than "1"
        // takes the female branch.
        String gendr= TransferThreadPool.getPreference(SGVCUserProfileAct.this, "gndr","1");
        countryCode= TransferThreadPool.getPreference(SGVCUserProfileAct.this, "ctr","");
        if(gendr.equals("1")){
            gender=1;
            maleButton.setImageResource(R.drawable.s_male_selected);
            femaleButton.setImageResource(R.drawable.s_female);
        } else {
            gender = 0;
            femaleButton.setImageResource(R.drawable.s_female_selected);
            maleButton.setImageResource(R.drawable.s_male);
        }

        try {
            if(!TextUtils.isEmpty(name)){
                nameInput.setText(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Captured as final at click time so the deferred proceed callback saves this text
                // even if the field changes while the ad is shown.
                final String name = nameInput.getText().toString();
                // Name is checked before country, so with both empty only the username error
                // appears.
                if (TextUtils.isEmpty(name)) {
                    SGVCApplication.instance.showErrorDialog(SGVCUserProfileAct.this, "Username Requires!", "Cannot create profile");
                } else if (TextUtils.isEmpty(countryCode)) {
                    SGVCApplication.instance.showErrorDialog(SGVCUserProfileAct.this, "Select Country!", "Please select your country");
                } else {
                    SGVCApplication.showInterstitialAd(new BackPressCallback() {
                        @Override
                        public void proceed() {
                            TransferThreadPool.putPreference(SGVCUserProfileAct.this, "nm",name);
                            // gender+"" stores "0" or "1", the same string compared against "1" on
                            // the next load.
                            TransferThreadPool.putPreference(SGVCUserProfileAct.this, "gndr",gender+"");
                            TransferThreadPool.putPreference(SGVCUserProfileAct.this, "ctr",countryCode+"");

                            finish();
                        }
                    }, SGVCUserProfileAct.this);
                }
            }
        });

        // For picker view
        LinearLayout countryView = findViewById(R.id.country);
        ImageView flag = findViewById(R.id.flag);
        TextView countryName = findViewById(R.id.counrty);

        try {
            // Scans every country with a case-insensitive match and doesn't stop at the first hit;
            // if no entry matches, the flag and name views are left as the layout set them.
            if (!TextUtils.isEmpty(countryCode)) {
                List<CountryInfo> countryList = CountryInfo.getAll();
                for (CountryInfo country : countryList) {
                    if (countryCode.equalsIgnoreCase(country.code)) {
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(country.flagResId);
                        countryName.setText(country.name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The picker gets the same flag and name views filled above, so a new choice overwrites
        // the restored one.
        countryView.setOnClickListener(new CountryPickerClickListener(SGVCUserProfileAct.this, flag, countryName));


        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.setText("");
            }
        });


      nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed to hide the soft keyboard; returning true
                // keeps that Enter from reaching the EditText, and other keys return false and are
                // handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            // Hide keyboard when input submitted
                            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

      // Posted so it runs after layout, when adContainer has a real width for getAdSize; run
      // earlier, getWidth returns 0 and the size falls back to the full screen width.
      adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Banner source depends on the position of the configured ad network
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                case PRIMARY:
                    // Reserving the adaptive banner's pixel height up front keeps the container at
                    // that height while the ad loads.
                    adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCUserProfileAct.this));
                    loadBannerAd(SGVCUserProfileAct.this, SGVCApplication.adConfig.getBannerId());
                    break;
                case SECONDARY:
                    adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCUserProfileAct.this));
                    loadBannerAd(SGVCUserProfileAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                    break;
                case TERTIARY:
                    // Reads the ID stored under "WFAud_BANNER" in the package-named preferences,
                    // falling back to the fanbanid string resource.
                    String fbBannerId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                    facebookAdView = new com.facebook.ads.AdView(SGVCUserProfileAct.this, fbBannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                    com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            adContainer.removeAllViews();
                            // The container is cleared and the view added only after a successful
                            // load, so on error the container keeps whatever it held before.
                            adContainer.setVisibility(View.VISIBLE);
                            adContainer.addView(facebookAdView);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };

                    // Request an ad
                    facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(adListener).build());
                    break;
                }
            }
        });

    }

    /**
     * Replaces the container's contents with a new AdView, sizes it with getAdSize and requests an
     * ad; storing the view on act.bannerAdView lets the lifecycle methods pause, resume and
     * destroy it.
     */
    public static void loadBannerAd(SGVCUserProfileAct act, String unitId) {
        act.bannerAdView = new AdView(act);
        act.bannerAdView.setAdUnitId(unitId);
        act.adContainer.removeAllViews();
        act.adContainer.addView(act.bannerAdView);
        AdSize adSize = act.getAdSize();
        act.bannerAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        act.bannerAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Banner views are destroyed before super.onDestroy while the activity is still intact.
        if (bannerAdView != null)
            bannerAdView.destroy();
        if (facebookAdView != null)
            facebookAdView.destroy();
        super.onDestroy();
        // The pending runnable and loading dialog live on SGVCApplication, not on this activity,
        // so they are cleared here as well as in onPause.
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null)
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        if (SGVCApplication.loadingDialog != null)
            SGVCApplication.loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        if (bannerAdView != null)
            bannerAdView.pause();
        super.onPause();
        // IronSource is told about pause and resume alongside the banner, matching the calls in
        // onResume.
        IronSource.onPause(this);
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null)
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        if (SGVCApplication.loadingDialog != null)
            SGVCApplication.loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (bannerAdView != null)
            bannerAdView.resume();
    }

    // Determine the screen width (less decorations) to use for the ad width.
    public final AdSize getAdSize() {
        // Example: a container 1080 px wide at density 2.75 gives (int)(1080 / 2.75) = 392 dp,
        // which is passed as the width for the anchored adaptive size in the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            // The width is 0 before layout, and a zero width would give the adaptive size call no
            // usable width.
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
