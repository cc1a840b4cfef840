// Stand-in for React Native (not served by the registry), new architecture: the Fabric component factory.
package com.facebook.react.fabric;

public class ComponentFactory {
}
