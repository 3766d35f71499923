/*
 * Handles the match-search reply by reading the data array and looking only at its first element.
 * An empty array marks the search activity for reload. A first entry that is the user themselves
 * shows a "User not Found" dialog. Any other entry opens the call screen with that entry's id and
 * name. Any parsing failure is printed and leaves the screen unchanged.
 */
package app.call.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class SearchResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    public final SGVCSearchAct activity;

    public SearchResponseListener(SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getJSONArray throws if data is missing or is not an array, which lands in the catch
            // below.
            org.json.JSONArray jsonArr = response.getJSONArray("data");

            // An empty result means no one is online yet; a match with our own id is a self-connection
            if (jsonArr.length() == 0) {
                this.activity.reloadPending = true;
            } else {
                JSONObject jsonItem = jsonArr.getJSONObject(0);

                // get(...).toString() accepts numeric and string values alike, e.g. 42 and "42"
                // both become "42".
                String uid = jsonItem.get("uid").toString();
                String uname = jsonItem.get("uname").toString();
                // The user's own id comes from default preferences and is 0 when not stored, so a
                // returned uid of "0" then counts as self.
                String selfUID = String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity)
                        .getInt("user_id", 0));

                // The comparison is between strings, so "042" would not match a stored 42.
                if (uid.equalsIgnoreCase(selfUID)) {
                    new AlertDialog.Builder(this.activity, R.style.AlertDialog).setTitle(
                            "User not Found")
                            .setMessage(
                                    "Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK",
                                    new NoUserFoundDialogListener(this.activity))
                            .show();

                } else {
                    Intent intent = new Intent(this.activity, SGVCMainCallScreenAct.class);
                    intent.putExtra(CipherClient.init(), true);
                    // parseInt throws NumberFormatException for a non-numeric uid such as "abc";
                    // it is caught below before startActivity, so no call screen opens.
                    intent.putExtra(CipherClient.cuid(), Integer.parseInt(uid));
                    intent.putExtra(CipherClient.cuname(), uname);
                    // The image extra is always an empty string on this path.
                    intent.putExtra(CipherClient.cuimg(), "");
                    intent.putExtra(CipherClient.ivcall(), true);
                    this.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
