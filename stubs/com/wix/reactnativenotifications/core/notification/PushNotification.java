// Stand-in for react-native-notifications (not served by the registry): the push notification.
// get finds the one for a message, from the Application when it builds its own; getNotificationBuilder
// builds it from the bundle's title and body with the given content intent; onReceived posts it, its
// content intent opening the app's launcher activity.
package com.wix.reactnativenotifications.core.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wix.reactnativenotifications.core.AppLaunchHelper;
import com.wix.reactnativenotifications.core.AppLifecycleFacade;
import com.wix.reactnativenotifications.core.JsIOHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class PushNotification implements IPushNotification {
  private static final String DEFAULT_CHANNEL_ID = "channel_01";
  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

  protected final Context mContext;
  protected final PushNotificationProps mNotificationProps;

  public static IPushNotification get(Context context, Bundle bundle) {
    Context app = context.getApplicationContext();
    if (app instanceof INotificationsApplication) {
      return ((INotificationsApplication) app).getPushNotification(context, bundle, new AppLifecycleFacade(), new AppLaunchHelper());
    }
    return new PushNotification(context, bundle, new AppLifecycleFacade(), new AppLaunchHelper(), new JsIOHelper());
  }

  /**
   * The lifecycle facade, launch helper and JavaScript helper are dropped, unlike
   * react-native-notifications, which keeps them for onReceived.
   */
  public PushNotification(Context context, Bundle bundle, AppLifecycleFacade appLifecycleFacade, AppLaunchHelper appLaunchHelper, JsIOHelper jsIOHelper) {
    this.mContext = context;
    this.mNotificationProps = new PushNotificationProps(bundle);
  }

  @Override
  public void onReceived() {
    int id = NEXT_ID.getAndIncrement();
    Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
    launch.putExtras(mNotificationProps.asBundle());
    PendingIntent contentIntent = PendingIntent.getActivity(mContext, id, launch,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationManager manager = mContext.getSystemService(NotificationManager.class);
    manager.notify(id, getNotificationBuilder(contentIntent).build());
  }

  protected Notification.Builder getNotificationBuilder(PendingIntent intent) {
    NotificationManager manager = mContext.getSystemService(NotificationManager.class);
    manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT));
    return new Notification.Builder(mContext, DEFAULT_CHANNEL_ID)
        .setContentTitle(mNotificationProps.asBundle().getString("title"))
        .setContentText(mNotificationProps.getBody())
        .setSmallIcon(mContext.getApplicationInfo().icon)
        .setContentIntent(intent)
        .setAutoCancel(true);
  }
}
