// Stand-in for React Native's activity delegate (not served by the registry): it finds the host of
// the activity's application.
package com.facebook.react;

public class ReactActivityDelegate {
  private final ReactActivity activity;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }
}
