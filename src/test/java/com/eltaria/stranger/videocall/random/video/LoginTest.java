/*
 * Walks the login screen through its checks: the gender images swap between selected and plain
 * drawables, an empty name or a missing network each raises a dialog, and the rating prompt
 * appears once and records ratedialog. A valid login then connects CallSignaler, registers with
 * the server and opens Rooms with the name. A second test removes the stored signaling address and
 * checks that login still reaches Rooms, without a socket, only after a delay.
 */
package com.eltaria.stranger.videocall.random.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCLoginAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCRoomChatAct;

import d.d.a.a.a.l.CallSignaler;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends VideoHarness {

    /**
     * Resource id that Robolectric's shadow records for the ImageView's drawable.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginChecksTheNameAndNetworkAsksForARatingOnceAndOpensRooms() {
        SGVCLoginAct login = launch(SGVCLoginAct.class);
        // Selecting one gender switches the other back to its plain drawable.
        login.femaleImage.performClick();
        assertEquals(R.drawable.s_female_selected, image(login.femaleImage));
        assertEquals(R.drawable.s_male, image(login.maleImage));
        login.maleImage.performClick();
        assertEquals(R.drawable.s_male_selected, image(login.maleImage));
        assertEquals(R.drawable.s_female, image(login.femaleImage));

        login.letsGoButton.performClick();
        assertTrue(dialogText().contains("Username Requires!"));
        login.usernameField.setText("Ann");
        // clearButton empties the field, so the name is set again for the next check.
        login.clearButton.performClick();
        assertEquals("", login.usernameField.getText().toString());

        login.usernameField.setText("Ann");
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network means offline; the saved info is restored afterwards so that later
        // clicks pass this check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.letsGoButton.performClick();
        assertTrue(dialogText().contains("Internet Requires!"));
        shadowOf(connectivity).setActiveNetworkInfo(online);

        login.letsGoButton.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.materialrating));
        // Dismissing with "no" still stores ratedialog, so the prompt is not shown again.
        rating.findViewById(R.id.no).performClick();
        assertTrue(prefs().getBoolean("ratedialog", false));

        login.letsGoButton.performClick();
        // The latest dialog has no rating layout, which shows the prompt was skipped on the second
        // attempt.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.materialrating));
        SGVCRoomChatAct rooms = follow(10000);
        assertEquals("Ann", rooms.getIntent().getStringExtra("self_username"));
        // Login connects CallSignaler's static socket, and appId waits until the server has
        // assigned an id.
        assertTrue(CallSignaler.socket.connected());
        assertTrue(appId() > 0);
    }

    /**
     * With no signaling address stored, connect gives nothing and Rooms opens after the last poll,
     * all of them again after an attempt that was left midway.
     */
    @Test
    public void withoutSignalingRoomsOpensAfterTheRetries() {
        // Without CipherClient.vcptcc() there is no signaling address, and ratedialog skips the
        // prompt.
        prefs().edit().remove(CipherClient.vcptcc()).putBoolean("ratedialog", true).commit();
        SGVCLoginAct login = launch(SGVCLoginAct.class);
        login.usernameField.setText("Ann");
        login.letsGoButton.performClick();
        // No activity starts within 2600 ms of the first attempt.
        assertNull(awaitStarted(2600));
        // A pause and resume leaves the first attempt unfinished before the test tries again.
        current.pause().resume();
        long start = System.currentTimeMillis();
        login.letsGoButton.performClick();
        // The button stays disabled while the retries run, which blocks another attempt.
        assertFalse(login.letsGoButton.isEnabled());
        follow(10000);
        // Together the polls take at least 3500 ms from the second click.
        assertTrue(System.currentTimeMillis() - start >= 3500);
        // With no address, the socket is never created.
        assertNull(CallSignaler.socket);
    }
}
