// Stand-in for Umeng's ShareAction (com.umeng.socialize). Sharing to QQ/Weibo/Qzone/Douban/Facebook
// is a service that is not rebuilt; every share answers the way the SDK does when the platform's app
// is absent from the phone: onStart, then onError with "not installed". open() (the platform board)
// answers for the first platform of its display list. Both the current form (setCallback) and the
// older one (withTitle/withTargetUrl/setListenerList; the board's first platform takes the first listener).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private SHARE_MEDIA c_cur_platform;
	private SHARE_MEDIA[] c_cur_display = new SHARE_MEDIA[0];
	private UMShareListener[] c_cur_listeners = new UMShareListener[0];
	public Object media;
	public String text = "";
	public String title = "";
	public String targetUrl = "";

	/**
	 * The activity is ignored, so no share screen is ever launched.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		c_cur_platform = platform;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		c_cur_display = list;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		media = image;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		media = web;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		targetUrl = url;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		c_cur_listeners = new UMShareListener[] { listener };
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		c_cur_listeners = listeners;
		return this;
	}

	public void share() {
		answer(c_cur_platform);
	}

	public void open() {
		if (c_cur_display.length > 0) answer(c_cur_display[0]);
	}

	/**
	 * Only the first listener hears, and text and media are never sent.
	 */
	private void answer(SHARE_MEDIA platform) {
		if (c_cur_listeners.length == 0 || c_cur_listeners[0] == null) return;
		UMShareListener listener = c_cur_listeners[0];
		listener.onStart(platform);
		listener.onError(platform, new Throwable(platform + " app is not installed"));
	}
}
