/*
 * Application subclass that keeps static ad state and the logic to load and show interstitials
 * from four ad networks, chosen by adConfig.getAdType(). onCreate builds adConfig, sets up the ad
 * SDKs, creates an AppOpenManager and publishes instance. loadInterstitial prepares the primary ad
 * for the configured type and always builds fallbackLoadCallback, which fills fallbackInterstitial
 * with an AdMob ad; ADMOB uses it directly, while the other types use it only after their primary
 * load fails. showInterstitialAd counts calls in adShowCounter and, once adConfig.getAdInterval()
 * is reached, shows a ready ad. A primary ad is shown behind a 2250 ms loading dialog, with
 * callback.proceed() deferred to its close handler, whereas the fallback path calls proceed()
 * first and then shows the ad over the next screen.
 */
package com.eltaria.stranger.videocall.random;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;

import com.eltaria.stranger.videocall.random.base.BaseApplication;
import com.eltaria.stranger.videocall.random.config.AdConfig;
import com.eltaria.stranger.videocall.random.dialog.AdDialogs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.eventsmodule.EventData;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.events.InterstitialEventsManager;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.utils.ErrorBuilder;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.thecode.aestheticdialogs.AestheticDialog;
import com.thecode.aestheticdialogs.DialogAnimation;
import com.thecode.aestheticdialogs.DialogStyle;
import com.thecode.aestheticdialogs.DialogType;

import java.util.Arrays;
import java.util.List;

public class SGVCApplication extends BaseApplication {

    public static SGVCApplication instance;
    public static AdConfig adConfig;
    /**
     * Counts showInterstitialAd calls since the last shown ad and is reset to 0 whenever an ad is
     * shown or scheduled. With an interval of 3, calls 1 and 2 show nothing and call 3 shows an ad
     * if one is ready; if none is ready the counter keeps growing, so each later call tries again.
     */
    public static int adShowCounter = 0;

    /**
     * Priority-unit ad, used only by ad type ADMOB_PRIORITY.
     */
    public static InterstitialAd preloadedInterstitial;
    /**
     * Kept static because the priority ad's dismissal handler reuses it to reload the priority
     * unit.
     */
    public static InterstitialAdLoadCallback interstitialLoadCallback;

    /**
     * Set and cleared by InterstitialLoadCallback; every ad type falls back to it when its own ad
     * cannot be shown.
     */
    public static InterstitialAd fallbackInterstitial;
    public static InterstitialAdLoadCallback fallbackLoadCallback;

    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static AdDialogs.LoadingDialog loadingDialog;
    /**
     * loadingDialog, handler and pendingRunnable are replaced on each scheduled show, so they
     * refer only to the latest one.
     */
    public static Handler handler;
    public static Runnable pendingRunnable;

    /**
     * Needs adConfig to be set (done in onCreate) and activity to be non-null, because
     * runOnUiThread and the SDK constructors are called on it directly; only the failure callbacks
     * check activity for null. Each call replaces fallbackLoadCallback with one bound to the given
     * activity.
     */
    public static void loadInterstitial(Activity activity) {
        fallbackLoadCallback = new InterstitialLoadCallback(activity);

        // Each ad type has its case below.
        switch (adConfig.getAdType()) {
            // AdMob, priority unit with fallback
            case ADMOB_PRIORITY:
                // Loading the priority unit: success stores the ad, and failure clears it and
                // loads the regular interstitial id through fallbackLoadCallback, so at most one
                // of the two ads is requested at a time.
                interstitialLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) { preloadedInterstitial = ad; }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        preloadedInterstitial = null;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                                        fallbackLoadCallback); }
                            });
                        }
                    }
                };
                // runOnUiThread runs the load on the main thread, immediately if the caller is
                // already on it.
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        InterstitialAd.load(activity, adConfig.getPriorityInterstitialId(), new AdRequest.Builder().build(),
                                interstitialLoadCallback);
                    }
                });
                break;

            // AdMob
            case ADMOB:
                // For ADMOB the regular unit goes straight into fallbackInterstitial; no separate
                // primary ad is kept.
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                            fallbackLoadCallback); }
                });
                break;

            // Audience Network
            case AUDIENCE_NETWORK:
                // The placement id comes from adConfig.prefs under WFAud_FULL, falling back to the
                // fanintid string resource.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity,
                        adConfig.prefs.getString("WFAud_FULL", adConfig.context.getResources().getString(R.string.fanintid)));
                facebookInterstitial.loadAd();

                // onError is the only callback that does anything: it starts the AdMob fallback
                // load on the UI thread.
                InterstitialAdListener facebookListener = new InterstitialAdListener() {
                    @Override public void onInterstitialDisplayed(Ad ad) { }
                    @Override public void onInterstitialDismissed(Ad ad) { }
                    @Override public void onAdLoaded(Ad ad) { }
                    @Override public void onAdClicked(Ad ad) { }
                    @Override public void onLoggingImpression(Ad ad) { }
                    @Override
                    public void onError(Ad ad, AdError adError){
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                                        fallbackLoadCallback); }
                            });
                        }
                    }
                };
                facebookInterstitial.buildLoadAdConfig().withAdListener(facebookListener);
                break;

            // ironSource
            case IRONSOURCE:
                // ironSource keeps the loaded ad itself; the listener registered next only reacts
                // to load failure, by starting the AdMob fallback load.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                                        fallbackLoadCallback); }
                            });
                        }
                    }
                    @Override public void h() { }
                    @Override public void onInterstitialAdClosed() { }
                    @Override public void e() { }
                    @Override public void i() { }
                    @Override public void onInterstitialAdShowFailed(IronSourceError ironSourceError) { }
                    @Override public void m() { }
                });
                break;
        }
    }

    /**
     * Returns true when an ad is shown or a delayed show is scheduled, false otherwise.
     * callback.proceed() runs right away on every immediate path; on a scheduled show it runs from
     * the ad's close handler instead. The default case returns false without calling proceed(), so
     * callers must handle that.
     */
    public static boolean showInterstitialAd(BackPressCallback callback, Activity activity) {
        switch (adConfig.getAdType()) {
            // AdMob
            case ADMOB:
                callback.proceed();
                // For example, with interval 2: the first call only proceeds, and the second
                // proceeds and then shows fallbackInterstitial if it is loaded, resetting the
                // counter.
                boolean showFallback = ++adShowCounter >= adConfig.getAdInterval();

                if (showFallback && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    adShowCounter = 0;
                    return true;
                }
                return false;

            // ironSource
            case IRONSOURCE:
                // The counter is incremented once here; the fallback check further down reuses
                // this value without incrementing again.
                boolean intervalReached = ++adShowCounter >= adConfig.getAdInterval();

                if (intervalReached) {
                    // Check whether the ironSource interstitial is ready
                    IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
                    IronSourceLogger.IronSourceTag tag = IronSourceLogger.IronSourceTag.API;
                    boolean ready = false;
                    try {
                        if (!ironSourceObject.D) {
                            if (ironSourceObject.Q) {
                                if (ironSourceObject.R ? ironSourceObject.N == null || !ironSourceObject.N.l()
                                        : ironSourceObject.L == null || !ironSourceObject.L.Q()) {
                                    ready = false;
                                } else {
                                    ready = true;
                                }
                            } else if (ironSourceObject.d_4 == null) {
                                ready = false;
                            } else if (!ironSourceObject.d_4.C()) {
                                ready = false;
                            } else {
                                ready = true;
                            }
                            org.json.JSONObject additionalData = IronSourceUtils.z(false, ironSourceObject.Q, 1);
                            EventData eventData = new EventData(ready ? 2101 : 2102, additionalData);
                            InterstitialEventsManager.D().k(eventData);
                            ironSourceObject.g.b(tag, "isInterstitialReady():" + ready, 1);
                        } else {
                            ironSourceObject.g.b(tag,
                                    "Interstitial was initialized in demand only mode. Use isISDemandOnlyInterstitialReady instead",
                                    3);
                            ready = false;
                        }
                    } catch (Throwable throwable) {
                        ironSourceObject.g.b(tag, "isInterstitialReady():" + ready, 1);
                        ironSourceObject.g.c(tag, "isInterstitialReady()", throwable);
                        ready = false;
                    }

                    // A ready ad gets a non-cancelable loading dialog first, and the show itself
                    // is delayed by 2250 ms on the main-thread handler.
                    if (ready) {
                        loadingDialog = new AdDialogs.LoadingDialog(activity);
                        loadingDialog.cancelable = false;
                        loadingDialog.show();

                        // The dialog is captured in a final local so the runnable dismisses the
                        // dialog it showed, even if a later call replaces loadingDialog.
                        final AdDialogs.LoadingDialog dialog = loadingDialog;
                        handler = new Handler();
                        pendingRunnable = new Runnable() {
                            @Override public void run() {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // Show the ironSource interstitial
                                IronSourceObject ironSource = IronSourceObject.IronSourceObjectLoader.a;
                                IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
                                ironSource.g.b(apiTag, "showInterstitial()", 1);
                                try {
                                    if (ironSource.D) {
                                        ironSource.g.b(apiTag,
                                                "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead",
                                                3);
                                        ironSource.h.b(new IronSourceError(510,
                                                "Interstitial was initialized in demand only mode. Use showISDemandOnlyInterstitial instead"));
                                    } else if (!ironSource.t()) {
                                        ironSource.h.b(ErrorBuilder.b("showInterstitial can't be called before the Interstitial ad unit initialization completed successfully",
                                                "Interstitial"));
                                    } else {
                                        InterstitialPlacement placement = ironSource.k();
                                        if (placement != null) {
                                            ironSource.A(placement.b);
                                        } else {
                                            ironSource.h.b(new IronSourceError(1020,
                                                    "showInterstitial error: empty default placement in response"));
                                        }
                                    }
                                } catch (Exception exception) {
                                    ironSource.g.c(apiTag, "showInterstitial()", exception);
                                    ironSource.h.b(new IronSourceError(510, exception.getMessage()));
                                }

                                // Here callback.proceed runs from onInterstitialAdClosed() of this listener, not before
                                // the ad.
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override public void h() { }
                                    @Override public void i() { }
                                    @Override public void e() { }
                                    @Override public void onInterstitialAdShowFailed(IronSourceError ironSourceError) { }
                                    @Override public void m() { }
                                    @Override
                                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                                                        fallbackLoadCallback); }
                                            });
                                        }
                                    }
                                    @Override public void onInterstitialAdClosed() {
                                        // Once the ad closes, the next ad is requested and then
                                        // the caller continues.
                                        IronSource.loadInterstitial();
                                        callback.proceed();
                                    }
                                });

                                // The reset happens only when the delayed show runs, so calls made
                                // during the 2250 ms wait keep adding to the counter.
                                adShowCounter = 0;
                            }
                        };
                        handler.postDelayed(pendingRunnable, 2250);
                        return true;
                    }
                }

                // Reached when the interval is not met or ironSource is not ready. For example,
                // with interval 3, a counter of 3 and no ironSource ad, the caller proceeds and
                // fallbackInterstitial is shown if it is loaded.
                callback.proceed();
                showFallback = adShowCounter >= adConfig.getAdInterval();

                if (showFallback && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    adShowCounter = 0;
                    return true;
                }
                return false;

            // AdMob, priority unit with fallback
            case ADMOB_PRIORITY:
                intervalReached = ++adShowCounter >= adConfig.getAdInterval();

                // The priority path also needs a loaded priority ad; otherwise it drops to the
                // fallback check below with the counter already incremented.
                if (intervalReached && preloadedInterstitial != null) {
                    loadingDialog = new AdDialogs.LoadingDialog(activity);
                    loadingDialog.cancelable = false;
                    loadingDialog.show();

                    final AdDialogs.LoadingDialog dialog = loadingDialog;
                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            preloadedInterstitial.show(activity);
                            preloadedInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                // Cleared on show or failure so the same ad is never shown twice;
                                // a failure goes on as a dismissal does: reload, then proceed.
                                @Override public void onAdShowedFullScreenContent() { preloadedInterstitial = null; }
                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    onAdDismissedFullScreenContent();
                                }
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // After a dismissal or failed show, the priority unit is
                                    // reloaded through interstitialLoadCallback, whose failure
                                    // branch in turn loads the fallback, and only then does the
                                    // caller continue.
                                    preloadedInterstitial = null;
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() { InterstitialAd.load(activity, adConfig.getPriorityInterstitialId(), new AdRequest.Builder().build(),
                                                    interstitialLoadCallback); }
                                       });
                                    }
                                    callback.proceed();
                                }
                            });
                            // As with ironSource, the counter resets only when the delayed show
                            // actually runs.
                            adShowCounter = 0;
                        }
                    };
                    handler.postDelayed(pendingRunnable, 2250);
                    return true;
                }

                callback.proceed();
                showFallback = adShowCounter >= adConfig.getAdInterval();

                if (showFallback && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    adShowCounter = 0;
                    return true;
                }
                return false;

            // Audience Network
            case AUDIENCE_NETWORK:
                intervalReached = ++adShowCounter >= adConfig.getAdInterval();

                // Audience Network also requires the ad object to exist and report isAdLoaded();
                // otherwise the fallback check below runs.
                if (intervalReached && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    loadingDialog = new AdDialogs.LoadingDialog(activity);
                    loadingDialog.cancelable = false;
                    loadingDialog.show();

                    final AdDialogs.LoadingDialog dialog = loadingDialog;
                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The show happens after the dialog is dismissed, 2250 ms after the
                            // call returned true.
                            facebookInterstitial.show();

                            InterstitialAdListener interstitialListener = new InterstitialAdListener() {
                                @Override public void onAdLoaded(Ad ad) { }
                                @Override public void onInterstitialDisplayed(Ad ad) { }
                                @Override public void onAdClicked(Ad ad) { }
                                @Override public void onLoggingImpression(Ad ad) { }
                                // On close, the next Audience Network ad is requested before the
                                // caller continues.
                                @Override public void onInterstitialDismissed(Ad ad){
                                    facebookInterstitial.loadAd();
                                    callback.proceed();
                                }
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() { InterstitialAd.load(activity, adConfig.getInterstitialId(), new AdRequest.Builder().build(),
                                                    fallbackLoadCallback); }
                                        });
                                    }
                                    callback.proceed();
                                }
                            };
                            facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener);
                            adShowCounter = 0;
                        }
                    };
                    handler.postDelayed(pendingRunnable, 2250);
                    return true;
                }

                callback.proceed();
                showFallback = adShowCounter >= adConfig.getAdInterval();

                if (showFallback && fallbackInterstitial != null) {
                    fallbackInterstitial.show(activity);
                    adShowCounter = 0;
                    return true;
                }
                return false;

            // Any ad type without a case here neither shows an ad nor calls callback.proceed().
            default:
                return false;
        }
    }

    //Internet handling.
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a flat, centered, light-mode error dialog with a spin animation; isCancelable is
     * false, and the button click goes to an ErrorDialogClickListener bound to this application.
     */
    public void showErrorDialog(Activity activity, String title, String message) {
        AestheticDialog.Builder builder = new AestheticDialog.Builder(activity, DialogStyle.FLAT, DialogType.ERROR);
        builder.title = title;
        builder.message = message;
        builder.isDarkMode = false;
        builder.isCancelable = false;
        builder.gravity = Gravity.CENTER;
        builder.animation = DialogAnimation.SPIN;
        builder.onClickListener = new ErrorDialogClickListener(this);
        builder.show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // adConfig must exist before any call to loadInterstitial or showInterstitialAd, since
        // both read it without a null check.
        adConfig = new AdConfig(this);

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        // The request configuration is set before MobileAds.initialize, so the listed test devices
        // apply to every request from then on.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        // The manager registers itself for lifecycle callbacks in its constructor, so no reference
        // to it is kept here.
        new AppOpenManager(this);
        // instance is published last, after the ad SDKs and adConfig are set up.
        instance = this;
    }
}
