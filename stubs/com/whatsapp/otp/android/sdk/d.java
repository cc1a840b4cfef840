// Stand-in for the WhatsApp OTP Android SDK (not served by the registry): reads the intents that WhatsApp sends back.
// h = the code intent ("code"); i = the error broadcast ("error", "error_message").
package com.whatsapp.otp.android.sdk;

import android.content.Intent;

import com.whatsapp.otp.android.sdk.data.a;
import com.whatsapp.otp.android.sdk.enums.b;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class d {
  public void h(Intent intent, Consumer<String> onCode, BiConsumer<b, Exception> onError) {
    if (intent == null) {
      onError.accept(b.INVALID_INTENT, new IllegalArgumentException("No intent"));
      return;
    }
    String code = intent.getStringExtra("code");
    if (code == null || code.isEmpty()) {
      onError.accept(b.OTP_CODE_MISSING, new IllegalArgumentException("The intent has no code"));
      return;
    }
    onCode.accept(code);
  }

  public void i(Intent intent, Consumer<a> onResult, BiConsumer<b, Exception> onError) {
    String error = intent == null ? null : intent.getStringExtra("error");
    if (error == null) {
      onError.accept(b.INVALID_INTENT, new IllegalArgumentException("Not an error intent from WhatsApp"));
      return;
    }
    onResult.accept(new a(error, intent.getStringExtra("error_message")));
  }
}
