// Stand-in for Google Pay's TransactionInfo (a billing service, not rebuilt). Names as the app
// calls them: a1 = new builder; d = price status, c = total price, b = currency code, a = build.
package com.google.android.gms.wallet;

public final class TransactionInfo {
  final int totalPriceStatus;
  final String totalPrice;
  final String currencyCode;

  private TransactionInfo(Builder builder) {
    totalPriceStatus = builder.totalPriceStatus;
    totalPrice = builder.totalPrice;
    currencyCode = builder.currencyCode;
  }

  public static Builder a1() {
    return new Builder();
  }

  public static final class Builder {
    private int totalPriceStatus;
    private String totalPrice;
    private String currencyCode;

    public Builder d(int status) {
      totalPriceStatus = status;
      return this;
    }

    public Builder c(String price) {
      totalPrice = price;
      return this;
    }

    public Builder b(String code) {
      currencyCode = code;
      return this;
    }

    public TransactionInfo a() {
      return new TransactionInfo(this);
    }
  }
}
