// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt). The card-token service refuses every
// card unless a test's own call sets the token it hands out; the answer comes on the main thread.
package com.checkout.api;

import android.os.Handler;
import android.os.Looper;

import com.checkout.tokenization.model.CardTokenRequest;
import com.checkout.tokenization.model.TokenDetails;

public class CheckoutApiService {
  private static volatile String issuedToken;

  /** Only tests call this: the token the next requests get (null: refused again). */
  public static void setIssuedToken(String token) {
    issuedToken = token;
  }

  public void createToken(CardTokenRequest request) {
    String token = issuedToken;
    new Handler(Looper.getMainLooper()).post(() -> {
      if (token == null) {
        request.onFailure.invoke("Card tokenization refused");
      } else {
        request.onSuccess.invoke(new TokenDetails(token));
      }
    });
  }
}
