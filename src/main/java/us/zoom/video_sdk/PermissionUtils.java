package us.zoom.video_sdk;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmCollectionsUtils;
import us.zoom.libtools.utils.ZmOsUtils;

public class PermissionUtils {
    private static final String TAG = "ZmPermissionUtils";

    /**
     * Returns true when nothing needs requesting; false means a request was started and its result
     * arrives through the activity callback with code i.
     */
    public static boolean requestPermissions(FragmentActivity activity, String[] strArr, int i) {
        if (ZmOsUtils.isAtLeastM()) {
            // The LinkedHashSet drops duplicate names while keeping the caller's order.
            Set linkedHashSet = new LinkedHashSet();
            for (String str : strArr) {
                if (activity.checkSelfPermission(str) != 0) {
                    linkedHashSet.add(str);
                }
            }
            if (!ZmCollectionsUtils.isCollectionEmpty(linkedHashSet)) {
                String[] strArr2 = new String[linkedHashSet.size()];
                linkedHashSet.toArray(strArr2);
                activity.requestPermissions(strArr2, i);
                return false;
            }
        }
        return true;
    }

    public static boolean hasDrawOverlaysPermission(Context context) {
        boolean canDrawOverlays;
        canDrawOverlays = Settings.canDrawOverlays(context);
        if (canDrawOverlays) {
            return true;
        }
        int i = Build.VERSION.SDK_INT;
        // Android 8.0 and 8.1 may report false here; fall back to the app op
        if (i == 26 || i == 27) {
            ZMLog.d(TAG, "hasDrawOverlaysPermission called, workaround in android 8.0 and 8.1", new Object[0]);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            if (appOpsManager != null) {
                return appOpsManager.checkOpNoThrow("android:system_alert_window", context.getApplicationInfo().uid, context.getPackageName()) == 0;
            }
        }
        return false;
    }

    public static boolean hasPermission(Fragment fragment, String str) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        return hasPermission((Context) activity, str);
    }

    public static boolean hasPermission(Context context, String str) {
        if (context == null) {
            return false;
        }
        // Below Android 6.0 permissions are granted at install, so every check passes.
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }
        try {
            return context.checkSelfPermission(str) == 0;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean hasPermissions(Fragment fragment, String[] strArr) {
        // A detached fragment has no activity, and the Context overload returns false for null.
        return hasPermissions((Context) fragment.getActivity(), strArr);
    }

    public static boolean hasPermissions(Context context, String[] strArr) {
        if (context == null) {
            return false;
        }
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }
        // An empty array passes, since no permission is missing.
        for (String hasPermission : strArr) {
            if (!hasPermission(context, hasPermission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The package: URI opens the overlay settings page of this app.
     */
    public static boolean openOverlaySettings(Context context) {
        return IntentUtils.startActivity(context, new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(LogMessageBuilder.create("package:").append(context.getPackageName()).toString())));
    }
}
