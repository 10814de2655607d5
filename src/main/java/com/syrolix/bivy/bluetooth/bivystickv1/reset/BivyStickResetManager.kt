/*
 * Runs a device reset as a state machine: resetBivyStick arms it, and each device callback moves
 * the state one step and sends the next command. A version response switches the modem to
 * always-off and turns it off. An OFF status asks for the battery level. A reading near 3000
 * starts fuel-gauge calibration and turns the modem on 5000 ms later; any other reading turns it
 * on at once. An ON status ends the reset and notifies listeners. Callbacks that arrive in a state
 * that doesn't expect them are ignored.
 */
package com.syrolix.bivy.bluetooth.bivystickv1.reset

import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemStatus
import java.util.Timer
import java.util.TimerTask

internal object BivyStickResetManager {
    /**
     * Volatile so that isResetting can read the state without the lock. Every other access goes
     * through the object's monitor.
     */
    @Volatile
    internal var state = ResetState.INACTIVE

    @Synchronized
    fun handleBatteryVoltage(newValue: Int) {
        if (state == ResetState.GETTING_VOLTAGE) {
            val voltageSlop = 50

            // The reading is accepted when the difference is between -100 and +50 inclusive, so
            // from 2900 to 3050. For example, 2960 gives -40 and calibrates, while 3060 gives +60
            // and skips calibration.
            val diff = newValue - 3000
            if (diff in -100..voltageSlop) {
                state = ResetState.CALIBRATING_FUEL_GAUGE
                BivyStickBleManager.calibrateVoltage()

                val timer = Timer()
                val timerTask: TimerTask = object : TimerTask() {
                    override fun run() {
                        // Runs 5000 ms later. If the reset has moved on or restarted by then, the
                        // state check skips the step.
                        // Only the state step is locked: resetDevice holds BivyStickBleManager's
                        // lock while it takes this one, so turnModemOn must not run under it here.
                        val modemOn = synchronized(BivyStickResetManager) {
                            if (state == ResetState.CALIBRATING_FUEL_GAUGE) {
                                state = ResetState.TURNING_MODEM_ON
                                true
                            } else false
                        }
                        if (modemOn) {
                            BivyStickModemManager.setModemMode(ModemMode.BATTERY_SAVER)
                            BivyStickBleManager.turnModemOn()
                        }
                        timer.cancel()
                    }
                }
                timer.schedule(timerTask, 5000L)
            } else {
                // Out-of-range readings skip calibration and go straight to the last step.
                state = ResetState.TURNING_MODEM_ON
                BivyStickModemManager.setModemMode(ModemMode.BATTERY_SAVER)
                BivyStickBleManager.turnModemOn()
            }
        }
    }

    @Synchronized
    fun handleModemPowerStatus(status: ModemStatus) {
        if (state == ResetState.TURNING_MODEM_OFF) {
            if (status == ModemStatus.OFF) {
                state = ResetState.GETTING_VOLTAGE
                BivyStickBleManager.getBatteryLevel()
            } else {
                // Any status other than OFF, including UNKNOWN, sends the off command again and
                // keeps this state.
                BivyStickBleManager.turnModemOff()
            }
        } else if (state == ResetState.TURNING_MODEM_ON) {
            if (status == ModemStatus.ON) {
                state = ResetState.INACTIVE

                BivyStickListeners.notifyResetSuccess()
            } else {
                // Any status other than ON sends the on command again, so the reset stays active
                // until the modem reports ON.
                BivyStickBleManager.turnModemOn()
            }
        }
    }

    @Synchronized
    fun handleVersionResponse() {
        // Acts only after resetBivyStick has armed the reset. Version responses at other times
        // leave the state unchanged.
        if (state == ResetState.RESET_COMMAND) {
            state = ResetState.TURNING_MODEM_OFF
            BivyStickModemManager.setModemMode(ModemMode.ALWAYS_OFF)
            BivyStickBleManager.turnModemOff()
        }
    }

    /**
     * Reads without the lock, so the result may already be stale when the caller uses it. It stays
     * true from resetBivyStick until an ON status completes the reset.
     */
    fun isResetting(): Boolean {
        return state != ResetState.INACTIVE
    }

    /**
     * Only arms the reset and sends no command. It overwrites any current step, so calling it
     * mid-reset makes the next version response start the sequence again.
     */
    @Synchronized
    fun resetBivyStick() {
        state = ResetState.RESET_COMMAND
    }
}
