/*
 * Forwards accept, decline and consent-type queries for one native consent handle. accept and
 * decline return the native boolean, and getConsentType returns an int code.
 */
package us.zoom.internal;

public class IZoomVideoSDKRecordingConsentHandler {
    private native static boolean acceptImpl(long consent);

    private native static boolean declineImpl(long consent);

    private native static int getConsentTypeImpl(long consent);

    public static boolean accept(long consent) {
        return acceptImpl(consent);
    }

    public static boolean decline(long consent) {
        return declineImpl(consent);
    }

    public static int getConsentType(long consent) {
        return getConsentTypeImpl(consent);
    }
}
