package com.tencent.rtmp.ui;

import com.tencent.rtmp.video.BeautySurface;

/**
 * Stand-in for the streaming SDK's preview view (not served here): it holds the beauty surface it
 * hands out and whether it is asked to use it.
 */
public class TXCloudVideoView {
    public BeautySurface beautySurface;
    public boolean useBeautyView;

    public BeautySurface getBeautySurfaceView() {
        return beautySurface;
    }

    public void setUseBeautyView(boolean use) {
        useBeautyView = use;
    }
}
