/*
 * Handles one push event: a few event codes first change the owner's publishing state, then the
 * event goes to owner.h if that is set. Codes 1005 and 1006 act only while owner.o is true and
 * apply a new resolution and bitrate, or a new bitrate only. 1103 and 1106 turn off hardware
 * acceleration or resend params with D cleared, and -1310 calls owner.k().
 */
package com.tencent.rtmp;

import android.os.Bundle;

import com.tencent.rtmp.video.ai;

final class PushEventRunnable implements Runnable {
	final j owner;
	final int eventCode;
	final Bundle eventBundle;

	PushEventRunnable(j owner, int eventCode, Bundle eventBundle) {
		this.owner = owner;
		this.eventCode = eventCode;
		this.eventBundle = eventBundle;
	}

	@Override
		public final void run() {
			ai.b params;
			// 切换分辨率
			if (eventCode == 1005 && owner.o) {
				int videoBitrate = eventBundle.getInt("EVT_PARAM1", 0);
				int videoResolution = eventBundle.getInt("EVT_PARAM2", -1);
				// A missing or negative EVT_PARAM2 returns here, so this event is also never
				// forwarded to owner.h.
				if (videoResolution < 0) {
					return;
				}

				if (owner.e_3 != null) {
					owner.e_3.mVideoResolution = videoResolution;
				}

				if (owner.e_3 != null) {
					owner.e_3.mVideoBitrate = videoBitrate;
				}

				// Only the first non-null of owner.d, owner.l (which also needs owner.e_3) and
				// owner.t is reconfigured. Its params carry in D the result of that target's own
				// b() or c() call.
				if (owner.d != null) {
					params = j.access$5200(owner, false, false);
					params.D = owner.d.b();
					owner.d.a(params);
					TXLog.w("TXLivePublisher", "switch mScreenCapture resolution to " + videoResolution + ",bitrate to " + videoBitrate);
				} else if (owner.l != null && owner.e_3 != null) {
					owner.n();
					// owner.l is fetched again from owner.j if it is null after owner.n().
					if (owner.l == null) {
						owner.l = owner.j.getBeautySurfaceView();
					}

					owner.j.setUseBeautyView(true);
					if (owner.m != -1) {
						owner.e_3.mVideoEncoderXMirror = owner.m == 1;
					}

					owner.i.post(new q(this));
					owner.l.b(owner.e_3.mBeautyLevel);
					owner.l.c(owner.e_3.mWhiteningLevel);

					com.tencent.rtmp.video.e.h();
					com.tencent.rtmp.video.e.i();

					TXLog.w("TXLivePublisher", "switch mBeautySurface resolution to " + videoResolution + ",bitrate to " + videoBitrate);
				} else if (owner.t != null) {
					boolean switchConfig=true;
					// When owner.s is 3, the second flag passed to access$5200 is false.
					if (owner.s == 3) {
						switchConfig = false;
					}
					
					params = j.access$5200(owner, true, switchConfig);
					params.D = owner.t.c();
					owner.t.a(params);

					TXLog.w("TXLivePublisher", "switch mRawBufferPublisher resolution to " + videoResolution + ",bitrate to " + videoBitrate);
				}
				
			// 切换码率
			} else if (eventCode == 1006 && owner.o) {
				// Unlike 1005, the bitrate goes to every non-null one of owner.d, owner.l and
				// owner.t, and a missing EVT_PARAM1 becomes 0.
				int iBitrate = eventBundle.getInt("EVT_PARAM1", 0);

				if (owner.e_3 != null) {
					owner.e_3.mVideoBitrate = iBitrate;
				}

				if (owner.d != null) {
					owner.d.a(iBitrate);
					TXLog.w("TXLivePublisher", "change mScreenCapture bitrate to " + iBitrate);
				}

				if (owner.l != null) {
					owner.l.d(iBitrate);
					TXLog.w("TXLivePublisher", "change mBeautySurface bitrate to " + iBitrate);					
				}

				if (owner.t != null) {					
					owner.t.a(iBitrate);
					TXLog.w("TXLivePublisher", "change mRawBufferPublisher bitrate to " + iBitrate);	
				}
				
			} else if (eventCode == -1310) {
				owner.k();
				
			} else if (eventCode == 1103) {
				owner.e_3.setHardwareAcceleration(false);
				owner.a(owner.e_3);
				
			} else if (eventCode == 1106) {
				// The first of owner.l, owner.d and owner.t whose check returns true gets params
				// with D forced to false. If none does, the 1103 fallback runs instead.
				if (owner.l != null && owner.l.m()) {
					params = j.access$5200(owner, false, false);
					params.D = false;
					owner.l.b(params);
				} else if (owner.d != null && owner.d.b()) {
					params = j.access$5200(owner, false, false);
					params.D = false;
					owner.d.a(params);
				} else if (owner.t != null && owner.t.c()) {
					params = j.access$5200(owner, false, false);
					params.D = false;
					owner.t.a(params);
				} else {
					owner.e_3.setHardwareAcceleration(false);
					owner.a(owner.e_3);
				}
			}
			
			if (owner.h != null) {
				// For -1307, access$7100 runs before the listener sees the event.
				if (eventCode == -1307) {
					j.access$7100(owner);
				}
				
				owner.h.onPushEvent(eventCode, eventBundle);
			}
		}
	}
