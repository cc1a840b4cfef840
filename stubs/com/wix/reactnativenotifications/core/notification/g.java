// Stand-in for react-native-notifications (not served by the registry): the push notification. m builds it from
// the bundle's title and body with the given content intent; a() posts it, its content intent
// opening the app's launcher activity.
package com.wix.reactnativenotifications.core.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wix.reactnativenotifications.core.a;
import com.wix.reactnativenotifications.core.b;
import com.wix.reactnativenotifications.core.e;

import java.util.concurrent.atomic.AtomicInteger;

public class g implements IPushNotification {
  private static final String DEFAULT_CHANNEL_ID = "channel_01";
  private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

  protected final Context a_4;
  protected final PushNotificationProps e;

  public g(Context context, Bundle bundle, b appLifecycleFacade, a appLaunchHelper, e jsIOHelper) {
    this.a_4 = context;
    this.e = new PushNotificationProps(bundle);
  }

  @Override
  public void a() {
    int id = NEXT_ID.getAndIncrement();
    Intent launch = a_4.getPackageManager().getLaunchIntentForPackage(a_4.getPackageName());
    launch.putExtras(e.a());
    PendingIntent contentIntent = PendingIntent.getActivity(a_4, id, launch,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    NotificationManager manager = a_4.getSystemService(NotificationManager.class);
    manager.notify(id, m(contentIntent).build());
  }

  protected Notification.Builder m(PendingIntent intent) {
    NotificationManager manager = a_4.getSystemService(NotificationManager.class);
    manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Default", NotificationManager.IMPORTANCE_DEFAULT));
    return new Notification.Builder(a_4, DEFAULT_CHANNEL_ID)
        .setContentTitle(e.a().getString("title"))
        .setContentText(e.b())
        .setSmallIcon(a_4.getApplicationInfo().icon)
        .setContentIntent(intent)
        .setAutoCancel(true);
  }
}
