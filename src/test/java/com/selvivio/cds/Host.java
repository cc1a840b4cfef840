package com.selvivio.cds;

import com.facebook.react.ReactApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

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

  /** A promise as JavaScript holds it: what it was resolved with. */
  static final class RecordingPromise implements Promise {
    Object value;
    boolean settled;

    @Override
    public void resolve(Object resolved) {
      value = resolved;
      settled = true;
    }

    @Override
    public void reject(String code, Throwable throwable) {
      value = throwable;
      settled = true;
    }

    Map<String, Object> map() {
      return ((ReadableMap) value).toHashMap();
    }
  }
}
