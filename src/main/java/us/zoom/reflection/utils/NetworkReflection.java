/*
 * Static, logging wrappers that hand network queries to the application context taken from
 * ZMContextUtil.
 */
package us.zoom.reflection.utils;

import android.content.Context;

import androidx.annotation.Keep;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZMContextUtil;
import us.zoom.video_sdk.ProxyConfigUtil;

@Keep
public class NetworkReflection {
    private static final String TAG = "NetworkReflection";

    private static Object getConnectivityManager() {
        ZMLog.i(TAG, "[getConnectivityManager] is called");
        Context context = ZMContextUtil.getContext();
        // Yields null instead of calling getSystemService when no application context is
        // available.
        return context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getProxyConfigsStringForUri(String uri) {
        ZMLog.i(TAG, "[getProxyConfigsStringForUri] is called, uri=%s", uri);
        // The context is passed through without a null check here, so ProxyConfigUtil decides how
        // a missing context is handled.
        return ProxyConfigUtil.getProxyConfigsString(ZMContextUtil.getContext(), uri);
    }

}
