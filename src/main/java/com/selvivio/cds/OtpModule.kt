/*
 * Exposes a React Native module named OtpModule and lets native code send OTP results to
 * JavaScript as device events. emitCode sends the code as a "WhatsappOtp" event; emitError sends
 * only the exception message, null when there is none, as "WhatsappOtpError".
 */
package com.selvivio.cds

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError

class OtpModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        // Each new module instance replaces the stored context, so events go to the most recently
        // constructed module.
        Companion.reactContext = reactContext
    }

    companion object {
        /**
         * Emitting before any module has been constructed (a new process, no JavaScript running
         * yet) does nothing.
         */
        lateinit var reactContext: ReactApplicationContext

        fun emitCode(code: String?) {
            if (!::reactContext.isInitialized) return
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("WhatsappOtp", code)
        }

        fun emitError(error: WhatsAppOtpError?, exception: Exception?) {
            if (!::reactContext.isInitialized) return
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("WhatsappOtpError", exception.let { it?.message })
        }
    }

    override fun getName(): String {
        return "OtpModule"
    }
}
