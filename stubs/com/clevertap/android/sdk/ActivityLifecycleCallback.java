// Stand-in for the CleverTap analytics SDK (an analytics service, not rebuilt): follows the app's activities;
// the first activity created starts a session, queued as "App Launched".
package com.clevertap.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleCallback {
  private ActivityLifecycleCallback() {
  }

  public static synchronized void register(Application application) {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      private boolean sessionStarted;

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!sessionStarted) {
          sessionStarted = true;
          CleverTapAPI.getDefaultInstance(activity).pushEvent("App Launched");
        }
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
      }

      @Override
      public void onActivityPaused(Activity activity) {
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
      }
    });
  }
}
