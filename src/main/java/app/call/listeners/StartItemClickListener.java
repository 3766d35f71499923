/*
 * Handles taps in the start screen's app list by opening the tapped app's store page.
 * appList.get(position) supplies the package name, reached through the AppListLoader owner. It is
 * appended to the market_url resource first and to playstore_url if that fails.
 */
package app.call.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;

public class StartItemClickListener implements AdapterView.OnItemClickListener {
    
    /**
     * Owner loader whose activity holds appList; tap positions must line up with appList indices
     * or get(position) fails.
     */
    public final SGVCStartAct.AppListLoader owner;

    public StartItemClickListener(
            SGVCStartAct.AppListLoader loader) {
        this.owner = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Only a missing handler for the market intent triggers the second attempt; a failure
            // of that second startActivity is not caught here.
            this.owner.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(this.owner.activity.getResources().getString(R.string.market_url) + this.owner
                            .activity.appList.get(position).packageName)));
        } catch (ActivityNotFoundException e) {
            // Fall back to the web store link when no market app can handle the intent
            this.owner.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(this.owner.activity.getResources().getString(R.string.playstore_url) + this.owner
                            .activity.appList.get(position).packageName)));

        }
    }
}
