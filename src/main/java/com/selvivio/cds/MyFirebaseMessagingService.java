/*
 * Receives FCM messages, decides which ones to pass to the notifications library, and opens a call
 * screen for VoIP messages. A message with a non-empty wzrk_acct_id is dropped unless it has nt or
 * nm, which are copied into title and body. Other messages get their title from "message" when no
 * title is set. Messages that survive are handed to PushNotification. If the data has
 * notificationType "voipCall", the data is sent as a deep link, and the screen is woken for three
 * minutes when it is off. Any exception is swallowed, so a malformed message is simply ignored.
 */
package com.selvivio.cds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.wix.reactnativenotifications.core.notification.PushNotification;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    try {
      Bundle extras = remoteMessage.toIntent().getExtras();
      String accountId = extras.getString("wzrk_acct_id");
      if (accountId != null && accountId.length() > 0) {
        Boolean handlePush = true;
        try {
          String cNt = extras.getString("nt");
          String cNm = extras.getString("nm");

          if (cNt != null && cNt.trim().length() > 0) {
            extras.putString("title", cNt);
            handlePush = false;
          }

          if (cNm != null && cNm.trim().length() > 0) {
            extras.putString("body", cNm);
            handlePush = false;
          }
        } catch (Exception ignore) {}
        // Example: with wzrk_acct_id "a" and nt "Hi" but no nm, the title becomes "Hi" and the
        // message goes on; with nt and nm both missing or blank, it returns here.
        if (handlePush) return;
      }

      try {
        // A message-only payload still gets a title, taken from its message text.
        if (!extras.containsKey("title") && extras.containsKey("message")) {
          String message = extras.getString("message");
          extras.putString("title", message);
        }
      } catch (Exception ignore) {}

      Log.d("ReactNativeNotifs", "New message from GCM: " + extras);

      PushNotification
        .get(getApplicationContext(), extras)
        .onReceived();

      if (remoteMessage.getData().size() > 0
              && remoteMessage.getData().containsKey("notificationType")
              && remoteMessage.getData().get("notificationType").equalsIgnoreCase("voipCall")) {
        // The whole data map is serialised into the deep link, not only the call fields.
        String dataStr = new JSONObject(remoteMessage.getData()).toString();
        String deepLinkPath = "exampleapp://voipCall/data=" + dataStr;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(deepLinkPath));
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TOP reuses an existing
        // instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        this.startActivity(intent);


        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
          int levelAndFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
          PowerManager.WakeLock cpuLock = powerManager.newWakeLock(levelAndFlags, "doctorService:RingWakelock");
          // 3 * 60 * 1000 = 180000 ms, after which the lock releases itself.
          cpuLock.acquire(3 * 60 * 1000);

          // A partial lock keeps the CPU running for the same three minutes.
          PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "doctorService:RingingWakelock");
          lock.acquire(3 * 60 * 1000);
        }
      }
    } catch (Exception ignore) {}
  }
}
