/*
 * Lets the user pick an age on a number picker, saves it under the "age" preference and then opens
 * SGVCMainAct once the interstitial step from SGVCApplication calls back. onCreate restores the
 * saved age, preloads an interstitial and posts a runnable that picks a banner source from
 * SGVCApplication.adConfig. PRIMARY and SECONDARY build an adaptive AdView through loadBannerAd
 * with different unit ids, and TERTIARY builds a fixed-height Facebook Audience Network banner.
 * computeAdSize feeds both the container's reserved height and the AdView size, so the two agree.
 * The lifecycle methods pause, resume and destroy whichever banner exists, and they cancel state
 * shared on SGVCApplication.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.BackPressCallback;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.shawnlin.numberpicker.NumberPicker;

public class SGVCAgeAct extends AppCompatActivity {
    /**
     * Created once in onCreate and reused later by the click callback, so it must not be used
     * before onCreate has run.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs = null;
    public NumberPicker numberPicker;
    public LinearLayout adContainer;
    /**
     * Set only by loadBannerAd, so it stays null when the TERTIARY banner is used; the lifecycle
     * methods check for that.
     */
    public AdView adView;
    /**
     * Set only in the TERTIARY branch and null otherwise, which onDestroy checks.
     */
    public com.facebook.ads.AdView fbAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_age_act);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        adContainer = findViewById(R.id.adap_container);
        numberPicker = findViewById(R.id.numpicker);
        SGVCApplication.loadInterstitial(this);
        // Falls back to 22 when no age has been saved yet.
        numberPicker.setValue(prefs.getInt("age", 22));
        findViewById(R.id.letsgo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is read and saved only when proceed runs, not at click time,
                // and SGVCMainAct is started only after that save.
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        editor.putInt("age",numberPicker.getValue());
                        editor.apply();
                        startActivity(new Intent(SGVCAgeAct.this, SGVCMainAct.class));
                    }
                }, SGVCAgeAct.this);
            }
        });
        // Posting defers the banner setup until the container has been laid out, so computeAdSize
        // can use the container's real width instead of the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                    case PRIMARY:
                        // Reserves the banner's height before the ad arrives, so the layout does
                        // not jump when it loads.
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(SGVCAgeAct.this));
                        loadBannerAd(SGVCAgeAct.this, SGVCApplication.adConfig.getBannerId());
                        break;
                    case SECONDARY:
                        adContainer.setMinimumHeight(computeAdSize().getHeightInPixels(SGVCAgeAct.this));
                        loadBannerAd(SGVCAgeAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                        break;
                    case TERTIARY:
                        Context context = SGVCAgeAct.this;
                        // The placement id comes from the stored "WFAud_BANNER" preference, or
                        // from the fanbanid string resource when that preference is absent.
                        fbAdView = new com.facebook.ads.AdView(context, context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER", context.getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fbAdView);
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
                        fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                }
            }
        });
    }

    /**
     * The banners are released first. Then any runnable pending on SGVCApplication's static
     * handler is cancelled and its loading dialog is dismissed, because those static objects would
     * otherwise outlive this screen.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }

    }

    /**
     * Does the same cancelling as onDestroy, so leaving the screen in the middle of the
     * interstitial step drops the pending runnable and closes the dialog.
     */
    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (this.adView != null) {
            this.adView.resume();
        }
    }
    /**
     * Static, but it works on the activity it is given. Each call creates a new AdView and swaps
     * it into the container. The size is set before loadAd, because an AdView needs its size
     * before it loads.
     */
    public static void loadBannerAd(final SGVCAgeAct browserActivity, final String bannerId) {
        browserActivity.adView = new AdView(browserActivity);
        browserActivity.adView.setAdUnitId(bannerId);

        browserActivity.adContainer.removeAllViews();
        browserActivity.adContainer.addView(browserActivity.adView);

        AdSize adSize = browserActivity.computeAdSize();

        // Set the adaptive ad size on the ad view.
        browserActivity.adView.setAdSize(adSize);


        AdRequest request = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        browserActivity.adView.loadAd(request);
    }
    // Determine the screen width to use for the ad width.
    public final AdSize computeAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Prefer the container width, fall back to the screen width before layout
        float widthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead. For example, 1080 px at density 2.75 gives 392 dp, while a measured
        // container of 1000 px gives 363 dp.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }

        // The cast truncates toward zero, so 392.7 dp becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
