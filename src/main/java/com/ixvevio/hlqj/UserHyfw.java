/*
 * Describes one paid service and sells it through BillingStub.pay. A c_go_lb of 1 selects the
 * first service, with c_go_linkid inserted into its name and text. Every other value, including a
 * missing extra, selects the second service. Name, text and price all come from string resources.
 * Payment needs a logged-in user, and only a true return from pay finishes with RESULT_OK.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.tools.LanBaseActivity;

/**
 * 会员服务页：c_go_lb 1 = 定制视频片头/片尾图片（c_go_linkid 为"片头"或"片尾"），7 = 广告设置页的委托推广。
 * 显示服务内容和价格，经支付（billing）后才开通；未支付则留在本页。
 */
public class UserHyfw extends LanBaseActivity {
	private int c_afferent_lb = 7;
	private String c_afferent_linkid = "";
	private String c_cur_name = "";
	private String c_cur_price = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhyfw);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			c_afferent_lb = extras.getInt("c_go_lb", 7);
			c_afferent_linkid = extras.getString("c_go_linkid", "");
		}
		String tmp_text;
		if (c_afferent_lb == 1) {
			// Without a linkid, both labels are joined with a slash.
			String tmp_what = c_afferent_linkid.length() > 0 ? c_afferent_linkid : getString(R.string.spsy_pt) + "/" + getString(R.string.spsy_pw);
			c_cur_name = getString(R.string.adset_hyfw_name_1, tmp_what);
			tmp_text = getString(R.string.adset_hyfw_text_1, tmp_what);
			c_cur_price = getString(R.string.adset_hyfw_price_1);
		} else {
			c_cur_name = getString(R.string.adset_hyfw_name_7);
			tmp_text = getString(R.string.adset_hyfw_text_7);
			c_cur_price = getString(R.string.adset_hyfw_price_7);
		}
		((TextView) findViewById(R.id.txt_userhyfw_name)).setText(c_cur_name);
		((TextView) findViewById(R.id.txt_userhyfw_text)).setText(tmp_text);
		((TextView) findViewById(R.id.txt_userhyfw_price)).setText(getString(R.string.adset_hyfw_price, c_cur_price));
		findViewById(R.id.btn_userhyfw_return).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_userhyfw_pay).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				paynow();
			}
		});
	}

	private void paynow() {
		pubapplication app = (pubapplication) getApplication();
		// Opens login and stays on this page, so the user can tap pay again after logging in.
		if (app.c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(UserHyfw.this, UserLogin.class);
			startActivity(mainIntent);
			return;
		}
		// The displayed name and price string are what go to billing.
		if (!BillingStub.pay(c_cur_name, c_cur_price)) {
			app.showpubToast(getString(R.string.adset_hyfw_unpaid));
			return;
		}
		app.showpubToast(getString(R.string.adset_hyfw_paid));
		setResult(RESULT_OK);
		finish();
	}
}
