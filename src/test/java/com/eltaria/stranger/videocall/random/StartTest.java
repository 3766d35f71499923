/*
 * Tests the Start screen: the app grid loaded from the server and cached encrypted under udxda,
 * store links with a web fallback, the permission flow before Age, the share, rate and privacy
 * buttons, and the Exit screen opened by Back.
 */
package com.eltaria.stranger.videocall.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCAgeAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCExitAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;

import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends CoreBase {

    /**
     * Titles the served list may contain; their order is not checked.
     */
    private static final List<String> TITLES = Arrays.asList("Daily Notes", "Photo Frames", "Quick Quiz");

    private SGVCStartAct startWithGrid() {
        SGVCStartAct start = launch(SGVCStartAct.class);
        // The grid stays hidden until a list is available, so its being visible marks loading as
        // done.
        await(() -> start.appGrid.getVisibility() == View.VISIBLE, 8000);
        return start;
    }

    /** The server's list shows and is cached encrypted; a tap opens the store; a relaunch uses the cache. */
    @Test
    public void appGridFromServerThenFromCache() throws Exception {
        SGVCStartAct start = startWithGrid();
        assertEquals(3, start.appGrid.getAdapter().getCount());
        // The cache decrypts to JSON whose "app" array holds the same three entries.
        assertEquals(3, new JSONObject(CryptoUtils.decrypt(prefs().getString("udxda", ""))).getJSONArray("app").length());
        View cell = start.appGrid.getAdapter().getView(0, null, start.appGrid);
        String title = ((TextView) cell.findViewById(R.id.singleapname)).getText().toString();
        assertEquals(start.appList.get(0).title, title);
        assertTrue(TITLES.contains(title));
        // A drawable in the cell shows that the thumbnail was loaded.
        assertNotNull(((ImageView) cell.findViewById(R.id.thumb_app)).getDrawable());

        String bundle = start.appList.get(1).packageName;
        start.appGrid.performItemClick(cell, 1, 0);
        // A tap at position 1 opens that app's market link.
        assertEquals("market://details?id=" + bundle, awaitStarted(1000).getDataString());

        // No app takes the market link: the web store link opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + bundle));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        // Only the web link gets a handler and activity checks are on, so the market link cannot
        // resolve and the screen falls back to the web store link.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app()).checkActivities(true);
        start.appGrid.performItemClick(cell, 1, 0);
        assertEquals(web.getDataString(), awaitStarted(1000).getDataString());
        // Activity checks off again so later starts are not rejected.
        shadowOf(app()).checkActivities(false);

        String cached = prefs().getString("udxda", "");
        SGVCStartAct again = launch(SGVCStartAct.class);
        // The cached list shows at once, without waiting for the server.
        assertEquals(View.VISIBLE, again.appGrid.getVisibility());
        assertEquals(3, again.appGrid.getAdapter().getCount());
        // The stored text changing shows that a refresh runs even after the cache has been used.
        await(() -> !cached.equals(prefs().getString("udxda", "")), 8000);
    }

    /** A cache that does not decrypt shows no list, and the refresh replaces it. */
    @Test
    public void brokenCacheIsReplaced() {
        // 17 characters that do not decrypt.
        prefs().edit().putString("udxda", "not-a-cipher-text").commit();
        SGVCStartAct start = launch(SGVCStartAct.class);
        // An unreadable cache leaves the grid hidden.
        assertEquals(View.GONE, start.appGrid.getVisibility());
        // More than 40 characters means a real encrypted list replaced the 17-character text.
        await(() -> prefs().getString("udxda", "").length() > 40, 8000);
        assertEquals(3, launch(SGVCStartAct.class).appGrid.getAdapter().getCount());
    }

    /** Let's Start asks for the permissions, explains a refusal, and opens Age once granted. */
    @Test
    public void letsStartNeedsPermissions() {
        SGVCStartAct start = launch(SGVCStartAct.class);
        start.letsStartButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Request code 3 covers the three permissions asked for together.
        assertEquals(3, request.requestCode);
        // -1 is PackageManager.PERMISSION_DENIED for each of the three permissions.
        int[] refused = {-1, -1, -1};

        start.onRequestPermissionsResult(3, request.requestedPermissions, refused);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = awaitStarted(1000);
        // The positive button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // Each refusal shows the explanation again; its negative button only closes it.
        start.onRequestPermissionsResult(3, request.requestedPermissions, refused);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !second.isShowing(), 1000);

        // With all three permissions granted, the next click opens Age.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        start.letsStartButton.performClick();
        SGVCAgeAct age = follow(3000);
        // The successful step counts once toward the ad interval.
        assertEquals(1, SGVCApplication.adShowCounter);
    }

    /** Share offers a chooser; the rate dialog needs a star; privacy opens its page. */
    @Test
    public void shareRateAndPrivacy() {
        SGVCStartAct start = launch(SGVCStartAct.class);
        String pkg = app().getPackageName();
        start.shareButton.performClick();
        Intent chooser = awaitStarted(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        start.rateButton.performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        MaterialRatingBar bar = rate.findViewById(R.id.materialrating);
        rate.findViewById(R.id.yes).performClick();
        // Submitting with no star shows a toast and keeps the dialog open.
        assertEquals("No Any Rating is given", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        bar.setRating(3);
        rate.findViewById(R.id.yes).performClick();
        // A rating of 3 thanks the user and closes the dialog without opening the store.
        assertEquals("Thanks for Rating us", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());

        start.rateButton.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((MaterialRatingBar) again.findViewById(R.id.materialrating)).setRating(4);
        again.findViewById(R.id.yes).performClick();
        // A rating of 4 opens the app's market listing.
        assertEquals("market://details?id=" + pkg, awaitStarted(1000).getDataString());

        start.privacyButton.performClick();
        // Privacy opens its fixed web page.
        assertEquals("https://policies.example/privacy/", awaitStarted(1000).getDataString());
    }

    /** Back opens Exit with the grid; No closes Exit, Yes closes Exit and Start. */
    @Test
    public void backOpensExit() {
        SGVCStartAct start = startWithGrid();
        start.onBackPressed();
        SGVCExitAct exit = follow(3000);
        // Exit shows the same three apps as Start.
        assertEquals(3, exit.appGrid.getAdapter().getCount());
        exit.noButton.performClick();
        assertTrue(exit.isFinishing());
        // No closes only Exit, leaving Start running.
        assertFalse(start.isFinishing());

        start.onBackPressed();
        SGVCExitAct second = follow(3000);
        second.yesButton.performClick();
        assertTrue(second.isFinishing());
        // Yes finishes Exit and Start together.
        assertTrue(start.isFinishing());
    }
}
