/*
 * Shows the given address and title in webmain's screen, with zoom and sharing left off.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 请柬场景页：在 webmain 的浏览页中打开模板的场景网址 c_cur_url，标题为 c_go_title */
public class webeditshow extends webmain {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_url = ListmainSou.str(b, "c_cur_url");
		c_afferent_title = ListmainSou.str(b, "c_go_title");
	}
}
