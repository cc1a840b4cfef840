// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt): hears how a transaction ends.
package com.zentero.mobile.connect.provider;

import com.zentero.mobile.connect.exception.PaymentError;
import com.zentero.mobile.connect.payment.CheckoutInfo;

public interface ITransactionListener {
  default void paymentConfigRequestFailed(PaymentError error) {
  }

  default void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {
  }

  void transactionFailed(Transaction transaction, PaymentError error);

  void transactionCompleted(Transaction transaction);
}
