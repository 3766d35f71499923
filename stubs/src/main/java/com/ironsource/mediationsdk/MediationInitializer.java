// Stand-in for the ironSource SDK's MediationInitializer: holds the init status; init always fails, as there is no SDK.
package com.ironsource.mediationsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MediationInitializer {
    public static final MediationInitializer INSTANCE = new MediationInitializer();

    public enum EInitStatus {
        NOT_INIT, INIT_FAILED, INITIATED
    }

    public EInitStatus status = EInitStatus.NOT_INIT;
    public final List<Object> listeners = new ArrayList<>();

    public static MediationInitializer d() {
        return INSTANCE;
    }

    public EInitStatus b() {
        return status;
    }

    public void h(EInitStatus status) {
        this.status = status;
    }

    public void a(Object listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Ignores its arguments and sets INIT_FAILED at once, calling no listener, unlike the SDK,
     * which starts initialising with them.
     */
    public void f(Activity activity, String appKey, String userId) {
        h(EInitStatus.INIT_FAILED);
    }
}
