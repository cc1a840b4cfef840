package com.selvivio.cds;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "user_app";
  }

  /**
   * Returns the instance of the {@link ReactActivityDelegate}.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new MainActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passing null discards saved instance state, so the activity never restores views from an
    // earlier process.
    super.onCreate(null);

    // remember the URL the activity was opened with
    try {
      Intent intent = getIntent();
      Uri queryString = intent.getData();
      // Without launch data, any previously stored URL is kept.
      if (queryString != null) {
        TBBridge.openedURL = queryString.toString();
      }
    } catch (Exception e) {}

    try {
      if (CleverTapAPI.getDefaultInstance(this) != null) {
        CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG);
      }
    } catch (Exception e) {}
  }

  @Override
  public void onNewIntent (Intent intent) {
    super.onNewIntent(intent);
    // Lets onResume read the extras of the newest intent rather than the launching one.
    setIntent(intent);

    try {
      // The click event is only pushed from here on Android 12 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        CleverTapAPI ct = CleverTapAPI.getDefaultInstance(this);
        ct.pushNotificationClickedEvent(intent.getExtras());

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    // recordPushNotificationClick
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // A missing key reads as false.
      boolean openedOnClickNotification = extras.getBoolean("NotificationClick");
      if (openedOnClickNotification) {
        try {
          CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this.getApplicationContext());
          cleverTap.pushEvent("Native Android Notification Clicked");
        } catch (Exception ignore) {}
        // Reported once: a later resume of the same intent is no new click.
        intent.removeExtra("NotificationClick");
      }
    }

    // The click event is recorded before the superclass resumes.
    super.onResume();
  }

  public static class MainActivityDelegate extends ReactActivityDelegate {
    public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
      super(activity, mainComponentName);
    }
  }
}
