// Stand-in for the ironSource SDK's SupersonicConfig: holds the client-side callbacks flag.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
    public static final SupersonicConfig INSTANCE = new SupersonicConfig();

    public boolean clientSideCallbacks;

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    public void setClientSideCallbacks(boolean clientSideCallbacks) {
        this.clientSideCallbacks = clientSideCallbacks;
    }
}
