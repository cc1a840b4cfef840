/*
 * Registers the app's native Fabric components with a ComponentFactory by creating a Java object
 * tied to a C++ peer. The static block loads "fabricjni" before initHybrid can run, and register
 * is the only way to build an instance.
 */
package com.selvivio.cds.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

@DoNotStrip
public class MainComponentsRegistry {

  static {
    SoLoader.loadLibrary("fabricjni");
  }

  // Holds the native peer created by initHybrid
  @DoNotStrip
  private final HybridData mHybridData;

  @DoNotStrip
  private MainComponentsRegistry(ComponentFactory componentFactory) {
    mHybridData = initHybrid(componentFactory);
  }

  @DoNotStrip
  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }

  @DoNotStrip
  private native HybridData initHybrid(ComponentFactory componentFactory);
}
