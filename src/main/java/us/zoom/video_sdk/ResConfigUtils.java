/*
 * Caches a Configuration statically and answers whether the UI mode type is desk. An explicit
 * setConfiguration takes precedence. Otherwise the first call that needs it fills the cache from
 * the context's resources, and later configuration changes are not picked up unless
 * setConfiguration is called again.
 */
package us.zoom.video_sdk;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmAppUtils;
import us.zoom.libtools.utils.ZmExceptionDumpUtils;

public class ResConfigUtils {

    private static final String TAG = "ZmResConfigurationUtils";
    private static Configuration configuration;
    /**
     * A null argument throws NullPointerException in the log call, after the field has already
     * been cleared.
     */
    public static void setConfiguration(Configuration configuration) {
        ResConfigUtils.configuration = configuration;
        ZMLog.d(TAG, "setConfiguration configuration=" + configuration.toString());
    }

    public static boolean isDeskUiMode(Context context) {
        if (configuration == null) {
            configuration = context.getResources().getConfiguration();
        }
        // A uiMode of 0 carries no information, so the answer comes from UiModeManager instead; a
        // missing service means false.
        if (configuration != null && configuration.uiMode != 0) {
            ZMLog.d(TAG, "isDeskUIMode uiMode=" + configuration.uiMode);
            // Masks off the night-mode bits and keeps only the type bits; a desk dock in night
            // mode still matches.
            return (Configuration.UI_MODE_TYPE_MASK & configuration.uiMode) == Configuration.UI_MODE_TYPE_DESK;
        } else {
            ZMLog.d(TAG, "isDeskUIMode uiMode can not read from Configuration");
            UiModeManager service = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (service == null) {
                return false;
            }
            return Configuration.UI_MODE_TYPE_DESK == service.getCurrentModeType();
        }
    }

    public static Configuration getConfiguration2(Context context) {
        // Off the main thread an IllegalThreadStateException is handed to ZmExceptionDumpUtils
        // before the cached value is read.
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalThreadStateException("getConfiguration not main thread"));
        }
        ZMLog.d(TAG,
                "getConfiguration configuration=" + (configuration == null ? "" : configuration.toString()));
        if (configuration == null) {
            configuration = context.getResources().getConfiguration();
        }
        return configuration;
    }
}
