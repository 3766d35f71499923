/*
 * Shows the exit confirmation: "yes" also finishes SGVCStartAct.instance when it exists, and "no"
 * only closes this screen. It also shows a shuffled grid of apps parsed from a JSON "app" array
 * whose entries carry id, title, bundle and thumb. The JSON comes from a URL obtained by
 * decrypting CipherClient.link(), and the response is cached encrypted under "udxda". On the first
 * visit the grid is built from the network response. On later visits it is built from the cache at
 * once, while a background fetch only refreshes the cache for the next visit. Grid rows are
 * rendered by AppGridAdapter.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import app.call.listeners.ExitActivityItemClickListener;
import com.eltaria.stranger.videocall.random.utils.AppItem;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class SGVCExitAct extends AppCompatActivity {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs = null;
    public ImageView yesButton, noButton;
    public GridView appGrid;
    /**
     * Replaced by a new shuffled list on every parse. Click listeners index it by position, so it
     * must stay the same list the adapter shows.
     */
    public List<AppItem> appList;
    public String remoteUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_exit_act);
        yesButton = findViewById(R.id.yes_im);
        noButton = findViewById(R.id.no_im);
        appGrid = findViewById(R.id.rc_applist);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        SGVCApplication.loadInterstitial(this);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The static instance may be null, for example when the start screen has already
                // been destroyed.
                if (SGVCStartAct.instance != null) SGVCStartAct.instance.finish();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The "default" fallback means no cached list exists yet, so the grid has to wait for the
        // network.
        if (prefs.getString("udxda","default").equals("default")){
            try{
                remoteUrl = CryptoUtils.decrypt(CipherClient.link());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Anonymous AppListLoader subclass. Inside onResponse, "this" is the loader, which is
            // what ExitActivityItemClickListener receives; it can reach the activity through the
            // loader's activity field.
            StringRequest jsonRequest = new StringRequest(Request.Method.GET, remoteUrl, new AppListLoader(this) {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response is cached before it is parsed, so the next visit takes the
                        // cached branch.
                        editor.putString("udxda", CryptoUtils.encrypt(response));
                        editor.commit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    try {
                        org.json.JSONArray jsonarray = new JSONObject(response).getJSONArray("app");
                        appList = new ArrayList<>();

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // Every entry needs all four keys. A missing key throws JSONException,
                            // which abandons the whole list before the grid is made visible.
                            AppItem appItem = new AppItem(jsonobject.getInt("id"), jsonobject.get("title").toString(),
                                    jsonobject.get("bundle").toString(), jsonobject.get("thumb").toString());
                            appList.add(appItem);
                        }

                        // An empty array leaves the grid hidden and without an adapter.
                        if (appList.size() > 0) {
                            // Shuffling happens before the adapter is set, so the order changes on
                            // each visit and positions still match appList.
                            Collections.shuffle(appList);
                            appGrid.setVisibility(View.VISIBLE);
                            appGrid.setAdapter(new AppGridAdapter(SGVCExitAct.this, appList));
                            appGrid.setOnItemClickListener(new ExitActivityItemClickListener(this));
                        }
                    } catch (org.json.JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // Volley delivers the listener callbacks on the main thread, so onResponse can touch
            // views directly.
            TransferThreadPool.getRequestQueue(this).add(jsonRequest);

        }
        else{
            String udxString = "";
            try {
                udxString = CryptoUtils.decrypt(prefs.getString("udxda", "default"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                // Parses the decrypted cached copy with the same rules as the network branch.
                org.json.JSONArray jsonarray = new JSONObject(udxString).getJSONArray("app");
                appList = new ArrayList<>();

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    AppItem appItem = new AppItem(jsonobject.getInt("id"), jsonobject.get("title").toString(),
                            jsonobject.get("bundle").toString(), jsonobject.get("thumb").toString());
                    appList.add(appItem);
                }

                if (appList.size() > 0) {
                    Collections.shuffle(appList);
                    appGrid.setVisibility(View.VISIBLE);
                    appGrid.setAdapter(new AppGridAdapter(SGVCExitAct.this, appList));

                    // First tries the market URL plus the entry's "bundle" value. If no activity
                    // can handle it, ActivityNotFoundException triggers the web store URL instead.
                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.market_url) + appList.get(position).packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.playstore_url) + appList.get(position).packageName)));
                            }
                        }
                    });
                }
            } catch (org.json.JSONException jsonException) {
                jsonException.printStackTrace();
            }
            try{
                // The list is fetched again even when a cache exists. This response only
                // overwrites the stored copy, so the grid on screen changes on the next visit.
                remoteUrl = CryptoUtils.decrypt(CipherClient.link());
            }catch (Exception e){
                e.printStackTrace();
            }

            StringRequest jsonRequest = new StringRequest(Request.Method.GET, remoteUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // commit writes synchronously and replaces the previous cached copy.
                        editor.putString("udxda", CryptoUtils.encrypt(response));
                        editor.commit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            TransferThreadPool.getRequestQueue(this).add(jsonRequest);

        }
    }
    /**
     * Binds appList to grid rows: each row shows the title and a thumbnail loaded by Picasso.
     * getCount follows the list size, so an empty list shows no rows.
     */
    public class AppGridAdapter extends BaseAdapter {

        public List<AppItem> apps;
        public LayoutInflater inflater;

        public AppGridAdapter(Context c, List<AppItem> app_names) {
            apps = app_names;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every position; convertView is not reused.
            convertView = inflater.inflate(R.layout.app_grid, null);
            ImageView image = convertView.findViewById(R.id.thumb_app);
            TextView titleView = convertView.findViewById(R.id.singleapname);
            titleView.setText(apps.get(position).title);
            // A TextView's marquee scrolls only while it is selected, so this lets long titles
            // scroll if the layout enables marquee.
            titleView.setSelected(true);
            RequestCreator load = com.squareup.picasso.Picasso.get().load(apps.get(position).thumbUrl);
            // The placeholder is shown until the thumbnail loads, and it stays if the load fails.
            load.placeholder(R.drawable.s_app);
            load.into(image, null);
            return convertView;
        }
    }

    /**
     * Listener of the first app-list fetch; the grid's click listener reaches appList through
     * activity.
     */
    public static abstract class AppListLoader implements Response.Listener<String> {
        public final SGVCExitAct activity;

        public AppListLoader(SGVCExitAct activity) {
            this.activity = activity;
        }
    }

    /**
     * Performs the same shared cleanup as onPause, so a pending runnable or loading dialog on
     * SGVCApplication does not outlive this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }

    }

    /**
     * Cancels the pending runnable on SGVCApplication's static handler and dismisses its loading
     * dialog when the screen is left, and tells IronSource about the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    /**
     * Mirrors onPause by telling IronSource the activity is in the foreground again.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
