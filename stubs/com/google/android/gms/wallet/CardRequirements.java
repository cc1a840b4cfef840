// Stand-in for Google Pay's CardRequirements (a billing service, not rebuilt).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CardRequirements {
  final List<Integer> allowedCardNetworks;

  private CardRequirements(List<Integer> allowedCardNetworks) {
    this.allowedCardNetworks = allowedCardNetworks;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private final List<Integer> networks = new ArrayList<>();

    public Builder addAllowedCardNetworks(Collection<Integer> allowedCardNetworks) {
      networks.addAll(allowedCardNetworks);
      return this;
    }

    /**
     * Both card flags are ignored here and the builder returns unchanged; Google Pay's builder
     * keeps them on the request.
     */
    public Builder setAllowPrepaidCards(boolean allowPrepaidCards) {
      return this;
    }

    public Builder setBillingAddressRequired(boolean billingAddressRequired) {
      return this;
    }

    public CardRequirements build() {
      return new CardRequirements(new ArrayList<>(networks));
    }
  }
}
