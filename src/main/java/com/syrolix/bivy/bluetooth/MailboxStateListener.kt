/*
 * Single no-argument callback that tells implementers mailbox state has changed.
 */
package com.syrolix.bivy.bluetooth

interface MailboxStateListener {
    fun mailboxStateUpdated()
}
