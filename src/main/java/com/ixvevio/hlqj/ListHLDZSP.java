/*
 * Only fixes the ListmainSou query to sort "3", with no tag, keyword or category filter.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 视频模板列表：视频分类"3"（与一键制作的视频分支相同），各类别都列出 */
public class ListHLDZSP extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = "3";
		c_afferent_title = getResources().getString(R.string.title_listhldzsp);
	}
}
