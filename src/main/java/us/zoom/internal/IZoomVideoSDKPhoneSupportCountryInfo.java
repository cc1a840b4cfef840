/*
 * Reads three string fields of one country entry from native code, keyed by a long handle, and
 * returns each value exactly as its private native counterpart gives it back.
 */
package us.zoom.internal;

public class IZoomVideoSDKPhoneSupportCountryInfo {
    private native static String getCountryCodeImpl(long countryInfo);

    private native static String getCountryIDImpl(long countryInfo);

    private native static String getCountryNameImpl(long countryInfo);

    public static String getCountryCode(long countryInfo) {
        return getCountryCodeImpl(countryInfo);
    }

    public static String getCountryID(long countryInfo) {
        return getCountryIDImpl(countryInfo);
    }

    public static String getCountryName(long countryInfo) {
        return getCountryNameImpl(countryInfo);
    }
}
