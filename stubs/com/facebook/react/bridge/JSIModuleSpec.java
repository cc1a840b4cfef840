// Stand-in for React Native (not served by the registry), new architecture: describes a JSI module.
package com.facebook.react.bridge;

public interface JSIModuleSpec {
  JSIModuleType getJSIModuleType();

  JSIModuleProvider<UIManager> getJSIModuleProvider();
}
