/*
 * Keeps one static context, which stays null until setAppContext receives a non-null context.
 */
package us.zoom.libtools.utils;

import android.content.Context;

public class ZMContextUtil {

    private static Context appContext = null;

    public static Context getContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            // Stores the application context, not the passed context itself.
            appContext = context.getApplicationContext();
        } else {
            appContext = null;
        }
    }

}
