// Stand-in for React Native (not served by the registry), new architecture: makes a JSI module.
package com.facebook.react.bridge;

public interface JSIModuleProvider<T> {
}
