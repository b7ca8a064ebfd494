/*
 * Keeps a chosen image's path and decodes a bitmap from it only on first request, downsampling so
 * neither side exceeds 1600 px; a bitmap given through setBitmap is returned as is.
 */
package com.ixvevio.hlqj.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 一张选中的图片：路径，以及按需从路径解码的位图 */
public class ImageItem {
	private static final int MAX_SIDE = 1600;
	private String imagePath;
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) sample *= 2;
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}
}
