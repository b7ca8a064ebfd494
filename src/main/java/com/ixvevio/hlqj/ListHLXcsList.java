/*
 * Lists sort "1" templates through ListmainSou and drops the rows that have no mini-program
 * setting.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

import org.w3c.dom.Element;

/** 小程序模板：请柬（分类"1"）中带互动小程序（c_xcsset）的模板 */
public class ListHLXcsList extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = "1";
		c_afferent_title = getResources().getString(R.string.title_listhlxcslist);
	}

	@Override
	protected ListViewModel readrow(Element item) {
		ListViewModel model = super.readrow(item);
		// An empty c_xcsset and "0" both count as absent, since text maps "0" to "". Dropped rows
		// still count toward the server's page total, so paging is unchanged.
		return model.list_model_yyjf.length() > 0 ? model : null;
	}
}
