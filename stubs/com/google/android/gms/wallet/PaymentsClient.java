// Stand-in for Google Pay's PaymentsClient (a billing service, not rebuilt). The Google Pay sheet
// is not shown: a request that can't be paid (no price, currency, card network or gateway) fails;
// a valid one is cancelled by the payer unless a test's own call sets a paid answer (its token).
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
  private static volatile String paidToken;

  PaymentsClient() {
  }

  /** Only tests call this: the next sheets are paid with this token (null: cancelled again). */
  public static void setPaidToken(String token) {
    paidToken = token;
  }

  public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
    TransactionInfo info = request.transactionInfo;
    if (info == null || info.totalPrice == null || info.currencyCode == null
        || request.cardRequirements == null || request.cardRequirements.allowedCardNetworks.isEmpty()
        || request.tokenizationParameters == null
        || request.tokenizationParameters.parameters.get("gateway") == null) {
      return Tasks.forException(new IllegalArgumentException("Invalid payment data request"));
    }
    String token = paidToken;
    return token == null ? Tasks.forCanceled() : Tasks.forResult(new PaymentData(token));
  }
}
