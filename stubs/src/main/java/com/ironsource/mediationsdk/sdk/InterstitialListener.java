// Stand-in for the ironSource SDK's InterstitialListener: a = load failed, b = show failed.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void a(IronSourceError ironSourceError);

    void b(IronSourceError ironSourceError);

    void d();

    void e();

    void h();

    void i();

    void m();
}
