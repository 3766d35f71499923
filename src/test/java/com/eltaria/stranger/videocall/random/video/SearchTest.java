/*
 * Tests the search screen against the server and the app's request queue. A stored block stops the
 * search before any request; without it the search sends CipherClient.ncurlg() and, finding only
 * the app itself, ends in "User not Found". The other tests check that an empty list during a call
 * defers the CipherClient.ncurld() reload until Search pauses, that an unreachable address gives
 * the Oops dialog with nothing queued, and that the block check runs on the sixth resume and
 * resets its counter.
 */
package com.eltaria.stranger.videocall.random.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCRulesAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import java.net.ServerSocket;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends VideoHarness {

    @Test
    public void searchHonoursTheBlockConnectsAndSearchesAndFindsOnlyItself() {
        // Setting CipherClient.blckedcheck() to true makes Search show the blocked dialog instead
        // of searching.
        prefs().edit().putBoolean(CipherClient.blckedcheck(), true).commit();
        SGVCSearchAct search = openSearch();

        tapSearch(search);
        assertTrue(dialogText().contains(app().getString(R.string.blocked_title)));
        // requests records every queued request, so an empty list means the block stopped the
        // search before any network use.
        assertTrue(requests.isEmpty());

        prefs().edit().putBoolean(CipherClient.blckedcheck(), false).commit();
        tapSearch(search);
        awaitRequest(CipherClient.ncurlg());
        await(() -> dialogText().contains("User not Found"), 10000);
        // -1 is DialogInterface.BUTTON_POSITIVE; confirming closes Search and leaves no reload
        // pending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        await(search::isFinishing, 1000);
        assertFalse(search.reloadPending);
    }

    /** While this user is in a call the list is empty: the reload request goes out when Search pauses. */
    @Test
    public void anEmptyListSendsTheReloadOnPause() throws Exception {
        SGVCSearchAct search = openSearch();
        tapSearch(search);
        awaitRequest(CipherClient.ncurlg());
        await(() -> dialogText().contains("User not Found"), 10000);
        // Bob's call pairs him with the app on the server, so neither of them is listed any more
        // and the next search gets an empty list.
        phone("Bob").call(appId());

        SGVCSearchAct again = openSearch();
        // Cleared so that awaitRequest matches the new search and not the first one.
        requests.clear();
        tapSearch(again);
        awaitRequest(CipherClient.ncurlg());
        await(() -> again.reloadPending, 10000);
        // Opening the rules screen is how this test pauses Search.
        open(new Intent(app(), SGVCRulesAct.class));
        awaitRequest(CipherClient.ncurld());
    }

    @Test
    public void anUnreachableServerEndsInTheOopsDialog() throws Exception {
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves that port with no
        // listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Stored encrypted, in the same form setUpVideo uses for the real address.
        prefs().edit().putString(CipherClient.vcptcc(), CryptoUtils.encrypt("http://127.0.0.1:" + closed)).commit();
        SGVCSearchAct search = openSearch();
        tapSearch(search);
        await(() -> dialogText().contains("Oops! Something went wrong!"), 10000);
        assertTrue(requests.isEmpty());
    }

    /** The block check runs on every sixth resume and stores the server's answer. */
    @Test
    public void theBlockCheckRunsOnEverySixthResume() {
        // A checknum of 4 is one below the check: the first resume raises it to 5, and the next
        // one runs the check and resets it to 0.
        prefs().edit().putInt(CipherClient.checknum(), 4).putBoolean(CipherClient.blckedcheck(), true).commit();
        openSearch();
        assertEquals(5, prefs().getInt(CipherClient.checknum(), 0));
        current.pause().resume();
        assertEquals(0, prefs().getInt(CipherClient.checknum(), -1));
        awaitRequest(CipherClient.iub2());
        // The server answers error false for a uuid that was never reported, and that value is
        // stored into CipherClient.blckedcheck().
        await(() -> !prefs().getBoolean(CipherClient.blckedcheck(), true), 10000);
        // Only the block check was queued during these resumes.
        assertEquals(1, requests.size());
    }
}
