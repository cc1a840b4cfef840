// Stand-in for the WhatsApp OTP Android SDK (not served by the registry). sendOtpIntentToWhatsApp(context) sends the handshake that
// the WhatsApp apps receive before a code is sent: a broadcast to each WhatsApp package with a
// PendingIntent that identifies this app.
package com.whatsapp.otp.android.sdk;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class WhatsAppOtpHandler {
  public static final String ACTION_OTP_REQUESTED = "com.whatsapp.otp.OTP_REQUESTED";
  private static final String[] WHATSAPP_PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};

  public void sendOtpIntentToWhatsApp(Context context) {
    PendingIntent identity = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
    for (String whatsAppPackage : WHATSAPP_PACKAGES) {
      Intent handshake = new Intent(ACTION_OTP_REQUESTED).setPackage(whatsAppPackage);
      handshake.putExtra("_ci_", identity);
      context.sendBroadcast(handshake);
    }
  }
}
