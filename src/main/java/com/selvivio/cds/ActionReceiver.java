/*
 * Handles the buttons of medication-reminder notifications by routing on the "doAction" extra to
 * dismiss, snooze, mark taken or re-post. Dismiss, snooze and taken each log an analytics event
 * through CleverTap, but only when a default instance exists, and each clears the app's
 * notifications. Snooze re-tags the incoming intent and schedules it as a broadcast ten minutes
 * later, so it comes back through onReceive into repeatNotification. That method rebuilds the
 * notification from the bundle and builder-intent extras the intent still carries.
 */
package com.selvivio.cds;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.Calendar;

public class ActionReceiver extends BroadcastReceiver {
  public void dismissAlarm(Context context) {
    CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
    if(clevertapDefaultInstance != null){
      clevertapDefaultInstance.pushEvent("Drug Canceled");
    }
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // cancelAll removes every notification this app has posted, not only the one whose button was
    // tapped.
    notificationManager.cancelAll();
  }

  public void snoozeDrug(Context context, Intent intent){
    CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
    if(clevertapDefaultInstance != null){
      clevertapDefaultInstance.pushEvent("Drug Snoozed");
    }
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Calendar alarmStartTime = Calendar.getInstance();
    alarmStartTime.setTimeInMillis(System.currentTimeMillis());
    // Example: a snooze at 09:55 gives 10:05, and Calendar carries the hour or day over itself.
    alarmStartTime.add(Calendar.MINUTE, 10);

    // The same intent is reused, so the notification bundle and builder intent extras travel with
    // it, and only the action changes so the delayed broadcast takes the repeatNotification
    // branch.
    intent.putExtra("doAction","repeatNotification");

    // The cast keeps the low 32 bits of the current time, so the code may be negative, and snoozes
    // taken at different milliseconds get different PendingIntents.
    int requestCode = (int) System.currentTimeMillis();
    PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), pIntent);
  }

  public void markDrugTaken(Context context){
    CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context);
    if(clevertapDefaultInstance != null){
      clevertapDefaultInstance.pushEvent("Drug Taken");
    }
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
  }

  public void repeatNotification(Context context, Intent intent){
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    Notification.Builder notificationBuilder = new SelvivioNotificationBuilder(
            context,
            (Bundle) intent.getParcelableExtra("mNotificationBundle"),
            null,
            null,
            null)
            .setBuilderIntent((PendingIntent) intent.getParcelableExtra("builderIntent"));

    notificationManager.notify(
            (int) SystemClock.uptimeMillis(),
            notificationBuilder.build());
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String doAction = intent.getStringExtra("doAction");

    // A value matching none of the cases does nothing here, but the dialog-closing broadcast below
    // still runs.
    switch (doAction){
      case "dismissAlarm":
        dismissAlarm(context);
        break;
      case "MedicineSnoozed":
        snoozeDrug(context, intent);
        break;
      case "MedicineTaken":
        markDrugTaken(context);
        break;
      case "repeatNotification":
        repeatNotification(context, intent);
        break;
    }

    // Closes the notification shade after an action button is used.
    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  }
}
