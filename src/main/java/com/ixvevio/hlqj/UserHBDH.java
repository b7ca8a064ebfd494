/*
 * Offers point packages from the pub_hbdh_points array as radio buttons, shows the price of the
 * checked one, and takes payment through BillingStub.pay. The index of the checked package is kept
 * in c_cur_sel, which the group listener updates through each button's tag. After a successful
 * payment, the package's points are added to c_pub_userjf_count with UserAdDZ.addamount.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 积分充值：选择积分包（每 100 积分 1 元），支付成功后加到 c_pub_userjf_count 并返回 RESULT_OK */
public class UserHBDH extends LanBaseActivity {
	/**
	 * Each entry must be an integer string, or Integer.valueOf throws when the price is built.
	 */
	private String[] c_cur_points;
	private int c_cur_sel = 0;
	private TextView txt_userhbdh_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhbdh);
		setResult(RESULT_CANCELED);
		((TextView) findViewById(R.id.txt_userhbdh_balance)).setText(
				getString(R.string.pub_hbdh_balance, pubapplication.getInstance().c_pub_userjf_count));
		txt_userhbdh_price = (TextView) findViewById(R.id.txt_userhbdh_price);
		c_cur_points = getResources().getStringArray(R.array.pub_hbdh_points);
		RadioGroup rdo_userhbdh_items = (RadioGroup) findViewById(R.id.rdo_userhbdh_items);
		for (int i = 0; i < c_cur_points.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(View.generateViewId());
			// The tag holds the array index, which the listener reads back to set c_cur_sel.
			rb.setTag(i);
			rb.setText(getString(R.string.pub_hbdh_item, c_cur_points[i], price(i)));
			rdo_userhbdh_items.addView(rb);
			// The first button is checked before the listener is attached, so this doesn't fire
			// it; the first price is drawn by the explicit showprice call below.
			if (i == 0) rb.setChecked(true);
		}
		rdo_userhbdh_items.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				c_cur_sel = (Integer) group.findViewById(checkedId).getTag();
				showprice();
			}
		});
		showprice();
		findViewById(R.id.btn_userhbdh_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_userhbdh_pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				paynow();
			}
		});
	}

	private String price(int i) {
		// Uses integer division, so "500" gives "5" and "250" gives "2".
		return String.valueOf(Integer.valueOf(c_cur_points[i]) / 100);
	}

	private void showprice() {
		txt_userhbdh_price.setText(getString(R.string.pub_pay_price, price(c_cur_sel)));
	}

	private void paynow() {
		pubapplication app = pubapplication.getInstance();
		if (!BillingStub.pay(getString(R.string.pub_hbdh_item, c_cur_points[c_cur_sel], price(c_cur_sel)),
				price(c_cur_sel))) {
			app.showpubToast(getString(R.string.pub_pay_unpaid));
			return;
		}
		// The points, not the price, are added to the balance.
		app.c_pub_userjf_count = UserAdDZ.addamount(app.c_pub_userjf_count, c_cur_points[c_cur_sel]);
		app.showpubToast(getString(R.string.pub_pay_ok));
		setResult(RESULT_OK);
		finish();
	}
}
