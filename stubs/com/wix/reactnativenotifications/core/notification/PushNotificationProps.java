// Stand-in for react-native-notifications (not served by the registry): the data of a push message: its bundle
// and its body; toString lists its entries as key=value.
package com.wix.reactnativenotifications.core.notification;

import android.os.Bundle;

public class PushNotificationProps {
  private final Bundle bundle;

  public PushNotificationProps(Bundle bundle) {
    this.bundle = bundle;
  }

  public Bundle asBundle() {
    return bundle;
  }

  public String getBody() {
    return bundle.getString("body");
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder("{");
    for (String key : bundle.keySet()) {
      if (text.length() > 1) {
        text.append(", ");
      }
      text.append(key).append('=').append(bundle.get(key));
    }
    return text.append('}').toString();
  }
}
