/*
 * Shows four room tiles with random "online" numbers and fills a banner slot from the ad network
 * set in SGVCApplication.adConfig. The "self_username" extra read from the launching intent goes
 * into each tile's click. That click asks SGVCApplication to show an interstitial and opens
 * SGVCSearchAct with the same extra from the callback. The banner is loaded inside
 * adContainer.post, so getAdSize can read the container's measured width. Lifecycle callbacks pass
 * pause, resume and destroy on to the banner views and IronSource. They also cancel the shared
 * SGVCApplication.pendingRunnable and dismiss the shared loading dialog.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import com.eltaria.stranger.videocall.random.BackPressCallback;
import com.eltaria.stranger.videocall.random.dialog.AdDialogs.LoadingDialog;

import java.util.Random;

public class SGVCRoomChatAct extends AppCompatActivity {
    /* Layout */
    public ImageView roomImage1, roomImage2, roomImage3, roomImage4;
    public TextView onlineText1, onlineText2, onlineText3, onlineText4;

    /* Ads */
    public AdView adView;
    /**
     * Created only in the TERTIARY banner branch, so it stays null otherwise; onDestroy checks for
     * that.
     */
    public com.facebook.ads.AdView fbAdView;
    public LinearLayout adContainer;

    /* Vars */
    public String selfUsername = " ";
    /**
     * Display-only values, regenerated in onResume as well as onCreate.
     */
    public int onlineCount1, onlineCount2, onlineCount3, onlineCount4;

    @Override
    public void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_room_act);
        roomImage1 = findViewById(R.id.room1);
        roomImage2 = findViewById(R.id.room2);
        roomImage3 = findViewById(R.id.room3);
        roomImage4 = findViewById(R.id.room4);
        onlineText1 = findViewById(R.id.online1);
        onlineText2 = findViewById(R.id.online2);
        onlineText3 = findViewById(R.id.online3);
        onlineText4 = findViewById(R.id.online4);
        adContainer = findViewById(R.id.adap_container);
        // nextInt(n) returns 0..n-1, so the four counts fall in 4000..9999, 3000..8999, 2500..7999
        // and 1500..6999. For example, nextInt(6000) returning 1234 gives 5234.
        onlineCount1 = new Random().nextInt(6000) + 4000;
        onlineCount2 = new Random().nextInt(6000) + 3000;
        onlineCount3 = new Random().nextInt(5500) + 2500;
        onlineCount4 = new Random().nextInt(5500) + 1500;
        onlineText1.setText(String.valueOf(onlineCount1));
        onlineText2.setText(String.valueOf(onlineCount2));
        onlineText3.setText(String.valueOf(onlineCount3));
        onlineText4.setText(String.valueOf(onlineCount4));

        try {
            // getStringExtra returns null when the extra is absent, which replaces the " " default
            // with null; that value is then forwarded unchanged to the search screen.
            selfUsername = getIntent().getStringExtra("self_username");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Requests an interstitial here; the tiles below start SGVCSearchAct only from the
        // proceed() callback they pass to showInterstitialAd.
        SGVCApplication.loadInterstitial(this);

        // All four tile listeners do the same thing: which tile was tapped is not put in the
        // intent, only the username.
        roomImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        // selfUsername is read when proceed() runs, not when the listener was
                        // created.
                        startActivity(new Intent(SGVCRoomChatAct.this, SGVCSearchAct.class).putExtra("self_username", selfUsername));
                    }
                }, SGVCRoomChatAct.this);
            }
        });
        roomImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        startActivity(new Intent(SGVCRoomChatAct.this, SGVCSearchAct.class).putExtra("self_username", selfUsername));
                    }
                }, SGVCRoomChatAct.this);
            }
        });
        roomImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        startActivity(new Intent(SGVCRoomChatAct.this, SGVCSearchAct.class).putExtra("self_username", selfUsername));
                    }
                }, SGVCRoomChatAct.this);
            }
        });
        roomImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        startActivity(new Intent(SGVCRoomChatAct.this, SGVCSearchAct.class).putExtra("self_username", selfUsername));
                    }
                }, SGVCRoomChatAct.this);
            }
        });

        // Posting defers the banner setup until after the first layout pass, so
        // adContainer.getWidth() in getAdSize is normally the real width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
               // Chooses the banner source by the configured banner network
               switch (SGVCApplication.adConfig.getBannerNetwork()){
                   // PRIMARY loads an AdMob banner with the in-house id, SECONDARY with the AdMob id,
                   // and TERTIARY a Facebook banner. Any other network loads no banner.
                   case PRIMARY:
                       // Reserves the adaptive banner's height up front, so the layout does not
                       // jump when the ad arrives.
                       adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCRoomChatAct.this));
                       loadAdmobBanner(SGVCRoomChatAct.this, SGVCApplication.adConfig.getBannerId());
                       break;
                   case SECONDARY:
                       adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCRoomChatAct.this));
                       loadAdmobBanner(SGVCRoomChatAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                       break;
                   case TERTIARY:
                       Context context = SGVCRoomChatAct.this;
                       // The placement id comes from the app's private preferences under
                       // "WFAud_BANNER", falling back to the fanbanid string resource when the key
                       // is missing.
                       fbAdView = new com.facebook.ads.AdView(context,
                               context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                                       .getString("WFAud_BANNER", context.getResources().getString(R.string.fanbanid)),
                               com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                       com.facebook.ads.AdListener adListener = new AdListener() {
                           @Override
                           public void onError( Ad ad,  AdError adError) {
                           }
                           @Override
                           public void onAdLoaded( Ad ad) {
                               // The container is cleared and made visible only once the Facebook
                               // ad has loaded.
                               adContainer.removeAllViews();
                               adContainer.setVisibility(android.view.View.VISIBLE);
                               adContainer.addView(fbAdView);
                           }
                           @Override
                           public void onAdClicked( Ad ad) {
                           }
                           @Override
                           public void onLoggingImpression( Ad ad) {
                           }
                       };
                       fbAdView.loadAd(fbAdView.buildLoadAdConfig().withAdListener(adListener).build());
                       break;
               }
            }
        });
    }
    /**
     * Pauses the AdMob banner before super.onPause(), then cancels the app-wide pending runnable
     * and dismisses the loading dialog so neither outlives this screen's foreground time.
     */
    @Override
     public void onPause() {
        if (adView !=null){
            adView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        if(SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null){
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        LoadingDialog adLoadingDialog = SGVCApplication.loadingDialog;
        if (adLoadingDialog != null) {
            adLoadingDialog.dismiss();
        }
    }
    @Override
     public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the counts set there are replaced at once;
        // each return to this screen shows new numbers.
        onlineCount1 = new Random().nextInt(6000) + 4000;
        onlineCount2 = new Random().nextInt(6000) + 3000;
        onlineCount3 = new Random().nextInt(5500) + 2500;
        onlineCount4 = new Random().nextInt(5500) + 1500;
        onlineText1.setText(String.valueOf(onlineCount1));
        onlineText2.setText(String.valueOf(onlineCount2));
        onlineText3.setText(String.valueOf(onlineCount3));
        onlineText4.setText(String.valueOf(onlineCount4));
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Both banner types are released here; either may be null depending on which branch of the
        // banner switch ran.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView !=null){
            fbAdView.destroy();
        }
        super.onDestroy();
        // Same shared cleanup as onPause, repeated for when the activity is destroyed.
        if(SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null){
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        LoadingDialog adLoadingDialog = SGVCApplication.loadingDialog;
        if (adLoadingDialog != null) {
            adLoadingDialog.dismiss();
        }
    }


    public final AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Example: a 1080 px wide container at density 2.75 gives 1080 / 2.75 = 392.7, cast to 392
        // dp for the adaptive size.
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Replaces anything in the container with a new AdMob view and stores it in act.adView, so
     * lifecycle calls reach it. Unit id and size are set before loadAd, as AdMob requires. The
     * size is taken from the activity's current container width.
     */
    public static void loadAdmobBanner(SGVCRoomChatAct act, String bannerId){
        act.adView = new AdView(act);
        act.adView.setAdUnitId(bannerId);
        act.adContainer.removeAllViews();
        act.adContainer.addView(act.adView);
        AdSize adSize = act.getAdSize();
        act.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        act.adView.loadAd(adRequest);
    }


}
