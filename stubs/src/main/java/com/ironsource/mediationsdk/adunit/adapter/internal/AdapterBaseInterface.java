// Stand-in for the ironSource SDK's wrapped-adapter type.
package com.ironsource.mediationsdk.adunit.adapter.internal;

public interface AdapterBaseInterface {
}
