/*
 * Listens for SMS Retriever broadcasts and, on success, strips a fixed OTP prefix from the message
 * and passes its first line to a listener. A timeout goes to the same listener as an error. The
 * listener sits in the companion and is shared by every receiver instance, so initSMSListener must
 * run before the SMS arrives or the result is lost.
 */
package com.miretra.Receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.miretra.Utils.AppLog
import com.miretra.Utils.SMSListener

/**
 * @Receiver gets the OTP SMS delivered through the SMS Retriever API
 */

class MySMSBroadcastReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Null means results are silently dropped; set or cleared only through initSMSListener.
         */
        private var smsListener: SMSListener? = null

        fun initSMSListener(smsListener: SMSListener?) {
            MySMSBroadcastReceiver.smsListener = smsListener
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast action is ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) {
            return
        }

        val extras = intent.extras!!
        val status = extras[SmsRetriever.EXTRA_STATUS] as Status

        // Status codes other than SUCCESS and TIMEOUT produce no callback at all.
        when (status.statusCode) {
            CommonStatusCodes.SUCCESS -> {
                val message: String = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                AppLog.printLog("OtpMessage", "OTP message received")
                // Strip the prefix and keep the first line, ignoring trailing empty lines
                val lines = message.replace("<#> Your OTP for SignIn is: ", "").split("\n".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                // Example: "<#> Your OTP for SignIn is: 123456\nabc" becomes "123456\nabc", splits
                // to ["123456", "abc"], giving "123456"; without the prefix the raw first line is
                // used.
                val code = lines[0]
                smsListener?.onSuccess(code)
            }

            CommonStatusCodes.TIMEOUT -> {
                smsListener?.onError("Failed to extract from Broadcast Receiver")
            }
        }
    }
}
