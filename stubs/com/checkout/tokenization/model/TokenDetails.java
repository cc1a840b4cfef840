// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): a card token.
package com.checkout.tokenization.model;

public class TokenDetails {
  private final String token;

  public TokenDetails(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
