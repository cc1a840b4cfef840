/*
 * Gives React Native JavaScript access, under the module name TBBridge, to native features:
 * content-URI path lookup, a one-shot opened URL, checkout and Google Pay launches, Play-services
 * and Firebase token queries, a WhatsApp OTP handshake, a foreground consultation service, torch
 * and speakerphone control, and drug-reminder notifications. The payment methods keep their
 * promise and parameters in public static fields and then start an activity; this class settles
 * the promise only when the launch itself fails. The consultation service is started and stopped
 * through a single-thread executor. The fields stopServiceCondition and serviceConnectionNew
 * record whether a start is live and which connection to unbind. sendNotification is static and
 * needs only a Context.
 */
package com.selvivio.cds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Build.VERSION_CODES;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.selvivio.cds.checkout.CheckoutGooglePayActivity;
import com.selvivio.cds.checkout.CheckoutPaymentActivity;
import com.selvivio.cds.consultation.ConsultationCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.pay.Pay;
import com.google.android.gms.pay.PayClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.WalletConstants;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.whatsapp.otp.android.sdk.WhatsAppOtpHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static fields here are shared by every instance and readable by any class in the package.
 * Instance fields belong to one module object.
 */
public class TBBridge extends ReactContextBaseJavaModule {
    /**
     * Filled by startCheckoutInAppPayment before CheckoutGooglePayActivity is started. Each call
     * overwrites them.
     */
    public static String inAppCheckoutInAppPaymentGateway;
    public static String inAppCheckoutInAppPaymentGateWayMerchantID;
    public static String inAppCheckoutInAppPaymentMerchantID;
    public static String inAppCheckoutInAppPaymentMerchantName;
    public static String inAppCheckoutInAppPaymentCurrencyCode;
    /**
     * WalletConstants.ENVIRONMENT_TEST when mode equals test in any letter case, otherwise
     * ENVIRONMENT_PRODUCTION.
     */
    public static int inAppCheckoutInAppPaymentEnv;
    public static String inAppCheckoutInAppPrice;
    public static Promise inAppCheckoutPaymentPromise;
    public static ReadableMap inAppCheckoutInAppPaymentParams;
    /**
     * Rebuilt on each in-app checkout call. It holds auth-method codes in the fixed order 3DS,
     * then PAN_ONLY, whatever order the input used.
     */
    public static final List<Integer> SUPPORTED_METHODS = new LinkedList<>();
    /**
     * Rebuilt on each in-app checkout call, always in the order AMEX, DISCOVER, INTERAC, JCB,
     * MASTERCARD, VISA, skipping any network not requested.
     */
    public static final List<Integer> SUPPORTED_NETWORKS = new LinkedList<>();
    /**
     * Set by startCheckoutPayment. A second call before the first payment finishes replaces the
     * earlier promise.
     */
    public static Promise checkoutPaymentPromise;
    /**
     * Read by CreditCardActivity: the card payment's parameters and the promise it resolves.
     */
    public static ReadableMap creditCardParams;
    public static Promise creditCardPromise;
    /**
     * Filled by startCheckoutPayment, not by the in-app path, even though the name says InApp.
     */
    public static ReadableMap checkoutInAppPaymentParams;
    /**
     * Read once: getOpenedUrl returns it and resets it to the empty string.
     */
    public static String openedURL = "";
    /**
     * getFCMToken returns this directly when it is non-empty, and never writes it.
     */
    public static String fcmToken = "";
    ReactContext reactContext;


    private SharedPreferences appOpenPreferences;
    /**
     * Application context taken from the React context. It is used for services, notification
     * channels and the WhatsApp intent, so none of these depend on the current activity.
     */
    Context context;
    private final WhatsAppOtpHandler whatsAppOtpHandler;
    ServiceConnection serviceConnectionNew;
    /**
     * True from a start until the next stopWidget. It decides whether a new start unbinds an
     * earlier connection and whether stopWidget does anything at all.
     */
    private Boolean stopServiceCondition = false;
    /**
     * Runs the waiting-room service's starts and stops one after another, in the order called.
     */
    private final ExecutorService serviceCalls = Executors.newSingleThreadExecutor();

    /**
     * Channel for reminders posted by sendNotification. It is separate from the selvivio-default
     * and selvivio-lactation channels used for pushed notifications.
     */
    private static final String CHANNEL_ID = "drugReminderChannel";
    private static final String CHANNEL_NAME = "Drug Reminder Channel";

    /**
     * Sent in the doAction extra of broadcasts to ActionReceiver. SelvivioNotificationBuilder uses
     * the same literal values.
     */
    private static final String ACTION_MEDICINE_TAKEN = "MedicineTaken";
    private static final String ACTION_MEDICINE_SNOOZED = "MedicineSnoozed";
    private static final String ACTION_DISMISS_ALARM = "dismissAlarm";
    /*
     Google Pay
     */
    private PayClient walletClient;

    public TBBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext.getApplicationContext();
        this.reactContext = reactContext;
        // One handler per module, reused by every initWhatsapp call.
        this.whatsAppOtpHandler = new WhatsAppOtpHandler();
    }

    /**
     * Each byte becomes exactly two lowercase hex digits, and the formatter treats negative bytes
     * as unsigned. For example, {0x0A, (byte) 0xFF} gives 0aff, and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Only the message reaches JavaScript. An exception with no message yields a null message
     * entry.
     */
    private WritableMap makeErrorPayload(Exception ex) {
        WritableMap error = Arguments.createMap();
        error.putString("message", ex.getMessage());
        return error;
    }

    /**
     * Emits through DeviceEventEmitter, so JavaScript listeners subscribe by eventName.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @NonNull
    @Override
    public String getName() {
        return "TBBridge";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposed to JavaScript as TBBridge.SHOW_DEV_MENU, and its value is always true.
        constants.put("SHOW_DEV_MENU", Boolean.TRUE);
        return constants;
    }

    @ReactMethod
    public void getRealPathFromURI(String contentUri, Callback callback) {
        // Success and failure go to the same callback: a path string on success, a map with a
        // message on failure. Callers tell them apart by the argument's type.
        Uri uri = Uri.parse(contentUri);
        try {
            String absoluteFilePath = RealPathUtil.getRealPath(this.getReactApplicationContext(), uri);
            callback.invoke(absoluteFilePath);
        } catch (Exception ex) {
            callback.invoke(makeErrorPayload(ex));
        }
    }

    @ReactMethod
    public void getOpenedUrl(Callback callback) {
        WritableMap returnData = Arguments.createMap();
        returnData.putString("url", openedURL);
        // Clearing after reading makes the URL a one-time value: a second call gets an empty
        // string until a new URL is stored.
        openedURL = "";
        callback.invoke(returnData);
    }

    @RequiresApi(api = VERSION_CODES.JELLY_BEAN_MR2)
    @ReactMethod
    public void startCheckoutPayment(ReadableMap params, Promise promise) {
        try {
            // Both statics are set before the activity starts, and a later call overwrites them.
            checkoutPaymentPromise = promise;
            checkoutInAppPaymentParams = params;
            Intent intent = new Intent(getCurrentActivity(), CheckoutPaymentActivity.class);
            // getCurrentActivity can be null when no activity is in front. The resulting exception
            // lands in the catch, and the promise rejects with E_LAYOUT_ERROR.
            getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            promise.reject("E_LAYOUT_ERROR", e);
        }

    }

    @RequiresApi(api = VERSION_CODES.JELLY_BEAN_MR2)
    @ReactMethod
    public void startCheckoutInAppPayment(ReadableMap params, Promise promise) {

        try {
            inAppCheckoutPaymentPromise = promise;
            inAppCheckoutInAppPaymentParams = params;
            // The price is kept exactly as the string JavaScript sent.
            inAppCheckoutInAppPrice = params.getString("price");

            String paymentEnv = params.getString("mode");
            // A missing mode throws here, after the promise, params and price are stored but
            // before any payment field is set, and control goes to the catch.
            Objects.requireNonNull(paymentEnv);
            // For example, TEST or Test selects the test environment, while any other value,
            // including an empty one, selects production.
            inAppCheckoutInAppPaymentEnv = paymentEnv.equalsIgnoreCase("test") ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION;

            ReadableMap paymentConfig = params.getMap("payment_config");
            inAppCheckoutInAppPaymentGateway = paymentConfig.getString("gateway");
            inAppCheckoutInAppPaymentGateWayMerchantID = paymentConfig.getString("gateway_merchant_id");
            inAppCheckoutInAppPaymentMerchantID = paymentConfig.getString("merchant_id");
            inAppCheckoutInAppPaymentMerchantName = paymentConfig.getString("merchant_name");
            inAppCheckoutInAppPaymentCurrencyCode = params.getString("currencyCode");

            // Each list is cleared first so that values from an earlier call do not carry over.
            // Tokens are matched exactly and case-sensitively, so unknown tokens are ignored and
            // an empty array leaves the list empty.
            SUPPORTED_METHODS.clear();
            if (paymentConfig.getArray("allowed_card_auth_methods").toArrayList().contains("CRYPTOGRAM_3DS")) {
                SUPPORTED_METHODS.add(WalletConstants.CARD_AUTH_METHOD_3DS);
            }
            if (paymentConfig.getArray("allowed_card_auth_methods").toArrayList().contains("PAN_ONLY")) {
                SUPPORTED_METHODS.add(WalletConstants.CARD_AUTH_METHOD_PAN_ONLY);
            }
            SUPPORTED_NETWORKS.clear();
            // Same pattern for networks, with the array read again for each test.
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("AMEX")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_AMEX);
            }
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("DISCOVER")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_DISCOVER);
            }
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("INTERAC")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_INTERAC);
            }
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("JCB")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_JCB);
            }
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("MASTERCARD")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_MASTERCARD);
            }
            if (paymentConfig.getArray("allowed_card_networks").toArrayList().contains("VISA")) {
                SUPPORTED_NETWORKS.add(WalletConstants.CARD_NETWORK_VISA);
            }

            Intent intent = new Intent(getCurrentActivity(), CheckoutGooglePayActivity.class);
            getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            // Any failure resolves the promise with an empty map instead of rejecting it. The
            // static was set at the top of the try, so this is always the promise passed in.
            inAppCheckoutPaymentPromise.resolve(Arguments.createMap());
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getIsPayAvailable(Promise promise) {
        try {
            WritableMap returnData = Arguments.createMap();
            // MainApplication.enabled gates the Play-services calls here, in
            // getIsGooglePlayServiceEnabled and in getFCMToken. When it is false, the answer is
            // enabled "0" without calling Pay.
            if (MainApplication.enabled) {
                walletClient = Pay.getClient(this.getReactApplicationContext());
                // The map is filled inside whichever listener runs, after this method has
                // returned. A result of 0 gives "1"; any other result, or a failure, gives "0".
                walletClient
                        .getPayApiAvailabilityStatus(2)
                        .addOnSuccessListener(
                                result -> {
                                    if (result == 0) {
                                        returnData.putString("enabled", "1");
                                    } else {
                                        returnData.putString("enabled", "0");
                                    }
                                    promise.resolve(returnData);
                                })
                        .addOnFailureListener(
                                e -> {
                                    returnData.putString("enabled", "0");
                                    promise.resolve(returnData);
                                });
            } else {
                returnData.putString("enabled", "0");
                promise.resolve(returnData);
            }

        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void getIsGooglePlayServiceEnabled(Promise promise) {

        try {
            WritableMap returnData = Arguments.createMap();
            // Same flag as getIsPayAvailable, reported as the string "1" or "0" rather than as a
            // boolean.
            returnData.putString("enabled", MainApplication.enabled ? "1" : "0");
            promise.resolve(returnData);

        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void getFCMToken(Callback callback) {
        // A cached token is returned without contacting Firebase.
        if (!fcmToken.isEmpty()) {
            callback.invoke(fcmToken);
            return;
        }
        if (MainApplication.enabled) {
            // Every branch invokes the callback exactly once. In this branch it happens later,
            // from onComplete, and a failed task answers with an empty string.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        callback.invoke("");
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult().getToken();
                    // The fetched token is not stored in fcmToken, so each call with an empty
                    // cache asks Firebase again.
                    callback.invoke(token);
                }
            });
        } else {
            // Without Play services there is no token to ask for: the answer is an empty string.
            callback.invoke("");
        }
    }

    @ReactMethod
    public void initWhatsapp() {
        try {
            // Failures are only printed, and JavaScript gets no result either way.
            this.whatsAppOtpHandler.sendOtpIntentToWhatsApp(this.context);
        } catch (Exception e) {
            System.out.println("RRRRRRRRRR initWhatsapp 1 => " + e.getMessage());
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    @ReactMethod
    public void startWaitingRoomService(String endPoint, ReadableMap nd, String state, String phrName) {
        ConsultationCallback consultationCallback = new ConsultationCallback() {
        };
        // A new connection is made for each start. When bound, it casts the binder to
        // ConsultationService.MyBinder, which throws for any other binder type, and hands it the
        // callback.
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ConsultationService.MyBinder binder = (ConsultationService.MyBinder) service;
                binder.setCallback(consultationCallback);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                System.out.println("Service disconnected: " + name);
            }
        };

        // A connection from an earlier start that no stopWidget ended is unbound before the new
        // one is bound.
        ServiceConnection earlierConnection = stopServiceCondition ? serviceConnectionNew : null;

        // The flag is set on the calling thread before the work is queued. A stopWidget arriving
        // right after therefore sees the start as live and queues its stop behind it.
        stopServiceCondition = true;

        // Recorded so that the next start or stopWidget can unbind this connection.
        serviceConnectionNew = serviceConnection;
        String CHANNEL_ID = "selvivioConsultationStatus";
        String CHANNEL_NAME = "Consultation Service Channel";
        // The channel is registered on the calling thread before the start is queued, so it exists
        // by the time the service runs.
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel for Selvivio Consultation Service");
        // Register the channel with the system, creating it if it does not exist.
        notificationManager.createNotificationChannel(channel);

        Intent yourServiceIntent = new Intent(this.context, ConsultationService.class);

        String apiKey = nd.getString("auth_key");
        String channelName = nd.getString("channel_name");
        String cluster = nd.getString("cluster");
        boolean useTls = nd.getBoolean("use_tls");

        // The service extras use their own names: auth_key becomes apiKey and state becomes
        // medium.
        yourServiceIntent.putExtra("authEndPoint", endPoint);
        yourServiceIntent.putExtra("apiKey", apiKey);
        yourServiceIntent.putExtra("cluster", cluster);
        yourServiceIntent.putExtra("channelName", channelName);
        yourServiceIntent.putExtra("useTls", useTls);
        yourServiceIntent.putExtra("medium", state);
        yourServiceIntent.putExtra("phrName", phrName);

        // Unbind, start, then bind run in that order on the executor thread. Because the service
        // is started and not only bound, Android's service rules keep it alive after an unbind.
        serviceCalls.execute(() -> {
            if (earlierConnection != null) {
                context.unbindService(earlierConnection);
            }
            ContextCompat.startForegroundService(context, yourServiceIntent);
            context.bindService(yourServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        });
    }

    @ReactMethod
    public void stopWidget() {
        System.out.println("Stopping widget");

        try {
            // Nothing happens unless a start is live, so repeated calls send only one stop. The
            // flag is cleared at once on the calling thread.
            if (this.stopServiceCondition) {
                this.stopServiceCondition = false;
                Intent yourServiceIntent = new Intent(this.context, ConsultationService.class);
                // The stop is delivered as another start of the service carrying this action,
                // which is why startForegroundService is used even to stop it.
                yourServiceIntent.setAction("STOP_SERVICE_ACTION");
                // Queued behind any start still waiting, so the stop comes after it and unbinds
                // the connection of the latest start before this call.
                ServiceConnection connection = serviceConnectionNew;
                serviceCalls.execute(() -> {
                    // Errors from the start or the unbind are printed and go no further.
                    try {
                        ContextCompat.startForegroundService(context, yourServiceIntent);
                        if (connection != null) {
                            System.out.println("Unbinding service connection");
                            context.unbindService(connection);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void stopFlash() {

        try {
            CameraManager camManager = (CameraManager) getReactApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            // Only the first camera in the list is switched off. An empty list throws an index
            // error, which is caught and printed like any camera error.
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void switchAudioOutput(Boolean s) {
        AudioManager audio = (AudioManager) this.getReactApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // true routes audio to the loudspeaker and false routes it away. A null Boolean from
        // JavaScript throws when unboxed.
        if (s) {
            audio.setSpeakerphoneOn(true);
        } else {
            audio.setSpeakerphoneOn(false);
        }

    }


    public static void sendNotification(Context context, String title, String message, boolean isArabic) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This channel has default importance, unlike the high-importance channels used for pushed
        // notifications. Registering it on each call keeps any existing user settings.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        // Dismiss notification
        Intent dismissIntent = new Intent(context, ActionReceiver.class);
        dismissIntent.putExtra("doAction", ACTION_DISMISS_ALARM);
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // The request code comes from the clock so that PendingIntents from earlier reminders are
        // not cancelled by FLAG_CANCEL_CURRENT. The int cast keeps the low 32 bits, and negative
        // codes are valid. The taken and snooze actions add 1 and 2, so that the three actions of
        // one reminder do not cancel each other.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), dismissIntent, flags);
        // Taken notification intent
        Intent takenIntent = new Intent(context, ActionReceiver.class);
        takenIntent.putExtra("doAction", ACTION_MEDICINE_TAKEN);

        PendingIntent takenPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 1, takenIntent, flags);

        // Snoozed notification intent
        Intent snoozedIntent = new Intent(context, ActionReceiver.class);
        snoozedIntent.putExtra("doAction", ACTION_MEDICINE_SNOOZED);
        // ActionReceiver's repeatNotification rebuilds the reminder from this bundle.
        Bundle reminder = new Bundle();
        reminder.putString("title", title);
        reminder.putString("body", message);
        // A notification rebuilt from this bundle through SelvivioNotificationBuilder matches its
        // drugReminder substring test and gets the three actions again.
        reminder.putString("notificationType", "drugReminder");
        snoozedIntent.putExtra("mNotificationBundle", reminder);
        PendingIntent snoozedPendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 2, snoozedIntent, flags);

        Notification.Action dismissAction = new Notification.Action.Builder(
                R.drawable.rn_tbbridge_drug_reminder,
                context.getString(isArabic ? R.string.drug_reminder_cancel_ar : R.string.drug_reminder_cancel),
                dismissPendingIntent)
                .setAllowGeneratedReplies(true)
                .build();

        Notification.Action action = new Notification.Action.Builder(
                R.drawable.rn_tbbridge_drug_reminder,
                context.getString(isArabic ? R.string.drug_reminder_taken_ar : R.string.drug_reminder_taken),
                takenPendingIntent)
                .setAllowGeneratedReplies(true)
                .build();

        Notification.Action snoozedAction = new Notification.Action.Builder(
                R.drawable.rn_tbbridge_drug_reminder,
                context.getString(isArabic ? R.string.drug_reminder_snoose_ar : R.string.drug_reminder_snoose),
                snoozedPendingIntent)
                .setAllowGeneratedReplies(true)
                .build();

        // No content intent is set, so tapping the body starts nothing. The buttons appear in the
        // order cancel, taken, snooze.
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.rn_tbbridge_drug_reminder)
                .addAction(dismissAction)
                .addAction(action)
                .addAction(snoozedAction);

        // The notification ID also comes from the clock, so each call posts a new notification
        // instead of replacing an earlier one, unless two calls fall in the same millisecond.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    @ReactMethod
    public void sendDrugReminderNotification(String title, String content, Boolean isArabic) {
        // A null isArabic from JavaScript throws when unboxed to the boolean parameter.
        TBBridge.sendNotification(this.context, title, content, isArabic);
    }

}
