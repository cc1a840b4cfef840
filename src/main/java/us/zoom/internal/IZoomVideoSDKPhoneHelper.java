/*
 * Forwards phone invitation calls to native code. Every public static method passes its long
 * handle and any other arguments, unchanged, to the matching private native method, and returns
 * that result without checking it. The class has no fields, so no state is shared between calls on
 * the Java side, and any rule on call order is enforced natively.
 */
package us.zoom.internal;

import java.util.List;

import us.zoom.sdk.ZoomVideoSDKInvitePhoneUserInfo;

public class IZoomVideoSDKPhoneHelper {
    private native static int cancelInviteByPhoneImpl(long phoneHelper);

    private native static int getInviteByPhoneStatusImpl(long phoneHelper);

    /**
     * The list comes straight from native code and the wrapper neither copies nor filters it, so
     * an empty or null result reaches the caller as it is.
     */
    private native static List<Long> getSessionDialInNumbersImpl(long phoneHelper);

    private native static List<Long> getSupportCountryInfoImpl(long phoneHelper);

    private native static int inviteByPhoneImpl(long phoneHelper, String countryCode, String phoneNumber, String name);

    /**
     * Unlike inviteByPhone, the invitee's details cross to native code as one Java object rather
     * than three separate strings.
     */
    private native static int invitePhoneUserImpl(long phoneHelper, ZoomVideoSDKInvitePhoneUserInfo userInfo);

    private native static boolean isSupportPhoneFeatureImpl(long phoneHelper);

    public static int cancelInviteByPhone(long phoneHelper) {
        return cancelInviteByPhoneImpl(phoneHelper);
    }

    public static int getInviteByPhoneStatus(long phoneHelper) {
        return getInviteByPhoneStatusImpl(phoneHelper);
    }

    public static List<Long> getSessionDialInNumbers(long phoneHelper) {
        return getSessionDialInNumbersImpl(phoneHelper);
    }

    public static List<Long> getSupportCountryInfo(long phoneHelper) {
        return getSupportCountryInfoImpl(phoneHelper);
    }

    public static int inviteByPhone(long phoneHelper, String countryCode, String phoneNumber, String name) {
        return inviteByPhoneImpl(phoneHelper, countryCode, phoneNumber, name);
    }

    public static int invitePhoneUser(long phoneHelper, ZoomVideoSDKInvitePhoneUserInfo userInfo) {
        return invitePhoneUserImpl(phoneHelper, userInfo);
    }

    public static boolean isSupportPhoneFeature(long phoneHelper) {
        return isSupportPhoneFeatureImpl(phoneHelper);
    }
}
