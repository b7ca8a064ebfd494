/*
 * Collects a text and up to three pictures and submits them as a manuscript for the task passed in
 * c_go_rwid. A user must be logged in; otherwise the login screen opens and this one closes. The
 * picker writes into the shared Bimp.tempSelectBitmap, and onRestart moves those paths into the
 * three fixed slots of c_cur_pic_paths and shows them. Saving runs savegjdata on a worker thread,
 * which uploads the pictures, posts the form and hands the server reply to save_handler on the
 * main thread. c_cur_saving stays true for that whole round trip.
 */
package com.ixvevio.hlqj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.tools.MD5;

import java.util.HashMap;
import java.util.Map;

/** 提交稿件：文字加最多3张图片，上传后保存到任务 c_go_rwid 下 */
public class RenWuGJAdd extends Activity {
	/**
	 * Sizes both slot arrays and is the picker limit passed as c_num.
	 */
	private static final int MAX_PIC = 3;
	private String c_afferent_rwid = "";
	private String c_afferent_rwuser = "";
	private String c_afferent_price = "0";
	/**
	 * An empty string marks an empty slot, and slots are filled from index 0 upward.
	 */
	private final String[] c_cur_pic_paths = { "", "", "" };
	private final ImageView[] img_renwugjadd_pics = new ImageView[MAX_PIC];
	private EditText edt_renwugjadd_text;
	/**
	 * Set before the worker starts and cleared in save_handler, so a second tap while a save is
	 * running does nothing.
	 */
	private boolean c_cur_saving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renwugjadd);
		pubapplication.getInstance().addActivity(this);
		// Returns right after finish so that none of the setup below runs for a user who is not
		// logged in.
		if (app().c_pub_cur_user.length() == 0) {
			startActivity(new Intent(this, UserLogin.class));
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			c_afferent_rwid = nz(bundle.getString("c_go_rwid"));
			c_afferent_rwuser = nz(bundle.getString("c_go_user"));
			c_afferent_price = nz(bundle.getString("c_go_price"));
		}
		// Clears any selection left by an earlier screen so that onRestart doesn't show it here.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		onInit();
	}

	private pubapplication app() {
		return (pubapplication) getApplication();
	}

	/** 空值按服务器约定写作"0" */
	private static String nz(String s) {
		// For example, null and "" both become "0", while "12" stays "12".
		return s == null || s.length() == 0 ? "0" : s;
	}

	private void onInit() {
		edt_renwugjadd_text = (EditText) findViewById(R.id.edt_renwugjadd_text);
		img_renwugjadd_pics[0] = (ImageView) findViewById(R.id.img_renwugjadd_pic1);
		img_renwugjadd_pics[1] = (ImageView) findViewById(R.id.img_renwugjadd_pic2);
		img_renwugjadd_pics[2] = (ImageView) findViewById(R.id.img_renwugjadd_pic3);
		findViewById(R.id.btn_renwugjadd_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_renwugjadd_add).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				Intent intent = new Intent(RenWuGJAdd.this, AlbumSelPhoto.class);
				intent.putExtra("c_num", MAX_PIC);
				startActivity(intent);
			}
		});
		findViewById(R.id.ray_renwugjadd_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				savegj();
			}
		});
	}

	/** 新选的图片替换原来的图片 */
	@Override
	protected void onRestart() {
		// Each new selection overwrites all three slots. With two pictures chosen, slots 0 and 1
		// take the new paths and slot 2 becomes empty and hidden.
		if (Bimp.tempSelectBitmap.size() > 0) {
			for (int i = 0; i < MAX_PIC; i++) {
				c_cur_pic_paths[i] = i < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(i).getImagePath() : "";
				showpic(i);
			}
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
		}
		super.onRestart();
	}

	private void showpic(int i) {
		ImageView img = img_renwugjadd_pics[i];
		if (c_cur_pic_paths[i].length() == 0) {
			img.setImageDrawable(null);
			img.setVisibility(View.GONE);
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(c_cur_pic_paths[i], opts);
		// The first decode reads only the size. The sample factor then shrinks the longer side to
		// about 200 pixels; for example, a 4000 by 3000 file gives 4000 / 200 = 20. For a file
		// that can't be read the size stays negative, the factor falls back to 1, and the decode
		// yields null, which leaves the view empty.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 200);
		opts.inJustDecodeBounds = false;
		img.setImageBitmap(BitmapFactory.decodeFile(c_cur_pic_paths[i], opts));
		img.setVisibility(View.VISIBLE);
	}

	private void savegj() {
		final String tmp_text = edt_renwugjadd_text.getText().toString().trim();
		if (tmp_text.length() == 0) {
			app().showpubToast(getString(R.string.rwgjadd_notext));
		} else if (!app().isNetworkAvailable()) {
			app().showpubToast(getString(R.string.net_message));
		} else if (!c_cur_saving) {
			c_cur_saving = true;
			app().progress_wait(this, 1000, R.string.wait_message);
			new Thread(new Runnable() {
				public void run() {
					// savegjdata does network work, so it runs off the main thread; its reply
					// becomes msg.obj with what set to 1.
					Message msg = save_handler.obtainMessage(1, savegjdata(tmp_text));
					save_handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/** 在工作线程中上传图片并保存稿件；返回服务器应答，图片失败为"p" */
	private String savegjdata(String tmp_text) {
		pubapplication a = app();
		// Slots without a picture are sent as "0".
		String[] tmp_urls = { "0", "0", "0" };
		for (int i = 0; i < MAX_PIC; i++) {
			if (c_cur_pic_paths[i].length() > 0) {
				String url = a.uploadPicFile_b(a.c_pub_cur_user, "", 1, null, c_cur_pic_paths[i], "", "0", 0, 0, 75, 1, 0, "");
				// An empty upload reply is retried once with the same arguments.
				if (url.length() == 0) {
					url = a.uploadPicFile_b(a.c_pub_cur_user, "", 1, null, c_cur_pic_paths[i], "", "0", 0, 0, 75, 1, 0, "");
				}
				// A reply of seven characters or fewer counts as a failure; the save stops before
				// posting anything and returns "p".
				if (url.length() <= 7) {
					return "p";
				}
				tmp_urls[i] = url;
			}
		}
		// The same date string goes into c_acdate and into the c_ac hash, so both must come from
		// this one call.
		String tmp_date = a.GetNowDate(1);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", "27");
		map.put("c_rwid", c_afferent_rwid);
		map.put("c_rwuser", c_afferent_rwuser);
		map.put("c_uid", a.c_pub_cur_user);
		map.put("c_username", nz(a.c_pub_cur_name));
		map.put("c_userpic", nz(a.c_pub_cur_pic));
		map.put("c_usersex", nz(a.c_pub_cur_sex));
		map.put("c_text", tmp_text);
		map.put("c_rwpic", tmp_urls[0]);
		map.put("c_rwpic2", tmp_urls[1]);
		map.put("c_rwpic3", tmp_urls[2]);
		map.put("c_price", c_afferent_price);
		map.put("c_ac", MD5.lowMD5("YOUR_SAVE_SALT_" + "27" + tmp_date));
		map.put("c_acdate", tmp_date);
		// An empty c_cur_hdshow_domain falls back to c_pub_webdomain_m.
		String tmp_domain = a.c_cur_hdshow_domain.length() == 0 ? a.c_pub_webdomain_m : a.c_cur_hdshow_domain;
		try {
			return pubfunc.sendPostRequest(tmp_domain + a.c_save_pubdata_m_url, map, "utf-8", 6);
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler save_handler = new Handler() {
		public void handleMessage(Message msg) {
			String tmp_return = (String) msg.obj;
			c_cur_saving = false;
			// Success needs a numeric reply other than "0". A reply of "p" selects the picture
			// failure message, and any other reply, including "", selects the general one.
			if (app().isNum(tmp_return) && !tmp_return.equals("0")) {
				app().showpubToast(getString(R.string.rwgjadd_ok));
				setResult(RESULT_OK);
				finish();
			} else {
				app().showpubToast(getString(tmp_return.equals("p") ? R.string.rwgjadd_picfail : R.string.rwgjadd_fail));
			}
		}
	};
}
