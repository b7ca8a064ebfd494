// Stand-in for Umeng's share SDK (com.umeng.socialize), not served here and not rebuilt: no platform
// login runs, so there is no pending share or login to which an activity result would belong.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI c_instance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return c_instance;
	}

	/**
	 * Results are dropped unread.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
