package com.tencent.rtmp;

/**
 * Stand-in for the streaming SDK's task that PushEventRunnable posts to the pusher's handler
 * after a resolution switch; it records that it ran.
 */
final class q implements Runnable {
    private final PushEventRunnable runnable;

    q(PushEventRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.owner.calls.add("q");
    }
}
