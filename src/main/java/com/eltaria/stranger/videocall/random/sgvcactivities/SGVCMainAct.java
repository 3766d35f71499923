/*
 * A home screen with two buttons: one leads to the video login screen and the other to the text
 * chat screen. Both buttons and the back key first go through SGVCApplication.showInterstitialAd,
 * which receives the next step as a callback. On creation the screen preloads the interstitial and
 * loads a banner chosen from adConfig. It also builds serverUrl from a stored encrypted value and
 * sends a block check that carries this device's uuid. The server's answer is saved in the package
 * preference file. Pause and destroy clear the handler runnable and the loading dialog held
 * statically on SGVCApplication.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.eltaria.stranger.videocall.random.device.DeviceInfo;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.sgvcchatsclass.SGVCNewChatAct;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

public class SGVCMainAct extends AppCompatActivity {

    public ImageView videoButton, chatButton;
    public LinearLayout adContainer;
    public AdView googleAdView;
    /**
     * Set only in onCreate and read by executeBlockCheck, so the URL must be built before the
     * check is sent.
     */
    public String serverUrl;

    public com.facebook.ads.AdView facebookAdView;

    /**
     * Replaces the container's content with a new AdMob view whose size is set before loadAd, as
     * in the login screen.
     */
    public static void loadGoogleBanner(SGVCMainAct activity, String bannerId) {
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(bannerId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        AdSize adSize = activity.getAdSize();
        activity.googleAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.googleAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // finish runs inside the callback, so the screen stays open until the interstitial flow
        // calls proceed.
        SGVCApplication.showInterstitialAd(new com.eltaria.stranger.videocall.random.BackPressCallback() {
            @Override
            public void proceed() {
                finish();
            }
        }, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_main_act);
        videoButton = findViewById(R.id.videochat);
        chatButton = findViewById(R.id.msgchat);
        adContainer = findViewById(R.id.adap_container);
        // The interstitial is preloaded here, so the first button tap or back press can try to
        // show it.
        SGVCApplication.loadInterstitial(this);
        videoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SGVCApplication.showInterstitialAd(new com.eltaria.stranger.videocall.random.BackPressCallback() {
                    @Override
                    public void proceed() {
                        Intent intent = new Intent(SGVCMainAct.this, SGVCLoginAct.class);
                        startActivity(intent);
                    }
                }, SGVCMainAct.this);
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SGVCApplication.showInterstitialAd(new com.eltaria.stranger.videocall.random.BackPressCallback() {
                    @Override
                    public void proceed() {
                        Intent intent = new Intent(SGVCMainAct.this, SGVCNewChatAct.class);
                        startActivity(intent);
                    }
                }, SGVCMainAct.this);
            }
        });
        // Runs after layout, so getAdSize sees the real container width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // PRIMARY and SECONDARY load an AdMob banner with different unit ids, TERTIARY a Facebook banner
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                    case PRIMARY:
                        // Reserves the adaptive banner height before the request arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCMainAct.this));
                        loadGoogleBanner(SGVCMainAct.this, SGVCApplication.adConfig.getBannerId());
                        break;

                    case SECONDARY:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCMainAct.this));
                        loadGoogleBanner(SGVCMainAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                        break;

                    case TERTIARY:
                        // The Facebook banner id comes from the WFAud_BANNER preference, falling
                        // back to the fanbanid resource.
                        facebookAdView = new com.facebook.ads.AdView(
                                SGVCMainAct.this,
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("WFAud_BANNER",
                                        getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is added only after it loads, and load errors leave
                                // the container unchanged.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig().withAdListener(listener).build();
                        facebookAdView.loadAd(loadAdConfig);
                        break;
                }
            }
        });
        try {
            SharedPreferences serverPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // The stored value under the livetalk key, or CipherClient.ip() when nothing is
            // stored, is decrypted and the iub2 suffix is appended. If any step throws, the trace
            // is printed and serverUrl keeps its earlier value.
            String url = serverPrefs.getString(CipherClient.livetalk(), CipherClient.ip());
            String decryptedUrl = CryptoUtils.decrypt(url);
            serverUrl = decryptedUrl + CipherClient.iub2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called last, after the try block has had its chance to set serverUrl.
        executeBlockCheck();
    }

    // Stores the server's "error" flag for this device under the blocked-check key
    private void executeBlockCheck() {
        // Volley sends getParams only as a POST or PUT body. For this GET, the getUrl override
        // hands the base URL and the uuid map to TransferThreadPool.withParams, and its result
        // becomes the requested URL.
        JsonObjectRequest blockCheckRequest = new JsonObjectRequest(Request.Method.GET, serverUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getBoolean throws JSONException when "error" is missing or not a
                            // boolean. Then nothing is stored and the earlier value stays.
                            boolean blocked = response.getBoolean("error");
                            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            prefs.edit().putBoolean(CipherClient.blckedcheck(), blocked).apply();
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public String getUrl() {
                return TransferThreadPool.withParams(super.getUrl(), this::getParams);
            }

            @Override
            public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", DeviceInfo.uuid);
                return map;
            }

        };
        // The request is queued on the queue that TransferThreadPool.getRequestQueue returns for
        // this context.
        TransferThreadPool.getRequestQueue(this).add(blockCheckRequest);
    }

    @Override
    public void onDestroy() {
        if (googleAdView != null) googleAdView.destroy();
        if (facebookAdView != null) facebookAdView.destroy();
        super.onDestroy();
        // The runnable and dialog are static fields on SGVCApplication, shared beyond this screen.
        // Clearing them keeps a pending step from firing after this screen is gone.
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause, and IronSource is told about the pause. The
        // shared runnable and dialog are then cleared, as in onDestroy.
        if (googleAdView != null) {
            googleAdView.pause();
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
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    /**
     * Converts the container width, or the screen width before layout, from pixels to dp for an
     * anchored adaptive banner. For example, 720 px at density 2.0 gives 360 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
