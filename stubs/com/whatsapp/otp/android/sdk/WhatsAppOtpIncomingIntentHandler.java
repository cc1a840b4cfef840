// Stand-in for the WhatsApp OTP Android SDK (not served by the registry): reads the intents that WhatsApp sends back.
// processOtpCode reads the code intent ("code"); processOtpDebugSignals the error broadcast ("error",
// "error_message").
package com.whatsapp.otp.android.sdk;

import android.content.Intent;

import com.whatsapp.otp.android.sdk.data.DebugSignal;
import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class WhatsAppOtpIncomingIntentHandler {
  public void processOtpCode(Intent intent, Consumer<String> onCode, BiConsumer<WhatsAppOtpError, Exception> onError) {
    if (intent == null) {
      onError.accept(WhatsAppOtpError.INVALID_INTENT, new IllegalArgumentException("No intent"));
      return;
    }
    String code = intent.getStringExtra("code");
    if (code == null || code.isEmpty()) {
      onError.accept(WhatsAppOtpError.OTP_CODE_MISSING, new IllegalArgumentException("The intent has no code"));
      return;
    }
    onCode.accept(code);
  }

  public void processOtpDebugSignals(Intent intent, Consumer<DebugSignal> onResult, BiConsumer<WhatsAppOtpError, Exception> onError) {
    String error = intent == null ? null : intent.getStringExtra("error");
    if (error == null) {
      onError.accept(WhatsAppOtpError.INVALID_INTENT, new IllegalArgumentException("Not an error intent from WhatsApp"));
      return;
    }
    onResult.accept(new DebugSignal(error, intent.getStringExtra("error_message")));
  }
}
