/*
 * Sets up the React Native host, hands each push notification from the notifications library to a
 * custom builder, and runs one-time startup work. The host loads the packaged "index" bundle and
 * registers the autolinked packages plus three added by hand. The notifications library calls
 * getPushNotification for each push, and that method always returns a SelvivioNotificationBuilder.
 * onCreate loads native libraries and registers CleverTap lifecycle tracking. On the first launch
 * only, tracked by a SharedPreferences counter, it forces a right-to-left layout.
 */
package com.selvivio.cds;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selvivio.cds.newarchitecture.NewArchitectureHost;
import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.soloader.SoLoader;
import com.pusher.client.Pusher;
import com.wix.reactnativenotifications.core.AppLaunchHelper;
import com.wix.reactnativenotifications.core.AppLifecycleFacade;
import com.wix.reactnativenotifications.core.JsIOHelper;
import com.wix.reactnativenotifications.core.notification.INotificationsApplication;
import com.wix.reactnativenotifications.core.notification.IPushNotification;

import java.util.List;

public class MainApplication extends Application implements ReactApplication, INotificationsApplication {

  public static Boolean enabled = true;
  public static Pusher pusherClient = null;

  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the JS bundle is loaded from the app package rather than
          // from a dev server.
          return false;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();

          // The application itself is passed in, so the notifications package can reach
          // getPushNotification through INotificationsApplication.
          packages.add(new com.wix.reactnativenotifications.RNNotificationsPackage(MainApplication.this));
          packages.add(new com.facebook.reactnative.androidsdk.FBSDKPackage());
          packages.add(new com.selvivio.cds.AppReactPackage());

          return packages;
        }
      };

  private final ReactNativeHost newArchReactNativeHost =
      new NewArchitectureHost(this);

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public IPushNotification getPushNotification(Context context, Bundle bundle, AppLifecycleFacade lifecycleFacade, AppLaunchHelper launchHelper) {
    // Every push notification built by the notifications library goes through SelvivioNotificationBuilder.
    return new SelvivioNotificationBuilder(context, bundle, lifecycleFacade, launchHelper, new JsIOHelper());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Native libraries must be initialised before React Native loads any native code.
    SoLoader.init(this, false);

    // CleverTap's activity lifecycle tracking is registered here so it is in place before any
    // activity starts.
    ActivityLifecycleCallback.register(this);

    // on the first launch only, switch the layout direction setup
    SharedPreferences mPrefs = getSharedPreferences("appOpen", MODE_PRIVATE);
    // A missing key reads as 0, which marks the first launch.
    int appOpen = mPrefs.getInt("appOpen", 0);
    if (appOpen == 0) {
      // RTL is forced only when the current locale is not already right-to-left.
      if (!I18nUtil.getInstance().isRTL(this)) {
        I18nUtil.getInstance().allowRTL(getApplicationContext(), true);
        I18nUtil.getInstance().forceRTL(getApplicationContext(), true);
      }
      SharedPreferences.Editor editor = mPrefs.edit();
      editor.putInt("appOpen", 1);
      // commit writes synchronously, so the flag is stored before startup goes on and the RTL
      // switch never runs again.
      editor.commit();
    }
  }
}
