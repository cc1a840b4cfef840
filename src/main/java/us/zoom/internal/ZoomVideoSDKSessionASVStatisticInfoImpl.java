/*
 * Snapshots two native video-statistics records, one for the sending side and one for the
 * receiving side, into plain fields at construction, and each getter returns its stored field.
 * ZoomVideoSDKSessionImpl builds it for both the video and the share statistics.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKSessionASVStatisticInfo;

public class ZoomVideoSDKSessionASVStatisticInfoImpl  implements ZoomVideoSDKSessionASVStatisticInfo{
    /**
     * Send-side values, copied from sendInfo; they stay 0 when sendInfo is null.
     */
    int sendFrameWidth;
    int sendFrameHeight;
    int sendFps;
    int sendLatency;
    int sendJitter;
    float sendPacketLossAvg;
    float sendPacketLossMax;

    /**
     * Receive-side values, copied from recvInfo; they stay 0 when recvInfo is null.
     */
    int recvFrameWidth;
    int recvFrameHeight;
    int recvFps;
    int recvLatency;
    int recvJitter;
    float recvPacketLossAvg;
    float recvPacketLossMax;

    /**
     * Each side is handled separately, so a null on one side leaves only that side at 0: for
     * example, a null recvInfo with a sendInfo fps of 30 gives getSendFps 30 and getRecvFps 0.
     */
    public ZoomVideoSDKSessionASVStatisticInfoImpl(VideoSessionStatisticInfo sendInfo, VideoSessionStatisticInfo recvInfo) {
        if (sendInfo != null) {
            sendFrameWidth = sendInfo.frame_width;
            sendFrameHeight = sendInfo.frame_height;
            sendFps = sendInfo.fps;
            sendLatency = sendInfo.latency;
            sendJitter = sendInfo.jitter;
            sendPacketLossAvg = sendInfo.packetLossAvg;
            sendPacketLossMax = sendInfo.packetLossMax;
        }

        if (recvInfo != null) {
            recvFrameWidth = recvInfo.frame_width;
            recvFrameHeight = recvInfo.frame_height;
            recvFps = recvInfo.fps;
            recvLatency = recvInfo.latency;
            recvJitter = recvInfo.jitter;
            recvPacketLossAvg = recvInfo.packetLossAvg;
            recvPacketLossMax = recvInfo.packetLossMax;
        }
    }

    /**
     * The getters read only the fields set in the constructor.
     */
    @Override
    public int getRecvFps() {
        return recvFps;
    }

    @Override
    public int getRecvFrameHeight() {
        return recvFrameHeight;
    }

    @Override
    public int getRecvFrameWidth() {
        return recvFrameWidth;
    }

    @Override
    public int getRecvJitter() {
        return recvJitter;
    }

    @Override
    public int getRecvLatency() {
        return recvLatency;
    }

    @Override
    public float getRecvPacketLossAvg() {
        return recvPacketLossAvg;
    }

    @Override
    public float getRecvPacketLossMax() {
        return recvPacketLossMax;
    }

    @Override
    public int getSendFps() {
        return sendFps;
    }

    @Override
    public int getSendFrameHeight() {
        return sendFrameHeight;
    }

    @Override
    public int getSendFrameWidth() {
        return sendFrameWidth;
    }

    @Override
    public int getSendJitter() {
        return sendJitter;
    }

    @Override
    public int getSendLatency() {
        return sendLatency;
    }

    @Override
    public float getSendPacketLossAvg() {
        return sendPacketLossAvg;
    }

    @Override
    public float getSendPacketLossMax() {
        return sendPacketLossMax;
    }
    
}
