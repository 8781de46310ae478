/*
 * Static pass-throughs that forward receiver registration to the given ContextWrapper and
 * remote-device lookup by address to the given BluetoothAdapter, returning the platform results
 * unchanged.
 */
package android.unity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.IntentFilter;

public class SafeApi {
    public static void registerReceiver(ContextWrapper context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static BluetoothDevice getRemoteDevice(BluetoothAdapter adapter, String address) {
        return adapter.getRemoteDevice(address);
    }
}
