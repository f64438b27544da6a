package com.tencent.rtmp.video;

/**
 * Stand-in for the streaming SDK's beauty-filter surface (a device, not served here): it keeps
 * the levels, bitrate and encoder parameters it is given; m() tells whether it encodes in hardware.
 */
public class BeautySurface {
    public int beautyLevel;
    public int whiteningLevel;
    public int bitrate;
    public boolean hardware;
    public ai.b params;

    public void b(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public void c(int whiteningLevel) {
        this.whiteningLevel = whiteningLevel;
    }

    public void d(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean m() {
        return hardware;
    }

    public void b(ai.b params) {
        this.params = params;
    }
}
