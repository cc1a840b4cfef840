// Stand-in for React Native (not served by the registry), new architecture: Fabric's settings.
package com.facebook.react.fabric;

public interface ReactNativeConfig {
  ReactNativeConfig DEFAULT_CONFIG = new ReactNativeConfig() {
  };
}
