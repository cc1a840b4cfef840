// Stand-in for react-native-notifications (not served by the registry): a push notification; onReceived posts it.
package com.wix.reactnativenotifications.core.notification;

public interface IPushNotification {
  void onReceived();
}
