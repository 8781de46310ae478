/*
 * Drives SafeBluetoothGattCallback through a Robolectric-shadowed GATT connection and checks that
 * connection state, service discovery, characteristic change and characteristic read each reach
 * the Callback given to setCallback, with their arguments and in that order. Each event is written
 * as a string into one shared list, and that list is compared whole with the expected one, so a
 * missing, extra or reordered event all fail. The shadow fires the events; the test only sets up
 * the service and characteristic they carry.
 */
package android.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class SafeBluetoothGattCallbackTest {
    @Test
    public void eachGattEventReachesTheCallbackWithItsArguments() {
        final List<String> events = new ArrayList<>();
        SafeBluetoothGattCallback gattCallback = new SafeBluetoothGattCallback();
        gattCallback.setCallback(new SafeBluetoothGattCallback.Callback() {
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                events.add("state " + status + " " + newState);
            }
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // The service count shows that discovery saw the single service added as
                // discoverable below.
                events.add("services " + status + " " + gatt.getServices().size());
            }
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                events.add("changed " + characteristic.getUuid());
            }
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                events.add("read " + characteristic.getUuid() + " " + status);
            }
        });
        String address = "00:11:22:33:44:55";
        // gattCallback itself is passed as the platform BluetoothGattCallback, so the shadow calls
        // SafeBluetoothGattCallback directly and it must pass each event on.
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .connectGatt(RuntimeEnvironment.getApplication(), false, gattCallback);
        ShadowBluetoothGatt device = shadowOf(gatt);
        // Only this characteristic UUID is checked in the events; the service's own random UUID is
        // never compared.
        UUID uuid = UUID.randomUUID();
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(characteristic);
        // Gives the read something to return, though the test itself checks only UUID and status.
        characteristic.setValue(new byte[] {42});

        // Reports the connection, which should produce the first event, "state" with GATT_SUCCESS
        // and STATE_CONNECTED; with those as 0 and 2 it reads "state 0 2".
        device.notifyConnection(address);
        // The service has to be discoverable before discoverServices runs, or the services event
        // would count 0 instead of 1.
        device.addDiscoverableService(service);
        gatt.discoverServices();
        // The change event is fired straight into the registered callback fetched from the shadow,
        // which is the SafeBluetoothGattCallback, to test its forwarding.
        device.getGattCallback().onCharacteristicChanged(gatt, characteristic);
        // Simulates the remote side answering a read, which the expected list shows as a read
        // event with GATT_SUCCESS.
        device.readIncomingCharacteristic(characteristic);

        assertEquals(Arrays.asList("state " + BluetoothGatt.GATT_SUCCESS + " " + BluetoothProfile.STATE_CONNECTED,
                "services " + BluetoothGatt.GATT_SUCCESS + " 1", "changed " + uuid,
                "read " + uuid + " " + BluetoothGatt.GATT_SUCCESS), events);
    }
}
