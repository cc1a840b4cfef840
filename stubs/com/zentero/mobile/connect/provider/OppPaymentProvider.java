// Stand-in for the OPP mobile payment SDK classes that the first commit lacks (a billing service,
// not rebuilt). The payment server is not here: every
// transaction fails unless a test's own call says it completes (with the redirect URL it gives).
// The answer comes on the main thread.
package com.zentero.mobile.connect.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zentero.mobile.connect.exception.PaymentError;

public class OppPaymentProvider {
  private static volatile String completedRedirectUrl;

  public OppPaymentProvider(Context context, Connect.ProviderMode providerMode) {
  }

  /** Only tests call this: the next transactions complete with this redirect URL (null: they fail again). */
  public static void setCompletedRedirectUrl(String redirectUrl) {
    completedRedirectUrl = redirectUrl;
  }

  public void submitTransaction(Transaction transaction, ITransactionListener listener) {
    String redirectUrl = completedRedirectUrl;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (redirectUrl == null) {
        listener.transactionFailed(transaction, new PaymentError("Transaction declined"));
      } else {
        transaction.setRedirectUrl(redirectUrl);
        listener.transactionCompleted(transaction);
      }
    });
  }
}
