/*
 * Tests BackgroundPublisher, which during a pause feeds a pause image as video frames and silent
 * PCM as audio from its own looper thread, and PushEventRunnable, which applies one pusher event
 * to a j holding some of a ScreenCapture, BeautySurface and RawBufferPublisher. Publisher tests
 * run its looper by hand through runWhile. Event tests build a j with only some of those fields
 * set and read the order of calls from its calls list, where listener events appear as "event
 * <code>".
 */
package com.tencent.rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.BeautySurface;
import com.tencent.rtmp.video.RawBufferPublisher;
import com.tencent.rtmp.video.ScreenCapture;
import com.tencent.rtmp.video.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Native graphics gives real pixel data, so a frame's first pixel can be compared with a colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamingTest {

    /**
     * Asks for a pause of the given seconds at fps frames per second; pause flag 3 is set in every
     * test that uses it.
     */
    private static TXLivePushConfig pauseConfig(int fps, int seconds) {
        TXLivePushConfig config = new TXLivePushConfig();
        config.mPauseFps = fps;
        config.mPauseTime = seconds;
        config.mPauseFlag = 3;
        return config;
    }

    /** A pixel of the colour as Bitmap.copyPixelsToBuffer gives it here. */
    private static byte[] pixel(int color) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /** The publisher's own looper thread. */
    private static Looper publishLooper() {
        // The thread only exists once the publisher has started, so call this after start; get()
        // throws otherwise.
        return ShadowLooper.getAllLoopers().stream()
                .filter(looper -> looper.getThread().getName().equals("TXBackgroundPublish")).findFirst().get();
    }

    /**
     * The publisher times its messages on Robolectric's clock and its pause on the real one: move
     * the first on a millisecond at a time, at most as fast as the second, while running its looper.
     */
    private static void runWhile(Looper looper, BooleanSupplier condition) throws InterruptedException {
        // Gives up after five real seconds even if the condition still holds, so a stuck publisher
        // fails an assertion instead of hanging the run.
        long end = System.currentTimeMillis() + 5000;
        while (condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(1);
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            shadowOf(looper).idle();
        }
    }

    @Test
    public void pausedStreamIsFedFramesAndSilenceUntilThePauseTimeIsOver() throws Exception {
        TXRtmpApi.setVideoSize(64, 36);
        TXRtmpApi.takeSentPcm();
        BackgroundPublisher publisher = new BackgroundPublisher(RuntimeEnvironment.getApplication());
        TXLivePushConfig config = pauseConfig(30, 1);
        config.mPauseImg = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        config.mPauseImg.eraseColor(Color.RED);
        publisher.setConfig(config);
        // The sample rate is 48000 after setConfig; the PCM frame timing checked below rests on
        // it.
        assertEquals(48000, config.mAudioSample);
        byte[] red = pixel(Color.RED);
        List<long[]> frames = Collections.synchronizedList(new ArrayList<>());
        // Each frame is kept as its clock time, byte length, width, height, and 1 if its first
        // pixel is red.
        publisher.setFrameCallback((buffer, width, height) -> frames.add(new long[]{SystemClock.uptimeMillis(),
                buffer.length, width, height, Arrays.equals(red, Arrays.copyOf(buffer, 4)) ? 1 : 0}));
        AtomicInteger finishes = new AtomicInteger();

        long start = System.currentTimeMillis();
        // A second start while running has no effect: its callback would add 100, and the count
        // ends at exactly 1.
        publisher.start(finishes::incrementAndGet);
        publisher.start(() -> finishes.addAndGet(100));
        Looper looper = publishLooper();
        // Runs until the pause ends and the finish callback fires; elapsed is the real time that
        // took, at least the one second asked for.
        runWhile(looper, () -> finishes.get() == 0);
        long elapsed = System.currentTimeMillis() - start;
        // Runs 100 ms more to show that nothing more is fed once the pause is over.
        runWhile(looper, () -> System.currentTimeMillis() - start < elapsed + 100);
        publisher.stop();

        assertEquals(1, finishes.get());
        assertTrue(elapsed >= 1000);
        // 30 fps is clamped to 20: a frame every 50 ms, of the video size, the red image scaled and cropped to it
        assertTrue(frames.size() + " frames", frames.size() >= 2 && frames.size() <= 21);
        for (int i = 0; i < frames.size(); i++) {
            long[] frame = frames.get(i);
            if (i > 0) {
                // Frames are exactly 50 ms apart on that clock: 1000 / 20.
                assertEquals(50, frame[0] - frames.get(i - 1)[0]);
            }
            // 64 × 36 pixels × 4 bytes = 9216 bytes per frame.
            assertArrayEquals(new long[]{64 * 36 * 4, 64, 36, 1}, Arrays.copyOfRange(frame, 1, 5));
        }
        // a silent 2048-byte frame for every 21 ms (1024 samples at 48 kHz) of the pause
        List<byte[]> pcm = TXRtmpApi.takeSentPcm();
        // PCM follows the real clock: 1000 / 21 gives at least 47 frames, and at most one per 21
        // ms of elapsed time plus the extra 100 ms, plus one.
        assertTrue(pcm.size() + " PCM frames", pcm.size() >= 1000 / 21 && pcm.size() <= (elapsed + 100) / 21 + 1);
        for (byte[] frame : pcm) {
            assertArrayEquals(new byte[2048], frame);
        }
    }

    @Test
    public void stopEndsTheFeeding() throws Exception {
        TXRtmpApi.setVideoSize(64, 36);
        BackgroundPublisher publisher = new BackgroundPublisher(RuntimeEnvironment.getApplication());
        // A 60-second pause, far longer than the test runs, so only stop can end it; the finish
        // callback would add 1000 to the count.
        publisher.setConfig(pauseConfig(10, 60));
        AtomicInteger frames = new AtomicInteger();
        byte[] black = pixel(Color.BLACK);
        publisher.setFrameCallback((buffer, width, height) -> {
            // without a pause image the frames are black
            assertArrayEquals(black, Arrays.copyOf(buffer, 4));
            frames.incrementAndGet();
        });
        publisher.start(() -> frames.addAndGet(1000));
        Looper looper = publishLooper();
        // The loop checks after each millisecond and stops as soon as two frames have arrived, so
        // the count is exactly 2.
        runWhile(looper, () -> frames.get() < 2);
        assertEquals(2, frames.get());

        publisher.stop();
        looper.getThread().join(5000);
        assertFalse(looper.getThread().isAlive());
        // Drains the PCM sent so far, then moves the clock past the 60-second pause; with the
        // thread gone, no frame, silence or finish follows.
        TXRtmpApi.takeSentPcm();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        assertEquals(2, frames.get());
        assertTrue(TXRtmpApi.takeSentPcm().isEmpty());
    }

    /**
     * Sets o, a fresh config in e_3, and an h that appends "event <code>" to the same calls list
     * the other recorded calls go to, so all come out in one order.
     */
    private static j pusher() {
        j pusher = new j();
        pusher.o = true;
        pusher.e_3 = new TXLivePushConfig();
        pusher.h = (event, param) -> pusher.calls.add("event " + event);
        return pusher;
    }

    private static Bundle params(int bitrate, int resolution) {
        Bundle bundle = new Bundle();
        bundle.putInt("EVT_PARAM1", bitrate);
        bundle.putInt("EVT_PARAM2", resolution);
        return bundle;
    }

    @Test
    public void resolutionSwitchGoesToTheConfigAndTheFirstCapturePathPresent() {
        // Event 1005 with d set: the config gets resolution 2 and bitrate 1200, d's params get D
        // true because d.hardware holds, t is left alone although present, and the call recorded
        // before the event takes (false,false).
        j screen = pusher();
        screen.d = new ScreenCapture();
        screen.d.hardware = true;
        screen.t = new RawBufferPublisher();
        new PushEventRunnable(screen, 1005, params(1200, 2)).run();
        assertEquals(2, screen.e_3.mVideoResolution);
        assertEquals(1200, screen.e_3.mVideoBitrate);
        assertTrue(screen.d.params.D);
        assertNull(screen.t.params);
        assertEquals(List.of("access$5200(false,false)", "event 1005"), screen.calls);

        // With l instead of d, the same event sets useBeautyView on the view in j, mirrors the
        // encoder, passes both levels to l, calls h then i on e, and records n, the event, then q.
        j beauty = pusher();
        beauty.l = new BeautySurface();
        beauty.j = new TXCloudVideoView();
        beauty.m = 1;
        beauty.e_3.mBeautyLevel = 5;
        beauty.e_3.mWhiteningLevel = 3;
        e.calls.clear();
        new PushEventRunnable(beauty, 1005, params(800, 1)).run();
        // Runs whatever the switch posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beauty.j.useBeautyView);
        assertTrue(beauty.e_3.mVideoEncoderXMirror);
        assertEquals(5, beauty.l.beautyLevel);
        assertEquals(3, beauty.l.whiteningLevel);
        assertEquals(List.of("h", "i"), e.calls);
        assertEquals(List.of("n", "event 1005", "q"), beauty.calls);

        // With only t, holding its hardware flag, and s set to 3, t's params get D true and the
        // recorded call takes (true,false).
        j raw = pusher();
        raw.t = new RawBufferPublisher();
        raw.t.hardware = true;
        raw.s = 3;
        new PushEventRunnable(raw, 1005, params(800, 1)).run();
        assertTrue(raw.t.params.D);
        assertEquals(List.of("access$5200(true,false)", "event 1005"), raw.calls);
    }

    @Test
    public void negativeResolutionReturnsBeforeAnythingChanges() {
        // A resolution of -1 leaves the bitrate at 0, d without params and nothing recorded, not
        // even the event.
        j pusher = pusher();
        pusher.d = new ScreenCapture();
        new PushEventRunnable(pusher, 1005, params(1200, -1)).run();
        assertEquals(0, pusher.e_3.mVideoBitrate);
        assertNull(pusher.d.params);
        assertTrue(pusher.calls.isEmpty());
    }

    @Test
    public void bitrateChangeGoesToEveryPathPresent() {
        // Event 1006 copies EVT_PARAM1 to the config and to the bitrate of each of d, l and t
        // present, then reaches the listener.
        j pusher = pusher();
        pusher.d = new ScreenCapture();
        pusher.l = new BeautySurface();
        pusher.t = new RawBufferPublisher();
        new PushEventRunnable(pusher, 1006, params(900, 0)).run();
        assertEquals(900, pusher.e_3.mVideoBitrate);
        assertEquals(900, pusher.d.bitrate);
        assertEquals(900, pusher.l.bitrate);
        assertEquals(900, pusher.t.bitrate);
        assertEquals(List.of("event 1006"), pusher.calls);
    }

    @Test
    public void hardwareFallbackTurnsOffTheFirstPathWhoseCheckHolds() {
        // Event 1106 with all three set: d, with its hardware flag, gets params with D false, l
        // and t get no params, and the config's hardware acceleration is true afterwards.
        j pusher = pusher();
        pusher.l = new BeautySurface();
        pusher.d = new ScreenCapture();
        pusher.d.hardware = true;
        pusher.t = new RawBufferPublisher();
        pusher.t.hardware = true;
        new PushEventRunnable(pusher, 1106, new Bundle()).run();
        assertNull(pusher.l.params);
        assertFalse(pusher.d.params.D);
        assertNull(pusher.t.params);
        assertTrue(pusher.e_3.mHardwareAcceleration);

        // With none of the three set, 1106 and 1103 both turn hardware acceleration off in the
        // config and record a before the event.
        j none = pusher();
        new PushEventRunnable(none, 1106, new Bundle()).run();
        assertFalse(none.e_3.mHardwareAcceleration);
        assertEquals(List.of("a", "event 1106"), none.calls);

        j encoderFailed = pusher();
        new PushEventRunnable(encoderFailed, 1103, new Bundle()).run();
        assertFalse(encoderFailed.e_3.mHardwareAcceleration);
        assertEquals(List.of("a", "event 1103"), encoderFailed.calls);
    }

    @Test
    public void otherEventsCallThePusherAsWrittenAndReachTheListener() {
        // -1310 records k before its event, -1307 records access$7100 before its event, and 1002
        // only reaches the listener.
        j pusher = pusher();
        new PushEventRunnable(pusher, -1310, new Bundle()).run();
        new PushEventRunnable(pusher, -1307, new Bundle()).run();
        new PushEventRunnable(pusher, 1002, new Bundle()).run();
        assertEquals(List.of("k", "event -1310", "access$7100", "event -1307", "event 1002"), pusher.calls);
    }
}
