package com.tencent.rtmp.video;

/**
 * Stand-in for the streaming SDK's raw-buffer publisher (an encoder, not served here): it keeps
 * the encoder parameters and bitrate it is given; c() tells whether it encodes in hardware.
 */
public class RawBufferPublisher {
    public boolean hardware;
    public ai.b params;
    public int bitrate;

    public boolean c() {
        return hardware;
    }

    public void a(ai.b params) {
        this.params = params;
    }

    public void a(int bitrate) {
        this.bitrate = bitrate;
    }
}
