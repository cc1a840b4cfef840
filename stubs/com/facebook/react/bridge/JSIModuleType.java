// Stand-in for React Native (not served by the registry), new architecture: the kinds of JSI module.
package com.facebook.react.bridge;

public enum JSIModuleType {
  UIManager
}
