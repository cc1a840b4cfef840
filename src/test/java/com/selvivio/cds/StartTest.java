/*
 * Robolectric tests that start MainActivity the ways the system does: from a view link, from the
 * launcher and from a notification-click intent. Each test checks what then reaches the React
 * side, which it reaches through Host by module name, or what reaches the CleverTap default
 * instance's event queue. That instance is a static singleton, so its queue can already hold
 * events pushed earlier, and the tests look for an event or count it rather than compare the whole
 * list.
 */
package com.selvivio.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.i18nmanager.I18nUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app starts, MainActivity comes up, the modules are reachable by name. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The list is read as soon as getOpenedUrl returns, so it holds an answer only if the callback
   * runs before the call returns.
   */
  private static List<Object> openedUrl(TBBridge bridge) {
    List<Object> answers = new ArrayList<>();
    bridge.getOpenedUrl(args -> answers.add(((ReadableMap) args[0]).getString("url")));
    return answers;
  }

  @Test
  public void viewLinkStartsMainActivityAndIsHandedToJavaScriptOnce() {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://voipCall/data=1"));
    link.setPackage(app.getPackageName());
    // setup() runs the activity through onResume, and onResume makes it the React context's
    // current activity.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, Host.resolved(link)).setup().get();

    TBBridge bridge = Host.module("TBBridge");
    assertEquals(activity, Host.context().getCurrentActivity());
    // The first call gets the link the activity was started with.
    assertEquals(List.of("exampleapp://voipCall/data=1"), openedUrl(bridge));
    // A second call gets "" and not the link again, so the link is handed to JavaScript once.
    assertEquals(List.of(""), openedUrl(bridge));
    assertNotNull(Host.module("OtpModule"));
    assertEquals(Boolean.TRUE, bridge.getConstants().get("SHOW_DEV_MENU"));
  }

  @Test
  public void launcherStartsMainActivity() {
    // The launch intent comes from the manifest's launcher entry, so this checks that MainActivity
    // is the one declared there.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    Robolectric.buildActivity(MainActivity.class, launch).setup();
    assertTrue(CleverTapAPI.getDefaultInstance(app).getEvents().contains("App Launched"));
  }

  @Test
  public void firstLaunchStoresAppOpenAndTurnsOnRightToLeftOnlyOnce() {
    // No activity is started here: Robolectric has already run the application's onCreate, which
    // stored appOpen as 1 and turned on right-to-left.
    assertEquals(1, app.getSharedPreferences("appOpen", Context.MODE_PRIVATE).getInt("appOpen", 0));
    assertTrue(I18nUtil.getInstance().isRTL(app));

    I18nUtil.getInstance().forceRTL(app, false);
    // appOpen is already stored, so this second onCreate leaves right-to-left as the test set it.
    app.onCreate();
    assertFalse(I18nUtil.getInstance().isRTL(app));
  }

  @Test
  public void notificationClickIsReportedOnResume() {
    Intent intent = new Intent(app, MainActivity.class).putExtra("NotificationClick", true);
    String clicked = "Native Android Notification Clicked";
    // The event is counted before and after because the shared queue may already hold clicks from
    // other tests.
    int before = Collections.frequency(CleverTapAPI.getDefaultInstance(app).getEvents(), clicked);
    Robolectric.buildActivity(MainActivity.class, intent).setup();
    assertEquals(before + 1, Collections.frequency(CleverTapAPI.getDefaultInstance(app).getEvents(), clicked));
  }
}
