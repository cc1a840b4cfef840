// Stand-in for react-native-notifications (not served by the registry): finds the push notification for a
// message, from the Application when it builds its own.
package com.wix.reactnativenotifications.core.notification;

import android.content.Context;
import android.os.Bundle;

import com.wix.reactnativenotifications.core.a;
import com.wix.reactnativenotifications.core.b;
import com.wix.reactnativenotifications.core.e;

public final class PushNotification {
  private PushNotification() {
  }

  public static IPushNotification get(Context context, Bundle bundle) {
    Context app = context.getApplicationContext();
    if (app instanceof INotificationsApplication) {
      return ((INotificationsApplication) app).getPushNotification(context, bundle, new b(), new a());
    }
    return new g(context, bundle, new b(), new a(), new e());
  }
}
