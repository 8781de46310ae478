/*
 * Checks two SafeApi helpers under Robolectric: a receiver registered through
 * SafeApi.registerReceiver hears only broadcasts that match its filter and none after a plain
 * Context.unregisterReceiver, and SafeApi.getRemoteDevice returns a device whose address is
 * exactly the one passed in.
 */
package android.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeApiTest {
    @Test
    public void registeredReceiverGetsMatchingBroadcastsUntilUnregistered() {
        ContextWrapper context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        };
        SafeApi.registerReceiver(context, receiver, new IntentFilter("com.dravano.hoss.PING"));

        context.sendBroadcast(new Intent("com.dravano.hoss.PING"));
        context.sendBroadcast(new Intent("com.dravano.hoss.OTHER"));
        // Broadcasts are handed over on the main looper, so nothing reaches onReceive until it is
        // idled; without this the list would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering through the context itself only works if SafeApi registered this same
        // receiver object with it.
        context.unregisterReceiver(receiver);
        context.sendBroadcast(new Intent("com.dravano.hoss.PING"));
        // Idling again delivers anything the third broadcast queued; the expected list stays a
        // single PING, so that late PING must not arrive.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("com.dravano.hoss.PING"), received);
    }

    @Test
    public void remoteDeviceHasTheAddressAskedFor() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Two different addresses, so a device that came back the same whatever the argument would
        // fail at least one of them.
        for (String address : new String[] {"00:11:22:33:44:55", "AA:BB:CC:DD:EE:FF"}) {
            assertEquals(address, SafeApi.getRemoteDevice(adapter, address).getAddress());
        }
    }
}
