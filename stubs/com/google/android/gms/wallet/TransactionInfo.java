// Stand-in for Google Pay's TransactionInfo (a billing service, not rebuilt).
package com.google.android.gms.wallet;

/**
 * Fields are package-private with no public getters, unlike Google Pay's class, which exposes
 * getTotalPrice, getCurrencyCode and getTotalPriceStatus.
 */
public final class TransactionInfo {
  final int totalPriceStatus;
  final String totalPrice;
  final String currencyCode;

  private TransactionInfo(Builder builder) {
    totalPriceStatus = builder.totalPriceStatus;
    totalPrice = builder.totalPrice;
    currencyCode = builder.currencyCode;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private int totalPriceStatus;
    private String totalPrice;
    private String currencyCode;

    public Builder setTotalPriceStatus(int status) {
      totalPriceStatus = status;
      return this;
    }

    public Builder setTotalPrice(String price) {
      totalPrice = price;
      return this;
    }

    public Builder setCurrencyCode(String code) {
      currencyCode = code;
      return this;
    }

    public TransactionInfo build() {
      return new TransactionInfo(this);
    }
  }
}
