/*
 * Keeps a live push fed while normal capture is paused, by sending a still image and silent audio
 * from a background HandlerThread until a deadline. setConfig must be called first, because it
 * sets the audio frame interval used by the audio loop. start picks the frame interval and
 * deadline, and prepares a pause image fitted to the encoder's video size, or a black frame. It
 * then schedules a video loop that hands pixel bytes to the FrameCallback and an audio loop that
 * pushes zero PCM through TXRtmpApi. stop cancels both loops and drops the image.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class BackgroundPublisher {

	private static final String TAG = PublishHandler.class.getSimpleName();
	private final int msgVideo = 1001;
	private final int msgAudio = 1002;
	private final int defaultPauseTimeSec = 300;
	private final int defaultFps = 100;
	private final int audioIntervalMs = 3;
	private int frameIntervalMs = 300;
	private long endTimeMs = 0;
	private PublishHandler handler;
	private HandlerThread handlerThread;
	private Context context;
	private byte[] silentPcm = null;
	private Bitmap pauseBitmap = null;
	private boolean running = false;
	private long lastAudioTimeMs = 0;
	private int audioFrameIntervalMs = 0;
	private TXLivePushConfig config;
	protected Runnable finishTask;
	private FrameCallback frameCallback = null;

	public BackgroundPublisher(Context context) {
		this.context = context;
	}


	public final void setFrameCallback(FrameCallback callback) {
		this.frameCallback = callback;
	}

	public final void setConfig(TXLivePushConfig config) {
		this.config = config;
		if (config.mAudioSample==0) {
			config.mAudioSample = 48000;
		}
		// This is the length in milliseconds of 1024 samples, truncated; at the 48000 default,
		// 1024000/48000 = 21 ms. The default is written back into the caller's config object.
		audioFrameIntervalMs = 1024000/config.mAudioSample;
	}

	public final void start(final Runnable runnable) {
		// running is cleared only by stop(), not when the pause window ends, so stop() must run
		// before start() can work again.
		if (running) {
			TXLog.w(TAG,"start background publish return when started");
			return;
		}

		finishTask = runnable;

		running = true;

		lastAudioTimeMs = System.currentTimeMillis();

		int mFps = 0;
		// The pause fps is clamped to 5..20: 30 gives 20 (50 ms), 3 or 5 gives 5 (200 ms), and 10
		// gives 100 ms. Zero, a negative value or no config keeps 100 ms.
		if (config!=null && config.mPauseFps>0) {
			mFps = config.mPauseFps;
			if (config.mPauseFps>20) {
				mFps = 20;
			} else if (config.mPauseFps <= 5) {
				mFps = 5;
			}
			frameIntervalMs = 1000 / mFps;
		} else { // 默认每秒10帧
			frameIntervalMs = 100;
		}

		// mPauseTime is in seconds; without it the loops run for 300 s.
		if (config!=null && config.mPauseTime>0) {
			endTimeMs = System.currentTimeMillis() + config.mPauseTime*1000;
		} else {
			endTimeMs = System.currentTimeMillis() + defaultPauseTimeSec * 1000;
		}

		if (config!=null && !config.mEnablePureAudioPush) {
			try {
				int frameWidth = 640, frameHeight = 360;
				// Falls back to 640x360 when the SDK reports no usable video size.
				int tempsize[] = TXRtmpApi.getVideoSize();
				if (tempsize != null && tempsize.length >= 2) {
					frameWidth = tempsize[0];
					frameHeight = tempsize[1];
				}
				if (config!=null && config.mPauseImg!=null) {
					Bitmap src = config.mPauseImg;
					Bitmap image = src;
					int width = src.getWidth();
					int height = src.getHeight();
					if (width > 1920 || height > 1920) {
						TXLog.w(TAG,"img size is not supported ("+width+","+height+")");
						image = null;
					} else {
						boolean keepRatio = true;
						int hopeHeight = frameHeight;
						int hopeWidth = frameWidth;

						// 图片的高宽比大于画面的高宽比时，以宽度为准缩放，多出的高度裁掉
						if ((float) frameHeight / frameWidth < (float) height / width) {
							hopeHeight = frameWidth * height / width; // 缩放后图片的高会大于画面
							if (hopeHeight % 2 != 0) {
								hopeHeight = hopeHeight + 1;
							}
							// If rounding leaves the scaled side short of the frame, the image is
							// stretched straight to the frame size without keeping its ratio or
							// cropping.
							if (hopeHeight < frameHeight) {
								keepRatio = false;
								hopeHeight = frameHeight;
								hopeWidth = frameWidth;
							}
						} else {
							hopeWidth = frameHeight * width / height;
							if (hopeWidth % 2 != 0) {
								hopeWidth = hopeWidth + 1;
							}
							if (hopeWidth < frameWidth){
								keepRatio = false;
								hopeHeight = frameHeight;
								hopeWidth = frameWidth;
							}
						}

						if (width!=hopeWidth || height!=hopeHeight) {
							float scaleX = (float) hopeWidth / (float) width;
							float scaleY = (float) hopeHeight / (float) height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleX, scaleY);
							Bitmap convertedBitmap = Bitmap.createBitmap(src,0,0,width,height,matrix, false);

							if (keepRatio) { // 保存原始比例，裁剪图片
								int cropHeight = (hopeHeight - frameHeight) / 2;
								int cropWidth = (hopeWidth - frameWidth) / 2;
								if (hopeWidth != frameWidth || hopeHeight != frameHeight) {
									// 剪切到分辨率大小
									if (convertedBitmap != null) {
										convertedBitmap = Bitmap.createBitmap(convertedBitmap, cropWidth, cropHeight, frameWidth, frameHeight, null, false);
									}
								}
							}
							image = convertedBitmap;
						}
					}
					pauseBitmap = image;
					if (pauseBitmap!=null) {
						TXLog.w(TAG,"background publish prepare image in config sucess");
					}
				}
					// 如果没有能获取到图片，使用纯黑色图片~
				if (pauseBitmap == null) {
					TXLog.w(TAG,"background publish img is empty, add default img");
					ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
					pauseBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(pauseBitmap);
					colorDrawable.setBounds(0, 0, frameWidth, frameHeight);
					colorDrawable.draw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
				TXLog.e(TAG,"init publish img error");
			}
		}

		// Discards any thread left from an earlier run before creating a new one, so only one pair
		// of loops posts at a time.
		releaseThread();
		handlerThread = new HandlerThread("TXBackgroundPublish");
		handlerThread.start();
		handler = new PublishHandler(handlerThread.getLooper());

		if (config!=null && !config.mEnablePureAudioPush) {
			// Bit 1 of mPauseFlag drives the image loop (msgVideo), which is also skipped for
			// pure-audio pushes. Bit 2 drives the silent PCM loop (msgAudio). With a null config,
			// nothing is scheduled.
			if ((config.mPauseFlag & 1) == 1) {
				handler.sendEmptyMessageDelayed(msgVideo, frameIntervalMs);
			}
		}

		// add audio silence frame periodically when in pause state
		if (config!=null && (config.mPauseFlag & 2) == 2) {
			handler.sendEmptyMessageDelayed(msgAudio, audioIntervalMs);
		}

		TXLog.e(TAG,"start background publish with time:" + (endTimeMs-System.currentTimeMillis())/1000 +", fps:" + frameIntervalMs);
	}

	public final void stop() {
		running = false;
		TXLog.e(TAG,"stop background publish");
		releaseThread();
		pauseBitmap = null;
	}

	private void releaseThread() {
		if (handler!=null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (handlerThread!=null) {
			handlerThread.quit();
			handlerThread = null;
		}
	}

	private class PublishHandler extends Handler {

		public PublishHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == msgVideo) {
				try {
					if (pauseBitmap!= null && !pauseBitmap.isRecycled()) {
						int width = pauseBitmap.getWidth();
						int height = pauseBitmap.getHeight();
						ByteBuffer b = ByteBuffer.allocateDirect(width * height * 4);
						pauseBitmap.copyPixelsToBuffer(b);
						((Buffer) b).rewind();
						byte[] pixelArray = new byte[b.remaining()];
						b.get(pixelArray);
						if (frameCallback!=null) {
							frameCallback.onFrame(pixelArray, width, height);
						}
					}

					// finishTask runs once, on the handler thread, and only from this loop. With
					// bit 1 of mPauseFlag clear, or on a pure-audio push, it never runs.
					if (System.currentTimeMillis()<endTimeMs) {
						sendEmptyMessageDelayed(msgVideo, frameIntervalMs);
					} else {
						if (finishTask!=null) {
							finishTask.run();
						}
						finishTask = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == msgAudio) {
				long now = System.currentTimeMillis();
				// Sends enough frames to catch up. With a 21 ms interval and 50 ms elapsed, num =
				// 2 frames go out and lastAudioTimeMs becomes now - 8, so the leftover 8 ms counts
				// toward the next frame.
				if ((now-lastAudioTimeMs)>=audioFrameIntervalMs) {
					int num = (int)((now-lastAudioTimeMs)/audioFrameIntervalMs);
					for(int i=0;i<num;i++) {
						// The 2048 zero bytes are allocated once and reused for every silent
						// frame.
						if (silentPcm==null) {
							silentPcm = new byte[2048];
							Arrays.fill(silentPcm, (byte) 0);
						}
						TXRtmpApi.sendAudioWithPCM(silentPcm,true,true);
					}
					lastAudioTimeMs = now-((now-lastAudioTimeMs)%audioFrameIntervalMs);
				}

				// At the deadline the audio loop just stops rescheduling; it never runs
				// finishTask.
				if ( System.currentTimeMillis()<endTimeMs) {
					sendEmptyMessageDelayed(msgAudio, audioIntervalMs);
				}
			}
		}
	}

	public interface FrameCallback {
		void onFrame(byte[] buffer, int width, int height);
	}
}
