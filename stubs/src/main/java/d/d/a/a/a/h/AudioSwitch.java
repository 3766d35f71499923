// Stand-in for the AudioSwitch audio router (d.d.a.a.a.h): picks Bluetooth, wired headset, earpiece or speaker over AudioManager.
package d.d.a.a.a.h;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;

import d.d.a.a.a.h.i.BluetoothHeadsetReceiver;
import d.d.a.a.a.h.j.WiredDeviceReceiver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AudioSwitch {
    public enum State { STARTED, ACTIVATED, STOPPED }

    private static final String BLUETOOTH = "Bluetooth";
    private static final String WIRED_HEADSET = "Wired Headset";
    private static final String EARPIECE = "Earpiece";
    private static final String SPEAKERPHONE = "Speakerphone";

    public static class AudioManagerHolder {
        private final AudioManager audioManager;

        AudioManagerHolder(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public AudioManager getAudioManager() {
            return audioManager;
        }
    }

    public static class Logger {
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }
    }

    private final Context context;
    private final AudioManagerHolder audioManagerHolder;
    private final Logger logger = new Logger();
    private final BluetoothHeadsetReceiver bluetoothHeadsetReceiver;
    private final WiredDeviceReceiver wiredDeviceReceiver;
    private final BluetoothHeadsetReceiver.HeadsetListener headsetListener = connected -> {
        bluetoothConnected = connected;
        enumerateDevices(null);
    };
    private final WiredDeviceReceiver.DeviceListener deviceListener = connected -> {
        wiredConnected = connected;
        enumerateDevices(null);
    };
    private Function2<? super List<String>, ? super String, Unit> audioDeviceChangeListener;
    private State state = State.STOPPED;
    private boolean bluetoothConnected;
    private boolean wiredConnected;
    private List<String> devices = new ArrayList<>();
    private String selectedDevice;
    private int savedMode;
    private boolean savedSpeakerphone;

    public AudioSwitch(Context context) {
        this.context = context;
        audioManagerHolder = new AudioManagerHolder(context);
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        bluetoothHeadsetReceiver = adapter != null ? new BluetoothHeadsetReceiver(context, adapter) : null;
        wiredDeviceReceiver = new WiredDeviceReceiver(context);
    }

    public AudioManagerHolder getAudioManagerHolder() {
        return audioManagerHolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setAudioDeviceChangeListener(Function2<? super List<String>, ? super String, Unit> listener) {
        audioDeviceChangeListener = listener;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public BluetoothHeadsetReceiver getBluetoothHeadsetReceiver() {
        return bluetoothHeadsetReceiver;
    }

    public BluetoothHeadsetReceiver.HeadsetListener getHeadsetListener() {
        return headsetListener;
    }

    public WiredDeviceReceiver getWiredDeviceReceiver() {
        return wiredDeviceReceiver;
    }

    public WiredDeviceReceiver.DeviceListener getDeviceListener() {
        return deviceListener;
    }

    /**
     * Lists the outputs now available, best first, selects the first and tells the listener when that changed.
     */
    public void enumerateDevices(String bluetoothHeadsetName) {
        List<String> found = new ArrayList<>();
        if (bluetoothConnected) {
            found.add(bluetoothHeadsetName != null ? bluetoothHeadsetName : BLUETOOTH);
        }
        if (wiredConnected) {
            found.add(WIRED_HEADSET);
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            found.add(EARPIECE);
        }
        found.add(SPEAKERPHONE);
        // The selected output is always the first in the list, so a connected Bluetooth headset
        // always wins; the AudioSwitch library also keeps an output the user picked, which this
        // stub has no way to set.
        boolean changed = !found.equals(devices);
        devices = found;
        selectedDevice = found.get(0);
        if (state == State.ACTIVATED) {
            route();
        }
        if (changed && audioDeviceChangeListener != null) {
            audioDeviceChangeListener.invoke(devices, selectedDevice);
        }
    }

    /**
     * This only saves the audio state, sets the call mode and routes; the AudioSwitch library's
     * activate also requests audio focus, which this stub never does.
     */
    public void activate() {
        if (state == State.STARTED) {
            AudioManager audioManager = audioManagerHolder.getAudioManager();
            savedMode = audioManager.getMode();
            savedSpeakerphone = audioManager.isSpeakerphoneOn();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            state = State.ACTIVATED;
            route();
        }
    }

    public void stop() {
        if (state == State.ACTIVATED) {
            AudioManager audioManager = audioManagerHolder.getAudioManager();
            setBluetoothSco(audioManager, false);
            audioManager.setSpeakerphoneOn(savedSpeakerphone);
            audioManager.setMode(savedMode);
            state = State.STARTED;
        }
        if (state == State.STARTED) {
            if (bluetoothHeadsetReceiver != null) {
                context.unregisterReceiver(bluetoothHeadsetReceiver);
                bluetoothHeadsetReceiver.closeProxy();
            }
            context.unregisterReceiver(wiredDeviceReceiver);
            state = State.STOPPED;
        }
    }

    private void route() {
        AudioManager audioManager = audioManagerHolder.getAudioManager();
        // A connected Bluetooth headset is always the first choice.
        setBluetoothSco(audioManager, bluetoothConnected);
        audioManager.setSpeakerphoneOn(SPEAKERPHONE.equals(selectedDevice));
    }

    private static void setBluetoothSco(AudioManager audioManager, boolean on) {
        if (on && !audioManager.isBluetoothScoOn()) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (!on && audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
