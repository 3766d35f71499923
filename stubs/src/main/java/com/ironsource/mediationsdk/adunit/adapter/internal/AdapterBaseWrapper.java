// Stand-in for the ironSource SDK's adapter wrapper: the adapter and its settings.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public class AdapterBaseWrapper {
    public AdapterBaseInterface a;
    public Settings b;

    public static class Settings {
        /** Whether the adapter is in demand-only mode; the stand-in loads none. */
        public boolean e() {
            return false;
        }
    }
}
