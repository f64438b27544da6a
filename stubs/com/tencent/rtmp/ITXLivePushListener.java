package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the streaming SDK's push event listener (not served here).
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);
}
