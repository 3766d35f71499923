/*
 * Collects a username, then connects through CallSignaler and opens SGVCRoomChatAct. The room
 * opens as soon as the returned socket reports connected, or after a fixed number of polls if it
 * never does. Until the rating dialog has been answered once, a tap on the go button only shows
 * that dialog, and the next tap starts the connection. The click handler, the Handler-driven poll
 * and onPause share the connecting flag, the loader and the enabled state of the button. onPause
 * also cancels any poll still pending. A banner chosen from SGVCApplication.adConfig is loaded
 * once the container has been laid out, and AdMob banners are sized by getAdSize.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import d.d.a.a.a.l.CallSignaler;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;

import io.socket.client.Socket;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class SGVCLoginAct extends AppCompatActivity {

    /**
     * retryCount counts the polls made in the current attempt and is compared against maxRetries.
     * gender is 1 after a tap on the male image and 0 after a tap on the female image.
     */
    public int retryCount = 1, maxRetries = 6, gender = 1;
    public Handler handler;
    public Runnable pollRunnable;
    /**
     * The package-named private preference file holds the ratedialog flag and the stored Facebook
     * banner id. prefsEditor is reused for every write to it.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor;
    public ImageView letsGoButton, yesButton;
    public ImageView noButton, maleImage, femaleImage, clearButton;
    public com.eltaria.stranger.videocall.random.dialog.AdDialogs.LoadingDialog loader;
    public MaterialRatingBar ratingBar;
    public EditText usernameField;
    /**
     * Blocks a second connect while a poll is pending. It is cleared when the room opens, after
     * the last poll and in onPause.
     */
    public boolean connecting = false;
    public LinearLayout adContainer;
    public AdView googleAdView;
    public com.facebook.ads.AdView facebookAdView;

    /**
     * Replaces whatever the container holds with a fresh AdMob view stored on the activity, so
     * onPause, onResume and onDestroy can reach it. The size is set before loadAd and comes from
     * the container's current width through getAdSize.
     */
    public static void loadGoogleBanner(SGVCLoginAct activity, String bannerId) {
        activity.googleAdView = new AdView(activity);
        activity.googleAdView.setAdUnitId(bannerId);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.googleAdView);
        AdSize adSize = activity.getAdSize();
        activity.googleAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.googleAdView.loadAd(adRequest);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_login_act);
        adContainer = findViewById(R.id.adap_container);
        letsGoButton = findViewById(R.id.letsgo);
        usernameField = findViewById(R.id.userlogin);
        clearButton = findViewById(R.id.textnull);
        maleImage = findViewById(R.id.male_image);
        femaleImage = findViewById(R.id.female_image);
        letsGoButton.setEnabled(true);
        loader = new com.eltaria.stranger.videocall.random.dialog.AdDialogs.LoadingDialog(this);
        // The user cannot dismiss the loader. Only the poll, onPause or onDestroy close it.
        loader.cancelable = false;
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an exactly empty field is rejected, so a name made only of spaces passes.
                if (usernameField.getText().toString().equals("")) {
                    SGVCApplication.instance.showErrorDialog(SGVCLoginAct.this, "Username Requires!", "Please Enter you name");
                    return;
                }
                if (!SGVCApplication.instance.isNetworkAvailable()) {
                    SGVCApplication.instance.showErrorDialog(SGVCLoginAct.this, "Internet Requires!", "There is no Internet connection, please turn on wifi or mobile data to continue");
                    return;
                }
                // Until any answer in the rating dialog stores ratedialog as true, each tap shows
                // the dialog and returns without connecting.
                if (!prefs.getBoolean("ratedialog", false)) {
                    final Dialog dialog = new Dialog(SGVCLoginAct.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.sgvc_ratingdia);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // The dialog's current attributes are copied and only width and height are
                    // overridden. They are applied after show, so the dialog spans the full screen
                    // width.
                    layoutParams.copyFrom(dialog.getWindow()
                            .getAttributes());
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    ratingBar = new MaterialRatingBar(SGVCLoginAct.this);
                    ratingBar = dialog.findViewById(R.id.materialrating);
                    noButton = dialog.findViewById(R.id.no);
                    yesButton = dialog.findViewById(R.id.yes);
                    dialog.show();
                    dialog.getWindow()
                            .setAttributes(layoutParams);
                    dialog.getWindow()
                            .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow()
                            .setDimAmount(0.7F);
                    dialog.setCanceledOnTouchOutside(false);
                    // With both cancel options off, only the no and yes buttons can close the
                    // dialog.
                    dialog.setCancelable(false);
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // commit writes synchronously, so the flag is on disk before the next
                            // tap reads it.
                            prefsEditor.putBoolean("ratedialog", true);
                            prefsEditor.commit();
                        }
                    });
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The rating is truncated to an int. For example, 3.5 stars gives 3
                            // and takes the thank-you branch, while 4.0 or more opens the store
                            // page.
                            int rate = (int) ratingBar.getRating();
                            // With zero stars the flag is still stored but the dialog stays open.
                            // The user must then pick stars or press no.
                            if (rate == 0) {
                                prefsEditor.putBoolean("ratedialog", true);
                                prefsEditor.commit();
                                Toast.makeText(getApplicationContext(), "No Any Rating is given", Toast.LENGTH_SHORT)
                                        .show();
                            } else if (rate > 0 && rate <= 3) {
                                prefsEditor.putBoolean("ratedialog", true);
                                prefsEditor.commit();
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Thanks for Rating us", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                prefsEditor.putBoolean("ratedialog", true);
                                prefsEditor.commit();
                                dialog.dismiss();
                                try {
                                    // The market: scheme needs a store app. Without one,
                                    // ActivityNotFoundException is thrown and the web page is
                                    // opened instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                            + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + getPackageName())));
                                }
                            }
                        }
                    });
                    // Returning here means the connection needs another tap after the dialog
                    // closes.
                    return;
                }
                if (!connecting) {
                    connecting = true;
                    // Each attempt gets the full six checks, whichever way the last one ended.
                    retryCount = 1;
                    // Disabling the button and showing the loader keep a second tap from starting
                    // a parallel poll.
                    letsGoButton.setEnabled(false);
                    loader.show();
                    // The socket is captured once here; every poll reads this same object.
                    final Socket socket = CallSignaler.getInstance().connect(usernameField.getText().toString(), SGVCLoginAct.this);
                    // This Handler is bound to the main looper, so the poll runs on the UI thread
                    // and can touch views and start activities.
                    handler = new Handler();
                    // Polls the connection state; after the last retry the room is opened anyway
                    pollRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (socket == null || !socket.connected()) {
                                // Timing: the first check comes at 1500 ms. Checks that see
                                // retryCount from 1 to 5 each schedule another check 500 ms later.
                                // The sixth check, at about 4000 ms, takes the else branch.
                                if (retryCount < maxRetries) {
                                    retryCount++;
                                    handler.postDelayed(pollRunnable, 500);
                                } else {
                                    if (handler != null && pollRunnable != null) {
                                        handler.removeCallbacks(pollRunnable);
                                    }
                                    // connect is called once more with the field's current text
                                    // before the room opens. The socket this call returns is not
                                    // polled.
                                    CallSignaler.getInstance().connect(usernameField.getText().toString(), SGVCLoginAct.this);
                                    if (loader != null) {
                                        loader.dismiss();
                                    }
                                    connecting = false;
                                    letsGoButton.setEnabled(true);
                                    // The room opens even though the socket never reported
                                    // connected. The username is read again from the field at
                                    // launch time.
                                    Intent intent = new Intent(SGVCLoginAct.this, SGVCRoomChatAct.class);
                                    intent.putExtra("self_username", usernameField.getText().toString());
                                    startActivity(intent);
                                }
                                return;
                            }
                            // Connected path: the loader is closed, the button is re-enabled and
                            // the room is opened at once.
                            if (loader != null) {
                                loader.dismiss();
                            }
                            connecting = false;
                            letsGoButton.setEnabled(true);
                            Intent intent = new Intent(SGVCLoginAct.this, SGVCRoomChatAct.class);
                            intent.putExtra("self_username", usernameField.getText().toString());
                            startActivity(intent);
                        }
                    };
                    // The first check waits 1500 ms to give connect time, and later checks use the
                    // shorter 500 ms interval.
                    handler.postDelayed(pollRunnable, 1500);
                }
            }
        });
        usernameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter on key down hides the keyboard and consumes the event. Every other key
                // returns false, so the field handles it normally.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        i == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager in = (InputMethodManager) SGVCLoginAct.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usernameField.setText("");
            }
        });
        maleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The images are swapped only when the choice changes, so repeated taps on the
                // same image do nothing.
                if (gender != 1) {
                    gender = 1;
                    maleImage.setImageResource(R.drawable.s_male_selected);
                    femaleImage.setImageResource(R.drawable.s_female);
                }
            }
        });
        femaleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gender != 0) {
                    gender = 0;
                    femaleImage.setImageResource(R.drawable.s_female_selected);
                    maleImage.setImageResource(R.drawable.s_male);
                }
            }
        });
        // post delays the ad setup until after layout, so getAdSize can read a nonzero container
        // width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // PRIMARY and SECONDARY load an AdMob banner with different unit ids, TERTIARY a Facebook banner
                switch (SGVCApplication.adConfig.getBannerNetwork()) {
                    case PRIMARY:
                        // The adaptive banner height is reserved before the request, so the layout
                        // does not jump when the ad arrives.
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCLoginAct.this));
                        loadGoogleBanner(SGVCLoginAct.this, SGVCApplication.adConfig.getBannerId());
                        break;

                    case SECONDARY:
                        adContainer.setMinimumHeight(getAdSize().getHeightInPixels(SGVCLoginAct.this));
                        loadGoogleBanner(SGVCLoginAct.this, SGVCApplication.adConfig.getAlternateBannerId());
                        break;

                    case TERTIARY:
                        // The banner id is read from the WFAud_BANNER preference, falling back to
                        // the fanbanid string resource when none is stored.
                        facebookAdView = new com.facebook.ads.AdView(
                                SGVCLoginAct.this,
                                prefs.getString("WFAud_BANNER",
                                        getResources().getString(R.string.fanbanid)),
                                com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The Facebook view is added only after it has loaded, replacing
                                // any earlier content and making the container visible.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig().withAdListener(listener).build();
                        facebookAdView.loadAd(loadAdConfig);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both ad views are destroyed. The pending poll is then removed, so it cannot open the
        // room after the activity is gone. The loader is dismissed so its window is not left
        // attached.
        if (googleAdView != null) googleAdView.destroy();
        if (facebookAdView != null) facebookAdView.destroy();
        super.onDestroy();
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (loader != null) {
            loader.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Any pause cancels a pending poll, including the one caused by starting the room. It also
        // resets the flag and button, so the user can tap again on return. An attempt interrupted
        // this way is not resumed.
        connecting = false;
        letsGoButton.setEnabled(true);
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
        IronSource.onPause(this);
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
        if (loader != null) {
            loader.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about resume, and the AdMob banner resumes if one was created.
        IronSource.onResume(this);
        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

    /**
     * Converts the container's pixel width to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 392 dp (392.7 truncated). Before layout the width is 0, so the
     * full screen width is used instead.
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
