// Stand-in for the WhatsApp OTP Android SDK (not served by the registry): an error that WhatsApp reports for a code
// request: a = the error, b = its message.
package com.whatsapp.otp.android.sdk.data;

public class a {
  public final String a;
  public final String b;

  public a(String error, String message) {
    this.a = error;
    this.b = message;
  }
}
