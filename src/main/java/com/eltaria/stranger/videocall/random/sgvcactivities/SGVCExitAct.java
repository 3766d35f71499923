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

import c.b.k.h_2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import app.call.listeners.ExitActivityItemClickListener;
import com.eltaria.stranger.videocall.random.utils.AppItem;
import com.eltaria.stranger.videocall.random.utils.CryptoUtils;
import com.eltaria.stranger.videocall.random.utils.ValueCipher;
import com.ironsource.mediationsdk.IronSource;

import d.b.b.q;
import d.b.b.u;
import d.b.b.w.k_2;
import d.j.b.y;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k.a.c_2;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Exit confirmation screen. "Yes" closes this screen and the start screen, "No" closes only this
 * one. When an app list is available, it is shown in a shuffled grid and stored encrypted under
 * "udxda".
 */
public class SGVCExitAct extends h_2 {
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs = null;
    public ImageView yesButton, noButton;
    public GridView appGrid;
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
                // The start screen is finished too, but only if its static instance is still set.
                if (SGVCStartAct.instance != null) SGVCStartAct.instance.finish();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // "default" means nothing is cached yet. The list is then fetched and shown from the
        // network response.
        if (prefs.getString("udxda","default").equals("default")){
            try{
                remoteUrl = CryptoUtils.decryptLink(CipherClient.link());
            }catch (Exception e){
                e.printStackTrace();
            }
            k_2 jsonRequest = new k_2(0, remoteUrl, new q.b_2() {
                @Override
                public void a(Object result) {
                    String response = (String) result;
                    try {
                        // The raw response is cached before parsing, so it is stored even if
                        // parsing then fails.
                        editor.putString("udxda", ValueCipher.encrypt(response));
                        // commit() writes synchronously, unlike the apply() used elsewhere.
                        editor.commit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    try {
                        k.a.a_2 jsonarray = new c_2(response).e("app");
                        appList = new ArrayList<>();

                        for (int i = 0; i < jsonarray.h(); i++) {
                            c_2 jsonobject = jsonarray.e(i);
                            AppItem appItem = new AppItem(jsonobject.d("id"), jsonobject.a("title").toString(),
                                    jsonobject.a("bundle").toString(), jsonobject.a("thumb").toString());
                            appList.add(appItem);
                        }

                        // An empty list never makes the grid visible. Shuffling gives a new order
                        // on each open.
                        if (appList.size() > 0) {
                            Collections.shuffle(appList);
                            appGrid.setVisibility(View.VISIBLE);
                            appGrid.setAdapter(new AppGridAdapter(SGVCExitAct.this, appList));
                            appGrid.setOnItemClickListener(new ExitActivityItemClickListener(this));
                        }
                    } catch (k.a.b_2 jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            }, new q.a_2() {
                @Override
                public void a(u error) {

                }
            });

            TransferThreadPool.b0(this).a(jsonRequest);

        }
        else{
            // If decryption fails, the exception is logged and parsing runs on this empty value.
            String udxString = "";
            try {
                udxString = ValueCipher.decrypt(prefs.getString("udxda", "default"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            try {
                k.a.a_2 jsonarray = new c_2(udxString).e("app");
                appList = new ArrayList<>();

                for (int i = 0; i < jsonarray.h(); i++) {
                    c_2 jsonobject = jsonarray.e(i);
                    AppItem appItem = new AppItem(jsonobject.d("id"), jsonobject.a("title").toString(),
                            jsonobject.a("bundle").toString(), jsonobject.a("thumb").toString());
                    appList.add(appItem);
                }

                if (appList.size() > 0) {
                    Collections.shuffle(appList);
                    appGrid.setVisibility(View.VISIBLE);
                    appGrid.setAdapter(new AppGridAdapter(SGVCExitAct.this, appList));

                    // First tries R.string.market_url plus the package name. If no activity
                    // handles that, it retries with R.string.playstore_url, and that second call
                    // is not guarded.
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
            } catch (k.a.b_2 jsonException) {
                jsonException.printStackTrace();
            }
            // Even with a cached list, a fresh fetch runs. Its response only overwrites the cache,
            // so the grid keeps showing the older copy and the new list appears on the next open.
            try{
                remoteUrl = CryptoUtils.decryptLink(CipherClient.link());
            }catch (Exception e){
                e.printStackTrace();
            }

            k_2 jsonRequest = new k_2(0, remoteUrl, new q.b_2() {
                @Override
                public void a(Object result) {
                    String response = (String) result;
                    try {
                        editor.putString("udxda", ValueCipher.encrypt(response));
                        editor.commit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, new q.a_2() {
                @Override
                public void a(u error) {

                }
            });

            TransferThreadPool.b0(this).a(jsonRequest);

        }
    }
    /**
     * Grid of AppItem entries. Only getCount and getView carry data; getItem always returns null
     * and getItemId always returns 0.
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

            // convertView is not reused; every call inflates a new cell.
            convertView = inflater.inflate(R.layout.app_grid, null);
            ImageView image = (ImageView) convertView.findViewById(R.id.thumb_app);
            TextView editTextWithoutEdit = (TextView) convertView.findViewById(R.id.singleapname);
            editTextWithoutEdit.setText(apps.get(position).title);
            // Selecting the TextView lets a marquee ellipsize scroll long titles.
            editTextWithoutEdit.setSelected(true);
            y load = d.j.b.u.d().e(apps.get(position).thumbUrl);
            load.c(R.drawable.s_app);
            load.b(image, null);
            return convertView;
        }
    }

    /**
     * Cancels the static SGVCApplication runnable and dismisses its dialog so neither outlives
     * this screen.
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
     * The same cleanup runs on every pause, not only on destroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.b(this);
        if (SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }
        if (SGVCApplication.loadingDialog != null) {
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.c(this);
    }
}
