// Stand-in for AdMob's obfuscated search-request extras holder used by search/zzc.
package d.f.b.b.f.a;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.ArrayList;
import java.util.List;

public final class cu {
    /** Network extras, in the order given. */
    public final List<NetworkExtras> a = new ArrayList<>();
    /** Adapter extras, keyed by the adapter's class name. */
    public final Bundle b = new Bundle();
    /** Custom-event extras, keyed by the custom event's class name. */
    public final Bundle c = new Bundle();

    public final void a(NetworkExtras extras) {
        a.add(extras);
    }

    public final void b(Class<? extends CustomEvent> customEvent, Bundle extras) {
        c.putBundle(customEvent.getName(), extras);
    }
}
