// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): one submitted payment and, once done,
// the URL the shopper is sent to.
package com.zentero.mobile.connect.provider;

import com.zentero.mobile.connect.payment.PaymentParams;

public class Transaction {
  private String redirectUrl;

  public Transaction(PaymentParams paymentParams) {
  }

  public String getRedirectUrl() {
    return redirectUrl;
  }

  void setRedirectUrl(String redirectUrl) {
    this.redirectUrl = redirectUrl;
  }
}
