/*
 * Photo picker: lists image files from the media store, newest first, in a grid, and lets the user
 * tick up to c_num of them. Confirm copies the ticked paths, in tap order, into
 * Bimp.tempSelectBitmap and sets Bimp.max to their count. Cancel, through the return button or
 * Back, empties Bimp and sets max to 0, so the caller can tell the two outcomes apart. The
 * activity adds itself to PublicWay.activityList on create and removes itself on destroy. Loading
 * first needs read permission, READ_MEDIA_IMAGES from API 33 on and READ_EXTERNAL_STORAGE before
 * that.
 */
package com.ixvevio.hlqj.photo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.hlqj.ImageManager2;
import com.ixvevio.hlqj.R;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.ImageItem;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.tools.LanBaseActivity;

import java.io.File;
import java.util.ArrayList;

/** 相册选图：列出媒体库中的图片，最多选 c_num 张，按选择顺序放入 Bimp.tempSelectBitmap */
public class AlbumSelPhoto extends LanBaseActivity {
	private static final int REQUEST_READ = 1;
	/**
	 * Every image path found, in query order; a grid position indexes straight into this list.
	 */
	private final ArrayList<String> c_cur_paths = new ArrayList<String>();
	/**
	 * Ticked paths in the order they were tapped; this order becomes the order in Bimp.
	 */
	private final ArrayList<String> c_cur_checked = new ArrayList<String>();
	private int c_afferent_num = 1;
	private int c_cur_thumb = 0;
	private TextView txt_albumselphoto_ok;
	private PhotoAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumselphoto);
		PublicWay.activityList.add(this);
		// Clamped to at least 1: a missing extra or c_num 0 gives single-pick mode, where a new
		// tap replaces the old choice.
		c_afferent_num = Math.max(1, getIntent().getIntExtra("c_num", 1));
		// Cell side is a third of the screen width, e.g. 1080 px gives 360 px square cells and
		// image requests.
		c_cur_thumb = getResources().getDisplayMetrics().widthPixels / 3;
		txt_albumselphoto_ok = (TextView) findViewById(R.id.txt_albumselphoto_ok);
		GridView grid = (GridView) findViewById(R.id.grid_albumselphoto);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = c_cur_paths.get(position);
				// Tapping a ticked photo unticks it, whatever the limit.
				if (c_cur_checked.contains(path)) {
					c_cur_checked.remove(path);
				} else if (c_afferent_num == 1) {
					c_cur_checked.clear();
					c_cur_checked.add(path);
				} else if (c_cur_checked.size() >= c_afferent_num) {
					Toast.makeText(AlbumSelPhoto.this, getString(R.string.pub_album_max, c_afferent_num),
							Toast.LENGTH_SHORT).show();
				} else {
					c_cur_checked.add(path);
				}
				showcount();
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_albumselphoto_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelsel();
			}
		});
		txt_albumselphoto_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (c_cur_checked.isEmpty()) {
					Toast.makeText(AlbumSelPhoto.this, R.string.pub_album_none, Toast.LENGTH_SHORT).show();
					return;
				}
				// Cleared first so results from an earlier pick cannot mix with this one.
				Bimp.tempSelectBitmap.clear();
				for (String path : c_cur_checked) Bimp.tempSelectBitmap.add(new ImageItem(path));
				Bimp.max = Bimp.tempSelectBitmap.size();
				finish();
			}
		});
		showcount();
		// Android 13 (API 33) replaced broad storage reading with the per-media READ_MEDIA_IMAGES
		// permission.
		String perm = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		if (checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) {
			loadphotos();
		} else {
			requestPermissions(new String[] { perm }, REQUEST_READ);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		loadphotos();
	}

	@Override
	public void onBackPressed() {
		cancelsel();
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	private void cancelsel() {
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		finish();
	}

	/**
	 * The confirm button shows the ticked count and the limit, e.g. 2 and 5, formatted through
	 * pub_album_ok.
	 */
	private void showcount() {
		txt_albumselphoto_ok.setText(getString(R.string.pub_album_ok, c_cur_checked.size(), c_afferent_num));
	}

	private void loadphotos() {
		// Cleared first so a second call, such as after the permission answer, does not add
		// duplicates.
		c_cur_paths.clear();
		Cursor cursor = null;
		try {
			// Only the DATA column is read; DATE_ADDED descending puts the newest images first.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Skips rows with no path and rows whose file no longer exists, so every listed
				// path can be opened.
				if (path != null && new File(path).isFile()) c_cur_paths.add(path);
			}
		} catch (Exception e) {
			// 无法读取媒体库时按空列表显示
		} finally {
			if (cursor != null) cursor.close();
		}
		// The empty hint shows for no images, for a failed query and for a null cursor alike.
		findViewById(R.id.txt_albumselphoto_empty).setVisibility(c_cur_paths.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private class PhotoAdapter extends BaseAdapter {
		public int getCount() {
			return c_cur_paths.size();
		}

		public Object getItem(int position) {
			return c_cur_paths.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are built in code once and then reused; child 0 is the picture and child 1 the
			// tick mark, the indexes getView relies on.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(AlbumSelPhoto.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(c_cur_thumb, c_cur_thumb));
				ImageView pic = new ImageView(AlbumSelPhoto.this);
				pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(pic, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				ImageView mark = new ImageView(AlbumSelPhoto.this);
				mark.setImageResource(R.drawable.yz_ok);
				// The tick mark is a quarter of the cell side, e.g. 90 px in a 360 px cell, pinned
				// to the top right.
				int size = c_cur_thumb / 4;
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
				lp.gravity = android.view.Gravity.TOP | android.view.Gravity.RIGHT;
				cell.addView(mark, lp);
			}
			String path = c_cur_paths.get(position);
			// Recycled cells get a new path each time, so the image is set on every call, with
			// no_pic as the placeholder.
			ImageManager2.from(AlbumSelPhoto.this).displayImage((ImageView) cell.getChildAt(0), path,
					R.drawable.no_pic, c_cur_thumb, c_cur_thumb, 1, 1);
			// Set on every call from membership in c_cur_checked, so notifyDataSetChanged after a
			// tap redraws every mark.
			cell.getChildAt(1).setVisibility(c_cur_checked.contains(path) ? View.VISIBLE : View.INVISIBLE);
			return cell;
		}
	}
}
