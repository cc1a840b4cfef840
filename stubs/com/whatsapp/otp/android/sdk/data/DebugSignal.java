// Stand-in for the WhatsApp OTP Android SDK (not served by the registry): an error that WhatsApp reports for a code
// request: its error identifier and its message.
package com.whatsapp.otp.android.sdk.data;

public class DebugSignal {
  public final String otpErrorIdentifier;
  public final String otpErrorMessage;

  public DebugSignal(String error, String message) {
    this.otpErrorIdentifier = error;
    this.otpErrorMessage = message;
  }
}
