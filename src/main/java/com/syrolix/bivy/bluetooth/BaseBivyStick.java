/*
 * Declares the contract each BivyStick hardware version implements: finding and tracking Bluetooth
 * GATT characteristics, handling their value updates, and building CommandItem objects for callers
 * to send to the device. Version-specific members, marked BSV1 or BSV2, and optional commands have
 * default bodies that return null or 0, or do nothing. An implementation therefore overrides only
 * what its hardware supports, and callers must check for null before using a result.
 */
package com.syrolix.bivy.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

import javax.annotation.Nullable;

import no.nordicsemi.android.ble.data.Data;

/**
 * Common interface for the supported BivyStick hardware versions.
 */
public interface BaseBivyStick {

    // All BivySticks must have an sos phone number
    String getSosPhoneNumber();

    Boolean characteristicsFound();

    void registerBivyStickObservers();

    void removeBivyStickObservers();

    /**
     * The four flags are boxed Boolean, so a null argument is possible and implementations must
     * allow for it.
     */
    CommandItem finalizeCommand(OutboundMessage command, Boolean authRequired, Boolean firmwareUpdateStatusOK, Boolean hardwareStatusOK, Boolean internalUseNeedsAuth);

    void handleCharacteristicDiscovered(BluetoothGattCharacteristic characteristic);

    /**
     * The UUID may be null, so implementations cannot rely on it to identify which characteristic
     * changed.
     */
    void handleCharacteristicValueUpdated(Data data, @Nullable UUID characteristicUUID);

    @Nullable
    BluetoothGattCharacteristic getCustomWriteCharacteristic();

    // Commands that can be sent
    @Nullable
    CommandItem createCommandGetFirmwareVersion();

    CommandItem createCommandGetSignalStrength();

    CommandItem createCommandGetBatteryStatus();

    CommandItem createCommandGetIMEINumber();

    /**
     * The BSV2 getters default to null, so an implementation for another version need not override
     * them.
     */
    @Nullable
    default BluetoothGattCharacteristic getFirmwareVersionCharacteristicBSV2() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getManufacturerCharacteristicBSV2() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getModelNumberCharacteristicBSV2() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getBatteryLevelCharacteristicBSV2() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getNotifyMeCharacteristicBSV2() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getResponseCharacteristicBSV1() {
        return null;
    }

    @Nullable
    default BluetoothGattCharacteristic getIncomingMessagesCharacteristicBSV1() {
        return null;
    }

    default void handleCharacteristicChangedBSV2(Data data, UUID characteristicUUID) {
    }

    @Nullable
    default Integer handleCharacteristicChangedBSV1(Data data) {
        return 0;
    }

    CommandItem createCommandGetMessagesWaitingToBeRetrieved();

    CommandItem createCommandCheckMessagesWaitingToBeSent();

    @Nullable
    default CommandItem createCommandGetModemPowerStatus() {
        return null;
    }

    @Nullable
    default CommandItem createCommandTurnModemOff() {
        return null;
    }


    @Nullable
    default CommandItem createCommandTurnModemOn() {
        return null;
    }

    /**
     * A Short holds at most 32767, so the interval passed here cannot exceed about 32.7 seconds.
     */
    @Nullable
    default CommandItem createCommandSetTrackingInterval(Short milliseconds) {
        return null;
    }

    @Nullable
    default CommandItem createCommandActivateSOS(boolean activate) {
        return null;
    }


    @Nullable
    default CommandItem createCommandCalibrateVoltage() {
        return null;
    }

    @Nullable
    default CommandItem createCommandChargePortInfo() {
        return null;
    }

    @Nullable
    default CommandItem createCommandUpdateFirmware() {
        return null;
    }

    @Nullable
    default CommandItem createCommandResetQueue() {
        return null;
    }

    @Nullable
    default CommandItem createCommandReset() {
        return null;
    }

    @Nullable
    default CommandItem createCommandSecondFirmwareVersion() {
        return null;
    }

    void reset();

    /**
     * Versions that do not override this report 0.
     */
    default int getVersion() {
        return 0;
    }

    default void setFirmwareVersion(int version, String fw_version) {
    }

    default void debugCustomTest() {

    }
}
