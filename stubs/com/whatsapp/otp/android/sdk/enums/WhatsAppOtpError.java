// Stand-in for the WhatsApp OTP Android SDK (not served by the registry): why an incoming intent could not be read.
package com.whatsapp.otp.android.sdk.enums;

public enum WhatsAppOtpError {
  /** No intent, or not one that WhatsApp sends. */
  INVALID_INTENT,
  /** A code intent without its code. */
  OTP_CODE_MISSING
}
