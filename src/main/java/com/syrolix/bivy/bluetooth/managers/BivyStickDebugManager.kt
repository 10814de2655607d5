/*
 * Keeps three in-memory debug logs, for commands, messages and responses. Each log is trimmed to
 * at most 999 entries after every add. All methods synchronize on the object, so logging and
 * reading can happen on different threads. The getters join a log into one string with the newest
 * entry first.
 */
package com.syrolix.bivy.bluetooth.managers

import java.util.ArrayList

internal object BivyStickDebugManager {
    /**
     * When an add brings a list to 1000 entries, its oldest entry is removed, so each log keeps
     * 999 entries.
     */
    private val MAX_LOG_SIZE = 1000

    private val mCommands = ArrayList<String>()
    private val mMessages = ArrayList<String>()
    private val mResponses = ArrayList<String>()

    @Synchronized
    fun clearCommandsLog() {
        mCommands.clear()
    }

    @Synchronized
    fun clearMessageLog() {
        mMessages.clear()
    }

    @Synchronized
    fun clearResponseLog() {
        mResponses.clear()
    }

    @Synchronized
    fun getCommandsLog(): String {
        val logString = StringBuilder()
        var firstString = true

        // Each entry is put in front of the text built so far, which reverses the order. Logging
        // a, b and c gives "c\nb\na", with no trailing newline. An empty log gives an empty
        // string.
        for (msg in mCommands) {
            if (!firstString) {
                logString.insert(0, "\n")
            }

            logString.insert(0, msg)

            firstString = false
        }

        return logString.toString()
    }

    @Synchronized
    fun getMessageLog(): String {
        val logString = StringBuilder()
        var firstString = true

        for (msg in mMessages) {
            if (!firstString) {
                logString.insert(0, "\n")
            }

            logString.insert(0, msg)

            firstString = false
        }

        return logString.toString()
    }

    @Synchronized
    fun getResponseLog(): String {
        val logString = StringBuilder()
        var firstString = true

        for (msg in mResponses) {
            if (!firstString) {
                logString.insert(0, "\n")
            }

            logString.insert(0, msg)

            firstString = false
        }

        return logString.toString()
    }

    @Synchronized
    fun logCommand(response: String?) {
        // Null entries are dropped silently and leave the log unchanged.
        if (response == null) {
            return
        }

        mCommands.add(response)
        if (mCommands.size >= MAX_LOG_SIZE) {
            // Drop the oldest entries so the newest stay in the log
            mCommands.subList(0, mCommands.size - MAX_LOG_SIZE + 1).clear()
        }
    }

    @Synchronized
    fun logMessage(message: String?) {
        if (message == null) {
            return
        }

        mMessages.add(message)
        if (mMessages.size >= MAX_LOG_SIZE) {
            mMessages.subList(0, mMessages.size - MAX_LOG_SIZE + 1).clear()
        }
    }

    @Synchronized
    fun logResponse(response: String?) {
        if (response == null) {
            return
        }

        // A response equal to this one literal value is not stored.
        if (response != "Empty\u0000") {
            mResponses.add(response)
        }

        // Trimming runs even when nothing was added. This has no effect, because the list is
        // already below the limit.
        if (mResponses.size >= MAX_LOG_SIZE) {
            mResponses.subList(0, mResponses.size - MAX_LOG_SIZE + 1).clear()
        }
    }
}
