/*
 * Only maps the caller's extras onto ListmainSou's query; c_in_tag becomes the sort, not the
 * search tag.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 婚礼九宫格/照片墙：分类 c_in_tag（"8"）下按关键字 c_in_soukey 或标签 c_in_soutag 搜索，标题 c_in_title */
public class ListmainJGG extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = str(b, "c_in_tag");
		c_afferent_xl = str(b, "c_in_xl");
		c_afferent_soukey = str(b, "c_in_soukey");
		c_afferent_tag = str(b, "c_in_soutag");
		// The title is taken as given, so an empty c_in_title leaves the header blank.
		c_afferent_title = str(b, "c_in_title");
	}
}
