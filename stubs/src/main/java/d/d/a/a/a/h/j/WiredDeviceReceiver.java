// Stand-in for AudioSwitch's wired headset receiver (d.d.a.a.a.h.j): reports headset plug changes.
package d.d.a.a.a.h.j;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WiredDeviceReceiver extends BroadcastReceiver {
    public interface DeviceListener {
        void onDeviceChanged(boolean connected);
    }

    private final Context context;
    private DeviceListener deviceListener;

    public WiredDeviceReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        deviceListener.onDeviceChanged(intent.getIntExtra("state", 0) == 1);
    }
}
