// Stand-in for the ironSource SDK's ErrorBuilder.
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {
    public static IronSourceError b(String message, String adUnit) {
        return new IronSourceError(509, adUnit + " " + message);
    }
}
