/*
 * Tests the start-up path: the splash fetching and storing the remote settings, the terms gate and
 * its stored flag, the rules page reached from Search, and an out-of-range ad type in the
 * settings. Expected remote values come from system properties set by the harness, and the last
 * test starts its own local HTTP server to serve changed settings, restoring the property
 * afterwards.
 */
package com.eltaria.stranger.videocall.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCRulesAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSplashAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCTandCAct;
import com.eltaria.stranger.videocall.random.testsupport.AppHarness;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends CoreBase {

    /** The splash stores the remote settings, then opens Terms, or Start once accepted. */
    @Test
    public void splashStoresSettingsThenOpensTermsOrStart() {
        SGVCSplashAct splash = open(launcher());
        // With terms not yet accepted the splash opens Terms and finishes itself.
        SGVCTandCAct terms = follow(8000);
        assertTrue(splash.isFinishing());
        SharedPreferences p = prefs();
        // The settings land asynchronously; ad_type_banner being present marks the write as done.
        await(() -> p.contains("ad_type_banner"), 8000);
        // Both addresses are stored encrypted, and decrypting them must give the values the
        // harness configured.
        assertEquals(System.getProperty("cipher.ip"), CryptoUtils.decrypt(p.getString(CipherClient.livetalk(), "")));
        assertEquals(System.getProperty(AppHarness.SIGNALING_URL), CryptoUtils.decrypt(p.getString(CipherClient.vcptcc(), "")));
        // Served values: version 1, priority off, counter interval 3 and full-screen type 0, plus
        // each network's unit names.
        assertEquals(1, p.getInt(CipherClient.version_cd(), 0));
        assertFalse(p.getBoolean(CipherClient.up_priority(), true));
        assertEquals("standin-med-full", p.getString("MED_FULL", null));
        assertEquals("standin-fan-banner", p.getString("WFAud_BANNER", null));
        assertEquals("standin-adx-open", p.getString("ADX_APPOPEN", null));
        assertEquals(3, p.getInt(CipherClient.counternumber(), 0));
        assertEquals(0, p.getInt("ad_type_full", -1));

        // Once the terms flag is stored, a new launch skips Terms and opens Start.
        p.edit().putBoolean(CipherClient.tcondpar(), true).commit();
        open(launcher());
        SGVCStartAct start = follow(8000);
    }

    /** While no app-open ad can show, the splash waits its 4 s, then moves on. */
    @Test
    public void splashWaitsWithoutAd() {
        // Marking an ad as already showing keeps the app-open ad from displaying, so only the
        // timer can move the splash on.
        AppOpenManager.isShowingAd = true;
        long start = System.currentTimeMillis();
        open(launcher());
        SGVCTandCAct terms = follow(8000);
        // At least 4000 ms elapsed shows that the wait was not cut short.
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    /** Terms needs both boxes; then the flag is stored and Start opens. */
    @Test
    public void termsNeedBothBoxes() {
        open(launcher());
        SGVCTandCAct terms = follow(8000);
        terms.firstCheckBox.setChecked(true);
        // With one box checked: a toast, no screen started and no flag stored.
        terms.submitButton.performClick();
        assertEquals("Select Above Both Options to Continue", ShadowToast.getTextOfLatestToast());
        assertNull(awaitStarted(200));
        assertFalse(prefs().getBoolean(CipherClient.tcondpar(), false));

        terms.secondCheckBox.setChecked(true);
        terms.submitButton.performClick();
        // The flag is stored on submit, before Start opens.
        assertTrue(prefs().getBoolean(CipherClient.tcondpar(), false));
        SGVCStartAct start = follow(2000);
        assertTrue(terms.isFinishing());
    }

    /** Terms restored without its splash, as after the process died there, still opens Start. */
    @Test
    public void termsWithoutSplashOpenStart() {
        // A null splash reference is what Terms sees when the process has been restored straight
        // into it.
        SGVCSplashAct.splashActivity = null;
        SGVCTandCAct terms = launch(SGVCTandCAct.class);
        terms.firstCheckBox.setChecked(true);
        terms.secondCheckBox.setChecked(true);
        terms.submitButton.performClick();
        SGVCStartAct start = follow(2000);
    }

    /** Search's link text opens the bundled rules page; home closes it. */
    @Test
    public void rulesFromSearchLink() throws Exception {
        SGVCSearchAct search = launch(SGVCSearchAct.class);
        TextView links = search.findViewById(R.id.linksdsn);
        CharSequence text = links.getText();
        ClickableSpan[] spans = ((android.text.Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the link text opens the rules page.
        spans[0].onClick(links);
        SGVCRulesAct rules = follow(2000);
        // The page loads from the bundled assets, and the asset must contain a body.
        assertEquals("file:///android_asset/rules.html", shadowOf(rules.termsWebView).getLastLoadedUrl());
        try (InputStream page = app().getAssets().open("rules.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<body>"));
        }
        // The home item finishes the rules screen.
        rules.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(rules.isFinishing());
    }

    /** An ads_type outside 0-3 keeps the stored types, while the other settings are applied. */
    @Test
    public void adsTypeOutOfRangeKeepsStoredTypes() throws Exception {
        // Saved so the finally block can restore it, since other tests read this property.
        String adtype = System.getProperty("cipher.adtype");
        JSONArray entries = new JSONArray(served("settings"));
        String value = entries.getJSONObject(0).getString("value");
        // The settings may sit in either of the first two entries; an empty first value means the
        // second one holds them.
        JSONObject settings = new JSONObject(CryptoUtils.decrypt(value.isEmpty() ? entries.getJSONObject(1).getString("value") : value));
        // Both types out of range: 7 above 3 and -1 below 0.
        settings.put(CipherClient.ads_type(), new JSONArray("[7, -1]"));
        // res_click 5 is stored as the counter interval, so seeing 5 there proves the other
        // settings were applied.
        settings.put(CipherClient.res_click(), 5);
        byte[] body = new JSONArray().put(new JSONObject().put("value", CryptoUtils.encrypt(settings.toString())))
                .toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS choose a free port; the handler records the query and always answers
        // with the same body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] query = new String[1];
        server.createContext("/", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the app's settings request at this server for this test.
        System.setProperty("cipher.adtype", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            // Stored types 2 and 1 must survive the out-of-range values.
            prefs().edit().putInt("ad_type_full", 2).putInt("ad_type_banner", 1).commit();
            open(launcher());
            await(() -> prefs().getInt(CipherClient.counternumber(), 0) == 5, 8000);
            assertEquals(2, prefs().getInt("ad_type_full", -1));
            assertEquals(1, prefs().getInt("ad_type_banner", -1));
            // The request carries the app name as its key parameter.
            assertEquals("key=" + CipherClient.app_name(), query[0]);
        } finally {
            System.setProperty("cipher.adtype", adtype);
            server.stop(0);
        }
    }
}
