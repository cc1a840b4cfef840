/*
 * Drives a remote camera through a native helper handle. The two control methods take only the
 * handle, and the six movement and zoom methods each also pass a speed int. Every method returns
 * the native int result unchanged.
 */
package us.zoom.internal;

public class IZoomVideoSDKRemoteCameraControlHelper {
    private native static int giveUpControlRemoteCameraImpl(long helper);

    private native static int requestControlRemoteCameraImpl(long helper);

    /**
     * Speed is forwarded as given with no range check in Java, so any bounds on it are applied, if
     * at all, on the native side.
     */
    private native static int turnDownImpl(long helper, int speed);

    private native static int turnLeftImpl(long helper, int speed);

    private native static int turnRightImpl(long helper, int speed);

    private native static int turnUpImpl(long helper, int speed);

    private native static int zoomInImpl(long helper, int speed);

    private native static int zoomOutImpl(long helper, int speed);

    public static int giveUpControlRemoteCamera(long helper) {
        return giveUpControlRemoteCameraImpl(helper);
    }

    public static int requestControlRemoteCamera(long helper) {
        return requestControlRemoteCameraImpl(helper);
    }

    public static int turnDown(long helper, int speed) {
        return turnDownImpl(helper, speed);
    }

    public static int turnLeft(long helper, int speed) {
        return turnLeftImpl(helper, speed);
    }

    public static int turnRight(long helper, int speed) {
        return turnRightImpl(helper, speed);
    }

    public static int turnUp(long helper, int speed) {
        return turnUpImpl(helper, speed);
    }

    public static int zoomIn(long helper, int speed) {
        return zoomInImpl(helper, speed);
    }

    public static int zoomOut(long helper, int speed) {
        return zoomOutImpl(helper, speed);
    }
}
