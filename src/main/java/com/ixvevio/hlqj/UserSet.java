/*
 * Settings page that switches c_cur_language between 1 and 2 and offers logout when someone is
 * logged in.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioGroup;

import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 设置：应用语言 c_cur_language（1 中文，2 English，各列表按它读取）与退出登录 */
public class UserSet extends LanBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userset);
		final pubapplication app = (pubapplication) getApplication();
		findViewById(R.id.img_userset_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RadioGroup rgp_userset_language = (RadioGroup) findViewById(R.id.rgp_userset_language);
		// The initial check runs before the listener is attached, so opening the page doesn't
		// write the language; any value other than 1 shows the second button as checked.
		rgp_userset_language.check(app.c_cur_language == 1 ? R.id.rbtn_userset_cn : R.id.rbtn_userset_en);
		rgp_userset_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the field on the application object is changed here.
				app.c_cur_language = checkedId == R.id.rbtn_userset_cn ? 1 : 2;
			}
		});
		final View btn_userset_logout = findViewById(R.id.btn_userset_logout);
		// Hidden when nobody is logged in, and hidden again right after logging out.
		btn_userset_logout.setVisibility(app.c_pub_cur_user.length() > 0 ? View.VISIBLE : View.GONE);
		btn_userset_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				app.userlogout();
				app.showpubToast(getResources().getString(R.string.logout_ok));
				btn_userset_logout.setVisibility(View.GONE);
			}
		});
	}
}
