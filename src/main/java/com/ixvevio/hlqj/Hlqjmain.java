/*
 * Main screen that reuses ListmainSou's grid, paging and row opening through layoutid and
 * readafferent, and adds a settings button, five footer tabs, a double-back exit and a one-tap
 * creation flow. The one-tap flow runs in order: a footer choice sets i_tmp_ishbqj, jumptogltag
 * opens SelectGLTag for a result, onActivityResult fetches matching templates on a worker thread,
 * and yjzz_handler parses the reply on the main thread and opens its first row through openrow.
 * Branches on c_cur_sh_flag being "1" come from shmode.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixvevio.hlqj.tools.MMAlert;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 非审核模式的主页：列出婚礼请柬模板（分类"1"），底部五个栏目（主页/请柬/一键制作/发现/我的）与 HLhbmain 相同，
 * 启动值 c_in_type/c_in_value 与 HLhbmain 的 onGoInJump 一样处理。设置只由 HLhbmain 读取。
 */
public class Hlqjmain extends ListmainSou {

	/**
	 * Launch jump type and value, read by readafferent. getString returns null for an absent
	 * extra, so either may be null.
	 */
	private String c_afferent_type = "";
	private String c_afferent_value = "";
	/**
	 * Kind chosen for one-tap creation: 1 makes a poster and 2 an invitation. It is sent as the
	 * message what, so the handler can branch on it.
	 */
	private int i_tmp_ishbqj = 1;
	/**
	 * Time in milliseconds of the last back press that showed the quit toast; 0 means none yet.
	 */
	private long c_cur_backtime = 0;
	private final int REQUEST_CODE_GLTAG = 2002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the content view from layoutid and calls readafferent, so the view
		// lookups and launch values below are ready only after it.
		super.onCreate(savedInstanceState);
		findViewById(R.id.txt_hlqjmain_set).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Hlqjmain.this, UserSet.class));
			}
		});
		findViewById(R.id.lay_hlqjmain_foot_main).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The main tab only scrolls the template grid back to the top instead of opening a
				// screen.
				mListView.setSelection(0);
			}
		});
		findViewById(R.id.lay_hlqjmain_foot_hl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// With the flag set, the tab opens the poster list for sort "8" and category "834"
				// with no style tag, so ListQYHB shows its default title.
				if (shmode()) {
					intent.setClass(Hlqjmain.this, ListQYHB.class);
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_yszt", "0");
					bundle.putInt("c_in_flag", 0);
				} else {
					intent.setClass(Hlqjmain.this, ListmainHL.class);
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "");
					bundle.putString("c_in_xl", "");
					bundle.putInt("c_in_flag", 1);
					// REORDER_TO_FRONT brings an existing ListmainHL forward rather than stacking
					// a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				}
				bundle.putString("c_in_soutag", "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		findViewById(R.id.lay_hlqjmain_foot_yjzz).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the flag set there is no choice dialog: the poster kind is fixed and the
				// tag picker opens at once.
				if (shmode()) {
					i_tmp_ishbqj = 1;
					jumptogltag();
					return;
				}
				MMAlert.showAlert(Hlqjmain.this, "", getResources().getStringArray(R.array.select_yybb_item), null,
						new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								// Items 0 and 1 map to kinds 1 and 2 by adding one; item 2 opens
								// Pyqmain instead of the tag picker.
								if (whichButton == 0 || whichButton == 1) {
									i_tmp_ishbqj = whichButton + 1;
									jumptogltag();
								} else if (whichButton == 2) {
									Intent intent = new Intent(Hlqjmain.this, Pyqmain.class);
									Bundle bundle = new Bundle();
									bundle.putInt("c_in_fs", 1);
									bundle.putString("c_in_tag", "");
									bundle.putString("c_in_atag", "");
									bundle.putString("c_in_title", "");
									bundle.putString("c_in_glid", "");
									intent.putExtras(bundle);
									startActivity(intent);
									overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
								}
							}
						});
			}
		});
		findViewById(R.id.lay_hlqjmain_foot_fx).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Hlqjmain.this, FindView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		findViewById(R.id.lay_hlqjmain_foot_my).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty user id means nobody is signed in, so the tab opens login instead of
				// the user centre.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					startActivity(new Intent(Hlqjmain.this, UserLogin.class));
				} else {
					Intent intent = new Intent(Hlqjmain.this, UserMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		});
		// Both values must be non-null, because onGoInJump calls equals and length on them without
		// null checks of its own.
		if (c_afferent_type != null && c_afferent_value != null) {
			onGoInJump();
		}
	}

	@Override
	protected int layoutid() {
		return R.layout.hlqjmain;
	}

	@Override
	protected void readafferent(Bundle b) {
		c_afferent_type = b.getString("c_in_type");
		c_afferent_value = b.getString("c_in_value");
		// This is a fixed query: invitation sort "1" with no tag, keyword, category or author, so
		// the grid lists all invitation templates.
		c_afferent_sort = "1";
		c_afferent_title = getResources().getString(R.string.hello);
	}

	private boolean shmode() {
		return ((pubapplication) getApplication()).c_cur_sh_flag.equalsIgnoreCase("1");
	}

	/** 类型：1为网址，2为我的网址（加上当前用户），3为客户端页面（usermain 用户中心，useryypj 应用评价） */
	private void onGoInJump() {
		pubapplication app = (pubapplication) getApplication();
		// URL types need a value longer than one character. Type 2 appends the current user id to
		// the value, e.g. a value ending in "u=" gets the id added after it.
		if ((c_afferent_type.equals("1") || c_afferent_type.equals("2")) && c_afferent_value.length() > 1) {
			String tmp_url = c_afferent_value + (c_afferent_type.equals("2") ? app.c_pub_cur_user : "");
			// The network check comes after the URL is built but before any screen opens, so an
			// offline tap only shows a toast.
			if (!app.isNetworkAvailable()) {
				app.showpubToast(getResources().getString(R.string.net_message));
				return;
			}
			Intent intent = new Intent(this, coopwebmain.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", tmp_url);
			bundle.putString("c_cur_user", "");
			bundle.putString("c_cur_username", "");
			bundle.putString("c_cur_userpic", "");
			bundle.putString("c_cur_usersex", "");
			bundle.putString("c_cur_area", "");
			bundle.putString("c_cur_areaname", "");
			bundle.putString("c_cur_wzgrade", "0");
			bundle.putInt("c_share", 0);
			bundle.putString("c_share_pic", "");
			bundle.putInt("c_share_sort", 0);
			bundle.putInt("c_share_ms", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (c_afferent_type.equals("3") && c_afferent_value.equalsIgnoreCase("usermain")) {
			Intent intent = new Intent(this, UserMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (c_afferent_type.equals("3") && c_afferent_value.equalsIgnoreCase("useryypj")) {
			// Opening the market URI throws when no app can handle it, and the catch turns that
			// into a toast.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				app.showpubToast("您手机上还没有安装应用市场，无法评价！");
			}
		}
	}

	private void jumptogltag() {
		Intent intent = new Intent(this, SelectGLTag.class);
		Bundle bundle = new Bundle();
		// These picker arguments are fixed. The picked result is not read back here; only
		// RESULT_OK matters to onActivityResult.
		bundle.putInt("c_go_lb", 2);
		bundle.putInt("c_go_sort", 1);
		bundle.putString("c_go_json", "");
		bundle.putBoolean("c_go_falg", false);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_GLTAG);
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

	/** 选好分类后一键制作：海报取分类"8"类别"834"的第一个模板打开 HBPTView，请柬取分类"1"的第一个打开 webeditshow */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a cancelled pick do nothing.
		if (requestCode != REQUEST_CODE_GLTAG || resultCode != RESULT_OK) {
			return;
		}
		final pubapplication app = (pubapplication) getApplication();
		app.progress_wait(this, 2000, R.string.yjsc_message);
		// Kind 1 asks for sort "8" with category "834"; kind 2 asks for sort "1" with no category.
		final String tmp_sort = i_tmp_ishbqj == 1 ? "8" : "1";
		final String tmp_xl = i_tmp_ishbqj == 1 ? "834" : "";
		new Thread() {
			public void run() {
				String xml = app.readwebhlqjdata("46", app.c_pub_cur_user, "", tmp_sort, "0", tmp_xl, "", "", "",
						"1", "3", "", "0", "", "20", "1", "1");
				// The message carries the kind as what and the raw XML as obj. The handler runs on
				// the main looper, so openrow can start activities from it.
				yjzz_handler.sendMessage(yjzz_handler.obtainMessage(i_tmp_ishbqj, xml));
			}
		}.start();
	}

	private Handler yjzz_handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				NodeList rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(((String) msg.obj).getBytes("UTF-8"))).getElementsByTagName("lists");
				// Only the first lists element is used. If there is none, item(0) is null and
				// readrow throws, and the catch below shows the load-error toast, as it does for
				// empty or malformed XML.
				openrow(readrow((Element) rows.item(0)), msg.what == 1 ? 14 : 0, 3);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second back press within 2000 ms exits. For example, presses at 0 and 1500 ms
			// exit, while presses at 0 and 2500 ms show the toast again and restart the window.
			if (System.currentTimeMillis() - c_cur_backtime > 2000) {
				c_cur_backtime = System.currentTimeMillis();
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
			} else {
				((pubapplication) getApplication()).exitmain();
			}
			// Back is always consumed here, so the default back handling never finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
