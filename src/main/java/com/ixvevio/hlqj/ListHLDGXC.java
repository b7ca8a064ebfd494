/*
 * Only sets ListmainSou's query in readafferent; language, paging and row opening come from the
 * base class.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 动感相册列表：分类"2"（相册），标签 c_in_tag，推荐词 c_in_tj 为关键字 */
public class ListHLDGXC extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = "2";
		c_afferent_tag = str(b, "c_in_tag");
		c_afferent_soukey = str(b, "c_in_tj");
		c_afferent_title = getResources().getString(R.string.title_listhldgxc);
	}
}
