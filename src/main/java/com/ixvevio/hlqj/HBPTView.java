/*
 * Shows one poster screen from launch extras: a title, a price line and a picture. The picture box
 * is c_pub_cur_displaymetrics minus two hbptview_margin widths wide, and its height follows the
 * passed width:height ratio. onCreate reads every extra into the fields below once, before any
 * view is filled.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 海报：按 c_in_width:c_in_height 显示海报图 c_in_pic，标题 c_in_title，价格 c_in_price */
public class HBPTView extends LanBaseActivity {

	/**
	 * The default page size is 320x486. It is kept when the extras lack a positive width and
	 * height, and it matches readrow's fallback for non-numeric page sizes.
	 */
	private int c_afferent_width = 320;
	private int c_afferent_height = 486;
	private String c_afferent_title = "";
	private String c_afferent_pic = "";
	private String c_afferent_price = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, since a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hbptview);
		Bundle bundle_afferent = this.getIntent().getExtras();
		if (bundle_afferent != null) {
			// Both sizes must be positive to replace the defaults, so the height division below
			// never divides by zero; Bundle.getInt yields 0 for a missing key.
			if (bundle_afferent.getInt("c_in_width") > 0 && bundle_afferent.getInt("c_in_height") > 0) {
				c_afferent_width = bundle_afferent.getInt("c_in_width");
				c_afferent_height = bundle_afferent.getInt("c_in_height");
			}
			c_afferent_title = ListmainSou.str(bundle_afferent, "c_in_title");
			c_afferent_pic = ListmainSou.str(bundle_afferent, "c_in_pic");
			c_afferent_price = ListmainSou.str(bundle_afferent, "c_in_price");
		}
		((TextView) findViewById(R.id.txt_hbptview_title)).setText(c_afferent_title);
		findViewById(R.id.img_hbptview_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView txt_hbptview_price = (TextView) findViewById(R.id.txt_hbptview_price);
		// An empty value or "0" shows the free label; any other value, e.g. "19.9", shows as
		// "￥19.9".
		if (c_afferent_price.length() == 0 || c_afferent_price.equals("0")) {
			txt_hbptview_price.setText(R.string.nav_free);
		} else {
			txt_hbptview_price.setText("￥" + c_afferent_price);
		}

		int tmp_width = ((pubapplication) getApplication()).c_pub_cur_displaymetrics
				- 2 * getResources().getDimensionPixelSize(R.dimen.hbptview_margin);
		ImageView img_hbptview_pic = (ImageView) findViewById(R.id.img_hbptview_pic);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_hbptview_pic.getLayoutParams();
		params.width = tmp_width;
		// Integer math keeps the ratio: a width of 1000 with the default 320x486 gives
		// 1000*486/320 = 1518 after truncation.
		params.height = tmp_width * c_afferent_height / c_afferent_width;
		img_hbptview_pic.setLayoutParams(params);
		// Values of two characters or fewer count as no picture, and a failed Glide load also
		// falls back to no_pic.
		if (c_afferent_pic.length() > 2) {
			Glide.with(this).load(c_afferent_pic).error(getResources().getDrawable(R.drawable.no_pic, null)).into(img_hbptview_pic);
		} else {
			img_hbptview_pic.setImageResource(R.drawable.no_pic);
		}
	}
}
