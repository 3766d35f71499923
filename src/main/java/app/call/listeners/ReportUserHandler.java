/*
 * Reports the current call's peer to the backend and then ends the call. reportUser builds a
 * Volley GET request whose URL is a decrypted base URL from the app's SharedPreferences plus a
 * path. The request's parameters are the activity's callId and a category chosen from the report
 * type. The request goes on TransferThreadPool's request queue; success shows a toast and errors
 * go to EmptyErrorListener. The hang-up button is clicked afterwards whether or not building the
 * request succeeded.
 */
package app.call.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.call.callbacks.ReportListener;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

public class ReportUserHandler implements ReportListener {
    public final SGVCMainCallScreenAct activity;

    public ReportUserHandler(SGVCMainCallScreenAct activity) {
        this.activity = activity;
    }

    /**
     * Success callback passed as a method reference; it ignores the response body and uses
     * SGVCApplication.instance, not the activity, as toast context.
     */
    public static void reportSuccess(org.json.JSONObject response) {
        Toast.makeText(SGVCApplication.instance, "User Reported Successfully"
                , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void reportUser(final int type) {
        try {
            // The preferences file is named after the package. The value under the livetalk key,
            // or CipherClient.ip() when absent, is passed through CryptoUtils.decrypt either way.
            SharedPreferences prefs =
                    this.activity.getSharedPreferences(this.activity.getPackageName(),
                            Context.MODE_PRIVATE);

            String bkenUrl = CryptoUtils.decrypt(prefs.getString(CipherClient.livetalk(),
                    CipherClient.ip()));

            String pathUrl = bkenUrl + CipherClient.ru2();
            // No body is passed; the report fields come from getParams(), and failures go to the shared
            // listener that drops them.
            com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(
                    com.android.volley.Request.Method.GET, pathUrl, null, ReportUserHandler::reportSuccess,
                    EmptyErrorListener.INSTANCE) {
                @Override
                public String getUrl() {
                    // With a null body, the report fields reach the server only through the URL
                    // built here from getParams().
                    return TransferThreadPool.withParams(super.getUrl(), this::getParams);
                }

                @Override
                public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                    HashMap<String, String> map = new HashMap<>();

                    // callId is read from the activity each time getParams runs, not captured when
                    // reportUser was called.
                    map.put("uuid", ReportUserHandler.this.activity.callId);

                    // Types 0 to 3 select the four categories; any other value, e.g. 7 or -1, gets
                    // VCall_Sexual_Content, the same as type 1.
                    switch (type) {
                        case 0:
                            map.put("type", "VCall_Incorrect_Info");
                            break;
                        case 1:
                            map.put("type", "VCall_Sexual_Content");
                            break;
                        case 2:
                            map.put("type", "VCall_HarrasNRepulsive");
                            break;
                        case 3:
                            map.put("type", "VCall_UnresnDemands");
                            break;
                        default:
                            map.put("type", "VCall_Sexual_Content");
                            break;
                    }

                    return map;
                }
            };

            TransferThreadPool.getRequestQueue(this.activity).add(req);

        } catch (Exception e) {
            // Any exception while decrypting, building or queuing the request is only printed, so
            // no report goes out but the call still ends below.
            e.printStackTrace();
        }

        // This runs right after queuing, not after the server replies, so the call ends
        // immediately and the success toast may appear later.
        this.activity.hangUpButton.performClick();
    }
}
