// Stand-in for Google Pay's PaymentDataRequest (a billing service, not rebuilt).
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

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters tokenizationParameters;

    /**
     * This setter and the other flag setters here ignore their argument, while Google Pay's
     * builder stores them on the request.
     */
    public Builder setPhoneNumberRequired(boolean phoneNumberRequired) {
      return this;
    }

    public Builder setEmailRequired(boolean emailRequired) {
      return this;
    }

    public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
      return this;
    }

    public Builder setTransactionInfo(TransactionInfo info) {
      transactionInfo = info;
      return this;
    }

    public Builder addAllowedPaymentMethods(Collection<Integer> paymentMethods) {
      allowedPaymentMethods.addAll(paymentMethods);
      return this;
    }

    public Builder setCardRequirements(CardRequirements requirements) {
      cardRequirements = requirements;
      return this;
    }

    public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
      tokenizationParameters = parameters;
      return this;
    }

    public Builder setUiRequired(boolean uiRequired) {
      return this;
    }

    public PaymentDataRequest build() {
      return new PaymentDataRequest(this);
    }
  }
}
