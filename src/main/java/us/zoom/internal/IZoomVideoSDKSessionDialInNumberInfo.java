/*
 * Reads fields of one dial-in number entry from a native handle: five strings (country code, ID
 * and name, display number and number) and an int type. Each getter forwards the handle and
 * returns the native value as it is. getDisplayNumber and getNumber are separate native reads, and
 * the wrapper does not derive one from the other.
 */
package us.zoom.internal;

public class IZoomVideoSDKSessionDialInNumberInfo {
    private native static String getCountryCodeImpl(long dialInNumberInfo);

    private native static String getCountryIdImpl(long dialInNumberInfo);

    private native static String getCountryNameImpl(long dialInNumberInfo);

    private native static String getDisplayNumberImpl(long dialInNumberInfo);

    private native static String getNumberImpl(long dialInNumberInfo);

    private native static int getTypeImpl(long dialInNumberInfo);

    public static String getCountryCode(long dialInNumberInfo) {
        return getCountryCodeImpl(dialInNumberInfo);
    }

    public static String getCountryId(long dialInNumberInfo) {
        return getCountryIdImpl(dialInNumberInfo);
    }

    public static String getCountryName(long dialInNumberInfo) {
        return getCountryNameImpl(dialInNumberInfo);
    }

    public static String getDisplayNumber(long dialInNumberInfo) {
        return getDisplayNumberImpl(dialInNumberInfo);
    }

    public static String getNumber(long dialInNumberInfo) {
        return getNumberImpl(dialInNumberInfo);
    }

    public static int getType(long dialInNumberInfo) {
        return getTypeImpl(dialInNumberInfo);
    }
}
