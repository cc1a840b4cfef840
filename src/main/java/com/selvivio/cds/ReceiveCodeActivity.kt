/*
 * Handles an incoming WhatsApp OTP intent without showing any screen: onCreate passes the
 * launching intent to the SDK handler, forwards the code or error to OtpModule's emitters, then
 * finishes at once.
 */
package com.selvivio.cds

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.whatsapp.otp.android.sdk.WhatsAppOtpIncomingIntentHandler
import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError

class ReceiveCodeActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WhatsAppOtpIncomingIntentHandler().processOtpCode(intent, { code->  emitCode(code) },{ error, exception -> emitError(error, exception) })
        finish()
    }

    private fun emitCode(code: String) {
        OtpModule.emitCode(code)

    }

    private fun emitError(error: WhatsAppOtpError?, exception: Exception?) {
        OtpModule.emitError(error, exception)

    }
}
