/*
 * Two callbacks for the outcome of reading an SMS: the text on success, or a message on error.
 */
package com.miretra.Utils

/** Receives the OTP read from an SMS by MySMSBroadcastReceiver. */
interface SMSListener {
    fun onSuccess(message: String)

    fun onError(message: String)
}
