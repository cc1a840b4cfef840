// Stand-in for React Native (not served by the registry): an Application that owns a React host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
