package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Stand-in for the streaming SDK's push settings (the SDK, a device encoder, is not served here):
 * the fields that BackgroundPublisher and PushEventRunnable read and write.
 */
public class TXLivePushConfig {
    public int mVideoResolution;
    public int mVideoBitrate;
    public boolean mVideoEncoderXMirror;
    public int mBeautyLevel;
    public int mWhiteningLevel;
    public int mAudioSample;
    public int mPauseFps;
    public int mPauseTime;
    public int mPauseFlag;
    public Bitmap mPauseImg;
    public boolean mEnablePureAudioPush;
    public boolean mHardwareAcceleration = true;

    public void setHardwareAcceleration(boolean enable) {
        mHardwareAcceleration = enable;
    }
}
