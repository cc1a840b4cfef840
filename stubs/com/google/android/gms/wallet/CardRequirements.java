// Stand-in for Google Pay's CardRequirements (a billing service, not rebuilt). Names as the app
// calls them: a1 = new builder; a = add allowed card networks, c = allow prepaid cards,
// d = billing address required, b = build.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CardRequirements {
  final List<Integer> allowedCardNetworks;

  private CardRequirements(List<Integer> allowedCardNetworks) {
    this.allowedCardNetworks = allowedCardNetworks;
  }

  public static Builder a1() {
    return new Builder();
  }

  public static final class Builder {
    private final List<Integer> networks = new ArrayList<>();

    public Builder a(Collection<Integer> allowedCardNetworks) {
      networks.addAll(allowedCardNetworks);
      return this;
    }

    public Builder c(boolean allowPrepaidCards) {
      return this;
    }

    public Builder d(boolean billingAddressRequired) {
      return this;
    }

    public CardRequirements b() {
      return new CardRequirements(new ArrayList<>(networks));
    }
  }
}
