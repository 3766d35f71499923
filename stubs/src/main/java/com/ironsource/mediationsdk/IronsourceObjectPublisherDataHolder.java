// Stand-in for the ironSource SDK's publisher data: metadata values by key.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IronsourceObjectPublisherDataHolder {
    public static final IronsourceObjectPublisherDataHolder INSTANCE = new IronsourceObjectPublisherDataHolder();

    public final Map<String, List> b = new HashMap<>();

    public static IronsourceObjectPublisherDataHolder a() {
        return INSTANCE;
    }
}
