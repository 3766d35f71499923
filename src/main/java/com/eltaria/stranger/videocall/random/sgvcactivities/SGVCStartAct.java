/*
 * Runs the home screen, which lets the user into the video-chat flow only after camera, microphone
 * and phone-state permissions are granted and an interstitial step is passed, and also offers a
 * banner, share, rate and privacy actions. onCreate wires the views and posts a Runnable that
 * picks the banner network once the container has been laid out, so getAdSize can read its real
 * width. A list of promoted apps is fetched with Volley, stored encrypted in SharedPreferences
 * under "udxda", parsed into AppItem objects and shown in a GridView through AppGridAdapter. On
 * later launches the cached copy is shown first, and the network response only refreshes the
 * cache. Lifecycle callbacks forward pause, resume and destroy to the ad views and IronSource, and
 * clear the pending handler work and loading dialog held by SGVCApplication.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eltaria.stranger.videocall.random.BackPressCallback;
import app.call.listeners.CancelDialogListener;
import app.call.listeners.PermissionSettingsDialogListener;
import app.call.listeners.StartItemClickListener;
import com.eltaria.stranger.videocall.random.utils.AppItem;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import net.idik.lib.cipher.so.CipherClient;

public class SGVCStartAct extends AppCompatActivity {

    /**
     * yesButton and noButton are reassigned each time the rate dialog opens, so they always point
     * at the views of the latest dialog.
     */
    public ImageView letsStartButton,shareButton,rateButton,privacyButton,yesButton,noButton;
    public GridView appGrid;
    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    public static SGVCStartAct instance;
    public AdView adView;
    /**
     * checkPermissions asks the system for permissions only while this holds its starting value of
     * -1.
     */
    public int permissionRequestCode = -1;
    public LinearLayout adContainer;
    public MaterialRatingBar ratingBar;
    public com.facebook.ads.AdView fbAdView;
    /**
     * This is the same package-named preferences file that SGVCTandCAct writes its accept flag to.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Filled and then shuffled by whichever branch parses the JSON; grid click positions index
     * straight into this list, so it must stay in the order the adapter shows.
     */
    public List<AppItem> appList;
    /**
     * Decrypted from CipherClient.link() before each request; if decryption throws, the field
     * keeps whatever value it held before.
     */
    public String link;

    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; the callback passed to showInterstitialAd
        // opens SGVCExitAct when SGVCApplication calls proceed.
        SGVCApplication.showInterstitialAd(new BackPressCallback() {
            @Override
            public void proceed() {
                startActivity(new Intent(SGVCStartAct.this, SGVCExitAct.class));
            }
        }, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_start_act);
        instance = this;
        appGrid = findViewById(R.id.rc_applist);
        letsStartButton = findViewById(R.id.letsstart);
        adContainer = findViewById(R.id.adap_container);
        shareButton = findViewById(R.id.shareapp);
        rateButton = findViewById(R.id.rate);
        privacyButton = findViewById(R.id.privacy);

        SGVCApplication.loadInterstitial(this);

        prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        letsStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any of the three permissions is missing, checkPermissions may start a request
                // and the tap ends here, so the user has to tap again after granting.
                if (!checkPermissions(SGVCStartAct.this, SGVCStartAct.this))
                    return;
                SGVCApplication.showInterstitialAd(new BackPressCallback() {
                    @Override
                    public void proceed() {
                        startActivity(new Intent(SGVCStartAct.this, SGVCAgeAct.class));
                    }
                }, SGVCStartAct.this);
            }
        });

        // Posting delays this until after layout, so adContainer.getWidth() inside getAdSize
        // returns the measured width rather than 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Any other banner network shows no banner.
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                    case PRIMARY:
                        // Reserving the banner's height before the load keeps the layout from
                        // jumping when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCStartAct.this));
                        loadBannerAd(SGVCStartAct.this,SGVCApplication.adConfig.getBannerId());
                        break;
                    case SECONDARY:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCStartAct.this));
                        loadBannerAd(SGVCStartAct.this,SGVCApplication.adConfig.getAlternateBannerId());
                        break;
                    case TERTIARY:
                        // The Facebook banner id comes from the WFAud_BANNER preference and falls
                        // back to the fanbanid string resource.
                        SharedPreferences prefrences = getSharedPreferences(SGVCStartAct.this.getPackageName(), MODE_PRIVATE);
                        String id = prefrences.getString("WFAud_BANNER", getResources().getString(R.string.fanbanid));
                        fbAdView = new com.facebook.ads.AdView(SGVCStartAct.this,
                                id,
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            // The Facebook view is put into the container only after a successful
                            // load, and it replaces whatever the container held.
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                SGVCStartAct.this.adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                SGVCStartAct.this.adContainer.addView(fbAdView);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };
                        // Request an ad
                        fbAdView.loadAd(
                                fbAdView.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());
                        break;
                }
            }
        });

        // No cached app list yet: fetch it, cache it and fill the grid
        if (prefs.getString("udxda", "default").equals("default"))
        {
            try {
                // The feed address is stored encrypted and decrypted just before the request.
                link = CryptoUtils.decrypt(CipherClient.link());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // This first-fetch path uses an AppListLoader subclass that both caches the response
            // and builds the grid from it.
            StringRequest requestJson = new StringRequest(Request.Method.GET, link,
                    new AppListLoader(this) {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The raw response is encrypted and cached before it is parsed, so
                                // the cache holds the text exactly as received, even text that
                                // later fails to parse.
                                String enSecret = CryptoUtils.encrypt(response);
                                prefsEditor.putString("udxda", enSecret);
                                prefsEditor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Parsing uses the plain response, not the encrypted copy that was
                            // just stored.
                            String decryptedJSon = response;
                            try {
                                JSONObject jsonRootObject = new JSONObject(decryptedJSon);
                                // Every entry needs id as an int plus title, bundle and thumb. One
                                // missing key throws JSONException, which skips the rest of the
                                // list and leaves the grid unset.
                                JSONArray jsonArray = jsonRootObject.getJSONArray("app");
                                appList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    int _id = jsonObject.getInt("id");
                                    String _name = jsonObject.get("title").toString();
                                    String _bundle = jsonObject.get("bundle").toString();
                                    String _icon = jsonObject.get("thumb").toString();
                                    AppItem appItem = new AppItem(_id,_name,_bundle,_icon) ;
                                    appList.add(appItem);
                                }

                                // If the app array is empty, the grid keeps the visibility set in
                                // the layout.
                                if (appList.size() > 0) {
                                    // Shuffling happens before the adapter is built, and the same
                                    // list object backs both the adapter and the click lookups, so
                                    // the two stay in step.
                                    Collections.shuffle(appList);
                                    appGrid.setVisibility(View.VISIBLE);
                                    appGrid.setAdapter(new AppGridAdapter(SGVCStartAct.this, appList));
                                    appGrid.setOnItemClickListener(new StartItemClickListener(this));
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // The error listener does nothing. A failed first fetch therefore leaves no cache and
            // no grid, and the next launch takes this branch again.
            TransferThreadPool.getRequestQueue(this).add(requestJson);
        }
        else
        {
            // Show the cached app list, then refresh the cache in the background
            String enSecret = "";
            try {
                // If decryption throws, enSecret stays empty, which fails to parse below and
                // leaves the grid hidden.
                enSecret = CryptoUtils.decrypt(prefs.getString("udxda", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String decryptedJSon = enSecret;
            try {
                JSONObject jsonRootObject = new JSONObject(decryptedJSon);
                JSONArray jsonArray = jsonRootObject.getJSONArray("app");
                appList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int _id = jsonObject.getInt("id");
                    String _name = jsonObject.get("title").toString();
                    String _bundle = jsonObject.get("bundle").toString();
                    String _icon = jsonObject.get("thumb").toString();
                    AppItem appItem = new AppItem(_id,_name,_bundle,_icon) ;
                    appList.add(appItem);
                }

                if (appList.size() > 0) {
                    Collections.shuffle(appList);
                    appGrid.setVisibility(View.VISIBLE);
                    appGrid.setAdapter(new AppGridAdapter(this, appList));

                    // Opens the store page of the tapped app by appending its packageName to
                    // market_url. If no activity handles that URI, it retries with the
                    // playstore_url prefix.
                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.market_url) +
                                                appList.get(position).packageName));
                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getResources().getString(R.string.playstore_url) +
                                                appList.get(position).packageName));
                                startActivity(intent);
                            }
                        }
                    });
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            try {
                link = CryptoUtils.decrypt(CipherClient.link());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // This refresh only rewrites the cache; the grid already on screen is not rebuilt, so
            // new data appears on the next launch.
            StringRequest requestJson = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                String enSecret = CryptoUtils.encrypt(response);
                                prefsEditor.putString("udxda", enSecret);
                                prefsEditor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            TransferThreadPool.getRequestQueue(this).add(requestJson);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    String sAux = "Live Talk Video Chat app at:\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=com.eltaria.stranger.videocall.random";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog can't be cancelled by back or an outside touch, so only the yes and
                // no buttons close it.
                final Dialog dialog = new Dialog(SGVCStartAct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sgvc_ratingdia);

                // lp starts as a copy of the window's own attributes, so only its width and height
                // change when it is applied after show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ratingBar = new MaterialRatingBar(SGVCStartAct.this);
                ratingBar = dialog.findViewById(R.id.materialrating);
                noButton = dialog.findViewById(R.id.no);
                yesButton = dialog.findViewById(R.id.yes);

                dialog.show();
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.7f);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rating is truncated to an int: 0 keeps the dialog open with a toast,
                        // 3.5 becomes 3 and only thanks the user, and 4 or more opens the store
                        // page for this package.
                        int noOfStar = (int) ratingBar.getRating();
                        if (noOfStar == 0) {
                            Toast.makeText(getApplicationContext(), "No Any Rating is given", Toast.LENGTH_SHORT).show();
                        } else if (noOfStar > 0 && noOfStar <= 3) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Thanks for Rating us", Toast.LENGTH_SHORT).show();

                        } else {
                            dialog.dismiss();
                            try {
                                // Tries the market URI first and falls back to the web store page
                                // when no app handles it.
                                startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName())));
                            } catch (android.content.ActivityNotFoundException ex) {
                                startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    }
                });
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policies.example/privacy/"));
                startActivity(i);
            }
        });

    }

    /**
     * Grid adapter over the shuffled appList. Only getCount and getView carry data, because the
     * click handlers look items up in appList by position.
     */
    public class AppGridAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<AppItem> apps;

        public AppGridAdapter(Context context, List<AppItem> apps) {
            this.apps = apps;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call instead of reusing the view passed in.
            View vi = inflater.inflate(R.layout.app_grid, null);
            ImageView thumbImage = vi.findViewById(R.id.thumb_app);
            TextView apname = vi.findViewById(R.id.singleapname);
            apname.setText(apps.get(i).title);
            // Selecting the title lets a marquee ellipsize set in the layout scroll.
            apname.setSelected(true);

            // Picasso loads thumbUrl asynchronously into the cell, showing s_app until the image
            // arrives; no callback is attached.
            RequestCreator load = Picasso.get().load(apps.get(i).thumbUrl);
            load.placeholder(R.drawable.s_app);
            load.into(thumbImage, null);


            return vi;
        }
    }

    /**
     * Listener of the first app-list fetch; the grid's click listener reaches appList through
     * activity.
     */
    public static abstract class AppListLoader implements Response.Listener<String> {
        public final SGVCStartAct activity;

        public AppListLoader(SGVCStartAct activity) {
            this.activity = activity;
        }
    }


    /**
     * Returns true only when READ_PHONE_STATE, CAMERA and RECORD_AUDIO are all granted, or on API
     * levels below 23, which have no runtime grants. On false it requests all three with code 3
     * while act.permissionRequestCode is -1, and the answer arrives in onRequestPermissionsResult.
     * act supplies that code, and context is used for the checks and the request.
     */
    public static boolean checkPermissions(SGVCStartAct act, Activity context) {
        boolean isPermissionGranted;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermissionGranted = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        } else {
            isPermissionGranted = true;
        }

        if (!isPermissionGranted) {

            if ((act.permissionRequestCode == -1))
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO}, 3);

        }
        return isPermissionGranted;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 3 matches the request made in checkPermissions. All three permissions are
        // re-checked instead of reading grantResults, and if any is still missing a dialog hands
        // its buttons to PermissionSettingsDialogListener and CancelDialogListener.
        if (requestCode == 3) {
            boolean isPermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            if (!isPermissionGranted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
                //set title and message
                builder.setTitle("Permissions Access")
                        .setMessage("Please allow these permissions for working this app")
                        .setPositiveButton("Grant", new PermissionSettingsDialogListener(this))
                        .setNegativeButton("Cancel", new CancelDialogListener(this))
                        .show();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onDestroy() {
        // Either ad view may be null if no banner network matched or the posted Runnable never
        // ran.
        if (adView != null)
            adView.destroy();
        if (fbAdView != null)
            fbAdView.destroy();
        super.onDestroy();
        // Clears the work held by the application object: the pending runnable on its handler and
        // its shared loading dialog.
        if(SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null ) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }

        if (SGVCApplication.loadingDialog != null)
            SGVCApplication.loadingDialog.dismiss();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
        IronSource.onPause(this);
        // Pausing does the same cleanup as onDestroy, so the pending runnable is cancelled even
        // when the screen is only covered.
        if(SGVCApplication.handler != null && SGVCApplication.pendingRunnable != null ) {
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);
        }

        if (SGVCApplication.loadingDialog != null)
            SGVCApplication.loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about every resume, matching the onPause call.
        IronSource.onResume(this);
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Builds a new AdView on each call and swaps it in as the container's only child. The unit id
     * and size are set before loadAd, and the size comes from the container's width.
     */
    public static void loadBannerAd(SGVCStartAct act,String adUnitId) {
        act.adView = new AdView(act);
        act.adView.setAdUnitId(adUnitId);
        act.adContainer.removeAllViews();
        act.adContainer.addView(act.adView);
        AdSize adSize = act.getAdSize();
        act.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        act.adView.loadAd(adRequest);
    }

    /**
     * Computes the banner width in dp by dividing the container's width in pixels by the screen
     * density, e.g. 1080 px at density 2.75 gives 392 dp, truncated from 392.7. If the container
     * has not been laid out yet and its width is 0, the full screen width is used instead.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
