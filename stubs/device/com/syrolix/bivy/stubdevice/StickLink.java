// BivyStick stand-in peripheral (stubs/): the radio link between the app's BluetoothGatt and the stand-in stick.
package com.syrolix.bivy.stubdevice;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

/**
 * Sits between Robolectric's ShadowBluetoothGatt and the app's BluetoothGattCallback. The shadow
 * answers a GATT operation by calling the callback at once, on the calling thread; a real stack
 * answers later, on its own thread. This link lets the stick see each write, read and descriptor
 * write as it happens, and hands every answer to the app's callback through the main looper, in
 * order, so the answers come after the call that caused them returned. Values are copied when the
 * operation happens, because the characteristic objects are shared and change afterwards.
 */
final class StickLink extends BluetoothGattCallback {

    private final BivyStickStandIn stick;
    private final BluetoothGattCallback app;
    private final Handler main;
    final BluetoothGatt gatt;

    StickLink(BivyStickStandIn stick, BluetoothGatt gatt, BluetoothGattCallback app, Handler main) {
        this.stick = stick;
        this.gatt = gatt;
        this.app = app;
        this.main = main;
    }

    private static byte[] copy(byte[] value) {
        return value == null ? null : value.clone();
    }

    /** The stick sends a notification on characteristic. */
    void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        byte[] v = copy(value);
        main.post(() -> {
            characteristic.setValue(v);
            app.onCharacteristicChanged(gatt, characteristic, v);
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        stick.linkChanged(this, newState == BluetoothProfile.STATE_CONNECTED);
        main.post(() -> app.onConnectionStateChange(g, status, newState));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        main.post(() -> app.onServicesDiscovered(g, status));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] v = copy(characteristic.getValue());
        main.post(() -> {
            characteristic.setValue(v);
            app.onCharacteristicWrite(g, characteristic, status);
        });
        // The stick's answers are posted after the write's own completion.
        if (status == BluetoothGatt.GATT_SUCCESS && v != null) {
            stick.written(characteristic.getUuid(), v);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] v = copy(characteristic.getValue());
        main.post(() -> {
            characteristic.setValue(v);
            app.onCharacteristicRead(g, characteristic, status);
        });
        stick.read(characteristic.getUuid());
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        byte[] v = copy(value);
        main.post(() -> app.onCharacteristicRead(g, characteristic, v, status));
        stick.read(characteristic.getUuid());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        byte[] v = copy(characteristic.getValue());
        main.post(() -> app.onCharacteristicChanged(g, characteristic, v));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        byte[] v = copy(value);
        main.post(() -> app.onCharacteristicChanged(g, characteristic, v));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        main.post(() -> app.onDescriptorRead(g, descriptor, status));
    }

    @Override
    public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
        byte[] v = copy(value);
        main.post(() -> app.onDescriptorRead(g, descriptor, status, v));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        byte[] v = copy(descriptor.getValue());
        if (status == BluetoothGatt.GATT_SUCCESS) {
            stick.descriptorWritten(descriptor, v);
        }
        main.post(() -> {
            descriptor.setValue(v);
            app.onDescriptorWrite(g, descriptor, status);
        });
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            stick.mtuChanged(mtu);
        }
        main.post(() -> app.onMtuChanged(g, mtu, status));
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt g, int status) {
        main.post(() -> app.onReliableWriteCompleted(g, status));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
        main.post(() -> app.onReadRemoteRssi(g, rssi, status));
    }

    @Override
    public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
        main.post(() -> app.onPhyUpdate(g, txPhy, rxPhy, status));
    }

    @Override
    public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
        main.post(() -> app.onPhyRead(g, txPhy, rxPhy, status));
    }

    @Override
    public void onServiceChanged(BluetoothGatt g) {
        main.post(() -> app.onServiceChanged(g));
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt g, int interval, int latency, int timeout, int status) {
        main.post(() -> app.onConnectionUpdated(g, interval, latency, timeout, status));
    }

    @Override
    public void onSubrateChange(BluetoothGatt g, int subrateFactor, int latency, int contNum, int timeout, int status) {
        main.post(() -> app.onSubrateChange(g, subrateFactor, latency, contNum, timeout, status));
    }
}
