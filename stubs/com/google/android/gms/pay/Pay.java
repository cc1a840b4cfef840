// Stand-in for Google Pay's entry point (a billing service, not rebuilt).
package com.google.android.gms.pay;

import android.content.Context;

public final class Pay {
  private Pay() {
  }

  public static PayClient getClient(Context context) {
    return new PayClient();
  }
}
