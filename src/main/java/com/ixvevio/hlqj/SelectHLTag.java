/*
 * Lets the user pick up to c_go_num tags from three comma-separated title lists, or type a search
 * keyword, and hands the choice back through the "SelectTagText" shared preferences with
 * RESULT_OK. onCreate reads the launch extras, then onInit builds one Tag list per category with
 * setUpData, pre-checking titles found in the incoming value, and wires the click handlers. With a
 * limit of 1, tapping a tag stores it and closes the screen at once; with a larger limit tags
 * toggle and the save button collects them. Each saving path writes tag_type, tag_text and
 * tag_sort before finish(), with tag_type "2" for tags and "1" for a keyword.
 */
package com.ixvevio.hlqj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tagview.Tag;
import com.ixvevio.hlqj.tagview.TagListView;
import com.ixvevio.hlqj.tagview.TagView;
import com.ixvevio.hlqj.tools.LanBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 * 
 */
public class SelectHLTag extends LanBaseActivity {

	private EditText edt_selecthltag_key;
	private TextView txt_selecthltag_title;

	private TagListView mTagListView_jr;
	private TagListView mTagListView_hy;
	private TagListView mTagListView_fg;

	/**
	 * Category selector from the "c_go_lb" extra; onInit shows a section when this is "0" or
	 * contains that section's digit, e.g. "12" shows the hy and fg sections.
	 */
	private String c_cur_tag_lb = "";
	/**
	 * Maximum number of tags that may be chosen; a value of 1 puts every list into pick-and-close
	 * mode, and any value up to 1 hides the top layout.
	 */
	private int c_cur_tag_num = 1;
	/**
	 * Previously chosen tag text; setUpData pre-checks any title found in it as a substring, but
	 * only when more than one tag may be picked.
	 */
	private String c_cur_tag_text = "";

	/**
	 * Last tag picked in single-choice mode, shared by all three listeners, so a pick in one list
	 * unchecks the previous pick in another.
	 */
	Tag c_cur_old_tag = null;
	private final List<Tag> mTags_hy = new ArrayList<Tag>();
	private final List<Tag> mTags_fg = new ArrayList<Tag>();
	private final List<Tag> mTags_jr = new ArrayList<Tag>();

	/**
	 * Default comma-separated titles, replaced in onInit when the application's c_cur_cj_taglist
	 * contains a "|".
	 */
	private String lb_jr_titles = "同学会,七夕,母亲,父亲,教师,中秋,国庆,春节";
	private String lb_hy_titles = "订婚,回门,长页";
	private String lb_fg_titles = "浪漫,简约,大气,清新,文艺,唯美,时尚,创意,出阁,复古,中国风,卡通,手绘,动画,网红";
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecthltag);
		Intent intent_input = getIntent();
		// The launching Intent is expected to carry extras: c_go_lb and c_go_value are read as
		// strings and c_go_num as an int.
		Bundle bundle_input = intent_input.getExtras();
		c_cur_tag_lb = bundle_input.getString("c_go_lb");
		c_cur_tag_num = bundle_input.getInt("c_go_num");
		c_cur_tag_text = bundle_input.getString("c_go_value");
		onInit();
	}

	private void onInit() {
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		txt_selecthltag_title = (TextView) findViewById(R.id.txt_selecthltag_title);
		edt_selecthltag_key = (EditText) findViewById(R.id.edt_selecthltag_key);
		LinearLayout lay_the_top = (LinearLayout) findViewById(R.id.lay_selecthltag_top);
		LinearLayout lay_the_hy = (LinearLayout) findViewById(R.id.lay_selecthltag_hy);
		LinearLayout lay_the_fg = (LinearLayout) findViewById(R.id.lay_selecthltag_fg);
		LinearLayout lay_the_jr = (LinearLayout) findViewById(R.id.lay_selecthltag_jr);
		if (c_cur_tag_num <= 1) {
			lay_the_top.setVisibility(View.GONE);
		}

		// The application-wide list overrides the defaults only when a "|" appears after its first
		// character; it is read as jr|hy|fg, each part comma-separated like the defaults.
		if (((pubapplication) getApplication()).c_cur_cj_taglist.indexOf("|") > 0) {
			String[] c_cur_cj_tags = ((pubapplication) getApplication()).c_cur_cj_taglist
					.split("\\|");
			lb_jr_titles = c_cur_cj_tags[0];
			lb_hy_titles = c_cur_cj_tags[1];
			lb_fg_titles = c_cur_cj_tags[2];
		}
		// 返回上一页
		ImageView btn_selecthltag_return = (ImageView) findViewById(R.id.btn_selecthltag_return);
		btn_selecthltag_return.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Called right after finish() so the closing uses the zoom animations instead of
				// the default transition.
				overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
			}
		});
		ImageView img_selecthltag_close = (ImageView) findViewById(R.id.img_selecthltag_close);
		img_selecthltag_close.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
			}
		});
		// 保存
		RelativeLayout ray_selecthltag_save = (RelativeLayout) findViewById(R.id.ray_selecthltag_save);
		ray_selecthltag_save.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				int c_cur_index = 0;
				String c_cur_text = "";
				// The checked tags of all three lists are counted and joined, in screen order:
				// holiday, wedding, style.
				List<Tag> mTags_all = new ArrayList<Tag>(mTags_jr);
				mTags_all.addAll(mTags_hy);
				mTags_all.addAll(mTags_fg);
				if (mTags_all.size() > 0) {
					for (int i = 0; i < mTags_all.size(); i++) {
						if (mTags_all.get(i).isChecked()) {
							// Each checked title is prefixed with a space, so picks "a" and "b"
							// produce " a b" with a leading space.
							c_cur_text = c_cur_text + " "
									+ mTags_all.get(i).getTitle();
							c_cur_index = c_cur_index + 1;
						}
					}
				}
				// Accepts between 1 and c_cur_tag_num checked tags; otherwise a toast shows the
				// limit and the screen stays open.
				if (c_cur_index != 0 && c_cur_index <= c_cur_tag_num) {
					SharedPreferences settings = getSharedPreferences(
							"SelectTagText", Context.MODE_PRIVATE);
					SharedPreferences.Editor editPrefs = settings.edit();
					// tag_type "2" marks a tag selection; the multi-tag save leaves tag_sort
					// empty.
					editPrefs.putString("tag_type", "2");
					editPrefs.putString("tag_text", c_cur_text);
					editPrefs.putString("tag_sort", "");
					// RESULT_OK is set only when commit reports success; finish runs either way,
					// so after a failed write the caller sees the default result.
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
		// 搜索
		Button btn_selecthltag_search = (Button) findViewById(R.id.btn_selecthltag_search);
		btn_selecthltag_search.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// An empty keyword only shows a toast and nothing is stored.
				if (edt_selecthltag_key.getText().toString().length() > 0) {
					if (inputMethodManager.isActive()) {
						inputMethodManager.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// A keyword longer than three characters first asks whether to shorten it; the
					// positive button just lets the dialog close, while "直接搜索" runs jumpsearch
					// with the text as typed.
					if (edt_selecthltag_key.getText().toString().length() > 3) {
						AlertDialog alertDialog = new AlertDialog.Builder(
								SelectHLTag.this)
								.setTitle(getResources().getString(
										R.string.hint_title))
								.setMessage(
										"您好，建议简化搜索关健词，如想查找“订婚请柬”，只需输入“订婚”两字进行检索，否则可能会搜索不到记录。确认要修改一下再检索吗？")
								.setPositiveButton(
										getResources().getString(
												R.string.queren_btn),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setNegativeButton("直接搜索",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												jumpsearch();
											}
										}).create();
						alertDialog.show();
						// Taps outside the dialog do not dismiss it, so the user has to answer
						// with one of its buttons.
						alertDialog.setCanceledOnTouchOutside(false);
					} else {
						jumpsearch();
					}
				} else {
					((pubapplication) getApplication())
							.showpubToast("对不起，请先输入要检索的关健词！");
				}
			}

		});
		// 加载数据
		mTagListView_jr = (TagListView) findViewById(R.id.tagview_selecthltag_jr); // 节日标签
		// setUpData appends to mTags_jr, which the listener below and the save handler then change
		// in place through setChecked.
		setUpData(lb_jr_titles, mTags_jr);
		mTagListView_jr.setTags(mTags_jr);
		mTagListView_jr
				.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(TagView view, Tag tag) {
						// Single-choice mode: the tapped tag replaces c_cur_old_tag, is written as
						// tag_text, and the screen closes without using the save button.
						if (c_cur_tag_num == 1) {
							if (c_cur_old_tag != null) {
								c_cur_old_tag.setRightDrawableResId(0);
								c_cur_old_tag.setChecked(false);
							}
							c_cur_old_tag = tag;
							tag.setRightDrawableResId(R.drawable.yz_ok);
							tag.setChecked(true);
							SharedPreferences settings = getSharedPreferences(
									"SelectTagText", Context.MODE_PRIVATE);
							SharedPreferences.Editor editPrefs = settings
									.edit();
							// The jr listener writes an empty tag_sort, while the hy and fg
							// listeners write "1".
							editPrefs.putString("tag_type", "2");
							editPrefs.putString("tag_text", tag.getTitle());
							editPrefs.putString("tag_sort", "");
							if (editPrefs.commit()) {
								setResult(RESULT_OK);
							}
							finish();
							overridePendingTransition(R.anim.zoomout,
									R.anim.zoomin);
						} else {
							// Multi-choice mode only toggles the check state and the yz_ok marker;
							// the limit is enforced later, at save.
							if (tag.isChecked()) {
								tag.setRightDrawableResId(0);
								tag.setChecked(false);
							} else {
								tag.setRightDrawableResId(R.drawable.yz_ok);
								tag.setChecked(true);
							}
						}
						// setTags is called again with the same list so the view redraws the
						// changed check marks.
						mTagListView_jr.setTags(mTags_jr);
					}
				});

		mTagListView_hy = (TagListView) findViewById(R.id.tagview_selecthltag_hy);
		setUpData(lb_hy_titles, mTags_hy);
		mTagListView_hy.setTags(mTags_hy);
		mTagListView_hy
				.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(TagView view, Tag tag) {
						if (c_cur_tag_num == 1) {
							if (c_cur_old_tag != null) {
								c_cur_old_tag.setRightDrawableResId(0);
								c_cur_old_tag.setChecked(false);
							}
							c_cur_old_tag = tag;
							tag.setRightDrawableResId(R.drawable.yz_ok);
							tag.setChecked(true);
							SharedPreferences settings = getSharedPreferences(
									"SelectTagText", Context.MODE_PRIVATE);
							SharedPreferences.Editor editPrefs = settings
									.edit();
							editPrefs.putString("tag_type", "2");
							editPrefs.putString("tag_text", tag.getTitle());
							// Same flow as the jr listener except that tag_sort is "1".
							editPrefs.putString("tag_sort", "1");
							if (editPrefs.commit()) {
								setResult(RESULT_OK);
							}
							finish();
							overridePendingTransition(R.anim.zoomout,
									R.anim.zoomin);
						} else {
							if (tag.isChecked()) {
								tag.setRightDrawableResId(0);
								tag.setChecked(false);
							} else {
								tag.setRightDrawableResId(R.drawable.yz_ok);
								tag.setChecked(true);
							}
						}
						mTagListView_hy.setTags(mTags_hy);
					}
				});

		mTagListView_fg = (TagListView) findViewById(R.id.tagview_selecthltag_fg); // 风格标签
		setUpData(lb_fg_titles, mTags_fg);
		mTagListView_fg.setTags(mTags_fg);
		mTagListView_fg
				.setOnTagClickListener(new TagListView.OnTagClickListener() {
					@Override
					public void onTagClick(TagView view, Tag tag) {
						if (c_cur_tag_num == 1) {
							if (c_cur_old_tag != null) {
								c_cur_old_tag.setRightDrawableResId(0);
								c_cur_old_tag.setChecked(false);
							}
							c_cur_old_tag = tag;
							tag.setRightDrawableResId(R.drawable.yz_ok);
							tag.setChecked(true);
							SharedPreferences settings = getSharedPreferences(
									"SelectTagText", Context.MODE_PRIVATE);
							SharedPreferences.Editor editPrefs = settings
									.edit();
							editPrefs.putString("tag_type", "2");
							editPrefs.putString("tag_text", tag.getTitle());
							editPrefs.putString("tag_sort", "1");
							if (editPrefs.commit()) {
								setResult(RESULT_OK);
							}
							finish();
							overridePendingTransition(R.anim.zoomout,
									R.anim.zoomin);
						} else {
							if (tag.isChecked()) {
								tag.setRightDrawableResId(0);
								tag.setChecked(false);
							} else {
								tag.setRightDrawableResId(R.drawable.yz_ok);
								tag.setChecked(true);
							}
						}
						mTagListView_fg.setTags(mTags_fg);
					}
				});

		// 检测显示那一类
		if (c_cur_tag_lb.equalsIgnoreCase("0") || c_cur_tag_lb.indexOf("3") >= 0) {
			lay_the_jr.setVisibility(View.VISIBLE);
		}
		if (c_cur_tag_lb.equalsIgnoreCase("0") || c_cur_tag_lb.indexOf("1") >= 0) {
			lay_the_hy.setVisibility(View.VISIBLE);
		} else {
			lay_the_hy.setVisibility(View.GONE);
		}
		if (c_cur_tag_lb.equalsIgnoreCase("0") || c_cur_tag_lb.indexOf("2") >= 0) {
			lay_the_fg.setVisibility(View.VISIBLE);
		} else {
			lay_the_fg.setVisibility(View.GONE);
		}
	}
	// 以关键词返回搜索结果
	private void jumpsearch(){
		// Line breaks are removed so the keyword is stored as one line; tag_type "1" distinguishes
		// it from a tag pick.
		String c_cur_key_text = edt_selecthltag_key.getText().toString()
				.replace("\n", "");
		SharedPreferences settings = getSharedPreferences(
				"SelectTagText", Context.MODE_PRIVATE);
		SharedPreferences.Editor editPrefs = settings
				.edit();
		editPrefs.putString("tag_type", "1");
		editPrefs.putString("tag_text", c_cur_key_text);
		editPrefs.putString("tag_sort", "");
		if (editPrefs.commit()) {
			setResult(RESULT_OK);
		}
		finish();
		overridePendingTransition(R.anim.zoomout,
				R.anim.zoomin);
	}
	/**
	 * Splits data on commas into Tags with ids 0..n-1 in order and appends them to c_cur_mTags;
	 * with an incoming value of " 浪漫 卡通" in multi-choice mode, both of those titles start checked.
	 */
	private void setUpData(String data, List<Tag> c_cur_mTags) {
		String[] strings = data.split(",");
		for (int i = 0; i < strings.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			if (c_cur_tag_num > 1 && c_cur_tag_text.length() > 0
					&& c_cur_tag_text.indexOf(strings[i]) >= 0) {
				tag.setChecked(true);
				tag.setRightDrawableResId(R.drawable.yz_ok);
			} else {
				tag.setChecked(false);
			}
			tag.setTitle(strings[i]);
			c_cur_mTags.add(tag);
		}
	}

}
