/*
 * Lets the user crop the bitmap held in the application object. onCreate reads the target size
 * from the extras, using 400 for a missing value and 1 for anything below 1. It finishes with
 * RESULT_CANCELED when there is no usable bitmap. ClipView shows the picture under a frame of the
 * target aspect that the user drags or pinches. OK cuts the frame out, scales it to the target
 * size and stores it in the same application field.
 */
package com.ixvevio.hlqj.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixvevio.hlqj.R;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.pubapplication;

/**
 * 裁剪：把 pubapplication.c_pub_cur_main_bitmap 按 c_go_width:c_go_height 的比例取一块（可拖动、可双指缩放取景框），
 * 缩放到 c_go_width×c_go_height 后放回同一字段；取消则保留原图。
 */
public class ClipPicture extends LanBaseActivity {
	private int c_afferent_width = 400;
	private int c_afferent_height = 400;
	private Bitmap c_cur_bitmap;
	private ClipView c_cur_clipview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clippicture);
		PublicWay.activityList.add(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			c_afferent_width = Math.max(1, extras.getInt("c_go_width", 400));
			c_afferent_height = Math.max(1, extras.getInt("c_go_height", 400));
		}
		c_cur_bitmap = pubapplication.getInstance().c_pub_cur_main_bitmap;
		if (c_cur_bitmap == null || c_cur_bitmap.isRecycled()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The aspect is width over height, for example 1.0 for a 400 by 400 target, so the frame
		// already has the shape of the output.
		c_cur_clipview = new ClipView(this, c_cur_bitmap, (float) c_afferent_width / c_afferent_height);
		((ViewGroup) findViewById(R.id.fly_clippicture)).addView(c_cur_clipview);
		findViewById(R.id.btn_clippicture_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.btn_clippicture_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Rect r = c_cur_clipview.getCropRect();
				Bitmap part = Bitmap.createBitmap(c_cur_bitmap, r.left, r.top, r.width(), r.height());
				Bitmap out = Bitmap.createScaledBitmap(part, c_afferent_width, c_afferent_height, true);
				// createBitmap and createScaledBitmap may hand back their input, so part is
				// recycled only when it is neither the output nor the source bitmap.
				if (part != out && part != c_cur_bitmap) part.recycle();
				pubapplication.getInstance().c_pub_cur_main_bitmap = out;
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	/** 显示整图并在其上画出固定比例的取景框；框的位置和大小以图片像素计 */
	static class ClipView extends View {
		private final Bitmap bitmap;
		/**
		 * Kept in bitmap pixels; onDraw and onTouchEvent convert through scale().
		 */
		private final RectF frame;
		private final Paint shade = new Paint();
		private final Paint line = new Paint();
		private float lastX, lastY, lastDist;

		ClipView(Context context, Bitmap bitmap, float aspect) {
			super(context);
			this.bitmap = bitmap;
			float w = bitmap.getWidth(), h = bitmap.getHeight();
			// This is the largest frame of the given aspect that fits the bitmap, centred. An 800
			// by 600 bitmap with aspect 1 gets a 600 by 600 frame from (100, 0) to (700, 600).
			float fw = Math.min(w, h * aspect), fh = fw / aspect;
			frame = new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
			shade.setColor(0x99000000);
			line.setColor(Color.WHITE);
			line.setStyle(Paint.Style.STROKE);
			line.setStrokeWidth(3);
		}

		Rect getCropRect() {
			Rect r = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right),
					Math.round(frame.bottom));
			// Rounding can push an edge a pixel past the bitmap, so the rectangle is cut back to
			// the bitmap and then kept at least 1 pixel wide and high.
			r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			if (r.width() < 1) r.right = r.left + 1;
			if (r.height() < 1) r.bottom = r.top + 1;
			return r;
		}

		/**
		 * Factor that fits the whole bitmap into the view. Before the first layout the view has no
		 * size, so 1 is used and the touch code never divides by zero.
		 */
		private float scale() {
			if (getWidth() == 0 || getHeight() == 0) return 1;
			return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = scale();
			float ox = (getWidth() - bitmap.getWidth() * s) / 2, oy = (getHeight() - bitmap.getHeight() * s) / 2;
			RectF img = new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s);
			canvas.drawBitmap(bitmap, null, img, null);
			RectF f = new RectF(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s);
			// Four bands shade the image around the frame. The top and bottom bands span the full
			// width, and the left and right bands span only the frame's height, so no area is
			// shaded twice.
			canvas.drawRect(img.left, img.top, img.right, f.top, shade);
			canvas.drawRect(img.left, f.bottom, img.right, img.bottom, shade);
			canvas.drawRect(img.left, f.top, f.left, f.bottom, shade);
			canvas.drawRect(f.right, f.top, img.right, f.bottom, shade);
			canvas.drawRect(f, line);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float s = scale();
			if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
				// When one of two fingers lifts, the drag carries on from the finger that stays,
				// so the frame does not jump toward it on the next move.
				int keep = e.getActionIndex() == 0 ? 1 : 0;
				lastX = e.getX(keep);
				lastY = e.getY(keep);
				lastDist = 0;
			} else if (e.getPointerCount() >= 2) {
				float dist = (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
				// Scales by the ratio of finger distances since the last event; the first
				// two-finger event only records the distance.
				if (e.getActionMasked() == MotionEvent.ACTION_MOVE && lastDist > 0) resize(dist / lastDist);
				lastDist = dist;
			} else {
				lastDist = 0;
				if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
					// Finger movement is divided by the scale to turn view pixels into bitmap
					// pixels.
					frame.offset((e.getX() - lastX) / s, (e.getY() - lastY) / s);
					keepInside();
				}
				lastX = e.getX();
				lastY = e.getY();
			}
			invalidate();
			return true;
		}

		private void resize(float factor) {
			float aspect = frame.width() / frame.height();
			// Width stays between 20 bitmap pixels and the widest frame of the same aspect that
			// fits. The frame grows or shrinks about its centre.
			float fw = Math.max(20, Math.min(frame.width() * factor,
					Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect)));
			float fh = fw / aspect, cx = frame.centerX(), cy = frame.centerY();
			frame.set(cx - fw / 2, cy - fh / 2, cx + fw / 2, cy + fh / 2);
			keepInside();
		}

		private void keepInside() {
			if (frame.left < 0) frame.offset(-frame.left, 0);
			if (frame.top < 0) frame.offset(0, -frame.top);
			if (frame.right > bitmap.getWidth()) frame.offset(bitmap.getWidth() - frame.right, 0);
			if (frame.bottom > bitmap.getHeight()) frame.offset(0, bitmap.getHeight() - frame.bottom);
		}
	}
}
