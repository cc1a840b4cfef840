// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): the card to tokenize.
package com.checkout.tokenization.model;

public class Card {
  public Card(ExpiryDate expiryDate, String name, String number, String cvv) {
  }
}
