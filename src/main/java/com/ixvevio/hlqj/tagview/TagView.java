/*
 * A ToggleButton that TagListView creates for each tag.
 */
package com.ixvevio.hlqj.tagview;

import android.content.Context;
import android.widget.ToggleButton;

/** 标签按钮 */
public class TagView extends ToggleButton {
	public TagView(Context context) {
		super(context);
	}
}
