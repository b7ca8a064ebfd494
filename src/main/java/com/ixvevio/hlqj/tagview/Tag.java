/*
 * A plain mutable holder for one tag: its id, title, checked flag and a drawable resource id for
 * the right side. It has only getters and setters, and fields stay 0, null or false until they are
 * set.
 */
package com.ixvevio.hlqj.tagview;

/** 一个标签 */
public class Tag {
	private int id;
	private String title;
	private boolean checked;
	private int rightDrawableResId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}
}
