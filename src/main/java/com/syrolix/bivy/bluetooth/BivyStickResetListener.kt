package com.syrolix.bivy.bluetooth

interface BivyStickResetListener {
    /**
     * Called when reset fails
     */
    fun onResetFailure(errorMessage: String)

    /**
     * notifyResetSuccess posts this to mainThread for every registered reset listener.
     */
    fun onResetSuccess()
}
