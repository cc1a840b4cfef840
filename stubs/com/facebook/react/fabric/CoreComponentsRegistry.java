// Stand-in for React Native (not served by the registry), new architecture: registers the core components.
// Nothing is drawn here, so there is nothing to register.
package com.facebook.react.fabric;

public class CoreComponentsRegistry {
  public static CoreComponentsRegistry register(ComponentFactory componentFactory) {
    return new CoreComponentsRegistry();
  }
}
