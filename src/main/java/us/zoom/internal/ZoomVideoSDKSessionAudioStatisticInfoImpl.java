/*
 * Copies the audio statistics of the sending and receiving sides from two native records into
 * fields at construction, and its getters return those stored fields; ZoomVideoSDKSessionImpl
 * fills it from the audio_send_info and audio_recv_info outputs.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKSessionAudioStatisticInfo;

public class ZoomVideoSDKSessionAudioStatisticInfoImpl implements ZoomVideoSDKSessionAudioStatisticInfo {
    /**
     * Send-side values; left at 0 if sendInfo is null.
     */
    int sendFrequency;
    int sendLatency;
    int sendJitter;
    float sendPacketLossAvg;
    float sendPacketLossMax;

    /**
     * Receive-side values; left at 0 if recvInfo is null.
     */
    int recvFrequency;
    int recvLatency;
    int recvJitter;
    float recvPacketLossAvg;
    float recvPacketLossMax;

    /**
     * The two null checks are independent: with sendInfo present and recvInfo null, the send
     * frequency, latency, jitter and loss are copied while every receive getter returns 0 or 0.0.
     */
    public ZoomVideoSDKSessionAudioStatisticInfoImpl(AudioSessionStatisticInfo sendInfo,  AudioSessionStatisticInfo recvInfo) {
        if (sendInfo != null) {
            sendFrequency = sendInfo.frequency;
            sendLatency = sendInfo.latency;
            sendJitter = sendInfo.jitter;
            sendPacketLossAvg = sendInfo.packetLossAvg;
            sendPacketLossMax = sendInfo.packetLossMax;
        }

        if (recvInfo != null) {
            recvFrequency = recvInfo.frequency;
            recvLatency = recvInfo.latency;
            recvJitter = recvInfo.jitter;
            recvPacketLossAvg = recvInfo.packetLossAvg;
            recvPacketLossMax = recvInfo.packetLossMax;
        }
    }

    @Override
    public int getRecvFrequency() {
        return recvFrequency;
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
    public int getSendFrequency() {
        return sendFrequency;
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
