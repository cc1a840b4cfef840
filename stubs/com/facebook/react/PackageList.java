// Stand-in for React Native's generated autolinking list (not served by the registry). No
// JavaScript dependencies are autolinked here, so the list starts empty; callers append to it.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
