/*
 * Adjusts the notification that the push library builds for an incoming payload, starting from the
 * parent's builder and layering changes on it. Each call registers two high-importance channels
 * and picks one by a substring test on the payload. It then sets a big-text style from either the
 * message entry or the body and, when the payload mentions an image, downloads it and swaps in a
 * big-picture style. Drug-reminder payloads get three action buttons whose broadcasts go to
 * ActionReceiver. The small icon and accent colour are applied last to every notification.
 */
package com.selvivio.cds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.wix.reactnativenotifications.core.AppLaunchHelper;
import com.wix.reactnativenotifications.core.AppLifecycleFacade;
import com.wix.reactnativenotifications.core.JsIOHelper;
import com.wix.reactnativenotifications.core.notification.PushNotification;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Overrides getNotificationBuilder to put pushed notifications on app channels and to add styles,
 * an optional image, and drug-reminder actions.
 */
public class SelvivioNotificationBuilder extends PushNotification {


    public SelvivioNotificationBuilder(Context context, Bundle bundle, AppLifecycleFacade appLifecycleFacade,
                                      AppLaunchHelper appLaunchHelper, JsIOHelper jsIOHelper) {
        super(context, bundle, appLifecycleFacade, appLaunchHelper, jsIOHelper);
    }

    /**
     * The builder of this notification for the given content intent.
     */
    public Notification.Builder setBuilderIntent(PendingIntent intent) {
        // Gives other code the fully adjusted builder by running the same override, so every call
        // also re-registers both channels and, for image payloads, repeats the network download.
        return getNotificationBuilder(intent);
    }

    @Override
    protected Notification.Builder getNotificationBuilder(PendingIntent intentCreator) {
        // The parent's builder is kept and modified in place; channel, style, auto-cancel, icon
        // and colour set below override whatever the parent put there.
        Notification.Builder builder = super.getNotificationBuilder(intentCreator);

        // Detection is a substring test on mNotificationProps.toString(), so the text matches wherever
        // it appears in the payload.
        Boolean sendbird = mNotificationProps.toString().contains("sendbird=");

        // Channels are registered on every call. On Android, registering an existing ID keeps the
        // user's settings, so changes made here to light, vibration or sound do not reach devices
        // that already have the channel.
        String CHANNEL_ID = "selvivio-default";
        String CHANNEL_NAME = "Selvivio Default Notification";
        NotificationChannel defaultChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        defaultChannel.setLightColor(Color.GREEN);
        defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        defaultChannel.enableVibration(true);



        // A second channel is needed for the custom sound, because from Android 8 the sound
        // belongs to the channel and not to the single notification.
        String LACTATION_CHANNEL_ID = "selvivio-lactation";
        String LACTATION_CHANNEL_NAME = "Selvivio lactation reminder";
        NotificationChannel lactationChannel = new NotificationChannel(LACTATION_CHANNEL_ID, LACTATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        lactationChannel.setLightColor(Color.GREEN);
        lactationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        lactationChannel.enableVibration(true);


        AudioAttributes att = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
        Uri sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/"+ R.raw.baby_selvivio);
        lactationChannel.setSound(sound , att);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(defaultChannel);
        notificationManager.createNotificationChannel(lactationChannel);

        // The match is made on the payload's text, so a key or value anywhere containing this pair
        // selects the lactation channel. Everything else, drug reminders included, goes to the
        // default channel.
        if(mNotificationProps.toString().contains("notificationType=lactationReminder")) {
            builder.setChannelId(LACTATION_CHANNEL_ID);
        }else{
            builder.setChannelId(CHANNEL_ID);
        }

        if (sendbird) {
            // Title and expanded text both come from the bundle's message entry. If that key is
            // missing, getString returns null and neither is set to any text.
            String title = mNotificationProps.asBundle().getString("message");
            builder.setStyle(new Notification.BigTextStyle().bigText(title));
            builder.setContentTitle(title);
        } else {
            builder.setStyle(new Notification.BigTextStyle().bigText(mNotificationProps.getBody()));
        }
        builder.setAutoCancel(true);
        // This is also a substring test, so the word image anywhere in the payload starts a
        // download, while the URL is read only from the image key. A null or malformed value
        // throws into the catch and leaves the big-text style in place.
        if (mNotificationProps.toString().contains("image")) {
            try {


                URL url = new URL(mNotificationProps.asBundle().getString("image"));
                // The request runs synchronously on the thread that builds the notification.
                // Firebase Performance wraps it so the request is recorded.
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);

                    // This replaces the big-text style set above, so an image notification shows
                    // the picture instead of the long text.
                    builder.setStyle(new Notification.BigPictureStyle().bigPicture(myBitmap));
                } finally {
                    // This runs whether decoding succeeds or throws. Try-with-resources has
                    // already closed the input stream before the finally block runs.
                    connection.disconnect();
                }
            } catch (Exception e) {
            }
        }
        // The substring test also matches the notificationType value drugReminder that
        // TBBridge.sendNotification puts into its snooze bundle.
        if (mNotificationProps.toString().contains("drugReminder")) {
            // Any right-to-left layout direction selects the _ar string variants for all three
            // buttons.
            Boolean isArabic = I18nUtil.getInstance().isRTL(mContext);

            Intent dismissIntent = new Intent(mContext, ActionReceiver.class);
            dismissIntent.putExtra("doAction", "dismissAlarm");
            int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

            // The three intents differ only in extras, which PendingIntent matching ignores.
            // Clock-based request codes, plus 1 and 2 for the other two actions, keep them
            // distinct, so FLAG_CANCEL_CURRENT on one does not cancel another.
            PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(mContext, (int) System.currentTimeMillis(), dismissIntent, flags);

            Notification.Action dismissAction = new Notification.Action.Builder(
                    R.drawable.rn_tbbridge_drug_reminder,
                    mContext.getString(isArabic ? R.string.drug_reminder_cancel_ar : R.string.drug_reminder_cancel),
                    dismissPendingIntent)
                    .setAllowGeneratedReplies(true)
                    .build();

            builder.addAction(dismissAction);

            // Taken notification intent
            Intent takenIntent = new Intent(mContext, ActionReceiver.class);
            takenIntent.putExtra("doAction", "MedicineTaken");

            PendingIntent takenPendingIntent = PendingIntent.getBroadcast(mContext, (int) System.currentTimeMillis() + 1, takenIntent, flags);

            Notification.Action action = new Notification.Action.Builder(
                    R.drawable.rn_tbbridge_drug_reminder,
                    mContext.getString(isArabic ? R.string.drug_reminder_taken_ar : R.string.drug_reminder_taken),
                    takenPendingIntent)
                    .setAllowGeneratedReplies(true)
                    .build();

            builder.addAction(action);

            // Snoozed notification intent
            Intent snoozedIntent = new Intent(mContext, ActionReceiver.class);
            snoozedIntent.putExtra("doAction", "MedicineSnoozed");

            try {
                // These use the same mNotificationBundle key that TBBridge.sendNotification fills.
                // The surrounding try lets the action still be added if putting the extras throws.
                snoozedIntent.putExtra("builderIntent", intentCreator);
                snoozedIntent.putExtra("mNotificationBundle", mNotificationProps.asBundle());
            } catch (Exception e) {
            }
            PendingIntent snoozedPendingIntent = PendingIntent.getBroadcast(mContext, (int) System.currentTimeMillis() + 2, snoozedIntent, flags);

            Notification.Action snoozedAction = new Notification.Action.Builder(
                    R.drawable.rn_tbbridge_drug_reminder,
                    mContext.getString(isArabic ? R.string.drug_reminder_snoose_ar : R.string.drug_reminder_snoose),
                    snoozedPendingIntent)
                    .setAllowGeneratedReplies(true)
                    .build();

            builder.addAction(snoozedAction);
        }

        // Icon and colour are applied to every notification, not only to drug reminders.
        builder.setSmallIcon(R.drawable.rn_tbbridge_drug_reminder);
        builder.setColor(ContextCompat.getColor(mContext, R.color.color_selvivio));
        return builder;
    }


}
