// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): a card payment.
package com.zentero.mobile.connect.payment.card;

import com.zentero.mobile.connect.exception.PaymentException;
import com.zentero.mobile.connect.payment.PaymentParams;

public class CardPaymentParams extends PaymentParams {
  public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
      String expiryMonth, String expiryYear, String cvv) throws PaymentException {
    super(checkoutId, paymentBrand);
  }
}
