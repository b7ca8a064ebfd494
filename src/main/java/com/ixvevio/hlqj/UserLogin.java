/*
 * Checks a user name and password on a worker thread and closes the screen on success.
 * app.userlogin does the check, and login_handler receives 1 or 0 on the main thread, re-enables
 * the button and shows the result.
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

/** 登录：帐号与密码交服务器核对，通过后应用的登录字段已填好，页面关闭 */
public class UserLogin extends LanBaseActivity {

	private EditText edt_userlogin_user;
	private EditText edt_userlogin_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		edt_userlogin_user = (EditText) findViewById(R.id.edt_userlogin_user);
		edt_userlogin_pwd = (EditText) findViewById(R.id.edt_userlogin_pwd);
		findViewById(R.id.img_userlogin_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_userlogin_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userlogin();
			}
		});
	}

	private void userlogin() {
		final pubapplication app = (pubapplication) getApplication();
		// The name is trimmed, but the password is sent as typed.
		final String c_cur_user = edt_userlogin_user.getText().toString().trim();
		final String c_cur_pwd = edt_userlogin_pwd.getText().toString();
		if (c_cur_user.length() == 0 || c_cur_pwd.length() == 0) {
			app.showpubToast(getResources().getString(R.string.login_empty));
			return;
		}
		if (!app.isNetworkAvailable()) {
			app.showpubToast(getResources().getString(R.string.net_message));
			return;
		}
		// Disabled so that a second tap can't start another login while one is running; the
		// handler turns it back on for both outcomes.
		findViewById(R.id.btn_userlogin_login).setEnabled(false);
		new Thread() {
			public void run() {
				login_handler.sendEmptyMessage(app.userlogin(c_cur_user, c_cur_pwd) ? 1 : 0);
			}
		}.start();
	}

	/**
	 * Bound to the main looper, so its view calls run on the UI thread no matter which thread
	 * sends the message.
	 */
	private Handler login_handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			findViewById(R.id.btn_userlogin_login).setEnabled(true);
			if (msg.what == 1) {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.login_ok));
				finish();
			} else {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.login_fail));
			}
		}
	};
}
