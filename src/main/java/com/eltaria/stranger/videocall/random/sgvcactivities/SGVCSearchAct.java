/*
 * Runs the screen where a user starts a random video-call search, with banner and interstitial ads
 * shown around it. A tap on the splash image checks the stored blocked flag, then either sends the
 * search request over an already connected signaling socket or connects and polls until the socket
 * is up. onResume resets the search UI and refreshes the blocked flag every sixth resume.
 * startCallScreen hands a matched user's JSON to the call screen. The activity also registers
 * itself as the signaling listener, so signaling callbacks come back here.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eltaria.stranger.videocall.random.BackPressCallback;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.device.DeviceInfo;
import app.call.listeners.SearchEmptyResponseListener;
import app.call.listeners.SearchErrorIgnoreListener;
import app.call.listeners.SearchErrorListener;
import app.call.listeners.SearchResponseListener;
import app.call.listeners.UserIdRequest;
import app.call.listeners.UserInfoRequest;
import d.d.a.a.a.l.CallSignaler;
import com.videochat.app.core.common.signaling.SignalListener;
import com.eltaria.stranger.videocall.random.dialog.AdDialogs.LoadingDialog;
import io.socket.client.Socket;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

/**
 * Its SignalListener role is set in onCreate and again before each new connection, so the latest
 * connection reports to this instance.
 */
public class SGVCSearchAct extends AppCompatActivity implements SignalListener {
    public LottieAnimationView animView;
    public LinearLayout searchButton;
    public ImageView splashImage;
    public LinearLayout adContainer;
    public AdView bannerAdView;
    public com.facebook.ads.AdView fbBannerAdView;
    public String url;
    public Handler handler;
    /**
     * Lives only while a connection attempt is pending; onPause and onDestroy remove it from
     * handler.
     */
    public Runnable pollTask;
    /**
     * Counts poll checks for the current tap; it starts at 1 and the run gives up once it reaches
     * maxAttempts.
     */
    public int attemptCount = 1;
    public int maxAttempts = 6;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds a single space until onCreate replaces it with the intent extra, which is null when
     * the extra is absent.
     */
    public String selfUsername = " ";
    public LoadingDialog progressHelper;
    /**
     * Read by onPause to send a follow-up request, and cleared by startCallScreen.
     */
    public boolean reloadPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_vc_search_act);
        searchButton = findViewById(R.id.searchbutt);
        splashImage = findViewById(R.id.splashimage);
        adContainer = findViewById(R.id.adap_container);
        animView = findViewById(R.id.anim);
        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The ad-alternation flag starts false on each creation, so the first tap of a session
        // tries to show an interstitial.
        prefsEditor.putBoolean("adshownpref", false);
        prefsEditor.apply();

        // register as signaling listener
        CallSignaler.getInstance().listener = this;

        progressHelper = new LoadingDialog(this);
        // The dialog must not be dismissible by the user, because the poll loop alone decides when
        // it closes.
        progressHelper.cancelable = false;

        // Loads the interstitial ahead of time so the first tap can show it at once.
        SGVCApplication.loadInterstitial(this);

        // The banner setup is posted so it runs after layout, when adContainer has a real width
        // for getAdSize.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // banner for the configured ad network
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                    // PRIMARY and SECONDARY pick between two banner unit IDs, and TERTIARY uses the Facebook
                    // banner. Any other value shows no banner. The minimum height reserves the
                    // banner's space before it loads.
                    case PRIMARY:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCSearchAct.this));
                        loadBannerAd(SGVCSearchAct.this, SGVCApplication.adConfig.getBannerId());
                        break;
                    case SECONDARY:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCSearchAct.this));
                        loadBannerAd(SGVCSearchAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                        break;
                    case TERTIARY:
                        // The Facebook placement ID comes from preferences when stored, else from
                        // the string resource, at the fixed 90-dp banner height.
                        fbBannerAdView = new com.facebook.ads.AdView(SGVCSearchAct.this, prefs
                                .getString("WFAud_BANNER", getResources().getString(R.string.fanbanid)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener listener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The container is cleared before the banner is added, so only the
                                // loaded Facebook banner is shown.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fbBannerAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        fbBannerAdView.loadAd(fbBannerAdView.buildLoadAdConfig().withAdListener(listener).build());
                        break;
                }
            }
        });

        // The text's URLSpans are rebuilt as LinkSpans so that any link opens the rules screen
        // instead of a browser.
        TextView linkstxt = findViewById(R.id.linksdsn);
        linkstxt.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned text = (Spanned) linkstxt.getText();


        LinkSpan.LinkClickListener listener = new LinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick() {
                //open rules activity
                Intent rulesActivity = new Intent(SGVCSearchAct.this, SGVCRulesAct.class);
                startActivity(rulesActivity);

            }
        };

        // A copy is made because spans can only be removed and added on a spannable copy of the
        // laid-out text.
        SpannableString current = new SpannableString(text);
        URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);

        // Each span keeps its start, end and flags, so only its click behaviour changes.
        for (URLSpan span : spans) {
            int start = current.getSpanStart(span);
            int end = current.getSpanEnd(span);
            int flags = current.getSpanFlags(span);
            current.removeSpan(span);
            current.setSpan(new LinkSpan(span.getURL(), listener), start, end, flags);
        }
        linkstxt.setText(current);
        try {
            Intent intent = getIntent();
            String selfUN = intent.getStringExtra("self_username");
            selfUsername = selfUN;
        } catch (Exception e) {
            e.printStackTrace();
        }

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps alternate: when no ad was shown last time, an interstitial is tried and, if
                // it shows, this tap ends there; the next tap clears the flag and searches. If the
                // ad fails to show, the same tap goes on to search.
                boolean shown = prefs.getBoolean("adshownpref", false);
                if (!shown) {
                    boolean displayed = SGVCApplication.showInterstitialAd(new BackPressCallback() {
                        @Override
                        public void proceed() {

                        }
                    }, SGVCSearchAct.this);
                    if (displayed) {
                        prefsEditor.putBoolean("adshownpref", true);
                        // commit writes at once, so the flag is set before the next tap can read
                        // it.
                        prefsEditor.commit();
                        return;
                    }

                } else {
                    prefsEditor.putBoolean("adshownpref", false);
                    prefsEditor.commit();
                }

                // The flag comes from the block check in onResume; a blocked user gets an error
                // dialog and no search.
                boolean blocked = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean(CipherClient.blckedcheck(), false);
                if (blocked) {
                    SGVCApplication.instance.showErrorDialog(SGVCSearchAct.this, getResources().getString(R.string.blocked_title), getResources().getString(R.string.blocked_description));
                } else if (CallSignaler.getInstance().connection != null && CallSignaler.getInstance().connection.connected()) {
                    // Disabling the image stops repeat taps from sending a second search while one
                    // is running; onResume enables it again.
                    splashImage.setEnabled(false);
                    searchButton.setVisibility(View.GONE);
                    animView.setVisibility(View.VISIBLE);
                    animView.playAnimation();
                    sendSearchRequest();
                } else {
                    // With no live connection, the dialog stays up while the socket connects in
                    // the background.
                    progressHelper.show();
                    Socket socket = CallSignaler.getInstance().connect(selfUsername, SGVCSearchAct.this);
                    CallSignaler.getInstance().listener = SGVCSearchAct.this;
                    // Each tap gets the full set of attempts, whichever way the last poll ended.
                    attemptCount = 1;
                    // A new Handler is made for each tap; onPause and onDestroy cancel pollTask
                    // through the latest one.
                    handler = new Handler();
                    // poll until the connection is up or the attempts run out
                    pollTask = new Runnable() {
                        @Override
                        public void run() {
                            // Example with maxAttempts 6: checks run at 1000, 1500, 2000, 2500,
                            // 3000 and 3500 ms, and the check at 3500 ms, with attemptCount at 6,
                            // shows the error dialog.
                            if (socket != null && socket.connected()) {
                                if (progressHelper != null)
                                    progressHelper.dismiss();

                                splashImage.setEnabled(false);
                                searchButton.setVisibility(View.GONE);
                                animView.setVisibility(View.VISIBLE);
                                animView.playAnimation();
                                sendSearchRequest();
                            } else {
                                if (attemptCount < maxAttempts) {
                                    attemptCount++;
                                    handler.postDelayed(pollTask, 500);
                                } else {
                                    // Removes any copy of pollTask still queued before the error
                                    // is shown, so no further check runs.
                                    if (handler != null && pollTask != null)
                                        handler.removeCallbacks(pollTask);
                                    if (progressHelper != null)
                                        progressHelper.dismiss();
                                    SGVCApplication.instance.showErrorDialog(SGVCSearchAct.this, "Oops! Something went wrong!", "Please try again later");
                                }
                            }
                        }
                    };
                    // The first check waits 1000 ms and later ones 500 ms, giving the socket
                    // longer to open at the start.
                    handler.postDelayed(pollTask, 1000);
                }

            }
        });
    }

    /**
     * Builds the anchored adaptive banner size from the container width in dp; for example 1080 px
     * at density 2.75 gives a width of 392 dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Reads zero when the container has not been laid out yet, which is the case the fallback
        // below covers.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast drops any fraction, so the width is rounded down to whole dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Replaces any earlier AdMob banner in the container with a new one for the given unit ID. It
     * must run after layout, because getAdSize reads the container width.
     */
    public static void loadBannerAd(SGVCSearchAct act, String bannerid) {
        // Create an AdView and set the ad unit ID on it.
        act.bannerAdView = new AdView(act);
        act.bannerAdView.setAdUnitId(bannerid);
        act.adContainer.removeAllViews();
        act.adContainer.addView(act.bannerAdView);


        // The size is set after the view is added and before loadAd, since a load needs the ad
        // size.
        AdSize adSize = act.getAdSize();
        // Set the ad size on the AdView.
        act.bannerAdView.setAdSize(adSize);


        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        act.bannerAdView.loadAd(adRequest);

    }

    @Override
    public void onDestroy() {
        // Both banner kinds are destroyed, since either may have been created depending on the
        // configured network.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
        }
        super.onDestroy();
        // Cancels the application-wide pending task and dismisses its dialog, so neither acts on
        // this finished screen.
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        LoadingDialog loadingDialog = SGVCApplication.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Stops a running connection poll so it cannot show dialogs or start a search after the
        // activity is gone.
        if (handler != null && pollTask != null)
            handler.removeCallbacks(pollTask);
        if (progressHelper != null)
            progressHelper.dismiss();

    }

    @Override
    public void onPause() {
        // Pausing the banner stops its refresh while the screen is hidden; onResume resumes it.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
        // IronSource is told of pause and resume to match the activity lifecycle.
        IronSource.onPause(this);
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        LoadingDialog loadingDialog = SGVCApplication.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (handler != null && pollTask != null)
            handler.removeCallbacks(pollTask);
        if (progressHelper != null)
            progressHelper.dismiss();
        // A request is sent on pause only while reloadPending is set; its responses go to the
        // empty-response and error-ignoring listeners.
        if (reloadPending) {
            try {
                // The server base comes from preferences, with a default from CipherClient, and is
                // decrypted before the endpoint suffix is added.
                url = CryptoUtils.decrypt(prefs.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurld();
                UserIdRequest request = new UserIdRequest(this, Request.Method.GET, url, null, new SearchEmptyResponseListener(this), new SearchErrorIgnoreListener(this));
                TransferThreadPool.getRequestQueue(this).add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (bannerAdView != null) {
            bannerAdView.resume();
        }

        // Puts the search UI back to idle on every return, undoing the searching state set by a
        // tap.
        splashImage.setEnabled(true);
        searchButton.setVisibility(View.VISIBLE);
        animView.clearAnimation();
        animView.setVisibility(View.GONE);

        // The resume counter gates the block check: starting at 0, resumes one to five raise it to
        // 5 and the sixth sends the check and resets it to 0.
        int resumeCount = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt(CipherClient.checknum(), 0);
        if (resumeCount >= 5) {
            try {
                url = CryptoUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.iub2();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The response's error field is stored as the blocked flag that the tap handler reads;
            // a failed request changes nothing.
            JsonObjectRequest blockCheckRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A response without a boolean error field throws JSONException and leaves
                        // the stored flag unchanged.
                        boolean blocked = response.getBoolean("error");
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(CipherClient.blckedcheck(), blocked).apply();
                    } catch (org.json.JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // For this GET request, getUrl passes the base URL and getParams to withParams, so
                // the device uuid goes with the URL rather than in a body.
                @Override
                public String getUrl() {
                    return TransferThreadPool.withParams(super.getUrl(), this::getParams);
                }

                @Override
                public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    param.put("uuid", DeviceInfo.uuid);
                    return param;
                }
            };
            TransferThreadPool.getRequestQueue(this).add(blockCheckRequest);
            // The counter is reset at once, when the request is queued, not when it succeeds, so a
            // failed check waits another six resumes.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), 0).apply();
        } else {
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt(CipherClient.checknum(), resumeCount + 1).apply();
        }


    }

    /**
     * Asks the server for a match and hands the result to SearchResponseListener or
     * SearchErrorListener, which hold this activity.
     */
    public void sendSearchRequest() {
        // With no network, only a dialog is shown, and the UI stays in its searching state until
        // the next resume.
        if (SGVCApplication.instance.isNetworkAvailable()) {
            try {
                // Built the same way as the other request URLs, from the decrypted stored base
                // plus the search endpoint suffix.
                url = CryptoUtils.decrypt(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ncurlg();
                UserInfoRequest request = new UserInfoRequest(this,
                        Request.Method.GET,
                        url,
                        null,
                        new SearchResponseListener(this),
                        new SearchErrorListener(this)
                );
                // Both requests go through the shared queue from
                // TransferThreadPool.getRequestQueue.
                TransferThreadPool.getRequestQueue(this).add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SGVCApplication.instance.showErrorDialog(this, "Internet Requires!", "There is no Internet connection, please turn on wifi or mobile data to continue");
        }
    }

    /**
     * Opens the call screen with the match JSON as a string and a flag for whether the call is
     * incoming, under keys from CipherClient.
     */
    public final void startCallScreen(JSONObject userCallInfo, boolean incomingCall) {

        // Clearing the flag here means leaving for a call does not trigger the onPause request.
        reloadPending = false;
        Intent call = new Intent(this, SGVCMainCallScreenAct.class);
        call.putExtra(CipherClient.rtcjsn(), userCallInfo.toString());
        call.putExtra(CipherClient.ivcall(), incomingCall);
        startActivity(call);

    }

    /**
     * A clickable span that calls its listener and ignores the URL it carries, so the link's
     * target is never opened.
     */
    public static class LinkSpan extends ClickableSpan {
        public String url;
        public LinkClickListener listener;

        public LinkSpan(String url, LinkClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) listener.onLinkClick();
        }

        /**
         * Implemented in onCreate to open the rules activity.
         */
        public interface LinkClickListener {
            void onLinkClick();
        }
    }
}
