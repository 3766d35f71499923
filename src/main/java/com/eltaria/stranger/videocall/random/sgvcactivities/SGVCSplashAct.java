/*
 * Runs once at app start to show a fullscreen portrait splash screen, set up the ad mediation SDK
 * and pull remote settings into local preferences. onCreate first applies one mediation metadata
 * entry, because the SDK only accepts metadata before init. It then runs the SDK's init steps
 * against its singleton objects for the interstitial unit alone, and tells the interstitial and
 * rewarded managers that an activity is present. Last, it decrypts a URL, sends a Volley GET with
 * a single key parameter, and writes each decrypted response entry into the package-named
 * SharedPreferences. onPause and onResume forward lifecycle changes to IronSource.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.eventsmodule.EventData;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.AdapterRepository;
import com.ironsource.mediationsdk.IProgRvManager;
import com.ironsource.mediationsdk.InterstitialManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.IronsourceObjectPublisherDataHolder;
import com.ironsource.mediationsdk.MediationInitializer;
import com.ironsource.mediationsdk.ProgIsManager;
import com.ironsource.mediationsdk.RewardedVideoManager;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterMetaDataInterface;
import com.ironsource.mediationsdk.adunit.manager.BaseAdUnitManager;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.events.RewardedVideoEventsManager;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.metadata.MetaData;
import com.ironsource.mediationsdk.utils.ContextProvider;
import com.ironsource.mediationsdk.utils.IronSourceTempUtils;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.idik.lib.cipher.so.CipherClient;

/**
 * All setup happens in onCreate. The activity instance is handed to the SDK both as its context
 * provider and as its current activity.
 */
public class SGVCSplashAct extends AppCompatActivity
{
    /**
     * Holds the decrypted settings URL used by the GET request. It stays null if decryption throws
     * on first creation.
     */
    public String adType;
    /**
     * Static handle to the most recently created instance, assigned in onCreate before any SDK
     * work.
     */
    public static Activity splashActivity;

    /**
     * Order matters here: window features precede content, metadata precedes init, and init
     * precedes the foreground notifications and the settings request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the interstitial unit is requested. The same value is the sole entry of the init
        // unit array and the unit matched inside the init loop.
        IronSource.AD_UNIT AD_Unit = IronSource.AD_UNIT.INTERSTITIAL;
        IronSourceLogger.IronSourceTag apiTag = IronSourceLogger.IronSourceTag.API;
        // Window features must be requested before content is set, so the no-title flag,
        // fullscreen flags and portrait lock all come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_splash_act);

        splashActivity = SGVCSplashAct.this;
        // The string returned here is passed back to the same singleton's z call with true, just
        // before init.
        String ironSourceId = IronSourceObject.IronSourceObjectLoader.a.g(this);

        // Metadata value list with the single entry "IMAGE". It has 5 characters, all letters, so
        // it passes the value check below.
        ArrayList<String> val = new ArrayList<>();
        val.add("IMAGE");

        IronLog apiLog = IronLog.API;
        // If mediation init has already started, the metadata is not applied. A warning is logged
        // and event 51 is reported with an empty applied-values list.
        if (MediationInitializer.d().b() == MediationInitializer.EInitStatus.INITIATED) {
            IronSourceLoggerManager.d()
                    .b(apiTag, "setMetaData must be called prior to Init. Calling it after init will be ignored", 1);
            org.json.JSONObject ignoredParams = IronSourceUtils.v("Facebook_IS_CacheFlag", val, new ArrayList<>());
            EventData ignoredEvent = new EventData(51, ignoredParams);
            RewardedVideoEventsManager.D().k(ignoredEvent);
        } else {
            // Logs the attempt, for example key = <key>, values = [IMAGE].
            apiLog.e("key = " + "Facebook_IS_CacheFlag" + ", values = " + val.toString());

            // Validate the metadata key and its values before applying them
            String keyError;
            // The key may only contain letters, digits, underscore, hyphen or dot. The constant
            // key here matches, so keyError ends up empty.
            if (!"Facebook_IS_CacheFlag".matches("[A-Za-z0-9_\\-.]+")) {
                keyError = "The MetaData key you entered is invalid. Please enter a key of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
            } else {
                keyError = "";
            }
            String valueError = "";
            // Each value must be non-null, at most 64 characters and use the same character set as
            // the key. The first bad value sets the error and stops the scan. An empty list gets
            // its own error.
            if (val.size() != 0) {
                for (String value : val) {
                    if (value == null || value.length() > 64 || !value.matches("[A-Za-z0-9_\\-.]+")) {
                        valueError = "The MetaData value(s) you entered is invalid. Please enter a value of maximum 64 characters that consists of only letters, digits and the following characters: . - _";
                        break;
                    }
                }
            } else {
                valueError = "The MetaData list should include at least one element.";
            }

            // A key error is logged in preference to a value error. The metadata is applied only
            // when both strings are empty.
            if (keyError.length() > 0) {
                apiLog.e(keyError);
            } else if (valueError.length() > 0) {
                apiLog.e(valueError);
            } else {
                MetaData metaData = new MetaData("Facebook_IS_CacheFlag", val);
                String metaKey = metaData.a;
                List metaValues = metaData.b;
                // The child-directed key is stored in the publisher data holder instead of the
                // adapter repository. The key here differs, so the repository branch runs.
                if (metaKey.equalsIgnoreCase("is_child_directed")) {
                    IronsourceObjectPublisherDataHolder.a().b.put(metaKey, metaValues);
                } else {
                    // The repository update runs under the repository's lock. The key and values
                    // go into its e map first, then are pushed to any adapters already loaded.
                    AdapterRepository repository = AdapterRepository.g;
                    synchronized (AdapterRepository.h) {
                        repository.e.put(metaKey, metaValues);
                        if (!repository.a.isEmpty()) {
                            IronSourceUtils.a0("setMetaData key = " + metaKey + ", values = " + metaValues);
                            // A throwing adapter is reported with code 88001 and logged, and the
                            // loop goes on with the next adapter, so one failure does not block
                            // the rest.
                            for (AbstractAdapter adapter : repository.a.values()) {
                                try {
                                    adapter.setMetaData(metaKey, metaValues);
                                } catch (Throwable e) {
                                    String message = "error while setting metadata of " + adapter.getProviderName() + ": "
                                            + e.getLocalizedMessage();
                                    repository.i(88001, message);
                                    repository.h(message);
                                    e.printStackTrace();
                                }
                            }
                            // The second pass covers wrapped adapters. It only reaches those
                            // implementing the metadata interface and whose wrapper's b.e() check
                            // returns false. Exceptions are handled the same way as in the first
                            // pass.
                            for (AdapterBaseWrapper wrapper : repository.b.values()) {
                                AdapterBaseInterface baseAdapter = wrapper.a;
                                if (!wrapper.b.e() && baseAdapter instanceof AdapterMetaDataInterface) {
                                    try {
                                        ((AdapterMetaDataInterface) baseAdapter).a(metaKey, metaValues);
                                    } catch (Exception e) {
                                        String message = "error while setting metadata of " + baseAdapter.getClass().getSimpleName()
                                                + ": " + e.getLocalizedMessage();
                                        repository.i(88001, message);
                                        repository.h(message);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Event 50 reports a successful apply, carrying the values taken back from the
                // MetaData object.
                org.json.JSONObject metaParams = IronSourceUtils.v("Facebook_IS_CacheFlag", val, metaValues);
                EventData metaEvent = new EventData(50, metaParams);
                RewardedVideoEventsManager.D().k(metaEvent);
            }
        }

        // Enables client-side callbacks in the Supersonic adapter config before init begins.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSourceObject.IronSourceObjectLoader.a.z(ironSourceId, true);

        String APP_KEY = getResources().getString(R.string.is_appkey);
        IronSource.AD_UNIT[] units = {AD_Unit};
        IronSourceObject ironSourceObject = IronSourceObject.IronSourceObjectLoader.a;
        IronSource.AD_UNIT rewardedUnit = IronSource.AD_UNIT.REWARDED_VIDEO;
        // Init body run under the singleton's lock. The compareAndSet on s lets only the first
        // caller through while s is true. Any later call, or a null s, falls to c(false, units)
        // instead.
        synchronized (ironSourceObject) {
            IronLog.INTERNAL.e("");
            if (ironSourceObject.s != null && ironSourceObject.s.compareAndSet(true, false)) {
                ironSourceObject.O = null;
                // Each requested unit is added to y and z. E is set for the interstitial unit and
                // F for banner. With units holding only INTERSTITIAL, only E becomes true.
                for (IronSource.AD_UNIT adUnit : units) {
                    ironSourceObject.y.add(adUnit);
                    ironSourceObject.z.add(adUnit);
                    if (adUnit.equals(AD_Unit)) {
                        ironSourceObject.E = true;
                    }
                    if (adUnit.equals(IronSource.AD_UNIT.BANNER)) {
                        ironSourceObject.F = true;
                    }
                    adUnit.equals(rewardedUnit);
                }
                ironSourceObject.g.b(apiTag, "init(appKey:" + APP_KEY + ")", 1);
                // The activity and, when non-null, the application context are stored in the
                // shared ContextProvider. The user-agent step below reads its context back from
                // there.
                ContextProvider provider = ContextProvider.b();
                provider.a = this;
                ContextProvider appProvider = ContextProvider.b();
                Context applicationContext = getApplicationContext();
                if (applicationContext != null) {
                    appProvider.b = applicationContext;
                }
                IronSourceUtils sdkUtils = IronSourceUtils.e;
                // Fetches the WebView default user agent, stores it in the utils' a field and
                // passes it to Q. Any exception is swallowed, so init continues without it.
                Context context = ContextProvider.b().a();
                if (context != null) {
                    try {
                        sdkUtils.Q(context, sdkUtils.a = WebSettings.getDefaultUserAgent(context));
                    } catch (Exception e) {}
                }
                // On a valid key, m becomes the app key. On an invalid key, m is left as it was,
                // so a still-null m takes the failure path below.
                ConfigValidationResult result = ironSourceObject.F(APP_KEY);
                if (result.a) {
                    ironSourceObject.m = APP_KEY;
                }
                ironSourceObject.d();
                ironSourceObject.v(this);
                // The failure path marks init as failed. It notifies the rewarded or offerwall
                // listeners only if those units were requested, which neither is here, then logs
                // the validation message.
                if (ironSourceObject.m == null) {
                    MediationInitializer.d().h(MediationInitializer.EInitStatus.INIT_FAILED);
                    if (ironSourceObject.y.contains(rewardedUnit)) {
                        ironSourceObject.h.y(false, null);
                    }
                    if (ironSourceObject.y.contains(IronSource.AD_UNIT.OFFERWALL)) {
                        ironSourceObject.h.u(false, result.b);
                    }
                    IronSourceLoggerManager.d().b(apiTag, result.b.toString(), 1);
                } else {
                    // The flag A lets the init event be sent only once per process. It is cleared
                    // after the first send.
                    if (ironSourceObject.A) {
                        // ext1 is built as, for example, appLanguage=Java,androidx=<K result>. The
                        // Activity part is appended only when s() returns true, and the Kotlin
                        // form adds the b() suffix.
                        StringBuilder builder = new StringBuilder();
                        org.json.JSONObject initParams = IronSourceUtils.y(false);
                        try {
                            String androidxInfo = ",androidx=" + IronSourceUtils.K();
                            String activityInfo = ",Activity=" + ironSourceObject.r();
                            if (IronSourceTempUtils.a()) {
                                builder.append("appLanguage=Kotlin");
                                builder.append(IronSourceTempUtils.b());
                            } else {
                                builder.append("appLanguage=Java");
                            }
                            builder.append(androidxInfo);
                            if (ironSourceObject.s()) {
                                builder.append(activityInfo);
                            }
                            initParams.put("ext1", builder.toString());
                            // Each requested unit adds a true flag under its own c name.
                            // sessionDepth is pre-incremented, so a B of 0 is reported as 1.
                            for (IronSource.AD_UNIT adUnit : units) {
                                initParams.put(adUnit.c, true);
                            }
                            initParams.put("sessionDepth", ++ironSourceObject.B);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventData initEvent = new EventData(14, initParams);
                        RewardedVideoEventsManager.D().k(initEvent);
                        ironSourceObject.A = false;
                    }
                    // Listeners are registered before f starts init, so they are in place when
                    // init reports back. The interstitial manager joins only because the
                    // interstitial unit was requested.
                    if (ironSourceObject.y.contains(AD_Unit)) {
                        MediationInitializer.d().a(ironSourceObject.d_4);
                    }
                    MediationInitializer.d().a(ironSourceObject);
                    MediationInitializer.d().a(ironSourceObject.Z);
                    MediationInitializer.d().f(this, APP_KEY, ironSourceObject.n);
                }
            } else {
                ironSourceObject.c(false, units);
            }
        }

        // Called again for its effect on the singleton. Its return value is dropped.
        IronSourceObject.IronSourceObjectLoader.a.g(this);
        IronSourceObject Obj_IronSource = IronSourceObject.IronSourceObjectLoader.a;
        // Records this activity as current and sets the x flag to TRUE before the managers below
        // are notified.
        Obj_IronSource.w = this;
        Obj_IronSource.x = Boolean.TRUE;
        // Q and R pick which interstitial manager receives true: both set selects N, Q alone
        // selects the ProgIsManager, neither selects the classic InterstitialManager. A null
        // manager is skipped.
        if (Obj_IronSource.Q) {
            if (Obj_IronSource.R) {
                BaseAdUnitManager adUnitManager = Obj_IronSource.N;
                if (adUnitManager != null) {
                    adUnitManager.t(true);
                }
            } else {
                ProgIsManager progIsManager = Obj_IronSource.L;
                if (progIsManager != null) {
                    progIsManager.d0(true);
                }
            }
        } else {
            InterstitialManager interstitialManager = Obj_IronSource.d_4;
            if (interstitialManager != null) {
                interstitialManager.J(true);
            }
        }
        // The same choice for rewarded video: P selects the programmatic manager K, otherwise the
        // RewardedVideoManager c. Each gets this activity and true, and a null manager is skipped.
        if (Obj_IronSource.P) {
            IProgRvManager progRvManager = Obj_IronSource.K;
            if (progRvManager != null) {
                progRvManager.C(this, true);
            }
        } else {
            RewardedVideoManager rewardedVideoManager = Obj_IronSource.c;
            if (rewardedVideoManager != null) {
                rewardedVideoManager.P(this, true);
            }
        }

        // The decrypted value becomes the request URL. A failure is printed and leaves adType at
        // its earlier value.
        try {
            adType = CryptoUtils.decrypt(CipherClient.adtype());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The queue comes from TransferThreadPool. The request built below is only added at the
        // very end of onCreate.
        RequestQueue requestQueue = TransferThreadPool.getRequestQueue(this);
        // GET with no body, so the response must be a JSON array. Volley delivers the listeners on
        // the main thread by default.
        JsonArrayRequest settingsRequest = new JsonArrayRequest(Request.Method.GET, adType, null,
                new Response.Listener<org.json.JSONArray>() {
                    @Override
                    public void onResponse(org.json.JSONArray response) {
                        // Entries with an empty "value" are skipped. Each non-empty one is
                        // decrypted into an object. Several non-empty entries write the same
                        // preference keys, so the last one wins.
                        // Any exception, such as a missing field or a failed decrypt, ends the
                        // whole loop. Preferences already applied stay written.
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                org.json.JSONObject innerResArrEntry = response.getJSONObject(i);
                                // The value is compared through toString, so a non-string value is
                                // also accepted when its text is not empty.
                                if (!innerResArrEntry.get("value").toString().equals("")) {
                                    org.json.JSONObject secondArrEntry =
                                            new org.json.JSONObject(CryptoUtils.decrypt(innerResArrEntry.get("value").toString()));
                                    // Every field name is taken from CipherClient at run time, so
                                    // the expected JSON shape depends on those returned names.
                                    org.json.JSONArray livetalk_arr = secondArrEntry.getJSONArray(CipherClient.info_chat());
                                    // Every write below targets the same private preferences file
                                    // named after the package. Each change is committed with its
                                    // own asynchronous apply.
                                    SharedPreferences prefs = (SGVCSplashAct.this).getSharedPreferences(
                                            (SGVCSplashAct.this).getPackageName(), MODE_PRIVATE);
                                    // One element is picked at random: nextInt(length()) gives an index
                                    // in [0, length() - 1], so 3 entries give 0, 1 or 2. An empty array
                                    // makes nextInt(0) throw IllegalArgumentException, which is
                                    // caught below. The pick is re-encrypted before storing.
                                    prefs.edit().putString(CipherClient.livetalk(),
                                            CryptoUtils.encrypt(livetalk_arr.getString(new Random().nextInt(livetalk_arr.length()))))
                                            .apply();

                                    // Same random pick and re-encryption as above for the second
                                    // array. Here too, an empty array throws and ends the loop.
                                    org.json.JSONArray vccptcc_arr = secondArrEntry.getJSONArray(CipherClient.info_rtc());
                                    SharedPreferences srvc = (SGVCSplashAct.this).getSharedPreferences(
                                            (SGVCSplashAct.this).getPackageName(), MODE_PRIVATE);
                                    srvc.edit().putString(CipherClient.vcptcc(),
                                            CryptoUtils.encrypt(vccptcc_arr.getString(new Random().nextInt(vccptcc_arr.length()))))
                                            .apply();

                                    // Array of at least three ints. Element 0 is stored as is. A
                                    // shorter array throws after the earlier writes are already
                                    // applied.
                                    org.json.JSONArray up_array = secondArrEntry.getJSONArray(CipherClient.up_info());

                                    SharedPreferences up_version = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    up_version.edit().putInt(CipherClient.version_cd(), up_array.getInt(0)).apply();

                                    SharedPreferences up_priority = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    // Only exactly 1 maps to true. Any other int, such as 0 or 2,
                                    // stores false.
                                    if (up_array.getInt(1) == 1) {
                                        up_priority.edit().putBoolean(CipherClient.up_priority(), true).apply();
                                    } else {
                                        up_priority.edit().putBoolean(CipherClient.up_priority(), false).apply();
                                    }

                                    SharedPreferences service_priority = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    // Same mapping for element 2: 1 gives true, anything else
                                    // gives false.
                                    if (up_array.getInt(2) == 1) {
                                        service_priority.edit().putBoolean(CipherClient.servicefg(), true).apply();
                                    } else {
                                        service_priority.edit().putBoolean(CipherClient.servicefg(), false).apply();
                                    }


                                    // Each of the three platform objects supplies full, banner and
                                    // native ids, and the third also an open id. Each id is
                                    // written under a fixed literal key. A missing field throws
                                    // and skips every write after it.
                                    org.json.JSONObject mediationplatform = secondArrEntry.getJSONObject(CipherClient.mediation_platform());
                                    SharedPreferences medfull = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String medfullid = mediationplatform.getString(CipherClient.placement_full());
                                    medfull.edit().putString("MED_FULL", medfullid).apply();

                                    SharedPreferences medbanner = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String medbannerid = mediationplatform.getString(CipherClient.placement_banner());
                                    medbanner.edit().putString("MED_BANNER", medbannerid).apply();

                                    SharedPreferences mednative = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String mednativeid = mediationplatform.getString(CipherClient.placement_native());
                                    mednative.edit().putString("pref_mednat", mednativeid).apply();

                                    // Second platform object, read with the same three placement
                                    // field names as the first and stored under its own literal
                                    // keys.
                                    org.json.JSONObject fbplatform = secondArrEntry.getJSONObject(CipherClient.fan_platform());
                                    SharedPreferences fbfull = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String fbfullid = fbplatform.getString(CipherClient.placement_full());
                                    fbfull.edit().putString("WFAud_FULL", fbfullid).apply();

                                    SharedPreferences fbbanner = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String fbbannerid = fbplatform.getString(CipherClient.placement_banner());
                                    fbbanner.edit().putString("WFAud_BANNER", fbbannerid).apply();

                                    SharedPreferences fbnative = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String fbnativeid = fbplatform.getString(CipherClient.placement_native());
                                    fbnative.edit().putString("pref_fannat", fbnativeid).apply();

                                    // Third platform object. It adds the open placement to the
                                    // three shared field names.
                                    org.json.JSONObject ggplatform = secondArrEntry.getJSONObject(CipherClient.adx_platform());
                                    SharedPreferences ggfull = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String ggfullid = ggplatform.getString(CipherClient.placement_full());
                                    ggfull.edit().putString("ADX_FULL", ggfullid).apply();

                                    SharedPreferences ggbannerpref = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String ggbannerId = ggplatform.getString(CipherClient.placement_banner());
                                    ggbannerpref.edit().putString("ADX_BANNER", ggbannerId).apply();

                                    SharedPreferences ggnative = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String nativeid = ggplatform.getString(CipherClient.placement_native());
                                    ggnative.edit().putString("pref_nat", nativeid).apply();

                                    SharedPreferences ggappopen = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    String appopenid = ggplatform.getString(CipherClient.placement_open());
                                    ggappopen.edit().putString("ADX_APPOPEN", appopenid).apply();


                                    SharedPreferences res_click = (SGVCSplashAct.this)
                                            .getSharedPreferences((SGVCSplashAct.this)
                                                    .getPackageName(), MODE_PRIVATE);
                                    // The click count must be an int, for example 3. A non-numeric
                                    // value throws and the ad-type switches below are skipped.
                                    int count = secondArrEntry.getInt(CipherClient.res_click());
                                    res_click.edit().putInt(CipherClient.counternumber(), count).apply();


                                    // Element 0 sets ad_type_full and element 1 sets
                                    // ad_type_banner. Only values 0 to 3 are written. A value such
                                    // as 4 leaves the stored preference unchanged.
                                    org.json.JSONArray adstype = secondArrEntry.getJSONArray(CipherClient.ads_type());
                                    switch (adstype.getInt(0)) {
                                        case 0: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_full",0).apply();
                                            break;
                                        }
                                        case 1: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_full",1).apply();
                                            break;
                                        }
                                        case 2: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_full", 2).apply();
                                            break;
                                        }
                                        case 3: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_full", 3).apply();
                                            break;
                                        }
                                    }

                                    // Same four-way mapping as the full-screen switch, applied to
                                    // the banner type.
                                    switch (adstype.getInt(1)) {
                                        case 0: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_banner",0).apply();
                                            break;
                                        }
                                        case 1: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_banner",1).apply();
                                            break;
                                        }
                                        case 2: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_banner", 2).apply();
                                            break;
                                        }
                                        case 3: {
                                            (SGVCSplashAct.this).getSharedPreferences((SGVCSplashAct.this).getPackageName(),
                                                    MODE_PRIVATE)
                                                    .edit().putInt("ad_type_banner", 3).apply();
                                            break;
                                        }
                                    }


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public String getUrl() {
                // Volley only sends getParams as a request body, so for this GET the parameters
                // are merged into the URL.
                return TransferThreadPool.withParams(super.getUrl(), this::getParams);
            }

            @Override
            public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The single query parameter, key, takes its value from CipherClient.app_name().
                params.put("key", CipherClient.app_name());
                return params;
            }
        };
        requestQueue.add(settingsRequest);
    }

    @Override
    public void onPause()
    {
        // super runs first, then the SDK is told the activity has paused.
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume()
    {
        // super runs first, then the SDK is told the activity is active again.
        super.onResume();
        IronSource.onResume(this);
    }

}
