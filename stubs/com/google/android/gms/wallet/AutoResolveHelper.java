// Stand-in for Google Pay's AutoResolveHelper (a billing service, not rebuilt): when the task
// ends, the activity gets its onActivityResult with the request code: RESULT_OK and the payment
// data, RESULT_CANCELED, or RESULT_ERROR.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
  public static final int RESULT_ERROR = 1;

  private AutoResolveHelper() {
  }

  public static void resolveTask(Task<PaymentData> task, Activity activity, int requestCode) {
    task.addOnCompleteListener(activity, done -> {
      if (done.isCanceled()) {
        deliver(activity, requestCode, Activity.RESULT_CANCELED, null);
      } else if (done.isSuccessful()) {
        deliver(activity, requestCode, Activity.RESULT_OK, done.getResult().toIntent());
      } else {
        deliver(activity, requestCode, RESULT_ERROR, null);
      }
    });
  }

  private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
    try {
      Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
      onActivityResult.setAccessible(true);
      onActivityResult.invoke(activity, requestCode, resultCode, data);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
