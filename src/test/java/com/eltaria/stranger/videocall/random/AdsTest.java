/*
 * Robolectric tests of the full-screen, banner and app-open ad flows, driven by the ad type and
 * step interval stored in preferences. Each test stores its settings, launches a screen, waits for
 * the ad fields kept in SGVCApplication or AppOpenManager to fill, then clicks a navigation
 * control and checks both the ad behaviour and the screen that opens. The ad classes used expose
 * failToShow flags and their unit, placement and callback fields, which the tests set and read
 * directly. CoreBase resets these statics before each test.
 */
package com.eltaria.stranger.videocall.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCAgeAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCLoginAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCTandCAct;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.search.zzc;

import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends CoreBase {

    /**
     * Type picks the full-screen network (0 priority, 1 fallback, 2 Audience Network, 3
     * ironSource, as the tests below use them) and interval is how many navigation steps pass
     * between shown ads; commit writes synchronously, so the screen launched next reads the new
     * values.
     */
    private static void adSettings(int type, int interval) {
        prefs().edit().putInt("ad_type_full", type).putInt(CipherClient.counternumber(), interval).commit();
    }

    /** Type 0 shows its ad every interval steps after a 2250 ms loading dialog, and moves on after it. */
    @Test
    public void priorityAdShowsEveryIntervalThenNavigates() {
        // Interval 2: the first click is step 1 and navigates at once with no dialog; the second
        // click reaches step 2, shows the loading dialog and navigates only after the ad, with the
        // counter back at 0.
        adSettings(0, 2);
        SGVCAgeAct age = launch(SGVCAgeAct.class);
        // A click before the priority ad has preloaded would have nothing to show.
        await(() -> SGVCApplication.preloadedInterstitial != null, 3000);
        View letsGo = age.findViewById(R.id.letsgo);
        letsGo.performClick();
        assertNotNull(awaitStarted(500));
        assertNull(SGVCApplication.loadingDialog);

        letsGo.performClick();
        assertTrue(SGVCApplication.loadingDialog.dialog.isShowing());
        // Nothing starts within 1500 ms because the loading dialog holds navigation for 2250 ms.
        assertNull(awaitStarted(1500));
        SGVCMainAct main = follow(3000);
        // The dialog is closed by the time Main has opened.
        assertFalse(SGVCApplication.loadingDialog.dialog.isShowing());
        assertEquals(0, SGVCApplication.adShowCounter);
    }

    /** An ad that fails to show moves on all the same: Audience Network's, then a priority one, whose next one loads. */
    @Test
    public void adFailingToShowStillNavigates() {
        // Both networks fail at show time, so navigation can only come from their failure
        // callbacks.
        FullScreenAd.failToShow = true;
        com.facebook.ads.InterstitialAd.failToShow = true;
        adSettings(2, 1);
        launch(SGVCAgeAct.class);
        await(() -> SGVCApplication.facebookInterstitial.isAdLoaded(), 3000);
        current.get().findViewById(R.id.letsgo).performClick();
        SGVCMainAct main = follow(4000);

        // Second half: the priority network with interval 1, so the very first click tries to show
        // its ad.
        adSettings(0, 1);
        launch(SGVCAgeAct.class);
        await(() -> SGVCApplication.preloadedInterstitial != null, 3000);
        InterstitialAd first = SGVCApplication.preloadedInterstitial;
        current.get().findViewById(R.id.letsgo).performClick();
        main = follow(4000);
        // A different instance shows that a new priority ad was loaded after the failed one.
        await(() -> SGVCApplication.preloadedInterstitial != null && SGVCApplication.preloadedInterstitial != first, 3000);
    }

    /** Type 1 moves on first and shows the fallback ad on the interval; a shown fallback is replaced. */
    @Test
    public void admobProceedsFirstThenShowsFallback() {
        // Interval 2 with type 1: the first click navigates and leaves the fallback unused; the
        // second click opens Login at once and shows the fallback over it.
        adSettings(1, 2);
        SGVCMainAct main = launch(SGVCMainAct.class);
        await(() -> SGVCApplication.fallbackInterstitial != null, 3000);
        InterstitialAd first = SGVCApplication.fallbackInterstitial;
        main.videoButton.performClick();
        assertNotNull(awaitStarted(500));
        // Below the interval the fallback is not consumed, so the same instance is still held.
        assertSame(first, SGVCApplication.fallbackInterstitial);
        main.videoButton.performClick();
        assertEquals(SGVCLoginAct.class.getName(), awaitStarted(500).getComponent().getClassName());
        // The fallback callback being installed on the ad shows that it was shown.
        assertTrue(first.fullScreenContentCallback instanceof FallbackAdCallback);
        // After being shown, the fallback is replaced by a newly loaded instance.
        await(() -> SGVCApplication.fallbackInterstitial != null && SGVCApplication.fallbackInterstitial != first, 3000);
        assertEquals(0, SGVCApplication.adShowCounter);
    }

    /** Type 2 shows the Audience Network ad with the stored placement, then moves on. */
    @Test
    public void audienceNetworkAdThenNavigates() {
        adSettings(2, 1);
        // The stored placement id must reach the Audience Network interstitial.
        prefs().edit().putString("WFAud_FULL", "fan-full-x").commit();
        SGVCAgeAct age = launch(SGVCAgeAct.class);
        await(() -> SGVCApplication.facebookInterstitial.isAdLoaded(), 3000);
        assertEquals("fan-full-x", SGVCApplication.facebookInterstitial.placementId);
        age.findViewById(R.id.letsgo).performClick();
        // Type 2 shows the loading dialog before the ad, like the priority network.
        assertTrue(SGVCApplication.loadingDialog.dialog.isShowing());
        SGVCMainAct main = follow(4000);
        // It loads again after showing, so the next step has an ad ready.
        await(() -> SGVCApplication.facebookInterstitial.isAdLoaded(), 3000);
    }

    /** Type 3: ironSource is never ready, so the step moves on and the fallback ad shows. */
    @Test
    public void ironSourceFallsBack() {
        // ironSource with interval 1, so the first step already reaches the ad.
        adSettings(3, 1);
        SGVCMainAct main = launch(SGVCMainAct.class);
        await(() -> SGVCApplication.fallbackInterstitial != null, 3000);
        InterstitialAd fallback = SGVCApplication.fallbackInterstitial;
        main.videoButton.performClick();
        // Navigation is not held back while ironSource has no ad.
        assertNotNull(awaitStarted(500));
        assertTrue(fallback.fullScreenContentCallback instanceof FallbackAdCallback);
        // The shown fallback is replaced by a fresh load.
        await(() -> SGVCApplication.fallbackInterstitial != fallback, 3000);
        assertEquals(0, SGVCApplication.adShowCounter);
    }

    /** Each banner network fills Main's container with its own unit; NONE shows nothing. */
    @Test
    public void bannerPerNetwork() {
        // One unit per network, so each run can tell which unit filled the container.
        prefs().edit().putString("MED_BANNER", "med-b").putString("ADX_BANNER", "adx-b")
                .putString("WFAud_BANNER", "fan-b").commit();
        // Networks 0 to 2 map, in order, to the MED, ADX and WFAud units; 3 shows no banner.
        for (int network = 0; network < 4; network++) {
            prefs().edit().putInt("ad_type_banner", network).commit();
            SGVCMainAct main = launch(SGVCMainAct.class);
            if (network == 3) {
                // A plain 300 ms pause, since no banner is expected to appear for network 3.
                await(() -> true, 300);
                assertEquals(0, main.adContainer.getChildCount());
                continue;
            }
            await(() -> main.adContainer.getChildCount() == 1, 3000);
            View banner = main.adContainer.getChildAt(0);
            // Audience Network banners carry a placement id and the others an ad unit id; the
            // expected array is indexed by network.
            String unit = network == 2 ? ((com.facebook.ads.AdView) banner).placementId : ((AdView) banner).adUnitId;
            assertEquals(new String[] {"med-b", "adx-b", "fan-b"}[network], unit);
        }
    }

    /** The splash shows the app-open ad once it loads and moves on after it, before its wait ends. */
    @Test
    public void appOpenAdOnSplash() {
        open(launcher());
        // follow's 2500 ms is shorter than the splash's 4 s wait, so reaching Terms in time shows
        // that the ad's close moved the splash on.
        SGVCTandCAct terms = follow(2500);
    }

    /** An app-open ad that fails to show on the splash does not keep the splash from moving on. */
    @Test
    public void appOpenAdFailingToShowOnSplash() {
        FullScreenAd.failToShow = true;
        open(launcher());
        // Within 2500 ms again, so it is the failure callback, not the timer, that moves on.
        SGVCTandCAct terms = follow(2500);
    }

    /** The app-open ad shows when the app returns to the foreground, and the next one loads. */
    @Test
    public void appOpenAdOnReturnToForeground() {
        launch(SGVCMainAct.class);
        // AppOpenManager is found among the lifecycle callbacks the application has registered,
        // read by reflection from the Application field.
        List<?> callbacks = ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks");
        AppOpenManager manager = (AppOpenManager) callbacks.stream().filter(c -> c instanceof AppOpenManager)
                .findFirst().get();
        await(() -> manager.appOpenAd != null, 3000);
        AppOpenAd first = manager.appOpenAd;
        // Stopping the only activity must take the process lifecycle below STARTED before a
        // restart counts as a return to the foreground.
        current.pause().stop();
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        await(() -> !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED), 3000);
        current.start().resume();
        // Its callback being installed shows that the first ad was shown on return.
        assertTrue(first.fullScreenContentCallback instanceof AppOpenAdCallback);
        await(() -> manager.appOpenAd != null && manager.appOpenAd != first, 3000);
        // The showing flag is cleared once the ad has closed.
        assertFalse(AppOpenManager.isShowingAd);
    }

    /** zzc's setters chain and keep adapter extras by the adapter's class name. */
    @Test
    public void searchExtrasByAdapterName() {
        // Two bundles show that a second zzb for the same adapter replaces the first under the
        // class-name key.
        Bundle first = new Bundle();
        Bundle second = new Bundle();
        zzc request = new zzc();
        // Both setters return the request itself, so calls can be chained.
        assertSame(request, request.zzb(Adapter.class, first).zzd("q"));
        assertSame(first, request.a.b.getBundle(Adapter.class.getName()));
        request.zzb(Adapter.class, second);
        assertSame(second, request.a.b.getBundle(Adapter.class.getName()));
        assertEquals("q", request.b);
    }

    /**
     * Empty adapter whose class name serves as the extras key.
     */
    public static class Adapter implements MediationAdapter { }
}
