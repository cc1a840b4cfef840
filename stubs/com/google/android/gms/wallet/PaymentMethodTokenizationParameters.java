// Stand-in for Google Pay's tokenization parameters (a billing service, not rebuilt). Names as
// the app calls them: a1 = new builder; c = tokenization type, a = add parameter, b = build.
package com.google.android.gms.wallet;

import java.util.HashMap;
import java.util.Map;

public final class PaymentMethodTokenizationParameters {
  final int tokenizationType;
  final Map<String, String> parameters;

  private PaymentMethodTokenizationParameters(int tokenizationType, Map<String, String> parameters) {
    this.tokenizationType = tokenizationType;
    this.parameters = parameters;
  }

  public static Builder a1() {
    return new Builder();
  }

  public static final class Builder {
    private int tokenizationType;
    private final Map<String, String> parameters = new HashMap<>();

    public Builder c(int type) {
      tokenizationType = type;
      return this;
    }

    public Builder a(String name, String value) {
      parameters.put(name, value);
      return this;
    }

    public PaymentMethodTokenizationParameters b() {
      return new PaymentMethodTokenizationParameters(tokenizationType, new HashMap<>(parameters));
    }
  }
}
