// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): why a payment failed.
package com.zentero.mobile.connect.exception;

public class PaymentError {
  public PaymentError(String errorMessage) {
  }
}
