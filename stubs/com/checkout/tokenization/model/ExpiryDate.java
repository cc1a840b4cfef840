// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): a card's expiry date.
package com.checkout.tokenization.model;

public class ExpiryDate {
  public ExpiryDate(int expiryMonth, int expiryYear) {
  }
}
