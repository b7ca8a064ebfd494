/*
 * Web viewer: the address from extra c_cur_url opens in a WebView with JavaScript and DOM storage
 * on, and a loading overlay shows while pages load. An author line appears only when a username is
 * passed. The back button and the Back key step back through the WebView history before closing.
 * When c_share is 1, a thumbnail is fetched from c_share_pic and the share buttons open a share
 * panel for the page now shown. Results from the sharing app come back through onActivityResult.
 * Resume and pause are forwarded to the WebView and the analytics agent.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** 文章/网页查看：返回、刷新、关闭，c_share为1时可分享，显示作者 */
public class coopwebmain extends LanBaseActivity
{
	private WebView mWebmainView = null;
	private View loadshowFramelayout = null;
	private String c_afferent_url = "";//查看地址
	private int c_cur_share = 0;//是否分享
	private Bitmap c_cur_share_thumb = null;//分享缩略图
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopwebmain);
		Bundle getbundle = this.getIntent().getExtras();
		// The defaults keep the address and author strings "" when an extra is absent; getInt
		// gives c_share 0, which hides sharing below.
		c_afferent_url = getbundle.getString("c_cur_url", "");
		c_cur_share = getbundle.getInt("c_share");
		String tmp_username = getbundle.getString("c_cur_username", "");
		String tmp_areaname = getbundle.getString("c_cur_areaname", "");
		String tmp_sharepic = getbundle.getString("c_share_pic", "");
		// Inflated without a parent and added at full size on top of the layout's earlier
		// children; onPageStarted and onPageFinished toggle it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		((RelativeLayout) findViewById(R.id.coopwebmain_RLayout)).addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		//作者
		FrameLayout flay_coopwebmain_user = (FrameLayout) findViewById(R.id.flay_coopwebmain_user);
		// The author text goes into the frame's first child, so that child must stay the TextView
		// in the layout.
		if (tmp_username.length() > 0)
		{
			((TextView) flay_coopwebmain_user.getChildAt(0)).setText("作者：" + tmp_username + "  " + tmp_areaname);
		}
		else
		{
			flay_coopwebmain_user.setVisibility(View.GONE);
		}
		mWebmainView = (WebView) findViewById(R.id.coop_web_wv);
		findViewById(R.id.btn_coopweb_goback).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goback();
			}
		});
		findViewById(R.id.ray_coopweb_refresh).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mWebmainView.reload();
			}
		});
		findViewById(R.id.ray_coopweb_exit).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		//分享
		View.OnClickListener sharelistener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				readumengshare();
			}
		};
		View ray_coopweb_share = findViewById(R.id.ray_coopweb_share);
		View lay_coopwebmain_share = findViewById(R.id.lay_coopwebmain_share);
		ray_coopweb_share.setOnClickListener(sharelistener);
		lay_coopwebmain_share.setOnClickListener(sharelistener);
		// Only the value 1 shows the share controls; any other value, including a missing extra,
		// hides both.
		if (c_cur_share != 1)
		{
			ray_coopweb_share.setVisibility(View.GONE);
			lay_coopwebmain_share.setVisibility(View.GONE);
		}
		else if (tmp_sharepic.length() > 1)
		{
			Glide.with(this).asBitmap().load(tmp_sharepic).into(new CustomTarget<Bitmap>(100, 100)
			{
				@Override
				public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
				{
					// Read only by readumengshare when the share panel opens; it stays null until
					// Glide delivers the bitmap.
					c_cur_share_thumb = resource;
				}
				@Override
				public void onLoadCleared(Drawable placeholder)
				{
					// Glide calls this when it releases the bitmap, so sharing falls back to the
					// icon rather than using a bitmap Glide no longer owns.
					c_cur_share_thumb = null;
				}
			});
		}
		mWebmainView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				loadshowFramelayout.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// The overlay stays visible for another 500 ms after the page reports finished.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						loadshowFramelayout.setVisibility(View.GONE);
					}
				}, 500);
				super.onPageFinished(view, url);
			}
		});
		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.loadUrl(c_afferent_url);
	}
	//友盟分享：网页标题、地址与文章图
	private void readumengshare()
	{
		// Uses the page now shown, not the original c_cur_url, so after the user follows links the
		// current page is shared.
		String tmp_url = mWebmainView.getUrl();
		// getUrl is null or empty before the first load starts, and about:blank is what onDestroy
		// loads; none of these gives a page worth sharing.
		if (tmp_url == null || tmp_url.length() == 0 || tmp_url.equalsIgnoreCase("about:blank"))
		{
			((pubapplication) getApplication()).showpubToast("内容还没有加载出来，无法分享！");
			return;
		}
		// The title doubles as the description; a page without a title shares "" for both.
		String tmp_title = mWebmainView.getTitle() == null ? "" : mWebmainView.getTitle();
		UMWeb web = new UMWeb(tmp_url);
		web.setTitle(tmp_title);
		web.setDescription(tmp_title);
		// Falls back to the drawable icon, decoded on each share, when the Glide thumbnail has not
		// arrived or was cleared.
		web.setThumb(new UMImage(this, c_cur_share_thumb != null ? c_cur_share_thumb
				: BitmapFactory.decodeResource(getResources(), R.drawable.icon)));
		// The panel offers four targets; umShareListener turns the outcome into a toast.
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN)
				.withMedia(web).setCallback(umShareListener).open();
	}
	private UMShareListener umShareListener = new UMShareListener()
	{
		@Override
		public void onResult(SHARE_MEDIA platform)
		{
			((pubapplication) getApplication()).showpubToast("分享成功");
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t)
		{
			((pubapplication) getApplication()).showpubToast("分享失败");
		}
		@Override
		public void onCancel(SHARE_MEDIA platform)
		{
			((pubapplication) getApplication()).showpubToast("分享取消");
		}
	};
	private void goback()
	{
		// Steps back one page while the WebView has history; on the first page the screen closes.
		if (mWebmainView.canGoBack())
		{
			mWebmainView.goBack();
		}
		else
		{
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed here so it walks the page history like the on-screen button instead of
		// closing the activity at once.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		mWebmainView.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		mWebmainView.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy()
	{
		// Replaces the page before the activity is torn down, so the old page's content stops
		// running.
		mWebmainView.loadUrl("about:blank");
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share API receives the result from the app that handled the share and
		// can call umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
