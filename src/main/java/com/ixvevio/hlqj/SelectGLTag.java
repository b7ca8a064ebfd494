/*
 * Shows a list of template category names and returns the tapped one in c_go_tag with RESULT_OK.
 * The names come from the c_go_json extra when it parses as a non-empty JSON array, and otherwise
 * from the selectgltag_item resource array.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvevio.hlqj.tools.LanBaseActivity;

import org.json.JSONArray;

/**
 * 一键制作前选模板分类：c_go_json 为分类名的 JSON 数组时列出它，否则列出默认分类；
 * 选中返回 RESULT_OK（分类名在 c_go_tag），返回键或返回图标为 RESULT_CANCELED。
 */
public class SelectGLTag extends LanBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectgltag);
		// Set first so that leaving by the back key or the return icon reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		String[] arr_gltag = getResources().getStringArray(R.array.selectgltag_item);
		Bundle bundle_afferent = this.getIntent().getExtras();
		String c_afferent_json = bundle_afferent == null ? "" : ListmainSou.str(bundle_afferent, "c_go_json");
		try {
			// A missing or non-array string makes the constructor throw, and an empty array skips
			// the copy; in both cases the default list is kept.
			JSONArray json = new JSONArray(c_afferent_json);
			if (json.length() > 0) {
				arr_gltag = new String[json.length()];
				for (int i = 0; i < json.length(); i++) {
					// Each element is read with getString, so numbers in the array arrive as their
					// text.
					arr_gltag[i] = json.getString(i);
				}
			}
		} catch (Exception e) {
			;
		}
		findViewById(R.id.img_selectgltag_return).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lview_selectgltag = (ListView) findViewById(R.id.lview_selectgltag);
		lview_selectgltag.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr_gltag));
		lview_selectgltag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The returned value is the text of the tapped row, taken from the adapter.
				setResult(RESULT_OK, new Intent().putExtra("c_go_tag", (String) parent.getItemAtPosition(position)));
				finish();
				overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
			}
		});
	}
}
