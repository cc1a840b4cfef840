/*
 * Keeps the process Application in a static field and serves its Context, Resources and strings
 * from it. setApplication must run first; the resource getters dereference the field and throw
 * NullPointerException while it is null.
 */
package us.zoom.video_sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class AppContext2 {

    private static Application application;

    public static void setApplication(Application application) {
        AppContext2.application = application;
    }

    public static Context getContext() {
        return application;
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getString(int resId) {
        // A resource id of 0 returns null instead of reaching the Application.
        if(resId == 0) {
            return null;
        } else {
            return application.getString(resId);
        }
    }

    public static String getString(int resId, Object... formatArgs) {
        if(resId == 0) {
            return null;
        } else {
            return application.getString(resId, formatArgs);
        }
    }
}
