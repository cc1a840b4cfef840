// Stand-in for React Native's TurboModule delegate (new architecture, not served by the registry).
// The new-architecture host is built but never started here.
package com.facebook.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactPackageTurboModuleManagerDelegate {
  protected ReactPackageTurboModuleManagerDelegate(ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
    maybeLoadOtherSoLibraries();
  }

  protected synchronized void maybeLoadOtherSoLibraries() {
  }

  protected abstract HybridData initHybrid();

  public abstract static class Builder {
    protected abstract ReactPackageTurboModuleManagerDelegate build(ReactApplicationContext context, List<ReactPackage> packages);
  }
}
