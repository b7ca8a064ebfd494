/*
 * Lets the user pick up to nine images and share one of them, with the edited text, to WeChat
 * Moments. The picker is a separate activity. selectpicture clears the shared
 * Bimp.tempSelectBitmap list before starting it, and onRestart copies whatever that list holds
 * into c_cur_piclist when this screen comes back, then clears it again. The grid adapter reads
 * c_cur_piclist directly, so every change to that list must be followed by notifyDataSetChanged.
 * Sharing sends only the first path in the list.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

/** 朋友圈制作：c_in_fs 为1时先打开相册选图（最多9张），显示选中的图片，连同文字分享到微信朋友圈 */
public class Pyqmain extends LanBaseActivity {

	/**
	 * A value of 1 opens the picker as soon as the screen is created; any other value waits for
	 * the select button.
	 */
	private int c_afferent_fs = 0;
	/**
	 * Holds the file paths of the chosen images in picker order; each new selection replaces the
	 * whole list and is never merged with the old one.
	 */
	private ArrayList<String> c_cur_piclist = new ArrayList<String>();
	private EditText edt_pyqmain_text;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pyqmain);
		edt_pyqmain_text = (EditText) findViewById(R.id.edt_pyqmain_text);
		Bundle bundle_afferent = this.getIntent().getExtras();
		if (bundle_afferent != null) {
			c_afferent_fs = bundle_afferent.getInt("c_in_fs");
			edt_pyqmain_text.setText(ListmainSou.str(bundle_afferent, "c_in_title"));
		}
		findViewById(R.id.img_pyqmain_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_pyqmain_select).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectpicture();
			}
		});
		findViewById(R.id.btn_pyqmain_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharetopyq();
			}
		});
		adapter = new BaseAdapter() {
			public int getCount() {
				return c_cur_piclist.size();
			}

			public Object getItem(int position) {
				return c_cur_piclist.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled view when there is one; only a newly created ImageView gets
				// the fixed square size from pyqmain_pic and centre cropping.
				ImageView vh_pic = (ImageView) convertView;
				if (vh_pic == null) {
					vh_pic = new ImageView(Pyqmain.this);
					vh_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					int size = getResources().getDimensionPixelSize(R.dimen.pyqmain_pic);
					vh_pic.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				// Each path is loaded as a local File; a missing or unreadable file shows no_pic
				// instead.
				Glide.with(Pyqmain.this).load(new File(c_cur_piclist.get(position))).error(getResources().getDrawable(R.drawable.no_pic, null)).into(vh_pic);
				return vh_pic;
			}
		};
		((GridView) findViewById(R.id.gview_pyqmain)).setAdapter(adapter);
		// Runs after the adapter is attached, so the grid is ready to show the selection when the
		// screen returns from the picker.
		if (c_afferent_fs == 1) {
			selectpicture();
		}
	}

	private void selectpicture() {
		Bimp.tempSelectBitmap.clear();
		Intent intent = new Intent(this, AlbumSelPhoto.class);
		intent.putExtra("c_num", 9);
		startActivity(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// An empty list means the picker returned nothing, so the previous selection is kept.
		if (Bimp.tempSelectBitmap.size() > 0) {
			c_cur_piclist.clear();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				c_cur_piclist.add(Bimp.tempSelectBitmap.get(i).getImagePath());
			}
			// Clearing here keeps the same selection from being applied again on a later restart.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
			adapter.notifyDataSetChanged();
		}
	}

	/** 微信的朋友圈分享每次一张图：分享第一张，文字作为描述 */
	private void sharetopyq() {
		pubapplication app = (pubapplication) getApplication();
		// With no picture chosen, the code stops before creating the WeChat API.
		if (c_cur_piclist.size() == 0) {
			app.showpubToast(getResources().getString(R.string.pyq_nopic));
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(this, app.appID_wx);
		if (!api.isWXAppInstalled()) {
			app.showpubToast(getResources().getString(R.string.pyq_nowx));
			return;
		}
		// The app is registered with the same ID used to create the API, and this happens before
		// anything is sent.
		api.registerApp(app.appID_wx);
		// The picture is decoded with 720 by 720 as its size arguments. A null decode and a false
		// send both lead to the same failure toast.
		Bitmap bmp = app.PicdecodeFile_2(c_cur_piclist.get(0), 720, 720);
		if (bmp == null || !app.weixin_pubtobdimgsend(api, edt_pyqmain_text.getText().toString(), bmp, 1)) {
			app.showpubToast(getResources().getString(R.string.pyq_fail));
		}
	}
}
