package com.ixvevio.hlqj;

import android.os.Bundle;

/** 视频模板列表：分类"2"（相册视频），类别 c_in_value（"21"，与 ListmainHL 一样并入"51"） */
public class ListHLDZSP extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = "2";
		c_afferent_xl = str(b, "c_in_value").equals("21") ? "21,51" : str(b, "c_in_value");
		c_afferent_title = getResources().getString(R.string.title_listhldzsp);
	}
}
