/*
 * Maps the caller's c_in_tag to the query sort, unlike ListmainSou where c_in_tag is the search
 * tag; everything else comes from the base class.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;

/** 定制礼品列表：分类 c_in_tag（"6"）、类别 c_in_xl（"603"）、标签 c_in_soutag */
public class ListHLLPDZ extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = str(b, "c_in_tag");
		c_afferent_xl = str(b, "c_in_xl");
		c_afferent_tag = str(b, "c_in_soutag");
		c_afferent_title = getResources().getString(R.string.title_listhllpdz);
	}
}
