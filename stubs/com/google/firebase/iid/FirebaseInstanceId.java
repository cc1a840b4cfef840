// Stand-in for Firebase Instance ID (a Google service, not rebuilt). The token is made once per
// install and kept in the app's SharedPreferences (FirebaseInitProvider hands the context over at
// start). A test can make the look-up fail with setFailure.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseInstanceId {
  private static final String PREFS = "com.google.android.gms.appid";
  private static final String TOKEN = "token";
  private static FirebaseInstanceId instance;
  private static Exception failure;
  private final Context context;

  private FirebaseInstanceId(Context context) {
    this.context = context;
  }

  /** Called by FirebaseInitProvider when the app starts. */
  public static synchronized void initialize(Context context) {
    instance = new FirebaseInstanceId(context.getApplicationContext());
  }

  public static synchronized FirebaseInstanceId getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Firebase is not initialized in this process");
    }
    return instance;
  }

  public static void setFailure(Exception exception) {
    failure = exception;
  }

  public Task<InstanceIdResult> getInstanceId() {
    if (failure != null) {
      return Tasks.forException(failure);
    }
    String token = token();
    InstanceIdResult result = () -> token;
    return Tasks.forResult(result);
  }

  private synchronized String token() {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String token = prefs.getString(TOKEN, null);
    if (token == null) {
      byte[] bytes = new byte[32];
      new SecureRandom().nextBytes(bytes);
      StringBuilder text = new StringBuilder();
      for (byte b : bytes) {
        text.append(String.format("%02x", b));
      }
      token = text.toString();
      prefs.edit().putString(TOKEN, token).apply();
    }
    return token;
  }
}
