/*
 * Callbacks fired on BivyStick state changes. Each has an empty default, so a listener implements
 * only the events it needs, and only the registration callback carries data.
 */
package com.syrolix.bivy.bluetooth;

/**
 * Callbacks for BivyStick state changes.
 */
public interface BivyStickListener {

    default void batteryStatusChanged() {}

    default void pairStateChanged() {}

    default void onConnectFailure() {}

    default void onSosChanged() {}

    default void phoneNumberChanged() {}

    default void serialNumberChanged() {}

    default void signalStrengthChanged() {}

    default void creditsChanged() {}

    default void firmwareUpdateChanged() {}

    default void notifyBivyStickRegistered(Boolean isBivyStickRegistered) {}

    default void enableBluetooth() {}

}
