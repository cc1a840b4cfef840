/*
 * Receives broadcasts carrying WhatsApp OTP SDK debug signals and prints them to standard output.
 * onReceive hands the intent to processOtpDebugSignals, which calls logResult with a DebugSignal
 * or logError with an error and exception.
 */
package com.selvivio.cds

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.whatsapp.otp.android.sdk.WhatsAppOtpIncomingIntentHandler
import com.whatsapp.otp.android.sdk.data.DebugSignal
import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError

class OtpError : BroadcastReceiver() {
    private fun logError(error: WhatsAppOtpError?, exception: Exception?) {
        // Safe calls and string templates print a null error, message or exception as the text
        // "null".
        println("RRRRRRRRR error.name => " + error?.name)
        println("RRRRRRRRR exception?.message => " + exception?.message)
        println("RRRRRRRRR exception => $exception")

    }

    private fun logResult(result: DebugSignal?) {
        println("RRRRRRRRR 1 => " + result?.otpErrorMessage)
        println("RRRRRRRRR 2 => " + result?.otpErrorIdentifier)
    }

    override fun onReceive(context: Context, intent: Intent) {
        WhatsAppOtpIncomingIntentHandler().processOtpDebugSignals(intent, { result -> logResult(result) }, { error, exception -> logError(error, exception) })
    }
}
