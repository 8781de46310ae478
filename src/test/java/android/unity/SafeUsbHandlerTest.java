/*
 * Exercises SafeUsbHandler, a Runnable read loop over a UsbRequest on a UsbDeviceConnection, using
 * Robolectric's shadowed UsbManager and connection. The @Before method opens a fresh connection
 * and initializes a request on it for every test. The handler then runs on its own thread, where
 * it is expected to read chunks of the size it was built with, hand each to its Callback as a
 * ByteBuffer and leave run() once stop() is called. One test checks chunking and stopping from
 * inside the callback; the other checks that reading goes on with no callback set and stops from
 * outside.
 */
package android.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeUsbHandlerTest {
    private UsbDeviceConnection connection;
    private UsbRequest request;

    @Before
    public void openDevice() {
        UsbManager manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // A device with no configurations; it only has to be known to the manager so openDevice
        // can return a connection.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, null, null, "1",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        // true gives the device permission, so openDevice may open it.
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        connection = manager.openDevice(device);
        request = new UsbRequest();
        request.initialize(connection, null);
    }

    /**
     * Returns count consecutive byte values starting at from, so bytes(4, 4) is {4, 5, 6, 7}; the
     * cast wraps values above 127.
     */
    private static byte[] bytes(int from, int count) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = (byte) (from + i);
        }
        return data;
    }

    @Test(timeout = 10000)
    public void eachReadOfSizeBytesReachesTheCallbackUntilStop() throws Exception {
        // With size 4, the 12 bytes written below make three chunks, and the callback stops the
        // handler after two.
        final SafeUsbHandler handler = new SafeUsbHandler(connection, request, 4);
        final List<byte[]> reads = new CopyOnWriteArrayList<>();
        handler.setCallback(buffer -> {
            // Copies only up to position, the bytes this read filled, and copies at once so the
            // record does not depend on what later happens to the buffer.
            reads.add(Arrays.copyOf(buffer.array(), buffer.position()));
            // stop() runs on the handler's own thread from inside the callback, so the loop has to
            // notice it once the callback returns.
            if (reads.size() == 2) {
                handler.stop();
            }
        });
        Thread thread = new Thread(handler);
        thread.start();

        shadowOf(connection).writeIncomingData(bytes(0, 12));
        thread.join(5000);

        // The thread ending within join's five seconds shows run() returned after stop().
        assertFalse(thread.isAlive());
        // Exactly two reads: the third chunk was there to read but must not be delivered after
        // stop().
        assertEquals(2, reads.size());
        assertArrayEquals(bytes(0, 4), reads.get(0));
        assertArrayEquals(bytes(4, 4), reads.get(1));
    }

    @Test(timeout = 10000)
    public void withoutCallbackReadsGoOn() throws Exception {
        // The pipe that feeds the request holds 1024 bytes: writing three reads' worth returns only
        // once the handler has taken the first two.
        SafeUsbHandler handler = new SafeUsbHandler(connection, request, 1024);
        Thread thread = new Thread(handler);
        thread.start();

        shadowOf(connection).writeIncomingData(new byte[3 * 1024]);
        // writeIncomingData having returned means at least two reads already ran with no callback
        // set, and the loop is still running.
        assertTrue(thread.isAlive());
        // Stopped from the test thread, unlike the first test, while the handler may be blocked
        // waiting for the last chunk.
        handler.stop();
        thread.join(5000);

        assertFalse(thread.isAlive());
    }
}
