// Stand-in for react-native-notifications (not served by the registry): the JavaScript I/O helper handed to a notification.
package com.wix.reactnativenotifications.core;

public class JsIOHelper {
}
