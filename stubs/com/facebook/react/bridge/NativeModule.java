// Stand-in for React Native (not served by the registry): a module that JavaScript finds by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
