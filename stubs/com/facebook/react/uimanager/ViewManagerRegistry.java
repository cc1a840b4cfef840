// Stand-in for React Native (not served by the registry): the view managers found by name.
package com.facebook.react.uimanager;

import java.util.List;

public class ViewManagerRegistry {
  public ViewManagerRegistry(List<?> viewManagers) {
  }
}
