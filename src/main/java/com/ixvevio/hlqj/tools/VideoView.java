/*
 * Wraps a MediaPlayer behind the MediaPlayerControl interface so a MediaController can drive it.
 * setVideoPath replaces any existing player and prepares the new one asynchronously. Until
 * onPrepared sets mPrepared, start and seekTo are only remembered and replayed later, and the
 * getters return neutral values. Both the surface callback and setVideoPath attach the display, so
 * playback works whichever of surface creation and path setting happens first.
 */
package com.ixvevio.hlqj.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;

/** 播放本地文件或网址视频的 SurfaceView，可按给定大小缩放 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

	private MediaPlayer mPlayer;
	private SurfaceHolder mHolder;
	private MediaController mController;
	private MediaPlayer.OnCompletionListener mOnCompletion;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private boolean mPrepared = false;
	/**
	 * Requests made before preparation, replayed in onPrepared: the seek first, then the start.
	 */
	private boolean mStartWhenPrepared = false;
	private int mSeekWhenPrepared = 0;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				mHolder = holder;
				if (mPlayer != null) {
					mPlayer.setDisplay(holder);
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				mHolder = null;
				if (mPlayer != null) {
					mPlayer.setDisplay(null);
				}
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMediaController(MediaController controller) {
		mController = controller;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setVideoPath(String path) {
		release();
		mSeekWhenPrepared = 0;
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mSeekWhenPrepared > 0) {
					mp.seekTo(mSeekWhenPrepared);
				}
				if (mController != null) {
					mController.setEnabled(true);
				}
				if (mOnPrepared != null) {
					mOnPrepared.onPrepared(mp);
				}
				// start() now finds mPrepared true and actually plays.
				if (mStartWhenPrepared) {
					start();
				}
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mStartWhenPrepared = false;
				if (mController != null) {
					mController.hide();
				}
				if (mOnCompletion != null) {
					mOnCompletion.onCompletion(mp);
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// A failed player is released and reported through the completion listener, so
				// callers see an error as the end of playback. Returning true marks the error as
				// handled, so MediaPlayer does not call its own completion listener as well.
				release();
				if (mOnCompletion != null) {
					mOnCompletion.onCompletion(mp);
				}
				return true;
			}
		});
		try {
			mPlayer.setDataSource(path);
			if (mHolder != null) {
				mPlayer.setDisplay(mHolder);
			}
			mPlayer.setScreenOnWhilePlaying(true);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad path or data source leaves no player behind; mPrepared stays false, so the
			// getters keep returning defaults.
			release();
		}
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
		// Clearing the flags drops any pending start, so the next path does not play until start
		// is called again.
		mPrepared = false;
		mStartWhenPrepared = false;
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
		release();
	}

	/** 设置显示大小 */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
		// setFixedSize sizes the drawing buffer as well as the view. The view must already have
		// layout params, as it does once placed in a layout.
		getHolder().setFixedSize(width, height);
	}

	public int getVideoWidth() {
		return mPrepared ? mPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mPrepared ? mPlayer.getVideoHeight() : 0;
	}

	public void start() {
		if (mPrepared) {
			mPlayer.start();
			if (mController != null) {
				mController.show();
			}
		} else {
			// Before preparation the start is deferred and the controller is not shown yet.
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		// Also cancels a deferred start.
		mStartWhenPrepared = false;
	}

	public int getDuration() {
		// Returns -1 before preparation, because the duration is not known yet.
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public int getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		if (mPrepared) {
			mPlayer.seekTo(msec);
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		// No buffering progress is tracked: 0 before preparation, 100 after.
		return mPrepared ? 100 : 0;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return mPlayer != null ? mPlayer.getAudioSessionId() : 0;
	}
}
