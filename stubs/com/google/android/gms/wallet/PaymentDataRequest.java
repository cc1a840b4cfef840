// Stand-in for Google Pay's PaymentDataRequest (a billing service, not rebuilt). Names as the app
// calls them: a1 = new builder; f = phone number required, d = email required, g = shipping
// address required, h = transaction info, a = add allowed payment methods, c = card requirements,
// e = tokenization parameters, i = UI required, b = build.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PaymentDataRequest {
  final TransactionInfo transactionInfo;
  final List<Integer> allowedPaymentMethods;
  final CardRequirements cardRequirements;
  final PaymentMethodTokenizationParameters tokenizationParameters;

  private PaymentDataRequest(Builder builder) {
    transactionInfo = builder.transactionInfo;
    allowedPaymentMethods = new ArrayList<>(builder.allowedPaymentMethods);
    cardRequirements = builder.cardRequirements;
    tokenizationParameters = builder.tokenizationParameters;
  }

  public static Builder a1() {
    return new Builder();
  }

  public static final class Builder {
    private TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters tokenizationParameters;

    public Builder f(boolean phoneNumberRequired) {
      return this;
    }

    public Builder d(boolean emailRequired) {
      return this;
    }

    public Builder g(boolean shippingAddressRequired) {
      return this;
    }

    public Builder h(TransactionInfo info) {
      transactionInfo = info;
      return this;
    }

    public Builder a(Collection<Integer> paymentMethods) {
      allowedPaymentMethods.addAll(paymentMethods);
      return this;
    }

    public Builder c(CardRequirements requirements) {
      cardRequirements = requirements;
      return this;
    }

    public Builder e(PaymentMethodTokenizationParameters parameters) {
      tokenizationParameters = parameters;
      return this;
    }

    public Builder i(boolean uiRequired) {
      return this;
    }

    public PaymentDataRequest b() {
      return new PaymentDataRequest(this);
    }
  }
}
