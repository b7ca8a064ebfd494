/*
 * Lays out tag buttons left to right and wraps them into rows. setTags throws away the current
 * children and builds one TagView per Tag, setting its title, checked look and right-hand
 * drawable, and sends clicks to the one listener. onMeasure and onLayout walk the children with
 * the same wrap rule, so the positions onLayout gives match the height onMeasure reported; a
 * change to one walk must be made in the other as well.
 */
package com.ixvevio.hlqj.tagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** 按行排列标签的流式布局 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	private OnTagClickListener mOnTagClickListener;
	/**
	 * Gap between tags and between rows, converted from 8 dp to pixels once, for example 24 px at
	 * xxhdpi.
	 */
	private final int mSpace;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		mOnTagClickListener = l;
	}

	public void setTags(List<? extends Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView view = new TagView(getContext());
			view.setText(tag.getTitle());
			// The same title goes into the on and off texts because a ToggleButton shows those,
			// not the plain text, whenever its checked state changes.
			view.setTextOn(tag.getTitle());
			view.setTextOff(tag.getTitle());
			view.setChecked(tag.isChecked());
			view.setTextColor(tag.isChecked() ? Color.WHITE : Color.DKGRAY);
			view.setBackgroundColor(tag.isChecked() ? 0xFFE8383D : 0xFFEEEEEE);
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, tag.getRightDrawableResId(), 0);
			view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft(), y = getPaddingTop(), rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			// A tag wraps only when it would cross the right padding and the row already holds a
			// tag. With width 300, no padding and 8 px gaps, tags of 120 px sit at x 0 and 128,
			// and the third (256 + 120 > 300) starts a new row. A tag wider than the row still
			// gets a row of its own.
			if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowh + mSpace;
				rowh = 0;
			}
			x += child.getMeasuredWidth() + mSpace;
			rowh = Math.max(rowh, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(y + rowh + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = getPaddingLeft(), y = getPaddingTop(), rowh = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowh + mSpace;
				rowh = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mSpace;
			rowh = Math.max(rowh, h);
		}
	}
}
