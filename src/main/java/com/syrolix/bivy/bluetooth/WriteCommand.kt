/*
 * Holds one outgoing write for the stick: the raw bytes, an optional message object, and flags for
 * SOS sending, SOS start, command messages and whether an active stick is needed. It passes true
 * to CommandItem.
 */
package com.syrolix.bivy.bluetooth

import java.util.Arrays

class WriteCommand(var command: ByteArray? = null, var message: Any? = null, var isSosMessage: Boolean = false,
                   var isSosInit: Boolean = false, var isCommandMessage: Boolean = false,
                   var requiresActiveBivyStick: Boolean = false) : CommandItem (true) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WriteCommand

        // Arrays are compared by content, so two commands built separately from the same text are
        // equal; a null array equals only another null array.
        if (command != null) {
            if (other.command == null) return false
            if (!command!!.contentEquals(other.command!!)) return false
        } else if (other.command != null) return false
        if (message != other.message) return false
        if (isSosMessage != other.isSosMessage) return false
        if (isSosInit != other.isSosInit) return false
        if (isCommandMessage != other.isCommandMessage) return false
        if (requiresActiveBivyStick != other.requiresActiveBivyStick) return false

        return true
    }

    /**
     * Only the bytes and the message feed the hash. Objects that are equal under equals always
     * share both, so commands that differ only in flags land in the same bucket.
     */
    override fun hashCode(): Int {
        var result = command?.contentHashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }


}
