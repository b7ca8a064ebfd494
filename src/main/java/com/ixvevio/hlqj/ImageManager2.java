/*
 * Loads images from an http(s) URL or a local file path on a three-thread pool, shrinks each to
 * fit a requested box, and caches the result in memory. The bitmap is then posted to the ImageView
 * on the main thread. pending maps each view to the key of its latest request, so a late result
 * for a view that has since been given another request is dropped.
 */
package com.ixvevio.hlqj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 异步显示网络地址或本地路径的图片，可缩放到指定大小；useCache 为 0 时总是重新读取 */
public class ImageManager2 {
	/**
	 * Process-wide instance, created lazily by from; the context argument is not kept.
	 */
	private static ImageManager2 instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys let views be collected while requests are in flight. Every access is synchronized
	 * because worker threads and the main thread both touch the map.
	 */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageManager2 from(Context context) {
		if (instance == null) instance = new ImageManager2();
		return instance;
	}

	public void displayImage(final ImageView view, final String src, int defaultResId, final int width,
			final int height, int useCache, int p7) {
		if (view == null) return;
		// The key includes the size, so the same source at two sizes, e.g. "a.jpg#100x100" and
		// "a.jpg#200x200", is cached twice.
		final String key = src + "#" + width + "x" + height;
		synchronized (pending) {
			// The view is registered before the cache check, so this call supersedes any earlier
			// request still running for it.
			pending.put(view, key);
		}
		// The cache is read only when useCache is 1, but decoded results are stored whatever
		// useCache was.
		Bitmap hit = useCache == 1 && src != null ? cache.get(key) : null;
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		// -1 means the view keeps whatever it shows until the load ends.
		if (defaultResId != -1) view.setImageResource(defaultResId);
		if (src == null || src.length() == 0) return;
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = load(src, width, height);
				// A failed load leaves the default image in place.
				if (bmp == null) return;
				cache.put(key, bmp);
				handler.post(new Runnable() {
					public void run() {
						synchronized (pending) {
							// The result is dropped if the view now waits for a different key.
							if (!key.equals(pending.get(view))) return;
							pending.remove(view);
						}
						view.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private Bitmap load(String src, int width, int height) {
		try {
			byte[] data = null;
			// Any other source is treated as a file path and decoded straight from disk.
			if (src.startsWith("http://") || src.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				conn.setUseCaches(false);
				try {
					// Any status other than 200 counts as failure.
					if (conn.getResponseCode() != 200) return null;
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
					data = out.toByteArray();
				} finally {
					conn.disconnect();
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions.
			opts.inJustDecodeBounds = true;
			decode(src, data, opts);
			if (opts.outWidth <= 0 || opts.outHeight <= 0) return null;
			// The sample size doubles while both halved sides still reach the target. For
			// 2000x1500 into 400x300 it goes 2, then 4, and stops before 8 since 250 < 400, so the
			// image decodes to 500x375.
			int sample = 1;
			if (width > 0 && height > 0) {
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bmp = decode(src, data, opts);
			if (bmp != null && width > 0 && height > 0 && (bmp.getWidth() != width || bmp.getHeight() != height)) {
				// The smaller ratio fits the box and keeps the aspect: 500x375 into 400x300 scales
				// by 0.8 to 400x300.
				float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
						Math.max(1, Math.round(bmp.getHeight() * scale)), true);
				// createScaledBitmap may return the same bitmap, which must not be recycled.
				if (scaled != bmp) bmp.recycle();
				bmp = scaled;
			}
			return bmp;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private static Bitmap decode(String src, byte[] data, BitmapFactory.Options opts) {
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, opts)
				: BitmapFactory.decodeFile(src, opts);
	}
}
