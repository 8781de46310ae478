/*
 * Runs the four pieces in one test method, printing what each callback gets rather than asserting:
 * a broadcast receiver, a Bluetooth GATT session, a SafeLoopHandler loop and a USB read loop.
 * run() calls the steps in turn; each builds its own objects, and the only shared state is the
 * application context field. Each step waits for its own output before returning: the receiver
 * idles the main looper, the loop awaits its latches and the USB step joins its reader thread.
 */
package android.unity;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.HandlerThread;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The start: plays the part of the game's Unity C# scripts, which call these classes through
 * AndroidJavaObject and implement their Callback interfaces through AndroidJavaProxy; Unity itself
 * is not rebuilt. Robolectric stands in for the phone: ShadowBluetoothGatt plays the Bluetooth
 * device, ShadowUsbManager and ShadowUsbDeviceConnection the USB device.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Broadcasts go through this context and the UsbManager comes from it; the Bluetooth step also
     * connects with it.
     */
    private final ContextWrapper context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        receiver();
        bluetooth();
        loop();
        usb();
    }

    private void receiver() {
        SafeApi.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                System.out.println("receiver: got " + intent.getAction());
            }
        }, new IntentFilter("com.dravano.hoss.PING"));
        System.out.println("receiver: sending com.dravano.hoss.PING and com.dravano.hoss.OTHER");
        context.sendBroadcast(new Intent("com.dravano.hoss.PING"));
        context.sendBroadcast(new Intent("com.dravano.hoss.OTHER"));
        // Delivery happens while the main looper is idled, so one "receiver: got" line appears,
        // for PING only, since OTHER does not match the filter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bluetooth() {
        // The device comes from SafeApi.getRemoteDevice, and its address is reused below so the
        // shadow reports the connection for this same device.
        BluetoothDevice device = SafeApi.getRemoteDevice(BluetoothAdapter.getDefaultAdapter(), "00:11:22:33:44:55");
        System.out.println("bluetooth: device " + device.getAddress());
        SafeBluetoothGattCallback gattCallback = new SafeBluetoothGattCallback();
        gattCallback.setCallback(new SafeBluetoothGattCallback.Callback() {
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                System.out.println("bluetooth: connection state " + newState + ", status " + status);
            }
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                System.out.println("bluetooth: services discovered " + gatt.getServices().size() + ", status " + status);
            }
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                System.out.println("bluetooth: changed " + Arrays.toString(characteristic.getValue()));
            }
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                System.out.println("bluetooth: read " + Arrays.toString(characteristic.getValue()) + ", status " + status);
            }
        });
        // SafeBluetoothGattCallback is handed over as the platform callback and forwards each
        // event to the Callback set above.
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        ShadowBluetoothGatt peer = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(characteristic);
        peer.notifyConnection(device.getAddress());
        peer.addDiscoverableService(service);
        // The service is made discoverable first, so discovery reports 1 service.
        gatt.discoverServices();
        // One characteristic object carries both events, so its value is set just before each:
        // changed prints [1, 2] and read prints [3, 4].
        characteristic.setValue(new byte[] {1, 2});
        peer.getGattCallback().onCharacteristicChanged(gatt, characteristic);
        characteristic.setValue(new byte[] {3, 4});
        peer.readIncomingCharacteristic(characteristic);
    }

    private void loop() throws InterruptedException {
        HandlerThread thread = new HandlerThread("unity-loop");
        thread.start();
        SafeLoopHandler loop = new SafeLoopHandler(thread.getLooper());
        // Two runnables posted one after the other; the second replaces the first in the loop.
        for (String name : new String[] {"first", "second"}) {
            // A fresh latch for each name, captured by that name's runnable.
            CountDownLatch passes = new CountDownLatch(3);
            loop.post(() -> {
                // The loop keeps rerunning the runnable, so this guard stops printing after three
                // passes; the pass number is 4 minus the count, so a count of 3 prints pass 1 and
                // 1 prints pass 3.
                if (passes.getCount() > 0) {
                    System.out.println("loop: " + name + " runnable, pass " + (4 - passes.getCount()));
                    passes.countDown();
                }
            });
            // The await result is ignored; a slow loop prints fewer passes instead of failing the
            // run.
            passes.await(5, TimeUnit.SECONDS);
        }
        // stop() comes before quitSafely so the looper is free to drain and end its thread; join
        // then lets the printout report whether it did.
        loop.stop();
        thread.quitSafely();
        thread.join(5000);
        System.out.println("loop: stopped, looper thread alive " + thread.isAlive());
    }

    private void usb() throws InterruptedException {
        UsbManager manager = context.getSystemService(UsbManager.class);
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, null, null, "1",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        UsbDeviceConnection connection = manager.openDevice(device);
        UsbRequest request = new UsbRequest();
        request.initialize(connection, null);
        // Chunks of 4 over the eight bytes written below give exactly two reads, [1, 2, 3, 4] and
        // [5, 6, 7, 8], and the second stops the handler.
        final SafeUsbHandler handler = new SafeUsbHandler(connection, request, 4);
        handler.setCallback(new SafeUsbHandler.Callback() {
            // Counts reads in the anonymous callback; it is only touched from the handler's
            // thread.
            int count;
            public void onStreamRead(ByteBuffer buffer) {
                System.out.println("usb: read " + Arrays.toString(Arrays.copyOf(buffer.array(), buffer.position())));
                if (++count == 2) {
                    handler.stop();
                }
            }
        });
        Thread thread = new Thread(handler);
        thread.start();
        shadowOf(connection).writeIncomingData(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        // The join is bounded, so a handler that never stops shows up as alive true in the
        // printout instead of hanging the run.
        thread.join(5000);
        System.out.println("usb: stopped, reader thread alive " + thread.isAlive());
    }
}
