/*
 * Adapts the platform BluetoothGattCallback to a plain interface: each of the four overridden
 * events is passed, arguments unchanged, to the Callback stored by setCallback. Events not
 * overridden keep the base class behaviour. mCallback starts null and each forward calls it
 * directly, so setCallback must run before the object receives any event.
 */
package android.unity;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

public class SafeBluetoothGattCallback extends BluetoothGattCallback {
    public interface Callback {
        void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);
        void onServicesDiscovered(BluetoothGatt gatt, int status);
        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
        void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    /**
     * The single delegate for all forwarded events; each setCallback call replaces it rather than
     * adding another.
     */
    protected Callback mCallback = null;

    public SafeBluetoothGattCallback() {
        super();
    }

    public void setCallback(Callback i_callback) {
        mCallback = i_callback;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        mCallback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        mCallback.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        mCallback.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        mCallback.onCharacteristicRead(gatt, characteristic, status);
    }
}
