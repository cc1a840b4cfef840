/*
 * Holds one video statistics snapshot: width, height, frame rate, the bpf value and the video
 * network status. The constructor sets all five values and each getter returns one of them
 * unchanged. No setters exist, so a snapshot stays fixed after it is built.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKVideoStatisticInfo;

public class ZoomVideoSDKVideoStatisticInfoImpl implements ZoomVideoSDKVideoStatisticInfo {
    private int width= 0;
    private int height= 0;
    private int fps= 0;
    private int bpf= 0;
    /**
     * The None default is always overwritten by the constructor, so a null passed in there is what
     * getVideoNetworkStatus returns.
     */
    private ZoomVideoSDKNetworkStatus videoNetworkStatus= ZoomVideoSDKNetworkStatus.ZoomVideoSDKNetwork_None;
    public ZoomVideoSDKVideoStatisticInfoImpl(int width, int height, int fps, int bpf, ZoomVideoSDKNetworkStatus  videoNetworkStatus)
    {
        this.width= width;
        this.height= height;
        this.fps= fps;
        this.bpf= bpf;
        this.videoNetworkStatus= videoNetworkStatus;
    }
    @Override
    public int getBpf() { return this.bpf; }

    @Override
    public int getFps() {
        return this.fps;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public ZoomVideoSDKNetworkStatus getVideoNetworkStatus() {
        return this.videoNetworkStatus;
    }

    @Override
    public int getWidth() {
        return this.width;
    }
}
