/*
 * A vertical scrolling editor that keeps text blocks (EditText) and image frames in order inside
 * one LinearLayout. lastFocusEdit marks where the next image goes and is updated by a shared focus
 * listener and by insert and remove. insertImage splits the focused block at the cursor, and
 * removeImage merges the blocks around a deleted image. buildEditData walks the children in order
 * and reads each image path back from its frame's tag.
 */
package com.ixvevio.hlqj.richeditor;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvevio.hlqj.ImageManager2;

import java.util.ArrayList;
import java.util.List;

/** 图文编辑：文字块与图片块按顺序排列，图片插在当前文字块的光标处 */
public class RichTextEditor extends ScrollView {
	private final LinearLayout allLayout;
	private EditText lastFocusEdit;
	private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus updates the target, so after focus moves elsewhere the last
			// focused block still receives the next image.
			if (hasFocus) lastFocusEdit = (EditText) v;
		}
	};

	/**
	 * Each entry has exactly one of the two fields set.
	 */
	public static class EditData {
		public String inputStr;
		public String imagePath;
	}

	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lastFocusEdit = createEdit(" 请输入正文...");
		allLayout.addView(lastFocusEdit);
	}

	private EditText createEdit(String hint) {
		EditText edit = new EditText(getContext());
		edit.setBackground(null);
		edit.setGravity(Gravity.TOP | Gravity.LEFT);
		edit.setHint(hint);
		edit.setTextSize(16);
		edit.setOnFocusChangeListener(focusListener);
		edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return edit;
	}

	/** 在获得焦点的文字块光标处插入图片，光标后的文字移到图片下方的新文字块 */
	public void insertImage(String imagePath) {
		if (imagePath == null || imagePath.length() == 0) return;
		Editable text = lastFocusEdit.getText();
		// If getSelectionStart returns -1, the cursor becomes 0 and all of the text moves below
		// the image.
		int cursor = Math.max(0, Math.min(lastFocusEdit.getSelectionStart(), text.length()));
		String after = text.subSequence(cursor, text.length()).toString();
		// For "abcdef" with the cursor at 2, "ab" stays here and "cdef" goes into the new block
		// after the image.
		lastFocusEdit.setText(text.subSequence(0, cursor));
		int index = allLayout.indexOfChild(lastFocusEdit);
		// The image goes at index+1 and the new block at index+2, which keeps each image between
		// two text blocks.
		allLayout.addView(createImage(imagePath), index + 1);
		EditText next = createEdit("");
		next.setText(after);
		allLayout.addView(next, index + 2);
		next.requestFocus();
		lastFocusEdit = next;
	}

	private View createImage(String imagePath) {
		final FrameLayout frame = new FrameLayout(getContext());
		// buildEditData reads this tag back as imagePath for any child that is not an EditText.
		frame.setTag(imagePath);
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		image.setScaleType(ImageView.ScaleType.FIT_START);
		frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		int width = getResources().getDisplayMetrics().widthPixels;
		ImageManager2.from(getContext()).displayImage(image, imagePath, -1, width, width * 2, 1, 1);
		ImageView close = new ImageView(getContext());
		close.setImageResource(android.R.drawable.ic_delete);
		frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				removeImage(frame);
			}
		});
		return frame;
	}

	/** 删除图片块，并把其后文字并入前一文字块 */
	private void removeImage(View frame) {
		int index = allLayout.indexOfChild(frame);
		// The neighbours are read before removal, while the indexes still refer to the frame's own
		// position.
		View before = allLayout.getChildAt(index - 1);
		View after = allLayout.getChildAt(index + 1);
		allLayout.removeView(frame);
		// Merging needs text on both sides; insertImage always places an image between two blocks,
		// and this merge keeps that order.
		if (before instanceof EditText && after instanceof EditText) {
			EditText prev = (EditText) before;
			int len = prev.length();
			prev.append(((EditText) after).getText());
			allLayout.removeView(after);
			prev.requestFocus();
			// The cursor goes to the join point; for example, "ab" plus "cd" leaves the cursor at
			// 2.
			prev.setSelection(len);
			lastFocusEdit = prev;
		}
	}

	/** 按顺序取出文字块（非空）与图片块；只读取状态，可在工作线程调用 */
	public List<EditData> buildEditData() {
		List<EditData> list = new ArrayList<EditData>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			EditData data = new EditData();
			if (child instanceof EditText) {
				String s = ((EditText) child).getText().toString();
				// Empty blocks are skipped, so two adjacent images give consecutive image entries.
				if (s.length() == 0) continue;
				data.inputStr = s;
			} else {
				data.imagePath = (String) child.getTag();
			}
			list.add(data);
		}
		return list;
	}
}
