// Stand-in for the CleverTap analytics SDK (an analytics service, not rebuilt): one instance per app that
// queues the events pushed to it, in order, as the SDK would before sending them. getEvents() is
// that queue.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CleverTapAPI {
  public enum LogLevel { OFF, INFO, DEBUG }

  private static CleverTapAPI defaultInstance;
  private static LogLevel debugLevel = LogLevel.INFO;
  private final List<String> events = Collections.synchronizedList(new ArrayList<>());

  private CleverTapAPI() {
  }

  public static synchronized CleverTapAPI getDefaultInstance(Context context) {
    if (defaultInstance == null) {
      defaultInstance = new CleverTapAPI();
    }
    return defaultInstance;
  }

  public static void setDebugLevel(LogLevel level) {
    debugLevel = level;
  }

  public void pushEvent(String eventName) {
    events.add(eventName);
    if (debugLevel == LogLevel.DEBUG) {
      Log.d("CleverTap", "event queued: " + eventName);
    }
  }

  /** A click on a CleverTap notification: queued as the SDK's "Notification Clicked" event. */
  public void pushNotificationClickedEvent(Bundle extras) {
    if (extras != null && extras.containsKey("wzrk_pn")) {
      pushEvent("Notification Clicked");
    }
  }

  public List<String> getEvents() {
    return new ArrayList<>(events);
  }
}
