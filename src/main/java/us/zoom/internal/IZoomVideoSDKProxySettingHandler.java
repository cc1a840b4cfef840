/*
 * Wraps a native proxy-setting handle. The getters read the proxy's host, port and description,
 * and the two void methods pass credentials or a cancel request back to native code. Each public
 * method forwards its arguments unchanged and keeps no Java state.
 */
package us.zoom.internal;

public class IZoomVideoSDKProxySettingHandler {
    private native static void cancelImpl(long proxyHandler);

    private native static String getProxyDescriptionImpl(long proxyHandler);

    private native static String getProxyHostImpl(long proxyHandler);

    private native static int getProxyPortImpl(long proxyHandler);

    /**
     * Username and password reach native code as the Strings given, with no checks in Java.
     */
    private native static void inputUsernamePasswordImpl(long proxyHandler, String username, String password);

    public static void cancel(long proxyHandler) {
        cancelImpl(proxyHandler);
    }

    public static String getProxyDescription(long proxyHandler) {
        return getProxyDescriptionImpl(proxyHandler);
    }

    public static String getProxyHost(long proxyHandler) {
        return getProxyHostImpl(proxyHandler);
    }

    public static int getProxyPort(long proxyHandler) {
        return getProxyPortImpl(proxyHandler);
    }

    public static void inputUsernamePassword(long proxyHandler, String username, String password) {
        inputUsernamePasswordImpl(proxyHandler, username, password);
    }
}
