// Stand-in for the ironSource SDK's network adapter type.
package com.ironsource.mediationsdk;

import java.util.List;

public abstract class AbstractAdapter {
    public abstract void setMetaData(String key, List<String> values);

    public abstract String getProviderName();
}
