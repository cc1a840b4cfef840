/*
 * Extends React's package-based TurboModule delegate with a native half. The host hands the nested
 * builder to React, which calls build with the context and packages. maybeLoadOtherSoLibraries
 * loads the app's module library before native code is needed, and initHybrid and
 * canCreateTurboModule are implemented in native code.
 */
package com.selvivio.cds.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation/header file to work correctly.
 */
public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Static, so the load happens once per process rather than once per delegate. It is set only
   * after loadLibrary returns, so a failed load is tried again on the next call.
   */
  private static volatile boolean soLoaded = false;

  protected MainApplicationTurboModuleManagerDelegate(
      ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
    super(reactApplicationContext, packages);
  }

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    if (!soLoaded) {
      SoLoader.loadLibrary("awesometsproject_appmodules");
      soLoaded = true;
    }
  }

  @Override
  protected native HybridData initHybrid();

  native boolean canCreateTurboModule(String moduleName);

  public static class MainTurboModuleDelegateFactory extends ReactPackageTurboModuleManagerDelegate.Builder {

    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext reactApplicationContext, List<ReactPackage> list) {
      return new MainApplicationTurboModuleManagerDelegate(reactApplicationContext, list);
    }
  }
}
