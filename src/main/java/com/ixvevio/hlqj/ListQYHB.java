/*
 * Poster list that maps c_in_tag to ListmainSou's query sort; all loading and opening come from
 * the base class.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 婚礼海报列表：分类 c_in_tag（"8"）、类别 c_in_xl（"834"）、风格标签 c_in_soutag */
public class ListQYHB extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = str(b, "c_in_tag");
		c_afferent_xl = str(b, "c_in_xl");
		c_afferent_tag = str(b, "c_in_soutag");
		// Without a style tag the default poster-list title is used, e.g. for the empty
		// c_in_soutag that the main screen sends.
		c_afferent_title = c_afferent_tag.length() > 0 ? c_afferent_tag : getResources().getString(R.string.title_listqyhb);
	}
}
