/*
 * Tests the Age screen's picker and storage and the Main screen's block check and navigation, with
 * the ad statics reset by CoreBase.
 */
package com.eltaria.stranger.videocall.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eltaria.stranger.videocall.random.device.DeviceInfo;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCAgeAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCLoginAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainAct;
import com.eltaria.stranger.videocall.random.sgvcchatsclass.SGVCNewChatAct;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;

public class AgeMainTest extends CoreBase {

    /** The picker starts at 22, or at the stored age; Let's go stores the age and opens Main. */
    @Test
    public void ageIsStoredThenMainOpens() {
        SGVCAgeAct age = launch(SGVCAgeAct.class);
        // 22 is shown when no age has been stored yet.
        assertEquals(22, age.numberPicker.getValue());
        age.numberPicker.setValue(31);
        age.findViewById(R.id.letsgo).performClick();
        SGVCMainAct main = follow(3000);
        assertEquals(31, prefs().getInt("age", 0));
        // A new Age screen reads the stored 31 back into the picker.
        assertEquals(31, launch(SGVCAgeAct.class).numberPicker.getValue());
    }

    /** The block check is stored; video opens Login, text the chat home; Back closes after the ad step. */
    @Test
    public void mainChecksBlockAndOpensChats() {
        SGVCMainAct main = launch(SGVCMainAct.class);
        // The block check ends by storing its key; the key being present and false means the
        // server had no report for this device.
        await(() -> prefs().contains(CipherClient.blckedcheck()), 8000);
        assertFalse(prefs().getBoolean(CipherClient.blckedcheck(), true));
        main.videoButton.performClick();
        // Video goes to Login, not straight into a call.
        assertEquals(SGVCLoginAct.class.getName(), awaitStarted(1000).getComponent().getClassName());
        main.chatButton.performClick();
        assertEquals(SGVCNewChatAct.class.getName(), awaitStarted(1000).getComponent().getClassName());
        // The third step meets the default interval of 3: the ad shows, then Main closes.
        main.onBackPressed();
        // Back does not finish at once, because the ad runs first.
        assertFalse(main.isFinishing());
        await(main::isFinishing, 5000);
    }

    /** The server has a report for this device, so Main's block check stores true. */
    @Test
    public void mainBlocksADeviceTheServerHasAReportFor() throws Exception {
        // The report endpoint is called with this device's uuid before launch, so the server holds
        // a report when Main checks.
        served(CipherClient.ru2() + "?uuid=" + DeviceInfo.uuid + "&type=Chat_Inappropriate");
        launch(SGVCMainAct.class);
        await(() -> prefs().getBoolean(CipherClient.blckedcheck(), false), 8000);
    }
}
