// Stand-in for Google Pay's API client (a billing service, not rebuilt). It answers that the Pay
// API is unavailable unless a test's own call makes it available.
package com.google.android.gms.pay;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PayClient {
  private static final int AVAILABLE = 0;
  private static final int NOT_ELIGIBLE = 2;
  private static volatile boolean available;

  PayClient() {
  }

  /** Only tests call this. */
  public static void setAvailable(boolean isAvailable) {
    available = isAvailable;
  }

  public Task<Integer> getPayApiAvailabilityStatus(int requestType) {
    return Tasks.forResult(available ? AVAILABLE : NOT_ELIGIBLE);
  }
}
