// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): payment parameters that are not valid.
package com.zentero.mobile.connect.exception;

public class PaymentException extends Exception {
  public PaymentException(String message) {
    super(message);
  }
}
