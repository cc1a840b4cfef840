// Stand-in for react-native-notifications (not served by the registry): an Application that builds its own push notifications.
package com.wix.reactnativenotifications.core.notification;

import android.content.Context;
import android.os.Bundle;

import com.wix.reactnativenotifications.core.a;
import com.wix.reactnativenotifications.core.b;

public interface INotificationsApplication {
  IPushNotification getPushNotification(Context context, Bundle bundle, b lifecycleFacade, a launchHelper);
}
