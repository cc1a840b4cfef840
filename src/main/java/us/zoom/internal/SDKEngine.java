/*
 * Static bridge whose heartbeat, package-name registration and NEON check each forward to a native
 * method; each requires its native library to be loaded before the first call.
 */
package us.zoom.internal;

import android.text.TextUtils;

public class SDKEngine {
    public static void heartBeat() {
        heartBeatImpl();
    }

    static native void heartBeatImpl();

    /**
     * A null or empty name returns early and never reaches native code.
     */
    public static void initAppPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        initAppPackageNameImpl(packageName);
    }

    private static native void initAppPackageNameImpl(String packageName);

    public static boolean isNeonSupported() {
        return isNeonSupportedImpl();
    }

    static native boolean isNeonSupportedImpl();
}
