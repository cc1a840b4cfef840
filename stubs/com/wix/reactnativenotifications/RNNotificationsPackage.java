// Stand-in for react-native-notifications (not served by the registry): its React package. Its JavaScript
// module is not used by this project's native side, so it gives the host no native modules.
package com.wix.reactnativenotifications;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class RNNotificationsPackage implements ReactPackage {
  public RNNotificationsPackage(Application application) {
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
