package com.tencent.rtmp.video;

/**
 * Stand-in for the streaming SDK's screen capture (a device, not served here): it keeps the
 * encoder parameters and bitrate it is given; b() tells whether it encodes in hardware.
 */
public class ScreenCapture {
    public boolean hardware;
    public ai.b params;
    public int bitrate;

    public boolean b() {
        return hardware;
    }

    public void a(ai.b params) {
        this.params = params;
    }

    public void a(int bitrate) {
        this.bitrate = bitrate;
    }
}
