// Stand-in for the ironSource SDK's type of a wrapped adapter that takes metadata.
package com.ironsource.mediationsdk.adunit.adapter.internal;

import java.util.List;

public interface AdapterMetaDataInterface {
    void a(String key, List<String> values);
}
