/*
 * Feedback screen: the edit box is prefilled from the intent extras. Send checks that the text is
 * not blank and that a network is up, then disables the button and posts the text, user, source
 * column and address to the server's save endpoint on a worker thread. The reply comes back
 * through a main-looper handler. That handler re-enables the button. A reply of exactly "1" shows
 * the success toast and closes the screen; any other reply shows the failure toast.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.MD5;

import java.util.HashMap;
import java.util.Map;

/** 意见反馈：内容 c_go_txt 预填，连同来源栏目 c_go_lm 与网址 c_go_url 交服务器保存（save c_lb 7） */
public class UserYjfk extends LanBaseActivity {

	private EditText edt_useryjfk_text;
	/**
	 * Stays 0 when the activity starts without extras; Bundle.getInt also gives 0 for a missing
	 * c_go_lm key.
	 */
	private int c_afferent_lm = 0;
	private String c_afferent_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useryjfk);
		edt_useryjfk_text = (EditText) findViewById(R.id.edt_useryjfk_text);
		Bundle bundle_afferent = this.getIntent().getExtras();
		if (bundle_afferent != null) {
			edt_useryjfk_text.setText(ListmainSou.str(bundle_afferent, "c_go_txt"));
			c_afferent_lm = bundle_afferent.getInt("c_go_lm");
			c_afferent_url = ListmainSou.str(bundle_afferent, "c_go_url");
		}
		findViewById(R.id.img_useryjfk_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_useryjfk_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendyjfk();
			}
		});
	}

	private void sendyjfk() {
		final pubapplication app = (pubapplication) getApplication();
		// Trimmed, so text made only of spaces or newlines counts as empty and is rejected below
		// without any request.
		final String c_cur_text = edt_useryjfk_text.getText().toString().trim();
		if (c_cur_text.length() == 0) {
			app.showpubToast(getResources().getString(R.string.yjfk_empty));
			return;
		}
		if (!app.isNetworkAvailable()) {
			app.showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		// Disabled before the thread starts so repeated taps cannot queue duplicate sends;
		// send_handler turns it back on after either outcome.
		findViewById(R.id.btn_useryjfk_send).setEnabled(false);
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c_lb", "7");
				map.put("c_uid", app.c_pub_cur_user);
				map.put("c_text", c_cur_text);
				map.put("c_lm", c_afferent_lm + "");
				map.put("c_url", c_afferent_url);
				// The signature is the lower-case MD5 of a fixed prefix, the category "7" and
				// today's date from GetNowDate(1) (yyyy-MM-dd), so it changes daily; c_acdate
				// sends that date alongside.
				map.put("c_ac", MD5.lowMD5("YOUR_SAVE_SALT_" + "7" + app.GetNowDate(1)));
				map.put("c_acdate", app.GetNowDate(1));
				// Stays "" when sendPostRequest throws, so the comparison below turns any
				// exception into failure code 0.
				String tmp_return = "";
				try {
					tmp_return = pubfunc.sendPostRequest(app.c_pub_webdomain_m + app.c_save_pubdata_m_url, map, "utf-8", 6);
				} catch (Exception e) {
					;
				}
				send_handler.sendEmptyMessage(tmp_return.equals("1") ? 1 : 0);
			}
		}.start();
	}

	/**
	 * Bound to the main looper, so the button and toast work here runs on the UI thread even
	 * though the message is sent from the worker thread.
	 */
	private Handler send_handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			findViewById(R.id.btn_useryjfk_send).setEnabled(true);
			if (msg.what == 1) {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.yjfk_ok));
				finish();
			} else {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.yjfk_fail));
			}
		}
	};
}
