// Stand-in for the Checkout.com card-token SDK (a billing service, not rebuilt): a card with what to call on success
// and on failure.
package com.checkout.tokenization.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CardTokenRequest {
  public final Card card;
  public final Function1<TokenDetails, Unit> onSuccess;
  public final Function1<String, Unit> onFailure;

  public CardTokenRequest(Card card, Function1<TokenDetails, Unit> onSuccess, Function1<String, Unit> onFailure) {
    this.card = card;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }
}
