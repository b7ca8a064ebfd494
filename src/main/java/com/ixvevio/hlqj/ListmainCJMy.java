/*
 * Lists one user's own works through ListmainSou; readlistxml sends c_afferent_user as the author
 * filter.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 我的定制：用户 c_in_user 自己的全部作品（不分语言），分类 c_in_sort（"6"） */
public class ListmainCJMy extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = str(b, "c_in_sort");
		c_afferent_user = str(b, "c_in_user");
		// A non-empty c_afferent_lana overrides the app language in readlistxml, so "0" is sent
		// instead.
		c_afferent_lana = "0";
		c_afferent_title = getResources().getString(R.string.nav_mydz);
	}
}
