package com.tencent.rtmp;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.BeautySurface;
import com.tencent.rtmp.video.RawBufferPublisher;
import com.tencent.rtmp.video.ScreenCapture;
import com.tencent.rtmp.video.ai;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the streaming SDK's pusher, j in its obfuscated build (a device and encoder that
 * cannot run here): the fields PushEventRunnable reads, and a record of each call made on it.
 */
class j {
    boolean o;
    TXLivePushConfig e_3;
    ScreenCapture d;
    BeautySurface l;
    TXCloudVideoView j;
    int m = -1;
    Handler i = new Handler(Looper.getMainLooper());
    RawBufferPublisher t;
    int s;
    ITXLivePushListener h;
    final List<String> calls = new ArrayList<>();

    void n() {
        calls.add("n");
    }

    void k() {
        calls.add("k");
    }

    void a(TXLivePushConfig config) {
        calls.add("a");
    }

    static ai.b access$5200(j owner, boolean rawBuffer, boolean switchConfig) {
        owner.calls.add("access$5200(" + rawBuffer + "," + switchConfig + ")");
        ai.b params = new ai.b();
        params.D = owner.e_3 != null && owner.e_3.mHardwareAcceleration;
        return params;
    }

    static void access$7100(j owner) {
        owner.calls.add("access$7100");
    }
}
