/*
 * Checks and requests Android runtime permissions and the permission to draw over other apps. When
 * ZmOsUtils.isAtLeastM() is false, every runtime check reports granted without asking the system.
 * The Fragment overloads resolve the hosting activity and delegate to the Context versions, so a
 * detached fragment yields false. openOverlaySettings sends the user to the system screen for this
 * package, after which hasDrawOverlaysPermission can be checked again.
 */
package us.zoom.video_sdk;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
     * arrives through the activity callback with requestCode.
     */
    public static boolean requestPermissions(FragmentActivity activity, String[] permissions, int requestCode) {
        if (ZmOsUtils.isAtLeastM()) {
            // The LinkedHashSet drops duplicate names while keeping request order. For example,
            // CAMERA, CAMERA, RECORD_AUDIO with none granted requests two permissions.
            Set<String> missing = new LinkedHashSet<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!ZmCollectionsUtils.isCollectionEmpty(missing)) {
                activity.requestPermissions(missing.toArray(new String[0]), requestCode);
                return false;
            }
        }
        return true;
    }

    public static boolean hasDrawOverlaysPermission(Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        int sdk = Build.VERSION.SDK_INT;
        // Android 8.0 and 8.1 may report false here; fall back to the app op
        if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
            ZMLog.d(TAG, "hasDrawOverlaysPermission called, workaround in android 8.0 and 8.1");
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null) {
                // Queries the system alert window app op for this app's uid and package; any mode
                // other than MODE_ALLOWED counts as denied.
                return appOpsManager.checkOpNoThrow("android:system_alert_window", context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        // Reached on other versions, or when no AppOpsManager is available.
        return false;
    }

    public static boolean hasPermission(Fragment fragment, String permission) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        return hasPermission(activity, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }
        // Any Throwable from the system check is treated as not granted rather than propagated.
        try {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean hasPermissions(Fragment fragment, String[] permissions) {
        // A detached fragment gives a null activity, which the Context overload turns into false.
        return hasPermissions(fragment.getActivity(), permissions);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }
        // Stops at the first missing permission; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean openOverlaySettings(Context context) {
        // The package: URI makes the settings screen open for this app. The return value is
        // whatever IntentUtils.startActivity reports.
        return IntentUtils.startActivity(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(LogMessageBuilder.create("package:").append(context.getPackageName()).toString())));
    }
}
