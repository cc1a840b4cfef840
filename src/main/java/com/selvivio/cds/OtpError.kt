package com.selvivio.cds

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.whatsapp.otp.android.sdk.d
import com.whatsapp.otp.android.sdk.enums.b

class OtpError : BroadcastReceiver() {
    private fun logError(error: b?, exception: Exception?) {
        println("RRRRRRRRR error.name => " + error?.name)
        println("RRRRRRRRR exception?.message => " + exception?.message)
        println("RRRRRRRRR exception => $exception")

    }

    private fun logResult(result: com.whatsapp.otp.android.sdk.data.a?) {
        println("RRRRRRRRR 1 => " + result?.b)
        println("RRRRRRRRR 2 => " + result?.a)
    }

    /**
     * Hands the broadcast intent to the SDK. The result and any error are only printed, never sent
     * to JavaScript.
     */
    override fun onReceive(context: Context, intent: Intent) {
        d().i(intent, { result -> logResult(result) }, { error, exception -> logError(error, exception) })
    }
}
