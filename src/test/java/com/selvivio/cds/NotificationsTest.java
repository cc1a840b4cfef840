/*
 * Checks the notifications the app posts and what happens when their actions fire, using
 * Robolectric's shadow notification, alarm and power managers. Drug reminders come from TBBridge
 * or from a push whose notificationType is drugReminder; each action intent carries a doAction
 * extra for ActionReceiver, which cancels, marks taken or snoozes. A snooze schedules an alarm
 * whose intent asks ActionReceiver to post the reminder again. Push messages enter through
 * MyFirebaseMessagingService as a messaging-event intent, and the tests read channel, text, style,
 * colour, content intent and side effects such as a started call link or a held wake lock.
 */
package com.selvivio.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Drug reminders, their actions, push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

  /**
   * Every notification still active; index 0 is read as the one just posted, which holds only
   * because tests clear earlier ones by cancelAll or an action.
   */
  private List<Notification> posted() {
    return shadowOf(notifications).getAllNotifications();
  }

  /**
   * Action titles in order, used to check both the labels and their language.
   */
  private static List<String> labels(Notification notification) {
    List<String> labels = new ArrayList<>();
    for (Notification.Action action : notification.actions) {
      labels.add(action.title.toString());
    }
    return labels;
  }

  /**
   * Reads the doAction extra from the intent saved inside the action's PendingIntent, the extra
   * the tests hand to ActionReceiver.
   */
  private static String doAction(Notification.Action action) {
    return shadowOf(action.actionIntent).getSavedIntent().getStringExtra("doAction");
  }

  /**
   * Besides channel, text and icon, each of the three actions must target ActionReceiver with its
   * own doAction value; sending Taken and idling the looper must clear the notification and record
   * Drug Taken; passing true for the third argument gives Arabic labels for the same actions.
   */
  @Test
  public void drugReminderIsPostedWithThreeActionsThatReachActionReceiver() throws Exception {
    TBBridge bridge = Host.module("TBBridge");
    bridge.sendDrugReminderNotification("Metformin", "Take 500 mg now", false);

    Notification reminder = posted().get(0);
    assertEquals("drugReminderChannel", reminder.getChannelId());
    assertEquals("Metformin", reminder.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Take 500 mg now", reminder.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(R.drawable.rn_tbbridge_drug_reminder, reminder.getSmallIcon().getResId());
    assertEquals(List.of("Cancel", "Taken", "Snooze"), labels(reminder));
    List<String> actions = new ArrayList<>();
    for (Notification.Action action : reminder.actions) {
      actions.add(doAction(action));
      assertEquals(ActionReceiver.class.getName(), shadowOf(action.actionIntent).getSavedIntent().getComponent().getClassName());
    }
    assertEquals(List.of("dismissAlarm", "MedicineTaken", "MedicineSnoozed"), actions);

    // actions[1] is Taken, per the label order asserted above.
    reminder.actions[1].actionIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(posted().isEmpty());
    List<String> events = CleverTapAPI.getDefaultInstance(app).getEvents();
    assertEquals("Drug Taken", events.get(events.size() - 1));

    bridge.sendDrugReminderNotification("ميتفورمين", "تناول الدواء", true);
    assertEquals(List.of("إلغاء", "تم أخذه", "غفوة"), labels(posted().get(0)));
  }

  /**
   * Calls onReceive directly instead of broadcasting, so the receiver runs synchronously and no
   * looper idle is needed.
   */
  private void receive(Intent intent) {
    new ActionReceiver().onReceive(app, intent);
  }

  /**
   * The newest CleverTap event, which each action is expected to add.
   */
  private String lastEvent() {
    List<String> events = CleverTapAPI.getDefaultInstance(app).getEvents();
    return events.get(events.size() - 1);
  }

  /**
   * True when the newest broadcast sent by the app is ACTION_CLOSE_SYSTEM_DIALOGS, which each
   * action here must send last.
   */
  private boolean closedDialogs() {
    List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
    return Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(broadcasts.get(broadcasts.size() - 1).getAction());
  }

  @Test
  public void dismissAndTakenClearTheNotifications() {
    // The static sendNotification posts a reminder without the React module, with the same action
    // set.
    TBBridge.sendNotification(app, "Vitamin D", "One tablet", false);
    receive(new Intent(app, ActionReceiver.class).putExtra("doAction", "dismissAlarm"));
    assertEquals("Drug Canceled", lastEvent());
    assertTrue(posted().isEmpty());
    assertTrue(closedDialogs());

    TBBridge.sendNotification(app, "Vitamin D", "One tablet", false);
    receive(new Intent(app, ActionReceiver.class).putExtra("doAction", "MedicineTaken"));
    assertEquals("Drug Taken", lastEvent());
    assertTrue(posted().isEmpty());
    assertTrue(closedDialogs());
  }

  /**
   * Builds a push payload from alternating keys and values, so entries must come in pairs;
   * ("title", "Insulin", "body", "10 units") gives title=Insulin and body=10 units.
   */
  private Bundle pushMessage(String... entries) {
    Bundle message = new Bundle();
    for (int i = 0; i < entries.length; i += 2) {
      message.putString(entries[i], entries[i + 1]);
    }
    return message;
  }

  /**
   * Wraps the bundle in a messaging-event intent and runs create and onStartCommand, as a push
   * reaches a FirebaseMessagingService.
   */
  private void deliver(Bundle message) {
    Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(message);
    Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
  }

  @Test
  public void snoozeSetsAnExactAlarmThatRepostsTheDrugReminder() throws Exception {
    deliver(pushMessage("title", "Insulin", "body", "10 units", "notificationType", "drugReminder"));
    Notification pushed = posted().get(0);
    // the first launch turned right-to-left on, so the actions are labelled in Arabic
    assertEquals(List.of("إلغاء", "تم أخذه", "غفوة"), labels(pushed));

    // actions[2] is Snooze; its saved intent is replayed straight into ActionReceiver.
    Intent snooze = shadowOf(pushed.actions[2].actionIntent).getSavedIntent();
    assertEquals("MedicineSnoozed", snooze.getStringExtra("doAction"));
    // Read before the snooze so the alarm can be checked against now plus 10 minutes: 10 * 60 *
    // 1000 = 600000 ms, with 1000 ms of slack for the time the receiver takes.
    long before = System.currentTimeMillis();
    receive(snooze);
    assertEquals("Drug Snoozed", lastEvent());
    assertTrue(posted().isEmpty());
    assertTrue(closedDialogs());

    // The snooze must leave an RTC_WAKEUP alarm whose PendingIntent carries doAction
    // repeatNotification.
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    assertEquals(before + 10 * 60 * 1000, alarm.getTriggerAtMs(), 1000);
    Intent repeat = shadowOf(alarm.operation).getSavedIntent();
    assertEquals("repeatNotification", repeat.getStringExtra("doAction"));

    // Replaying that intent must repost the reminder with the push's title, on the
    // selvivio-default channel, opening the same component as the original.
    receive(repeat);
    Notification reposted = posted().get(0);
    assertEquals("Insulin", reposted.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("selvivio-default", reposted.getChannelId());
    assertEquals(shadowOf(pushed.contentIntent).getSavedIntent().getComponent(),
        shadowOf(reposted.contentIntent).getSavedIntent().getComponent());

    // a reminder from JavaScript: its snooze alarm posts it again too
    notifications.cancelAll();
    TBBridge bridge = Host.module("TBBridge");
    bridge.sendDrugReminderNotification("Iron", "One capsule", false);
    // Here the snooze goes through the real PendingIntent and the alarm's operation is sent as
    // well, so both broadcasts need a looper idle; the repost must keep the title, text and all
    // three actions in order.
    posted().get(0).actions[2].actionIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(posted().isEmpty());
    shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    Notification again = posted().get(0);
    assertEquals("Iron", again.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("One capsule", again.extras.getString(Notification.EXTRA_TEXT));
    List<String> actions = new ArrayList<>();
    for (Notification.Action action : again.actions) {
      actions.add(doAction(action));
    }
    assertEquals(List.of("dismissAlarm", "MedicineTaken", "MedicineSnoozed"), actions);
  }

  /**
   * A message with message and body keys uses message as title and body as big text in the app
   * colour; a lactationReminder goes to its own channel with the raw baby_selvivio sound; a
   * sendbird payload shows the message as both title and big text.
   */
  @Test
  public void pushMessagesGoThroughTheAppsNotificationBuilder() throws Exception {
    deliver(pushMessage("message", "Your results are ready", "body", "Open the app to see them"));
    Notification plain = posted().get(0);
    assertEquals("Your results are ready", plain.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("selvivio-default", plain.getChannelId());
    assertEquals(Notification.BigTextStyle.class.getName(), plain.extras.getString(Notification.EXTRA_TEMPLATE));
    assertEquals("Open the app to see them", plain.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    assertEquals(app.getColor(R.color.color_selvivio), plain.color);
    assertEquals(MainActivity.class.getName(), shadowOf(plain.contentIntent).getSavedIntent().getComponent().getClassName());
    notifications.cancelAll();

    deliver(pushMessage("title", "Time to feed", "body", "Left side", "notificationType", "lactationReminder"));
    Notification lactation = posted().get(0);
    assertEquals("selvivio-lactation", lactation.getChannelId());
    assertEquals(Uri.parse("android.resource://com.selvivio.cds/" + R.raw.baby_selvivio),
        notifications.getNotificationChannel("selvivio-lactation").getSound());
    notifications.cancelAll();

    deliver(pushMessage("message", "Dr. Lina: see you at 5", "sendbird", "{\"channel\":\"c1\"}"));
    Notification chat = posted().get(0);
    assertEquals("Dr. Lina: see you at 5", chat.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Dr. Lina: see you at 5", chat.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
  }

  @Test
  public void imageUrlBecomesABigPicture() throws Exception {
    // Binding to port 0 on the loopback interface takes any free port, so the push can name an
    // image URL that answers inside the test.
    HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    byte[] png = android.util.Base64.decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
    images.createContext("/offer.png", exchange -> {
      // A fixed content length is sent first; closing the body stream in the try block ends the
      // exchange.
      exchange.sendResponseHeaders(200, png.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(png);
      }
    });
    images.start();
    // The server stops in finally as soon as deliver returns, so the BigPictureStyle checked below
    // shows the image was fetched during onStartCommand.
    try {
      deliver(pushMessage("title", "Offer", "body", "20% off",
          "image", "http://127.0.0.1:" + images.getAddress().getPort() + "/offer.png"));
    } finally {
      images.stop(0);
    }
    Notification offer = posted().get(0);
    assertEquals(Notification.BigPictureStyle.class.getName(), offer.extras.getString(Notification.EXTRA_TEMPLATE));
  }

  /**
   * A message with wzrk_acct_id is a CleverTap message: its plain title key is ignored and nothing
   * is posted, while its own nt and nm keys become title and text.
   */
  @Test
  public void cleverTapMessagesNeedTheirOwnTitleOrBody() {
    deliver(pushMessage("wzrk_acct_id", "TEST-1", "title", "ignored"));
    assertTrue(posted().isEmpty());

    deliver(pushMessage("wzrk_acct_id", "TEST-1", "nt", "Check-up due", "nm", "Book it today"));
    Notification shown = posted().get(0);
    assertEquals("Check-up due", shown.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Book it today", shown.extras.getString(Notification.EXTRA_TEXT));
  }

  @Test
  public void voipCallOpensTheCallLinkAndWakesTheScreen() throws Exception {
    // The device starts non-interactive; the push must then leave a held wake lock with the
    // ringing tag.
    ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));
    power.setIsInteractive(false);
    deliver(pushMessage("title", "Incoming call", "body", "Dr. Lina", "notificationType", "voipCall", "callId", "77"));

    // The call must start a VIEW link made of a fixed prefix followed by JSON; cutting off the
    // prefix and parsing the rest gives back callId 77 from the push, and the manifest routes the
    // link to MainActivity.
    Intent link = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    String url = link.getData().toString();
    assertTrue(url, url.startsWith("exampleapp://voipCall/data="));
    JSONObject data = new JSONObject(url.substring("exampleapp://voipCall/data=".length()));
    assertEquals("77", data.getString("callId"));
    assertEquals(MainActivity.class.getName(),
        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

    PowerManager.WakeLock ringing = ShadowPowerManager.getLatestWakeLock();
    assertNotNull(ringing);
    assertTrue(ringing.isHeld());
    assertEquals("doctorService:RingingWakelock", shadowOf(ringing).getTag());
  }
}
