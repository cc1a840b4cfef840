// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): makes the API service.
package com.checkout;

import android.content.Context;

import com.checkout.api.CheckoutApiService;
import com.checkout.base.model.Environment;

public final class CheckoutApiServiceFactory {
  private CheckoutApiServiceFactory() {
  }

  public static CheckoutApiService create(String publicKey, Environment environment, Context context) {
    return new CheckoutApiService();
  }
}
