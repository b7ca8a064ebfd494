// Stand-in for Umeng analytics (com.umeng.analytics), which is not served here and is not rebuilt:
// the screens report their resume/pause; this stand-in only keeps the name of the page last resumed.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static String c_cur_page = "";

	public static void onResume(Context context) {
		c_cur_page = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (c_cur_page.equals(context.getClass().getName())) c_cur_page = "";
	}
}
