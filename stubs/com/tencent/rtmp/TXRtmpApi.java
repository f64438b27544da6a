package com.tencent.rtmp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the streaming SDK's native push API (a device encoder, not served here): it gives
 * the video size the pusher set and records each PCM frame it is sent.
 */
public class TXRtmpApi {
    private static int[] videoSize;
    private static final List<byte[]> sentPcm = new ArrayList<>();

    public static synchronized void setVideoSize(int width, int height) {
        videoSize = new int[]{width, height};
    }

    public static synchronized int[] getVideoSize() {
        return videoSize;
    }

    public static synchronized void sendAudioWithPCM(byte[] pcm, boolean isSilent, boolean isBackground) {
        sentPcm.add(pcm.clone());
    }

    public static synchronized List<byte[]> takeSentPcm() {
        List<byte[]> sent = new ArrayList<>(sentPcm);
        sentPcm.clear();
        return sent;
    }
}
