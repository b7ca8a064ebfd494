/*
 * Base activity that switches the context's locale before the activity is created and registers
 * each created activity with the application object.
 */
package com.ixvevio.hlqj.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixvevio.hlqj.pubapplication;

import java.util.Locale;

/** 各页面的基类：按应用语言显示，并登记到应用的页面列表 */
public class LanBaseActivity extends Activity {

	@Override
	protected void attachBaseContext(Context base) {
		pubapplication app = pubapplication.getInstance();
		// Simplified Chinese is used when the application object is not yet there or its language
		// is 1; any other value gives English.
		Locale locale = app == null || app.c_cur_language == 1 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		Configuration config = new Configuration(base.getResources().getConfiguration());
		config.setLocale(locale);
		super.attachBaseContext(base.createConfigurationContext(config));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pubapplication.getInstance().addActivity(this);
	}
}
