// Stand-in for React Native's instance manager (not served by the registry): it holds the React
// context, whose native modules come from the host's packages, and tells it which activity is in
// front.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext reactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.registerNativeModule(module);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  public void onHostResume(Activity activity) {
    reactContext.setCurrentActivity(activity);
  }

  public void onHostDestroy(Activity activity) {
    if (reactContext.getCurrentActivity() == activity) {
      reactContext.setCurrentActivity(null);
    }
  }

  /** No view managers: the JavaScript root view stays empty without the bundle. */
  public List<Object> getOrCreateViewManagers(ReactApplicationContext context) {
    return new ArrayList<>();
  }
}
