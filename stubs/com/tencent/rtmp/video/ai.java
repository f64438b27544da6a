package com.tencent.rtmp.video;

/**
 * Stand-in for the streaming SDK's encoder settings holder (ai in its obfuscated build).
 */
public class ai {

    /**
     * Encoder parameters; D is whether the hardware encoder is used.
     */
    public static class b {
        public boolean D;
    }
}
