// Stand-in for react-native-notifications (not served by the registry): the launch helper handed to a notification.
package com.wix.reactnativenotifications.core;

public class AppLaunchHelper {
}
