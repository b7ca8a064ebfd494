/*
 * Shows the user centre. onResume redraws the name (falling back to the user ID), the points and
 * the avatar from the application's login fields each time the page returns, so changes made
 * elsewhere show up; with no logged-in user it opens login and closes instead. Buttons lead to the
 * user's works list, to settings, or to logout.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 用户中心：登录用户的昵称、头像与积分，我的作品、设置与退出登录；未登录时转到登录 */
public class UserMain extends LanBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermain);
		findViewById(R.id.img_usermain_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_usermain_works).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMain.this, ListmainMyList.class);
				Bundle bundle = new Bundle();
				// The works list is opened with these sort values and filtered by the current
				// user.
				bundle.putString("c_in_sort", "1,2,3,4,5,7");
				bundle.putString("c_in_user", ((pubapplication) getApplication()).c_pub_cur_user);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_usermain_set).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserMain.this, UserSet.class));
			}
		});
		findViewById(R.id.btn_usermain_logout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((pubapplication) getApplication()).userlogout();
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.logout_ok));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		pubapplication app = (pubapplication) getApplication();
		// Checked on every resume, so a logout done in UserSet closes this page when the user
		// returns to it.
		if (app.c_pub_cur_user.length() == 0) {
			startActivity(new Intent(this, UserLogin.class));
			finish();
			return;
		}
		((TextView) findViewById(R.id.txt_usermain_name)).setText(app.c_pub_cur_name.length() > 0 ? app.c_pub_cur_name : app.c_pub_cur_user);
		((TextView) findViewById(R.id.txt_usermain_jf)).setText(getResources().getString(R.string.usermain_jf, app.c_pub_userjf_count));
		ImageView img_usermain_pic = (ImageView) findViewById(R.id.img_usermain_pic);
		// Only a value longer than two characters is loaded as an image address; a failed load
		// shows no_pic, and so does a shorter value.
		if (app.c_pub_cur_pic.length() > 2) {
			Glide.with(this).load(app.c_pub_cur_pic).error(getResources().getDrawable(R.drawable.no_pic, null)).into(img_usermain_pic);
		} else {
			img_usermain_pic.setImageResource(R.drawable.no_pic);
		}
	}
}
