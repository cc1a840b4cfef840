// Stand-in for React Native (not served by the registry): a JavaScript callback.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
