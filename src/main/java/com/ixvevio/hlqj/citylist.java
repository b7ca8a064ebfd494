/*
 * City picker: the list shows the part of each pub_city_list entry after its "@$@" separator. A
 * tap stores that name as city_name and the whole entry as city_info in the private "Text"
 * preferences, then finishes with RESULT_OK.
 */
package com.ixvevio.hlqj;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvevio.hlqj.tools.LanBaseActivity;

/** 地区选择：点选后把 city_name 与 city_info（"代码@$@名称"）写入 SharedPreferences "Text"，返回 RESULT_OK */
public class citylist extends LanBaseActivity {
	private String[] c_cur_citys;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		// Set before anything else so leaving through the return button or Back reports a cancel;
		// only a list tap replaces it.
		setResult(RESULT_CANCELED);
		c_cur_citys = getResources().getStringArray(R.array.pub_city_list);
		String[] names = new String[c_cur_citys.length];
		for (int i = 0; i < names.length; i++) names[i] = cityname(c_cur_citys[i]);
		ListView lv_citylist = (ListView) findViewById(R.id.lv_citylist);
		lv_citylist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes synchronously, so both values are stored before the caller
				// receives RESULT_OK and reads them.
				getSharedPreferences("Text", MODE_PRIVATE).edit()
						.putString("city_name", cityname(c_cur_citys[position]))
						.putString("city_info", c_cur_citys[position]).commit();
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btn_citylist_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private static String cityname(String info) {
		return info.substring(info.indexOf("@$@") + 3);
	}
}
