package com.selvivio.cds;

import com.facebook.react.ReactApplication;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The React host of the running app, as the JavaScript side reaches it.
 */
final class Host {
  private Host() {
  }

  static ReactApplicationContext context() {
    ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
    return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
  }

  @SuppressWarnings("unchecked")
  static <T> T module(String name) {
    return (T) context().getNativeModule(name);
  }
}
