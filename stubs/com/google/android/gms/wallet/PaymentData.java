// Stand-in for Google Pay's PaymentData (a billing service, not rebuilt): what the Google Pay
// sheet hands back when paid, carried in the result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {
  static final String EXTRA_TOKEN = "com.google.android.gms.wallet.PaymentData.token";
  private final PaymentMethodToken token;

  PaymentData(String token) {
    this.token = new PaymentMethodToken(token);
  }

  public static PaymentData getFromIntent(Intent data) {
    String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
    return token == null ? null : new PaymentData(token);
  }

  public PaymentMethodToken getPaymentMethodToken() {
    return token;
  }

  Intent toIntent() {
    return new Intent().putExtra(EXTRA_TOKEN, token.getToken());
  }
}
