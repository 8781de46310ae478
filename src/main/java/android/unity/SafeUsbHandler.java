/*
 * Reads a USB stream in a blocking loop. Each pass queues mRequest into mBuffer, waits on the
 * connection, and hands the buffer to the Callback when the completed request is this one. The
 * loop ends once stop() or a later run() increments mThreadId. run() needs a thread of its own,
 * because requestWait blocks.
 */
package android.unity;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;

public class SafeUsbHandler implements Runnable
{
    private static final String TAG = null;
    
    public interface Callback
    {
        void onStreamRead(ByteBuffer i_buffer);
    }

    protected UsbDeviceConnection mConnection;
    protected UsbRequest mRequest;
    protected ByteBuffer mBuffer;
    protected int mSize;
    protected int mThreadId = -1;
    protected Callback mCallback;

    public SafeUsbHandler(UsbDeviceConnection i_connection, UsbRequest i_request, int i_size) {
        mConnection = i_connection;
        mRequest = i_request;
        mSize = i_size;
        mBuffer = ByteBuffer.allocate(mSize);
    }

    public void setCallback(Callback i_callback) {
        mCallback = i_callback;
    }

    @Override
    public void run() {
        // Loop until stop() or a newer run() changes the id
        int tId = ++mThreadId;
        
        while (tId == mThreadId) {
            if (mRequest.queue(mBuffer, mSize)) {
                // requestWait returns whichever queued request on the connection completes first,
                // so a different request can end the wait; that pass delivers no data.
                if (mConnection.requestWait() == mRequest) {
                    if (mCallback != null) {
                        mCallback.onStreamRead(mBuffer);
                    }
                } else {
                    Log.d(TAG, "mConnection.requestWait() returned for a different request (likely a send operation)");
                }
            } else {
                Log.e(TAG, "failed to queue USB request");
            }
            
            // Resets position and limit before the next queue; because the same buffer is reused,
            // the callback must finish with the data before it returns.
            mBuffer.clear();
        }
    }

    public void stop() {
        mThreadId++;
    }
}
