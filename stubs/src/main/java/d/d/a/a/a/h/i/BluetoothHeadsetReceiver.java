// Stand-in for AudioSwitch's Bluetooth headset receiver (d.d.a.a.a.h.i): reports headset connection changes.
package d.d.a.a.a.h.i;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothHeadsetReceiver extends BroadcastReceiver implements BluetoothProfile.ServiceListener {
    public interface HeadsetListener {
        void onHeadsetChanged(boolean connected);
    }

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private HeadsetListener headsetListener;
    private BluetoothProfile headsetProxy;

    public BluetoothHeadsetReceiver(Context context, BluetoothAdapter bluetoothAdapter) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public Context getContext() {
        return context;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void setHeadsetListener(HeadsetListener headsetListener) {
        this.headsetListener = headsetListener;
    }

    public void closeProxy() {
        if (headsetProxy != null) {
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
            headsetProxy = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connection-state broadcasts are handled; the AudioSwitch library's headset manager
        // also reacts to SCO audio-state broadcasts, which this stub ignores.
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            headsetListener.onHeadsetChanged(intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                    BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED);
        }
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        headsetProxy = proxy;
        try {
            headsetListener.onHeadsetChanged(!proxy.getConnectedDevices().isEmpty());
        } catch (SecurityException e) {
            // Without the Bluetooth permission the headset is only known from its broadcasts.
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        headsetProxy = null;
        headsetListener.onHeadsetChanged(false);
    }
}
