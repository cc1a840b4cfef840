package com.selvivio.cds;

import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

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

  /** The intent with the component that the manifest resolves it to, as the system starts it. */
  static Intent resolved(Intent intent) {
    return new Intent(intent).setComponent(RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).getComponentInfo().getComponentName());
  }

  /** A promise as JavaScript holds it: what it was resolved with. */
  static final class RecordingPromise implements Promise {
    Object value;
    int answers;

    @Override
    public void resolve(Object resolved) {
      value = resolved;
      answers++;
    }

    @Override
    public void reject(String code, Throwable throwable) {
      value = throwable;
      answers++;
    }

    Map<String, Object> map() {
      return ((ReadableMap) value).toHashMap();
    }
  }
}
