/*
 * Boots the app under Robolectric and prints what came up. It picks the launcher intent, or a VIEW
 * intent for the -Durl system property, resolves it through the manifest and sets up MainActivity
 * with it. It then lists the React host's native modules by their JavaScript name and prints the
 * URL that TBBridge reports as opened.
 */
package com.selvivio.cds;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

/**
 * The README's start command (not part of the test run): starts MainApplication and, through the
 * manifest's launcher or the VIEW link given as -Durl, MainActivity, then prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() {
    Application app = RuntimeEnvironment.getApplication();
    // An absent or empty url property means a normal launch through the launcher intent.
    String url = System.getProperty("url", "");
    Intent intent = url.isEmpty()
        ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
        : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    System.out.println("Started " + app.getClass().getSuperclass().getSimpleName() + ", intent " + intent);
    // Host.resolved adds the component the manifest picks, so the activity is started as the
    // system would start it for that intent.
    Robolectric.buildActivity(MainActivity.class, Host.resolved(intent)).setup();
    System.out.println("Activity in front: " + Host.context().getCurrentActivity().getClass().getName());

    // TreeMap keeps the modules sorted by name, so the printed list has the same order on every
    // run.
    Map<String, String> modules = new TreeMap<>();
    for (NativeModule module : Host.context().getNativeModules()) {
      modules.put(module.getName(), module.getClass().getName());
    }
    System.out.println("Native modules by name: " + modules);
    ((TBBridge) Host.module("TBBridge")).getOpenedUrl(
        args -> System.out.println("getOpenedUrl: \"" + ((ReadableMap) args[0]).getString("url") + "\""));
  }
}
