// Stand-in for the ironSource SDK's ConfigValidationResult: valid or not, and why not.
package com.ironsource.mediationsdk.config;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ConfigValidationResult {
    public final boolean a;
    public final IronSourceError b;

    public ConfigValidationResult(boolean valid, IronSourceError error) {
        this.a = valid;
        this.b = error;
    }
}
