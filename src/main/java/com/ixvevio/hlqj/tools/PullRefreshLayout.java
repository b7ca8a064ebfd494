/*
 * Pulls a header down over a list. The first child is measured at TOP_SHOW_HEIGHT and laid out
 * just above the top edge, and every child is shifted down by mOffset, so a larger offset shows
 * more of the header. Touches are taken over once the finger moves down past the touch slop while
 * the last child cannot scroll up. Moves then change the offset by half the finger travel, and
 * state listeners hear when it crosses TOP_SHOW_HEIGHT. On release the offset animates to 0 or to
 * TOP_SHOW_HEIGHT.
 */
package com.ixvevio.hlqj.tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/** 下拉刷新：第一个子视图为头部（高TOP_SHOW_HEIGHT，藏在上方），其余为列表 */
public class PullRefreshLayout extends ViewGroup {
	public static int TOP_SHOW_HEIGHT = 120;

	public interface OnPullListener {
		void onSnapToTop();

		void onShow();

		void onHide();
	}

	public interface OnPullStateListener {
		void onPullOut();

		void onPullIn();
	}

	private OnPullListener mPullListener;
	private OnPullStateListener mStateListener;
	/**
	 * mPullOut means the offset has reached TOP_SHOW_HEIGHT during the current drag; mDragging
	 * means this layout owns the gesture.
	 */
	private boolean mStopInAction, mPullOut, mDragging;
	private int mOffset;
	private float mDownY, mLastY;
	private ValueAnimator mAnimator;
	private final int mTouchSlop;

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnActionPullListener(OnPullListener l) {
		mPullListener = l;
	}

	public void setOnPullStateChangeListener(OnPullStateListener l) {
		mStateListener = l;
	}

	/** true：松开后头部停在TOP_SHOW_HEIGHT（加载中） */
	public void setEnableStopInActionView(boolean enable) {
		mStopInAction = enable;
	}

	public void hideActionView() {
		if (!mDragging) {
			animateTo(0);
		}
	}

	public boolean isPullOut() {
		return mPullOut;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthSpec, i == 0 ? MeasureSpec.makeMeasureSpec(TOP_SHOW_HEIGHT,
					MeasureSpec.EXACTLY) : heightSpec);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = i == 0 ? -child.getMeasuredHeight() : 0;
			child.layout(0, top, r - l, top + child.getMeasuredHeight());
		}
	}

	private boolean canListScrollUp() {
		// The list is taken to be the last child. With only the header there is nothing to scroll,
		// so only the slop check decides.
		return getChildCount() > 1 && getChildAt(getChildCount() - 1).canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && ev.getY() - mDownY > mTouchSlop && !canListScrollUp()) {
				mDragging = true;
				// Offset changes count from this point, not from the down point, so the slop
				// distance is not added to the pull.
				mLastY = ev.getY();
				if (mAnimator != null) {
					mAnimator.cancel();
				}
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				// A move that reaches this method while not dragging, for example because no child
				// took the down event, gets the same slop check as interception.
				return onInterceptTouchEvent(ev);
			}
			// Half the finger travel: moving 100 px down adds 50 to the offset.
			setOffset(mOffset + (int) ((ev.getY() - mLastY) / 2));
			mLastY = ev.getY();
			boolean out = mOffset >= TOP_SHOW_HEIGHT;
			if (out != mPullOut) {
				mPullOut = out;
				if (mStateListener != null) {
					if (out) {
						mStateListener.onPullOut();
					} else {
						mStateListener.onPullIn();
					}
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// onSnapToTop fires only when the pull went past TOP_SHOW_HEIGHT. The animation
				// target depends only on the stop-in-action setting.
				boolean snap = mPullOut;
				mPullOut = false;
				if (snap && mPullListener != null) {
					mPullListener.onSnapToTop();
				}
				animateTo(mStopInAction ? TOP_SHOW_HEIGHT : 0);
			}
			return true;
		}
		return false;
	}

	private void animateTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Integer) a.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setOffset(int offset) {
		// Clamped to 0 up to the layout's height. onShow and onHide fire only when the offset
		// leaves 0 or returns to it, not on every step.
		offset = Math.max(0, Math.min(offset, getHeight()));
		if (mPullListener != null && (offset > 0) != (mOffset > 0)) {
			if (offset > 0) {
				mPullListener.onShow();
			} else {
				mPullListener.onHide();
			}
		}
		mOffset = offset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(offset);
		}
	}
}
