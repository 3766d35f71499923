// Stand-in for the ironSource SDK's singleton state: not initialised, no ad unit managers, nothing ready.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.adunit.manager.BaseAdUnitManager;
import com.ironsource.mediationsdk.config.ConfigValidationResult;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.model.InterstitialPlacement;
import com.ironsource.mediationsdk.sdk.ListenersWrapper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceObject {
    /** True until the first init call. */
    public AtomicBoolean s = new AtomicBoolean(true);
    /** Init-event flag and session depth. */
    public boolean A = true;
    public int B;
    /** Demand-only, interstitial and banner requested, programmatic flags. */
    public boolean D, E, F, P, Q, R;
    public Object O;
    public Object Z;
    /** Requested and pending ad units. */
    public final Set<IronSource.AD_UNIT> y = new HashSet<>();
    public final Set<IronSource.AD_UNIT> z = new HashSet<>();
    public final IronSourceLoggerManager g = IronSourceLoggerManager.d();
    public final ListenersWrapper h = new ListenersWrapper();
    /** App key (set once validated) and user id. */
    public String m;
    public String n;
    public Activity w;
    public Boolean x;
    public InterstitialManager d_4;
    public ProgIsManager L;
    public BaseAdUnitManager N;
    public IProgRvManager K;
    public RewardedVideoManager c;

    public static class IronSourceObjectLoader {
        public static final IronSourceObject a = new IronSourceObject();
    }

    /** The advertiser id; none without the SDK. */
    public String g(Context context) {
        return "";
    }

    public void z(String userId, boolean fromInit) {
        n = userId;
    }

    /** No SDK is here to accept the key. */
    public ConfigValidationResult F(String appKey) {
        return new ConfigValidationResult(false, new IronSourceError(501, "ironSource SDK is not available"));
    }

    public void d() { }

    public void v(Activity activity) {
        w = activity;
    }

    public String r() {
        return w == null ? "" : w.getClass().getName();
    }

    public boolean s() {
        return w != null;
    }

    /** Init was already called: nothing more to start. */
    public void c(boolean demandOnly, IronSource.AD_UNIT... units) { }

    /** The interstitial unit never finished initialising. */
    public boolean t() {
        return false;
    }

    public InterstitialPlacement k() {
        return null;
    }

    public void A(String placementName) { }
}
