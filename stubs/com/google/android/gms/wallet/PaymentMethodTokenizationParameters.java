// Stand-in for Google Pay's tokenization parameters (a billing service, not rebuilt).
package com.google.android.gms.wallet;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are package-private with no public getters, unlike Google Pay's class, which exposes
 * getPaymentMethodTokenizationType and getParameters.
 */
public final class PaymentMethodTokenizationParameters {
  final int tokenizationType;
  final Map<String, String> parameters;

  private PaymentMethodTokenizationParameters(int tokenizationType, Map<String, String> parameters) {
    this.tokenizationType = tokenizationType;
    this.parameters = parameters;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private int tokenizationType;
    private final Map<String, String> parameters = new HashMap<>();

    public Builder setPaymentMethodTokenizationType(int type) {
      tokenizationType = type;
      return this;
    }

    public Builder addParameter(String name, String value) {
      parameters.put(name, value);
      return this;
    }

    public PaymentMethodTokenizationParameters build() {
      return new PaymentMethodTokenizationParameters(tokenizationType, new HashMap<>(parameters));
    }
  }
}
