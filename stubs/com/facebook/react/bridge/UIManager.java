// Stand-in for React Native (not served by the registry), new architecture: a UI manager.
package com.facebook.react.bridge;

public interface UIManager {
}
