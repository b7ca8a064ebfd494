/*
 * Topic list built on ListmainSou. It fetches topic rows instead of templates and keeps only those
 * matching the app language. A tapped topic opens a tag search in ListmainSou limited to the same
 * sort.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;

import org.w3c.dom.Element;

/** 专题列表（分类 c_in_sort）：点一个专题，像 HLhbmain 的专题图一样用它的标签打开 ListmainSou */
public class ListHLZT extends ListmainSou {

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_sort = str(b, "c_in_sort");
		c_afferent_title = getResources().getString(R.string.title_listhlzt);
	}

	@Override
	protected String readlistxml(String page) {
		pubapplication app = (pubapplication) getApplication();
		// Page size "20" matches the base class's end-of-list check. If the first request returns
		// nothing, it is repeated once with "1" as the last argument.
		String xml = app.readwebztmbdata(app.c_pub_cur_user, "", c_afferent_sort, "", "", "", "", "20", page, "");
		if (xml.length() < 1) {
			xml = app.readwebztmbdata(app.c_pub_cur_user, "", c_afferent_sort, "", "", "", "", "20", page, "1");
		}
		return xml;
	}

	/** 只列当前语言（c_lana 1 为中文）的专题 */
	@Override
	protected ListViewModel readrow(Element item) {
		boolean zh = text(item, "c_lana").equals("1");
		// A row is kept only when its c_lana being "1" agrees with c_cur_language being 1; e.g. a
		// non-Chinese topic on a Chinese-language app is skipped.
		if (zh != (((pubapplication) getApplication()).c_cur_language == 1)) {
			return null;
		}
		ListViewModel model = new ListViewModel();
		model.list_model_tag = text(item, "c_tag");
		model.list_model_title = text(item, "c_showtag");
		if (model.list_model_title.length() == 0) {
			// Topics without a display name show their tag instead.
			model.list_model_title = model.list_model_tag;
		}
		model.list_model_pic = text(item, "c_ico");
		return model;
	}

	@Override
	protected void onrowclick(ListViewModel model) {
		Intent intent = new Intent(this, ListmainSou.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_in_tag", model.list_model_tag);
		bundle.putString("c_in_showtag", model.list_model_title);
		bundle.putString("c_in_soukey", "");
		// A blank title makes ListmainSou use c_in_showtag as its title, and a blank c_in_lana
		// makes it follow the app language.
		bundle.putString("c_in_type", "");
		bundle.putString("c_in_sort", c_afferent_sort);
		bundle.putString("c_in_sortxl", "");
		bundle.putString("c_in_cynum", "");
		bundle.putString("c_in_title", "");
		bundle.putString("c_in_lana", "");
		bundle.putInt("c_in_fs", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
