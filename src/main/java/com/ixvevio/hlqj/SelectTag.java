/*
 * Shows one tag list, chosen by the int c_go_lb extra, and saves up to c_go_num checked titles as
 * a single space-joined string under tag_text in "SelectTagText", returning RESULT_OK when the
 * write commits. onCreate reads the extras, and onInit sets the header text, builds the list with
 * setUpData and wires a toggle listener. Picking a tag never closes this screen, so every
 * selection goes through the save button.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tagview.Tag;
import com.ixvevio.hlqj.tagview.TagListView;
import com.ixvevio.hlqj.tagview.TagView;
import com.ixvevio.hlqj.tools.LanBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectTag extends LanBaseActivity {

	private TextView txt_selecttag_title;
	private TextView txt_selecttag_hint;

	private TagListView mTagListView;

	/**
	 * Category read from the extras: 2 selects the industry titles in lb_b_titles and any other
	 * value selects lb_a_titles; onCreate overwrites these defaults.
	 */
	private int c_cur_tag_lb = 1;
	/**
	 * Upper bound on checked tags, enforced only at save; a value of 1 turns tapping into single
	 * choice.
	 */
	private int c_cur_tag_num = 6;
	private String c_cur_tag_text = "";

	Tag c_cur_old_tag = null;
	private final List<Tag> mTags = new ArrayList<Tag>();

	private final String[] lb_a_titles = { 
			"旅游", "音乐", "读书", "运动", "旅行家", "会砍价", "真汉子", "埋单侠", 
			"有车", "吃货", "导游证", "萌妹子", "会摄影", "百事通", "爱宠物", "浪漫"
	};
	
	private final String[] lb_b_titles = { 
		"美妆", "食品", "母婴", "饰品", "生活", "服装", "鞋子", "箱包", "数码"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecttag);
		Intent intent_input = getIntent();
		Bundle bundle_input = intent_input.getExtras();
		c_cur_tag_lb = bundle_input.getInt("c_go_lb");
		c_cur_tag_num = bundle_input.getInt("c_go_num");
		c_cur_tag_text = bundle_input.getString("c_go_value");
		onInit();
	}

	private void onInit() {
		txt_selecttag_title = (TextView) findViewById(R.id.txt_selecttag_title);
		txt_selecttag_hint = (TextView) findViewById(R.id.txt_selecttag_hint);
		// Only category 2 changes the title; other categories keep the title from the layout.
		if (c_cur_tag_lb == 2) {
			txt_selecttag_title.setText("从事行业");
			txt_selecttag_hint.setText("请在下面的行业中选择" + c_cur_tag_num + "个：");
		} else {
			txt_selecttag_hint.setText("请在下面的标签中选择几个(最多" + c_cur_tag_num
					+ "项)：");
		}

		// 返回上一页
		ImageView btn_selecttag_return = (ImageView) findViewById(R.id.btn_selecttag_return);
		btn_selecttag_return.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 保存
		RelativeLayout ray_selecttag_save = (RelativeLayout) findViewById(R.id.ray_selecttag_save);
		ray_selecttag_save.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				int c_cur_index = 0;
				String c_cur_text = "";
				if (mTags.size() > 0) {
					for (int i = 0; i < mTags.size(); i++) {
						if (mTags.get(i).isChecked()) {
							c_cur_text = c_cur_text + " "
									+ mTags.get(i).getTitle();
							c_cur_index = c_cur_index + 1;
						}
					}
				}
				// Save accepts 1 to c_cur_tag_num checked tags; with a limit of 6 and seven tags
				// checked, the toast appears and nothing is written.
				if (c_cur_index != 0 && c_cur_index <= c_cur_tag_num) {
					SharedPreferences settings = getSharedPreferences(
							"SelectTagText", MODE_PRIVATE);
					SharedPreferences.Editor editPrefs = settings.edit();
					// Only tag_text is written here, so tag_type and tag_sort keep whatever values
					// were last stored in "SelectTagText".
					editPrefs.putString("tag_text", c_cur_text);
					if (editPrefs.commit()) {
						setResult(RESULT_OK);
					}
					finish();
				} else {
					((pubapplication) getApplication())
							.showpubToast("请先选择标签(最多" + c_cur_tag_num + "项)");
				}
			}
		});
		// 加载数据
		mTagListView = (TagListView) findViewById(R.id.tagview_selecttag);
		setUpData();
		mTagListView.setTags(mTags);
		mTagListView
				.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(TagView view, Tag tag) {
						// With a limit of 1 the tapped tag replaces c_cur_old_tag as the only
						// checked tag, but the choice still has to be saved.
						if (c_cur_tag_num == 1) {
							if (c_cur_old_tag != null) {
								c_cur_old_tag.setRightDrawableResId(0);
								c_cur_old_tag.setChecked(false);
							}
							c_cur_old_tag = tag;
							tag.setRightDrawableResId(R.drawable.yz_ok);
							tag.setChecked(true);
						} else {
							if (tag.isChecked()) {
								tag.setRightDrawableResId(0);
								tag.setChecked(false);
							} else {
								tag.setRightDrawableResId(R.drawable.yz_ok);
								tag.setChecked(true);
							}
						}
						// Passing the same list again makes the view redraw the changed marks.
						mTagListView.setTags(mTags);
					}
				});
	}

	/**
	 * Fills mTags from the array chosen by c_cur_tag_lb, numbering ids from 0 in array order. Any
	 * category but 2 gets the general set, as onInit's wording does.
	 */
	private void setUpData() {
		String[] strings = lb_a_titles;
		if (c_cur_tag_lb == 1) {
			strings = lb_a_titles;
		} else if (c_cur_tag_lb == 2) {
			strings = lb_b_titles;
		}
		for (int i = 0; i < strings.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			// Pre-checks titles by substring match against the incoming value, only in
			// multi-choice mode, so a saved string such as " 旅游 音乐" reopens with both tags
			// checked.
			if (c_cur_tag_num > 1 && c_cur_tag_text.length() > 0
					&& c_cur_tag_text.indexOf(strings[i]) >= 0) {
				tag.setChecked(true);
				tag.setRightDrawableResId(R.drawable.yz_ok);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(strings[i]);
			mTags.add(tag);
		}
	}

}
