/*
 * Keeps seven lists of listeners, one for each kind of Bivy Stick event, and passes each event on
 * to the listeners in the matching list. A caller on any thread calls a notify method. That method
 * posts a task to mainThread, and the task walks the list when it runs. notifyPairStateChanged is
 * the only notify method that also changes shared state: it writes BivyStickDeviceData.state
 * synchronously, before it posts. Adding or removing a listener takes effect at once for any task
 * that has not yet started its loop.
 */
package com.syrolix.bivy.bluetooth

import android.widget.Toast
import java.util.concurrent.CopyOnWriteArrayList
import splitties.init.appCtx

object BivyStickListeners {

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners from inside a callback without
     * a ConcurrentModificationException, because each loop walks the snapshot taken when it
     * starts. Duplicates are allowed: a listener added twice is called twice per event, and one
     * remove call takes away only one copy.
     */
    private var bivyStickListeners: MutableList<BivyStickListener> = CopyOnWriteArrayList()
    private var expirationDateListeners: MutableList<ExpDateListener> = CopyOnWriteArrayList()
    private var messageStateListeners: MutableList<MessageStateListener> = CopyOnWriteArrayList()
    private var mailboxStateListeners: MutableList<MailboxStateListener> = CopyOnWriteArrayList()
    private var modemStateListeners: MutableList<ModemStateListener> = CopyOnWriteArrayList()
    private var stickResetListeners: MutableList<BivyStickResetListener> = CopyOnWriteArrayList()
    private var discoverListeners: MutableList<BivyStickDiscoveryListener> = CopyOnWriteArrayList()

    /**
     * Add a listener for Bivy stick discovery updates
     */
    fun addDiscoveryListener(listener: BivyStickDiscoveryListener) {
        // Nothing checks for duplicates; a listener is only unregistered through the matching
        // remove call.
        this.discoverListeners.add(listener)
    }

    /**
     * Add a listener for expiration date updates
     */
    fun addExpDateListener(listener: ExpDateListener) {
        this.expirationDateListeners.add(listener)
    }

    /**
     * Add a listener for Bivy stick updates
     */
    fun addListener(bivyStickListener: BivyStickListener) {
        this.bivyStickListeners.add(bivyStickListener)
    }

    /**
     * Add a listener for mailbox state updates
     */
    fun addMailboxStateListener(listener: MailboxStateListener) {
        this.mailboxStateListeners.add(listener)
    }

    /**
     * Add a listener for message state updates
     */
    fun addMessageStateListener(listener: MessageStateListener) {
        this.messageStateListeners.add(listener)
    }

    /**
     * Add a listener for modem state updates
     */
    fun addModemStateListener(listener: ModemStateListener) {
        this.modemStateListeners.add(listener)
    }

    fun addStickResetListener(listener: BivyStickResetListener) {
        this.stickResetListeners.add(listener)
    }

    @Synchronized
    fun notifyBatteryStatusChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.batteryStatusChanged()
            }
        }
    }

    @Synchronized
    fun notifyBivyStickDiscoveryListeners(status: BivyStickDiscoveryState) {
        mainThread.post {
            for (listener in discoverListeners) {
                listener.notifyDiscoveryChanged(status)
            }
        }
    }

    @Synchronized
    fun notifyBivyStickRegistered(registrationSuccess: Boolean) {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.notifyBivyStickRegistered(registrationSuccess)
            }
        }
    }

    @Synchronized
    private fun notifyConnectionFailed() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.onConnectFailure()
            }
        }
    }

    @Synchronized
    fun notifyCreditsChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.creditsChanged()
            }
        }
    }

    @Synchronized
    fun notifyEnableBluetooth() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.enableBluetooth()
            }
        }
    }

    @Synchronized
    fun notifyExpDateChanged() {
        mainThread.post {
            for (listener in expirationDateListeners) {
                listener.expDateChanged()
            }
        }
    }

    @Synchronized
    fun notifyFirmwareUpdateChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.firmwareUpdateChanged()
            }
        }
    }

    @Synchronized
    fun notifyMailboxStateChanged() {
        mainThread.post {
            for (mailboxStateListener in mailboxStateListeners) {
                mailboxStateListener.mailboxStateUpdated()
            }
        }
    }

    @Synchronized
    fun notifyModemStateChanged() {
        mainThread.post {
            for (modemStateListener in modemStateListeners) {
                modemStateListener.modemStateUpdated()
            }
        }
    }

    /**
     * The state is written before the post, so each listener reading BivyStickDeviceData.state
     * inside pairStateChanged sees newState. For example, a call with STATE_CONNECTED is visible
     * to readers on other threads even before the callbacks run.
     */
    @Synchronized
    fun notifyPairStateChanged(newState: BivyStickState) {
        BivyStickDeviceData.state = newState
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.pairStateChanged()
            }
        }
    }

    @Synchronized
    fun notifyPhoneNumberChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.phoneNumberChanged()
            }
        }
    }

    @Synchronized
    fun notifyQueuedMessageStateChanged() {
        mainThread.post {
            for (messageStateListener in messageStateListeners) {
                messageStateListener.queuedMessageStateChanged()
            }
        }
    }

    @Synchronized
    fun notifyResetSuccess() {
        mainThread.post {
            for (resetListener in stickResetListeners) {
                resetListener.onResetSuccess()
            }
        }
    }

    @Synchronized
    fun notifySerialNumberChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.serialNumberChanged()
            }
        }
    }

    @Synchronized
    fun notifySignalStrengthChanged() {
        mainThread.post {
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.signalStrengthChanged()
            }
        }
    }

    /**
     * The Toast is shown once per call, inside the posted task, even when no listener is
     * registered.
     */
    @Synchronized
    fun notifySosChanged() {
        mainThread.post {
            Toast.makeText(appCtx, "SOS Cancellation Request Confirmation received", Toast.LENGTH_LONG).show()
            for (bivyStickListener in bivyStickListeners) {
                bivyStickListener.onSosChanged()
            }
        }
    }

    /**
     * Remove a listener for Bivy stick discovery updates
     */
    fun removeDiscoveryListener(listener: BivyStickDiscoveryListener) {
        // Removing a listener that was never added returns false and changes nothing.
        this.discoverListeners.remove(listener)
    }

    /**
     * Remove a listener for expiration date updates
     */
    fun removeExpDateListener(listener: ExpDateListener) {
        this.expirationDateListeners.remove(listener)
    }

    /**
     * Remove a listener for Bivy stick updates
     */
    fun removeListener(bivyStickListener: BivyStickListener) {
        // A task that is already posted but has not run will skip a listener removed here.
        this.bivyStickListeners.remove(bivyStickListener)
    }

    /**
     * Remove a listener for mailbox state updates
     */
    fun removeMailboxStateListener(listener: MailboxStateListener) {
        this.mailboxStateListeners.remove(listener)
    }

    /**
     * Remove a listener for message state updates
     */
    fun removeMessageStateListener(listener: MessageStateListener) {
        this.messageStateListeners.remove(listener)
    }

    /**
     * Remove a listener for modem state updates
     */
    fun removeModemStateListener(listener: ModemStateListener) {
        this.modemStateListeners.remove(listener)
    }

    fun removeStickResetListener(listener: BivyStickResetListener) {
        this.stickResetListeners.remove(listener)
    }
}
