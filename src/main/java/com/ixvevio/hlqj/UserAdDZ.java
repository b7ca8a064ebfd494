/*
 * Shows a titled order with its price and the current wallet balance, and takes payment through
 * BillingStub.pay. When pay returns true and c_go_lb is 0, the price is added to the application's
 * balance string with addamount; other lb values only report success. RESULT_CANCELED is set up
 * front, so only a completed payment reports RESULT_OK.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.tools.LanBaseActivity;

/**
 * 付费订单 / 充值页：显示 c_go_title、c_go_text 和 c_go_price，经支付完成后
 * 更新余额（c_go_lb 0 = 充值到钱包）并返回 RESULT_OK；未支付则留在本页，返回键为 RESULT_CANCELED。
 */
public class UserAdDZ extends LanBaseActivity {
	/**
	 * A value of 0 adds the paid amount to c_pub_userxj_count; other values leave the balance
	 * unchanged.
	 */
	private int c_afferent_lb = 0;
	private String c_afferent_price = "0";
	private String c_afferent_title = "";
	private TextView txt_useraddz_balance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraddz);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			c_afferent_lb = extras.getInt("c_go_lb", 0);
			// Missing or empty extras fall back to "0" for the price and to the default title.
			c_afferent_price = notempty(extras.getString("c_go_price"), "0");
			c_afferent_title = notempty(extras.getString("c_go_title"), getString(R.string.pub_addz_title));
			((TextView) findViewById(R.id.txt_useraddz_text)).setText(notempty(extras.getString("c_go_text"), ""));
		} else {
			c_afferent_title = getString(R.string.pub_addz_title);
		}
		((TextView) findViewById(R.id.txt_useraddz_title)).setText(c_afferent_title);
		((TextView) findViewById(R.id.txt_useraddz_price)).setText(getString(R.string.pub_pay_price, c_afferent_price));
		txt_useraddz_balance = (TextView) findViewById(R.id.txt_useraddz_balance);
		txt_useraddz_balance.setText(getString(R.string.pub_addz_balance, pubapplication.getInstance().c_pub_userxj_count));
		setResult(RESULT_CANCELED);
		findViewById(R.id.btn_useraddz_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_useraddz_pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				paynow();
			}
		});
	}

	private void paynow() {
		pubapplication app = pubapplication.getInstance();
		// A false return keeps the screen open and shows the unpaid toast.
		if (!BillingStub.pay(c_afferent_title, c_afferent_price)) {
			app.showpubToast(getString(R.string.pub_pay_unpaid));
			return;
		}
		if (c_afferent_lb == 0) {
			app.c_pub_userxj_count = addamount(app.c_pub_userxj_count, c_afferent_price);
			// 开通的功能由账户状态决定，下次进入广告设置时重新读取
			app.c_cur_useradset = 0;
		}
		txt_useraddz_balance.setText(getString(R.string.pub_addz_balance, app.c_pub_userxj_count));
		app.showpubToast(getString(R.string.pub_pay_ok));
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Adds two decimal strings as floats. A whole sum prints without decimals and any other sum
	 * with two places; for example, "12" + "30" gives "42" and "12.5" + "30" gives "42.50".
	 * UserHBDH also uses this for points.
	 */
	static String addamount(String balance, String amount) {
		float sum = parse(balance) + parse(amount);
		return sum == (long) sum ? String.valueOf((long) sum) : String.format(java.util.Locale.US, "%.2f", sum);
	}

	/**
	 * Any text that Float.valueOf rejects, including null, counts as 0.
	 */
	private static float parse(String s) {
		try {
			return Float.valueOf(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String notempty(String s, String def) {
		return s == null || s.length() == 0 ? def : s;
	}
}
