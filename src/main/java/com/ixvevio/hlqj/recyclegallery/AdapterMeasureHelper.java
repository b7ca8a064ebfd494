/*
 * Sizes and spaces the cards of a horizontal RecyclerView gallery so that one card can sit centred
 * with its neighbours showing at both sides. Both settings are in dp and are turned into pixels
 * with the display density. onCreateViewHolder fixes the card width once per holder, and
 * onBindViewHolder sets padding and edge margins on each bind. CardScaleHelper must use the same
 * dp values so that its initial scroll offset matches these margins.
 */
package com.ixvevio.hlqj.recyclegallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** 卡片轮播的尺寸：卡片宽 = 父宽 - 2×(页间距+左卡露出宽)，首尾卡片加外边距使其居中 */
public class AdapterMeasureHelper {

	private int mPagePadding = 15;
	private int mShowLeftCardWidth = 15;

	public void setPagePadding(int dp) {
		mPagePadding = dp;
	}

	public void setShowLeftCardWidth(int dp) {
		mShowLeftCardWidth = dp;
	}

	public void onCreateViewHolder(ViewGroup parent, View itemView) {
		// If the parent has not been laid out yet (width 0), the screen width is used instead.
		int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = itemView.getLayoutParams();
		// With a 360 px parent, density 2 and the defaults: 360 - 2 × 60 = 240 px card.
		lp.width = width - 2 * px(itemView, mPagePadding + mShowLeftCardWidth);
		itemView.setLayoutParams(lp);
	}

	public void onBindViewHolder(View itemView, int position, int itemCount) {
		int padding = px(itemView, mPagePadding);
		itemView.setPadding(padding, 0, padding, 0);
		int edge = px(itemView, mPagePadding + mShowLeftCardWidth);
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		// Only the first and last items get the edge margin, so that they too can be scrolled to
		// the centre; a single item gets both margins.
		lp.setMargins(position == 0 ? edge : 0, 0, position == itemCount - 1 ? edge : 0, 0);
		itemView.setLayoutParams(lp);
	}

	static int px(View v, int dp) {
		// For example, 15 dp at density 2.75 gives 41.25, which rounds to 41 px.
		return Math.round(dp * v.getResources().getDisplayMetrics().density);
	}
}
