/*
 * Turns a RecyclerView with a LinearLayoutManager into a card carousel. A LinearSnapHelper brings
 * the nearest card to the centre when scrolling ends. A scroll listener records the centred
 * position when scrolling goes idle and rescales the visible cards on each scroll. place() posts
 * work to run after layout and scrolls to mCurrentItemPos once per data set; mPlaced guards this
 * until the adapter's onChanged resets it. attachToRecyclerView needs the adapter and the layout
 * manager already set, since it uses both.
 */
package com.ixvevio.hlqj.recyclegallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** 横向卡片轮播：停下时把最近的卡片吸附到中间，两侧卡片按离中心的距离缩小 */
public class CardScaleHelper {

	private static final float SIDE_SCALE = 0.9f;

	private RecyclerView mRecyclerView;
	private int mCurrentItemPos = 0;
	private int mPagePadding = 15;
	private int mShowLeftCardWidth = 15;
	/**
	 * Becomes true once the start position has been applied, and is reset on each full data
	 * change.
	 */
	private boolean mPlaced = false;

	private final LinearSnapHelper mSnapHelper = new LinearSnapHelper() {
		@Override
		public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager lm, @NonNull View target) {
			// Snaps the child's centre to the RecyclerView's centre; a positive x scrolls the
			// content to the left.
			return new int[] { center(target) - mRecyclerView.getWidth() / 2, 0 };
		}
	};

	public void setCurrentItemPos(int pos) {
		mCurrentItemPos = pos;
	}

	public void setPagePadding(int dp) {
		mPagePadding = dp;
	}

	public void setShowLeftCardWidth(int dp) {
		mShowLeftCardWidth = dp;
	}

	public void attachToRecyclerView(final RecyclerView rv) {
		mRecyclerView = rv;
		mSnapHelper.attachToRecyclerView(rv);
		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					View v = mSnapHelper.findSnapView(rv.getLayoutManager());
					if (v != null) {
						// Keeps the position in step, so a later data change restores the card the
						// user stopped on.
						mCurrentItemPos = rv.getChildAdapterPosition(v);
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// onScrolled also fires with zero deltas after a layout. This gives place another
				// try if it returned early because the width or the item count was zero.
				if (!mPlaced) {
					place();
				}
				scaleCards();
			}
		});
		rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				mPlaced = false;
				place();
			}
		});
		place();
	}

	/** 数据到达并完成布局后，把当前卡片移到中间 */
	private void place() {
		mRecyclerView.post(new Runnable() {
			public void run() {
				int count = mRecyclerView.getAdapter().getItemCount();
				// Returns without setting mPlaced, so a later onScrolled or onChanged can try
				// again.
				if (mPlaced || count == 0 || mRecyclerView.getWidth() == 0) {
					return;
				}
				mPlaced = true;
				// Clamps a position left over after the list shrank; for example, position 7 with
				// 3 items becomes 2.
				int pos = Math.min(mCurrentItemPos, count - 1);
				// The first card already carries the edge as a layout margin, so it needs offset
				// 0. Any other card is offset by that edge so that it lands centred.
				int offset = pos == 0 ? 0 : AdapterMeasureHelper.px(mRecyclerView, mPagePadding + mShowLeftCardWidth);
				((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, offset);
				mCurrentItemPos = pos;
				// Scaling is posted again so that it runs after the scroll's layout has placed the
				// children.
				mRecyclerView.post(new Runnable() {
					public void run() {
						scaleCards();
					}
				});
			}
		});
	}

	private void scaleCards() {
		int mid = mRecyclerView.getWidth() / 2;
		for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
			View child = mRecyclerView.getChildAt(i);
			// f is the card's distance from the centre measured in card widths, capped at 1. Half
			// a width away gives f 0.5 and scale 0.95; one width or more gives scale 0.9.
			float f = Math.min(1f, Math.abs(center(child) - mid) / (float) Math.max(1, child.getWidth()));
			float scale = 1f - f * (1f - SIDE_SCALE);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}
	}

	private static int center(View v) {
		return v.getLeft() + v.getWidth() / 2;
	}
}
