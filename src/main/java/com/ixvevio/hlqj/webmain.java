/*
 * Shows one web address in a WebView under a title bar. onCreate reads the extras through
 * readafferent, which subclasses override to read other keys. It then wires the title, return,
 * close and optional share buttons and loads the address. Back, from the key or the return button,
 * walks the WebView's history before it closes the screen.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 应用内浏览帮助、公告等页面：c_zoom 为1时带缩放按钮，c_share 为1时可分享 */
public class webmain extends LanBaseActivity {

	protected WebView wv_webmain;
	protected TextView txt_webmain_title;
	protected String c_afferent_url = "";
	protected String c_afferent_title = "";
	/**
	 * Flags read from the extras. Only the value 1 turns zoom or sharing on, and a missing key
	 * reads as 0.
	 */
	private int c_afferent_zoom = 0;
	private int c_afferent_share = 0;
	private String c_afferent_shareurl = "";
	private String c_afferent_sharetext = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webmain);
		Bundle bundle_afferent = this.getIntent().getExtras();
		// A missing extras bundle becomes an empty one, so readafferent's getInt calls read 0 and
		// need no null checks.
		readafferent(bundle_afferent == null ? new Bundle() : bundle_afferent);

		txt_webmain_title = (TextView) findViewById(R.id.txt_webmain_title);
		txt_webmain_title.setText(c_afferent_title);
		findViewById(R.id.img_webmain_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goback();
			}
		});
		findViewById(R.id.txt_webmain_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (c_afferent_share == 1) {
			View txt_webmain_share = findViewById(R.id.txt_webmain_share);
			txt_webmain_share.setVisibility(View.VISIBLE);
			txt_webmain_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The subject is the title passed in, not the loaded page's own title.
					intent.putExtra(Intent.EXTRA_SUBJECT, c_afferent_title);
					intent.putExtra(Intent.EXTRA_TEXT, c_afferent_sharetext + " " + c_afferent_shareurl);
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_share)));
				}
			});
		}

		wv_webmain = (WebView) findViewById(R.id.wv_webmain);
		WebSettings settings = wv_webmain.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(c_afferent_zoom == 1);
		settings.setBuiltInZoomControls(c_afferent_zoom == 1);
		// Setting a plain WebViewClient keeps link navigation inside this WebView rather than
		// handing it to a browser app.
		wv_webmain.setWebViewClient(new WebViewClient());
		wv_webmain.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The page's own title replaces the title bar text only when no title was passed
				// in.
				if (c_afferent_title.length() == 0) {
					txt_webmain_title.setText(title);
				}
			}
		});
		wv_webmain.loadUrl(c_afferent_url);
	}

	protected void readafferent(Bundle b) {
		c_afferent_zoom = b.getInt("c_zoom");
		c_afferent_share = b.getInt("c_share");
		c_afferent_url = ListmainSou.str(b, "c_cur_url");
		c_afferent_shareurl = ListmainSou.str(b, "c_share_url");
		c_afferent_title = ListmainSou.str(b, "c_share_name");
		c_afferent_sharetext = ListmainSou.str(b, "c_share_text");
	}

	private void goback() {
		if (wv_webmain.canGoBack()) {
			wv_webmain.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
			// Returning true consumes the back key, so the system does not also finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Destroying the WebView frees it when the screen goes away.
		wv_webmain.destroy();
		super.onDestroy();
	}
}
