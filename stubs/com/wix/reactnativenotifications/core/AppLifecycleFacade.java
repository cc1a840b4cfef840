// Stand-in for react-native-notifications (not served by the registry): the app lifecycle facade handed to a notification.
package com.wix.reactnativenotifications.core;

public class AppLifecycleFacade {
}
