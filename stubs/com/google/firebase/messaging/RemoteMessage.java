// Stand-in for Firebase Cloud Messaging (a Google service, not rebuilt): a message as delivered to
// the app, its entries in a bundle.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public Intent toIntent() {
    return new Intent().putExtras(bundle);
  }

  /** The message's data payload: its text entries. */
  public Map<String, String> getData() {
    Map<String, String> data = new HashMap<>();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value instanceof String) {
        data.put(key, (String) value);
      }
    }
    return data;
  }
}
