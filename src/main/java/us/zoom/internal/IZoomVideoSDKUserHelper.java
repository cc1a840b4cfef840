/*
 * Forwards host, manager, rename and removal actions to a native user helper handle, and each
 * returns the native boolean result. The helper handle always comes first, and the target user
 * handle comes last where one is taken. Both are plain longs, so swapping them compiles without
 * complaint. reclaimHost takes no user.
 */
package us.zoom.internal;

public class IZoomVideoSDKUserHelper {
    /**
     * changeName takes the new name before the user handle, between the two longs.
     */
    private native static boolean changeNameImpl(long userHelper, String name, long user);

    private native static boolean makeHostImpl(long userHelper, long user);

    private native static boolean makeManagerImpl(long userHelper, long user);

    private native static boolean reclaimHostImpl(long userHelper);

    private native static boolean removeUserImpl(long userHelper, long user);

    private native static boolean revokeManagerImpl(long userHelper, long user);

    public static boolean changeName(long userHelper, String name, long user) {
        return changeNameImpl(userHelper, name, user);
    }

    public static boolean makeHost(long userHelper, long user) {
        return makeHostImpl(userHelper, user);
    }

    public static boolean makeManager(long userHelper, long user) {
        return makeManagerImpl(userHelper, user);
    }

    public static boolean reclaimHost(long userHelper) {
        return reclaimHostImpl(userHelper);
    }

    public static boolean removeUser(long userHelper, long user) {
        return removeUserImpl(userHelper, user);
    }

    public static boolean revokeManager(long userHelper, long user) {
        return revokeManagerImpl(userHelper, user);
    }
}
