// Stand-in for AdMob's RequestConfiguration: holds the test device ids.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Keeps only the test device ids, while AdMob's class also holds child-directed and content-rating
 * settings.
 */
public class RequestConfiguration {
    public final List<String> testDeviceIds;

    public RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class Builder {
        public List<String> testDeviceIds;

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
