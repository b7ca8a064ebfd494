/*
 * Composes and publishes an article in one of two panes. The left pane is a native form with a
 * title, a category, a source, an optional paid mode with reward points and an area, and a
 * rich-text body with inserted images. The right pane is a repost view, where a WebView loads a
 * server page for a pasted article address and the page's own script saves it. Long work runs on a
 * worker thread started by load_Thread and reports back through load_handler on the main thread.
 * Message 9 opens the published article and closes this screen together with any photo-picker
 * screens. Images arrive from the camera, the album, or the album plus cropping, through
 * onActivityResult or through the shared Bimp selection list read in onRestart.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.richeditor.RichTextEditor;
import com.ixvevio.hlqj.richeditor.RichTextEditor.EditData;
import com.ixvevio.hlqj.tools.ClipPicture;
import com.ixvevio.hlqj.tools.MD5;
import com.ixvevio.hlqj.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaikeAdd extends Activity {
	private WebView mWebmainView = null;
	EditText edt_baikeadd_area;
	Button btn_baikeadd_areaname;
	ImageButton btn_baikeadd_clear;
	ImageView img_baikeadd_areamore;
	private Button btn_baikeadd_qh_left, btn_baikeadd_qh_right;
	private RelativeLayout lay_baikeadd_left, lay_baikeadd_right;
	private FrameLayout flay_baikeadd_xiala, flay_baikeadd_zzhint;
	private LinearLayout lay_baikeadd_ycrw, lay_baikeadd_wzms,lay_baikeadd_zzwz;
	private EditText txt_baikeadd_title, txt_baikeadd_xxly, txt_baikeadd_xsjf;// 发布标题,信息来源粘贴地址,悬赏积分
	private Button txt_baikeadd_sort;// 信息分类
	private TextView txt_baikeadd_kyjf;// 可用积分
	private ImageView img_baikeadd_keyboard,img_baikeadd_xiala;
	private RichTextEditor rich_editor;
	InputMethodManager tmp_cur_imm;
	/**
	 * Set by the mode radio group: 1 when the checked button's text equals ms_yc_show, otherwise
	 * 0. In mode 1 the save must pass the reward-point checks and sends the area fields. In mode 0
	 * the save sends zero points and a blank area.
	 */
	private int c_cur_wz_mode = 0; // 0普通任务1显示任务
	/**
	 * Read by onRestart to decide what to do with an album pick: 1 inserts the file directly and 2
	 * sends it through the clip screen. Value 0, the camera, is not handled there, because the
	 * camera result arrives in onActivityResult instead.
	 */
	private int c_cur_sel_where = 0; // 0拍照 1相册选取直接插入 2相册选取后裁剪
	private View bksortFramelayout = null, webhintFramelayout = null,
			loadshowFramelayout = null;
	/**
	 * c_afferent_type "2" opens on the repost pane. c_cur_tmp_sort starts at "9" to match the
	 * preselected category. c_cur_tmp_weberror keeps the last WebView page title, and the title
	 * "no" counts as a failed load. c_cur_tmp_wzurl is prefixed with the domain in onCreate and is
	 * used to recognise article links.
	 */
	private String c_afferent_type = "1",c_cur_share_pic="",
			c_cur_tmp_sort = "9",c_cur_tmp_weberror="",c_cur_tmp_wzurl="/wenzhang/";
	private RadioButton chk_framebksort_a, chk_framebksort_b, chk_framebksort_c,
			chk_framebksort_d, chk_framebksort_e, chk_framebksort_f,
			chk_framebksort_g, chk_framebksort_h, chk_framebksort_i,
			chk_framebksort_j, chk_framebksort_all;
	/**
	 * Holds the WebView's upload callback from openFileChooser until the FILECHOOSER_RESULTCODE
	 * result arrives. It is then cleared so that the callback is answered only once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private static final int FILECHOOSER_RESULTCODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baikeadd);
		pubapplication.getInstance().addActivity(this);
		// On API levels above 10, disk and network access on this thread is logged. Leaked SQLite
		// objects kill the process because of penaltyDeath, so every cursor opened here must be
		// closed.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// An empty user id means nobody is logged in, so the login screen opens and this activity
		// finishes without running onInit. Every later method therefore assumes a non-empty user
		// id and initialised views.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(BaikeAdd.this, UserLogin.class);
			startActivity(mainIntent);
			finish();
		} else {
			// The c_in_type extra is read without a null check, so callers must always pass it.
			// The value "2" selects the repost pane in onInit.
			c_afferent_type=getIntent().getExtras().getString("c_in_type");
			// Falls back to the mobile web domain when no article domain is set. For example, a
			// domain "D" turns c_cur_tmp_wzurl into "D/wenzhang/", which the WebView client then
			// looks for inside loaded links.
			String tmp_domain=((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0) tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			c_cur_tmp_wzurl=tmp_domain+c_cur_tmp_wzurl;
			onInit();
			// Bimp's selection list is static and shared, so it is emptied here. Otherwise a
			// selection left from another screen would be inserted by onRestart.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
		}
	}

	/**
	 * * 初始化窗体 *
	 */
	private void onInit() {
		// The loading overlay and the category picker are both inflated onto the root layout at
		// full size and start hidden. closeloadshowpar toggles the overlay, and the category
		// button shows the picker.
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout baikeadd_RLayout = (RelativeLayout) findViewById(R.id.baikeadd_RLayout);
		baikeadd_RLayout.addView(loadshowFramelayout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		bksortFramelayout = super.getLayoutInflater().inflate(
				R.layout.framebksort, null);
		baikeadd_RLayout
				.addView(bksortFramelayout, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
		bksortFramelayout.setVisibility(View.GONE);
		// Has to run after bksortFramelayout is inflated, because onSortInit looks up all its
		// views inside that layout.
		onSortInit();

		// 键盘监听
		final RelativeLayout activityRootView = (RelativeLayout) findViewById(R.id.baikeadd_RLayout);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Uses a height heuristic: when the root view is more than 100 px taller than
					// the layout, the soft keyboard is taken as open and the toggle icon is shown.
					// For example, a 1920 px root with a 1100 px layout gives 820, which shows the
					// icon.
					int heightDiff = activityRootView.getRootView().getHeight()
							- activityRootView.getHeight();
					if (heightDiff > 100) {
						img_baikeadd_keyboard.setVisibility(View.VISIBLE);
					} else {
						img_baikeadd_keyboard.setVisibility(View.GONE);
					}
				}
			});
		}

		txt_baikeadd_sort = (Button) findViewById(R.id.txt_baikeadd_sort);
		txt_baikeadd_xxly = (EditText) findViewById(R.id.txt_baikeadd_xxly);
		txt_baikeadd_title = (EditText) findViewById(R.id.txt_baikeadd_title);
		txt_baikeadd_title.setHint(" 输入信息标题...");
		txt_baikeadd_sort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bksortFramelayout.setVisibility(View.VISIBLE);
			}
		});

		btn_baikeadd_qh_left = (Button) findViewById(R.id.btn_baikeadd_qh_left);
		btn_baikeadd_qh_right = (Button) findViewById(R.id.btn_baikeadd_qh_right);
		lay_baikeadd_left = (RelativeLayout) findViewById(R.id.lay_baikeadd_left);
		lay_baikeadd_right = (RelativeLayout) findViewById(R.id.lay_baikeadd_right);
		mWebmainView = (WebView) findViewById(R.id.wv_baikeadd);

		flay_baikeadd_xiala = (FrameLayout) findViewById(R.id.flay_baikeadd_xiala);
		flay_baikeadd_xiala.setVisibility(View.GONE);
		img_baikeadd_xiala = (ImageView) findViewById(R.id.img_baikeadd_xiala);
		txt_baikeadd_xsjf = (EditText) findViewById(R.id.txt_baikeadd_xsjf);
		txt_baikeadd_kyjf = (TextView) findViewById(R.id.txt_baikeadd_kyjf);
		txt_baikeadd_kyjf.setText(((pubapplication) getApplication()).c_pub_userjf_count);
		lay_baikeadd_ycrw = (LinearLayout) findViewById(R.id.lay_baikeadd_ycrw);
		lay_baikeadd_ycrw.setVisibility(View.GONE);
		flay_baikeadd_zzhint = (FrameLayout) findViewById(R.id.flay_baikeadd_zzhint);

		rich_editor = (RichTextEditor) findViewById(R.id.txt_baikeadd_text);
		lay_baikeadd_wzms = (LinearLayout) findViewById(R.id.lay_baikeadd_wzms);
		lay_baikeadd_wzms.setVisibility(View.GONE);

		ImageView btn_baikeadd_return = (ImageView) findViewById(R.id.btn_baikeadd_return);
		btn_baikeadd_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leaves at once only when the title, the last built body and the editor are all
				// empty; otherwise a confirm dialog appears. c_cur_baikeadd_text is filled only by
				// an earlier save attempt.
				if (txt_baikeadd_title.getText().length() == 0&&c_cur_baikeadd_text.length()==0&&rich_editor.buildEditData().isEmpty()) {
					closepub();
				} else {
					chkexiteditdialog();
				}
			}
		});

		RelativeLayout ray_baikeadd_save = (RelativeLayout) findViewById(R.id.ray_baikeadd_save);
		ray_baikeadd_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Which save path runs depends on the visible pane: the native form posts through
				// load_Thread(1), and the repost pane runs page script through load_Thread(4).
				if (lay_baikeadd_left.getVisibility() == View.VISIBLE) {
					// Requires a non-empty category code, title and editor content. The code
					// becomes empty only through the hidden "all" button.
					if (c_cur_tmp_sort.length() > 0
							&& txt_baikeadd_title.getText().length() != 0 && !rich_editor.buildEditData().isEmpty()) {
						String tmp_error = "";
						// In paid mode the reward must be filled in and be at least 2000, and the
						// current balance must also be at least 2000. For example, a reward of
						// 1500 fails, and a reward of 2500 with a balance of 1800 also fails.
						if (c_cur_wz_mode == 1) {
							if (txt_baikeadd_xsjf.getText().length() == 0) {
								tmp_error = "请先填写悬赏积分，最低2000个积分。";
							} else if (Float.valueOf(txt_baikeadd_xsjf.getText()
									.toString()) < 2000
									|| Float.valueOf(((pubapplication) getApplication()).c_pub_userjf_count) < 2000) {
								tmp_error = "悬赏积分最低2000个积分，请先充值竞换后才能扣除积分再发布。";
							}
						}
						if (tmp_error.length() == 0) {
							// Hides the keyboard before the worker starts, so the loading overlay
							// is not partly covered.
							if (tmp_cur_imm.isActive()) {
								tmp_cur_imm.hideSoftInputFromWindow(v
										.getApplicationWindowToken(), 0); // 强制隐藏键盘
							}
							load_Thread(1);
						} else {
							((pubapplication) getApplication())
									.showpubToast(tmp_error);
						}
					} else {
						((pubapplication) getApplication())
								.showpubToast("请先选择信息分类或输入信息标题及内容！");
					}
				} else {
					// Saving a repost needs a page loaded in the WebView and a last title other
					// than "no". load_Thread(4) then makes load_handler call the page's mob_save
					// script.
					if (mWebmainView.getUrl() != null&&!c_cur_tmp_weberror.equalsIgnoreCase("no")) {
						if (tmp_cur_imm.isActive()) {
							tmp_cur_imm.hideSoftInputFromWindow(v
									.getApplicationWindowToken(), 0); // 强制隐藏键盘
						}
						load_Thread(4);
					} else {
						((pubapplication) getApplication())
								.showpubToast("请先输入转载文章网址，生成内容后才能保存！");
					}
				}
			}
		});

		ImageView img_baikeadd_sel_tp = (ImageView) findViewById(R.id.img_baikeadd_sel_tp);
		img_baikeadd_sel_tp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Image insertion is offered only on API level 14 and above; older devices get a
				// toast instead.
				if (Build.VERSION.SDK_INT >= 14) {
					startTakeaPicture();
				} else {
					((pubapplication) getApplication())
							.showpubToast("对不起，目前只支持含安卓4.0及以上的手机可上传图片！");
				}
			}
		});

		img_baikeadd_keyboard = (ImageView) findViewById(R.id.img_baikeadd_keyboard);
		img_baikeadd_keyboard.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tmp_cur_imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		ImageView img_baikeadd_sel_ms = (ImageView) findViewById(R.id.img_baikeadd_sel_ms);
		// When c_cur_jf_isadset is "0" the mode icon is hidden, so the paid-mode panel can never
		// be opened.
		if(((pubapplication) getApplication()).c_cur_jf_isadset.equalsIgnoreCase("0"))img_baikeadd_sel_ms.setVisibility(View.GONE);
		img_baikeadd_sel_ms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (lay_baikeadd_wzms.getVisibility() == View.VISIBLE) {
					lay_baikeadd_wzms.setVisibility(View.GONE);
				} else {
					lay_baikeadd_wzms.setVisibility(View.VISIBLE);
				}
			}
		});

		edt_baikeadd_area = (EditText) findViewById(R.id.edt_baikeadd_area);
		btn_baikeadd_areaname = (Button) findViewById(R.id.btn_baikeadd_areaname);
		// Opens the city list with c_go_lb 2. The choice comes back through shared preferences,
		// which the RETURN_CITY_CODE branch of onActivityResult reads.
		btn_baikeadd_areaname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, citylist.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 2);
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_CITY_CODE);
			}
		});

		img_baikeadd_areamore = (ImageView) findViewById(R.id.img_baikeadd_areamore);
		img_baikeadd_areamore.setVisibility(View.VISIBLE);
		btn_baikeadd_clear = (ImageButton) findViewById(R.id.btn_baikeadd_clear);
		btn_baikeadd_clear.setVisibility(View.GONE);
		// Clearing the area resets the code to empty and the label to txt_hz_qg, and it swaps the
		// clear button back for the more icon.
		btn_baikeadd_clear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				edt_baikeadd_area.setText("");
				btn_baikeadd_areaname.setText(getResources().getString(
						R.string.txt_hz_qg));
				btn_baikeadd_clear.setVisibility(View.GONE);
				img_baikeadd_areamore.setVisibility(View.VISIBLE);
			}
		});

		Button btn_baikeadd_jfhelp = (Button) findViewById(R.id.btn_baikeadd_jfhelp);
		btn_baikeadd_jfhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Builds the help page address from the current mobile site, or from the web
				// domain if that is empty, plus a help path. The overlay is shown while webmain
				// starts and is hidden again after closeloadshowpar's one-second delay.
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, webmain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_zoom", 0);
				bundle.putInt("c_share", 0);
				bundle.putString("c_cur_url", tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_jfsm);
				bundle.putString("c_share_url", "");
				bundle.putString("c_share_name", "");
				bundle.putString("c_share_text", "");

				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});

		ImageView btn_baikeadd_cbhelp = (ImageView) findViewById(R.id.btn_baikeadd_cbhelp);
		btn_baikeadd_cbhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, webmain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_zoom", 0);
				bundle.putInt("c_share", 0);
				bundle.putString("c_cur_url", tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_jfgf);
				bundle.putString("c_share_url", "");
				bundle.putString("c_share_name", "");
				bundle.putString("c_share_text", "");

				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});

		RadioGroup rdo_baikeadd_wzms = (RadioGroup) findViewById(R.id.rdo_baikeadd_wzms);
		rdo_baikeadd_wzms
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Chooses the mode by comparing the checked button's text with the ms_yc_show
					// string, not by its id. Renaming that string or the button text changes which
					// mode is picked.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) BaikeAdd.this
								.findViewById(radioButtonId);
						if (rb
								.getText()
								.toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.ms_yc_show))) {
							c_cur_wz_mode = 1;
							lay_baikeadd_ycrw.setVisibility(View.VISIBLE);
						} else {
							c_cur_wz_mode = 0;
							lay_baikeadd_ycrw.setVisibility(View.GONE);
						}
					}
				});

		Button btn_baikeadd_xjcz = (Button) findViewById(R.id.btn_baikeadd_xjcz);
		// Opens the recharge screen for a result; on RESULT_OK, onActivityResult refreshes the
		// available-points label from the application field.
		btn_baikeadd_xjcz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, UserHBDH.class);
				startActivityForResult(intent, RETURN_HBDH_CODE);
			}
		});

		// Clears the hint while the title has focus and puts a hint back only if the field is left
		// empty.
		txt_baikeadd_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					txt_baikeadd_title.setHint("");
				} else {
					if (txt_baikeadd_title.length() == 0) {
						txt_baikeadd_title.setHint(" 请输入信息标题...");
					}
				}
			}
		});

		btn_baikeadd_qh_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lay_baikeadd_left.setVisibility(View.VISIBLE);
				lay_baikeadd_right.setVisibility(View.GONE);
				btn_baikeadd_qh_left.setTextColor(Color.BLACK);
				btn_baikeadd_qh_right.setTextColor(Color.WHITE);
				btn_baikeadd_qh_left.setBackgroundResource(R.drawable.switch_left_effect);
				btn_baikeadd_qh_right.setBackgroundResource(R.drawable.switch_right);
			}
		});

		btn_baikeadd_qh_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lay_baikeadd_left.setVisibility(View.GONE);
				lay_baikeadd_right.setVisibility(View.VISIBLE);
				btn_baikeadd_qh_left.setTextColor(Color.WHITE);
				btn_baikeadd_qh_right.setTextColor(Color.BLACK);
				btn_baikeadd_qh_left.setBackgroundResource(R.drawable.switch_left);
				btn_baikeadd_qh_right.setBackgroundResource(R.drawable.switch_right_effect);
			}
		});

		// Starting with type "2" applies the same pane and colour state as tapping the right
		// switch button.
		if (c_afferent_type.equalsIgnoreCase("2")) { // 网址转载
			lay_baikeadd_left.setVisibility(View.GONE);
			lay_baikeadd_right.setVisibility(View.VISIBLE);
			btn_baikeadd_qh_left.setTextColor(Color.WHITE);
			btn_baikeadd_qh_right.setTextColor(Color.BLACK);
			btn_baikeadd_qh_left.setBackgroundResource(R.drawable.switch_left);
			btn_baikeadd_qh_right.setBackgroundResource(R.drawable.switch_right_effect);
		}
		
		lay_baikeadd_zzwz = (LinearLayout) findViewById(R.id.lay_baikeadd_zzwz);
		final EditText edt_baikeadd_zzwz=(EditText)findViewById(R.id.edt_baikeadd_zzwz);
		Button btn_baikeadd_zzwz=(Button)findViewById(R.id.btn_baikeadd_zzwz);
		btn_baikeadd_zzwz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_url = edt_baikeadd_zzwz.getText().toString();
				// Wraps the pasted address in a request to the repost endpoint, with btn=1, the
				// app tag made from name_lm and the user id as zid. The typed text is appended as
				// it is, after "url=".
				if (tmp_url.length() > 0) {
					flay_baikeadd_zzhint.setVisibility(View.GONE);
					if (tmp_cur_imm.isActive()) {
						tmp_cur_imm.hideSoftInputFromWindow(v
								.getApplicationWindowToken(), 0); // 强制隐藏键盘
					}
					closeloadshowpar(true);
					String c_tmp_fabu_php = ((pubapplication) getApplication()).c_wyx_wzzz_php;
					// For one specific user domain the repost endpoint is swapped for a fixed host
					// in place of c_wyx_wzzz_php.
					if (((pubapplication) getApplication()).c_cur_user_domain
							.equalsIgnoreCase("http://m.portal.example")) {
						c_tmp_fabu_php = "http://baike.portal.example";
					}
					tmp_url = c_tmp_fabu_php + "/r.php?btn=1&c_app=a"
							+ getResources().getString(R.string.name_lm)
							+ "&zid="
							+ ((pubapplication) getApplication()).c_pub_cur_user
							+ "&url=" + tmp_url;
					mWebmainView.loadUrl(tmp_url);
				} else {
					((pubapplication) getApplication()).showpubToast("请先输入要转载的文章网址！");
				}
			}
		});

		ImageView img_useradset_zzhelp = (ImageView) findViewById(R.id.img_useradset_zzhelp);
		img_useradset_zzhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, webmain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_zoom", 0);
				bundle.putInt("c_share", 0);
				bundle.putString("c_cur_url", tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_wx);
				bundle.putString("c_share_url", "");
				bundle.putString("c_share_name", "");
				bundle.putString("c_share_text", "");
				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});
		
		ImageView img_baikeadd_zzhint = (ImageView) findViewById(R.id.img_baikeadd_zzhint);
		img_baikeadd_zzhint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				closeloadshowpar(true);
				Intent intent = new Intent();
				intent.setClass(BaikeAdd.this, webmain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_zoom", 0);
				bundle.putInt("c_share", 0);
				bundle.putString("c_cur_url", tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_wx);
				bundle.putString("c_share_url", "");
				bundle.putString("c_share_name", "");
				bundle.putString("c_share_text", "");
				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});
		
		// The dropdown bar expands and collapses the address input row, and the arrow icon follows
		// that state.
		flay_baikeadd_xiala.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (lay_baikeadd_zzwz.getVisibility() == View.VISIBLE) {
					lay_baikeadd_zzwz.setVisibility(View.GONE);
					img_baikeadd_xiala.setImageResource(R.drawable.icon_jtdown);
				} else {
					lay_baikeadd_zzwz.setVisibility(View.VISIBLE);
					img_baikeadd_xiala.setImageResource(R.drawable.icon_jtup);
				}
			}
		});
		
		mWebmainView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.length() != 0
						&& !url.equalsIgnoreCase("about:blank")) {
					if (mWebmainView.getTitle() != null) {
						c_cur_tmp_weberror = mWebmainView.getTitle();
					}
					if(url.toLowerCase().indexOf(c_cur_tmp_wzurl)>=0){
						Message msg = new Message();
						msg.what = 9;
						Bundle bundle = new Bundle();
						bundle.putString("msg_id", "");
						bundle.putString("msg_sort", "9");
						bundle.putString("msg_url", url);
						msg.setData(bundle);
						load_handler.sendMessage(msg);
					}else{
						mWebmainView.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				closeloadshowpar(false);
				if (mWebmainView.getTitle() != null) {
					c_cur_tmp_weberror = mWebmainView.getTitle();
				}
			}

			// Shows the overlay when a page starts and hides it after 20 seconds in any case, so a
			// page that never finishes cannot leave the overlay up forever.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				closeloadshowpar(true);
				final Handler timehandler = new Handler();
				timehandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadshowFramelayout.setVisibility(View.GONE);
					}
				}, 20000);
				super.onPageStarted(view, url, favicon);
			}

			// Records the page title and then posts message 3, so that zzwzxialaset can choose the
			// dropdown state from that title on the main thread.
			public void onPageFinished(WebView view, String url) {
				closeloadshowpar(false);
				if (mWebmainView!=null&&mWebmainView.getTitle() != null) {
					c_cur_tmp_weberror = mWebmainView.getTitle();
				}
				Message msg = new Message();
				msg.what = 3;
				load_handler.sendMessage(msg);
				super.onPageFinished(view, url);
			}
		});

		mWebmainView.setWebChromeClient(new WebChromeClient() {
			// Replaces the page's alert with a native dialog that cannot be cancelled. The only
			// way out is OK, which always confirms the JsResult, and returning true marks the
			// alert as handled.
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(BaikeAdd.this).setTitle(
						R.string.hint_title).setMessage(message).setPositiveButton(
						android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();
				return true;
			}

			// 网页上传控件选择图片
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "选择图片(图片不能太大)"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "文件游览(文件不能太大)"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "选择图片(图片不能太大)"),
						FILECHOOSER_RESULTCODE);

			}
		});
		// JavaScript must stay enabled, because repost saving calls the page's mob_save function.
		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setBuiltInZoomControls(true); // 支持双击放大缩小
		mWebmainView.getSettings().setDomStorageEnabled(true); // 允许使用localStorage
		mWebmainView.getSettings().setGeolocationEnabled(true); // 启用地理定位
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条在WebView内侧显示

		// Assigned at the end of onInit; the listeners that use it run only after onCreate
		// returns.
		tmp_cur_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); // 获取输入管理器类
		// Sets the temporary files for camera output and clip output under PIC_TEMP_PATH. When
		// that directory is missing, both fall back to the external storage root.
		SD_CARD_PICFILE = new File(
				((pubapplication) getApplication()).PIC_TEMP_PATH
						+ File.separator + "wyx_android_tmpPhoto.jpg");
		SD_CARD_PICPATH = ((pubapplication) getApplication()).PIC_TEMP_PATH
				+ File.separator + "wyx_android_wztmpPhoto.jpg";
		File file = new File(((pubapplication) getApplication()).PIC_TEMP_PATH);
		if (!file.exists()) {
			SD_CARD_PICFILE = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator + "wyx_android_tmpPhoto.jpg");
			SD_CARD_PICPATH = Environment.getExternalStorageDirectory()
					+ File.separator + "wyx_android_wztmpPhoto.jpg";
		}
	}

	/**
	 * Each category radio first clears every choice through setradiofalg, then checks itself and
	 * stores its code from "1" to "10". The confirm button copies the name of the stored code onto
	 * the category button.
	 */
	private void onSortInit() {
		TextView btn_no_framebksort = (TextView) bksortFramelayout.findViewById(R.id.txt_no_framebksort);
		btn_no_framebksort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bksortFramelayout.setVisibility(View.GONE);
			}
		});
		ImageView bth_del_framebksort = (ImageView) bksortFramelayout.findViewById(R.id.bth_del_framebksort);
		bth_del_framebksort.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				bksortFramelayout.setVisibility(View.GONE);
			}
		});
		TextView txttitle_framebksort = (TextView) bksortFramelayout.findViewById(R.id.txttitle_framebksort);
		txttitle_framebksort.setText("选择信息分类");

		chk_framebksort_all = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_all);
		// The "all" button is hidden. If it were shown, it would set an empty code, and the save
		// button rejects an empty code.
		chk_framebksort_all.setVisibility(View.GONE);
		chk_framebksort_all.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_all.setChecked(true);
				c_cur_tmp_sort = "";
			}
		});

		chk_framebksort_a = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_a);
		chk_framebksort_a.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_a.setChecked(true);
				c_cur_tmp_sort = "1";
			}
		});
		chk_framebksort_b = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_b);
		chk_framebksort_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_b.setChecked(true);
				c_cur_tmp_sort = "2";
			}
		});
		chk_framebksort_c = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_c);
		chk_framebksort_c.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_c.setChecked(true);
				c_cur_tmp_sort = "3";
			}
		});
		chk_framebksort_d = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_d);
		chk_framebksort_d.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_d.setChecked(true);
				c_cur_tmp_sort = "4";
			}
		});
		chk_framebksort_e = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_e);
		chk_framebksort_e.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_e.setChecked(true);
				c_cur_tmp_sort = "5";
			}
		});
		chk_framebksort_f = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_f);
		chk_framebksort_f.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_f.setChecked(true);
				c_cur_tmp_sort = "6";
			}
		});
		chk_framebksort_g = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_g);
		chk_framebksort_g.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_g.setChecked(true);
				c_cur_tmp_sort = "7";
			}
		});
		chk_framebksort_h = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_h);
		chk_framebksort_h.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_h.setChecked(true);
				c_cur_tmp_sort = "8";
			}
		});
		chk_framebksort_i = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_i);
		// Preselects code "9" so that the radio state agrees with the field's starting value.
		chk_framebksort_i.setChecked(true);
		c_cur_tmp_sort = "9";
		chk_framebksort_i.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_i.setChecked(true);
				c_cur_tmp_sort = "9";
			}
		});
		chk_framebksort_j = (RadioButton) bksortFramelayout.findViewById(R.id.chk_framebksort_j);
		chk_framebksort_j.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiofalg();
				chk_framebksort_j.setChecked(true);
				c_cur_tmp_sort = "10";
			}
		});
		Button btn_framebksort_queren = (Button) bksortFramelayout.findViewById(R.id.btn_framebksort_queren);
		btn_framebksort_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txt_baikeadd_sort.setText(readradioname(c_cur_tmp_sort));
				bksortFramelayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Unchecks every category radio, so that the caller's next setChecked(true) leaves exactly one
	 * choice checked.
	 */
	private void setradiofalg() {
		chk_framebksort_all.setChecked(false);
		chk_framebksort_a.setChecked(false);
		chk_framebksort_b.setChecked(false);
		chk_framebksort_c.setChecked(false);
		chk_framebksort_d.setChecked(false);
		chk_framebksort_e.setChecked(false);
		chk_framebksort_f.setChecked(false);
		chk_framebksort_g.setChecked(false);
		chk_framebksort_h.setChecked(false);
		chk_framebksort_i.setChecked(false);
		chk_framebksort_j.setChecked(false);
	}
	
	private void zzwzxialaset(){
		// A title of "no" means the repost page failed, so the address input stays open with the
		// up arrow for another try. Any other title shows the dropdown bar and collapses the
		// input.
		if(c_cur_tmp_weberror.equalsIgnoreCase("no")){
			lay_baikeadd_zzwz.setVisibility(View.VISIBLE);
			img_baikeadd_xiala.setImageResource(R.drawable.icon_jtup);
		}else{
			flay_baikeadd_xiala.setVisibility(View.VISIBLE);
			lay_baikeadd_zzwz.setVisibility(View.GONE);
			img_baikeadd_xiala.setImageResource(R.drawable.icon_jtdown);
		}
	}
	
	/**
	 * An empty code gives "". A code outside 1 to 10 falls to default and also gives "". A
	 * non-numeric code would make Integer.valueOf throw. For example, "9" returns the case 9
	 * label.
	 */
	private String readradioname(String tmp_id) {
		String tmp_name = "";
		if (tmp_id.length() > 0) {
			switch (Integer.valueOf(tmp_id)) {
			case 1:
				tmp_name = "旅游";
				break;
			case 2:
				tmp_name = "情感";
				break;
			case 3:
				tmp_name = "职场";
				break;
			case 4:
				tmp_name = "娱乐";
				break;
			case 5:
				tmp_name = "笑话";
				break;
			case 6:
				tmp_name = "教育";
				break;
			case 7:
				tmp_name = "美食";
				break;
			case 8:
				tmp_name = "健康";
				break;
			case 9:
				tmp_name = "生活";
				break;
			case 10:
				tmp_name = "其它";
				break;
			default:
				break;
			}
		}
		return tmp_name;
	}

	private void onWebAddInit() {
		TextView btn_no_framewebaddhint = (TextView) webhintFramelayout.findViewById(R.id.txt_no_framewebaddhint);
		btn_no_framewebaddhint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webhintFramelayout.setVisibility(View.GONE);
			}
		});
		ImageView bth_del_framewebaddhint = (ImageView) webhintFramelayout.findViewById(R.id.bth_del_framewebaddhint);
		bth_del_framewebaddhint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webhintFramelayout.setVisibility(View.GONE);
			}
		});
		TextView txt_framewebaddhint_weburl = (TextView) webhintFramelayout
				.findViewById(R.id.txt_framewebaddhint_weburl);
		String c_tmp_fabu_url = ((pubapplication) getApplication()).c_wyx_fabu_url;
		if (((pubapplication) getApplication()).c_cur_user_domain
				.equalsIgnoreCase("http://m.portal.example")) {
			c_tmp_fabu_url = "www.portal.example/fabu";
		}
		txt_framewebaddhint_weburl.setText(c_tmp_fabu_url);
		TextView txt_framewebaddhint_zhmm = (TextView) webhintFramelayout
				.findViewById(R.id.txt_framewebaddhint_zhmm);
		txt_framewebaddhint_zhmm.setText("登陆帐号："
				+ ((pubapplication) getApplication()).c_pub_cur_user);
	}

	/**
	 * Runs on the worker thread. It joins the text blocks and images into one HTML body, and a
	 * block with neither text nor an image path adds nothing.
	 */
	private void savebaikexxdata(
			String tmp_sort,String tmp_ly,String tmp_title) {
		List<EditData> editList = rich_editor.buildEditData();
		String tmp_text="";
		// Counts uploads from 1 and uploads only while the count is below 6, so at most five
		// images are included. For example, with seven images the first five successful uploads
		// are kept and the rest are dropped; a failed upload does not raise the count.
		c_cur_max_num = 1;
		for (EditData itemData : editList) {
			if (itemData.inputStr != null) {
				tmp_text = tmp_text +itemData.inputStr;
			} else if (itemData.imagePath != null) {
				if (c_cur_max_num < 6) {
					String tmp_postFile_pic = itemData.imagePath;
					String tmp_uppic = ((pubapplication) getApplication())
							.uploadPicFile_b(
									((pubapplication) getApplication()).c_pub_cur_user,
									"", 1, null, tmp_postFile_pic, "", "0", 0,
									0, 75, 1, 0, "");
					// Retries an upload once when it returns an empty string. A result longer than
					// 7 characters is treated as an image address.
					if (tmp_uppic.length() == 0) {
						tmp_uppic = ((pubapplication) getApplication())
								.uploadPicFile_b(
										((pubapplication) getApplication()).c_pub_cur_user,
										"", 1, null, tmp_postFile_pic, "", "0",
										0, 0, 75, 1, 0, "");
					}
					if (tmp_uppic.length() > 7) {
						c_cur_max_num = c_cur_max_num + 1;
						// The last image that uploaded becomes c_pic; it stays empty when no image
						// succeeded.
						c_cur_web_uppic=tmp_uppic;
						tmp_text=tmp_text +"<img width=\"100%\" data-src=\""
							+tmp_uppic +"\" />";
					}
				}
			}
		}
		// Kept so the back button can tell that content exists, even after the editor has been
		// read.
		c_cur_baikeadd_text=tmp_text;
		
		String tmp_area = edt_baikeadd_area.getText().toString();
		String tmp_areaname = btn_baikeadd_areaname.getText().toString();
		String tmp_xsjf = txt_baikeadd_xsjf.getText().toString();
		// Mode 0 always sends 0 points and a blank area. Mode 1 blanks the area name when no area
		// code is set, so a label is never sent without a code.
		if (c_cur_wz_mode == 0) {
			tmp_xsjf = "0";
			tmp_area = "";
			tmp_areaname = "";
		} else {
			if (tmp_area.length() == 0) {
				tmp_areaname = "";
			}
		}
		
		String tmp_lb = "4", tmp_returnid = "", tmp_save_hint = "信息发布失败！请检查您发布的内容是否有误！";
		boolean tmp_return = false;
		// c_ac is the lowercase MD5 of a fixed prefix, the type "4" and GetNowDate(1), and the
		// same date goes out as c_acdate. c_ac2 hashes another prefix with the VIP level and the
		// user id.
		String c_ac = MD5.lowMD5("YOUR_SAVE_SIGN_PREFIX_" + tmp_lb
				+ ((pubapplication) getApplication()).GetNowDate(1));
		String c_ac2 = MD5.lowMD5("YOUR_WZBC_SIGN_PREFIX_"
				+ ((pubapplication) getApplication()).c_pub_cur_uservip
				+ ((pubapplication) getApplication()).c_pub_cur_user);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_username",((pubapplication) getApplication()).c_pub_cur_name);
		map.put("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		map.put("c_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
		map.put("c_title", tmp_title);
		map.put("c_pic", c_cur_web_uppic);
		map.put("c_text", tmp_text);
		map.put("c_xxly", tmp_ly);
		map.put("c_sort", tmp_sort);
		map.put("c_ms", String.valueOf(c_cur_wz_mode));
		map.put("c_kyjf", tmp_xsjf);
		map.put("c_yyjf", tmp_xsjf);
		map.put("c_vip", ((pubapplication) getApplication()).c_pub_cur_uservip);
		map.put("c_area", tmp_area);
		map.put("c_areaname",tmp_areaname);
		map.put("c_ac", c_ac);
		map.put("c_ac2", c_ac2);
		map.put("c_acdate",((pubapplication) getApplication()).GetNowDate(1));
		try {
			String tmp_domain=((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0)tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			// Posts the form with utf-8. A reply of "c" keeps the generic failure hint, and "f"
			// means there are not enough points. Only a number longer than one character counts as
			// a new article id: for example "1234" succeeds and "7" fails. Exceptions leave the
			// failure hint in place.
			tmp_returnid =pubfunc.sendPostRequest(
					tmp_domain+
					((pubapplication) getApplication()).c_save_pubdata_m_url,
					map, "utf-8", 6);
			if (!tmp_returnid.equalsIgnoreCase("c")) {
				if (tmp_returnid.equalsIgnoreCase("f")) {
					tmp_save_hint = "信息发布失败！发布有偿文章没有足够积分！";
				} else if (((pubapplication) getApplication()).isNum(tmp_returnid)&&tmp_returnid.length()>1) {
					tmp_return = true;
				}
			}
		} catch (Exception e) {
		}
		if (tmp_return) {
			// After a paid save, deducts the reward from the in-memory balance and saves an added
			// flag in user_flagset. For example, "5000" minus "2000" stores "3000.0", because the
			// result is formatted as a Float.
			if (c_cur_wz_mode == 1) {
				((pubapplication) getApplication()).c_pub_userjf_count = String
						.valueOf(Float.valueOf(((pubapplication) getApplication()).c_pub_userjf_count)
								- Float.valueOf(tmp_xsjf));
				SharedPreferences user_flagset = getSharedPreferences(
						"user_flagset", 0);
				user_flagset.edit().putString("user_wz_isaddfalg", "1").commit();
				((pubapplication) getApplication()).c_cur_isaddwz_flag = "1";
			}
			((pubapplication) getApplication()).c_cur_baike_add=1;
			// Passes the new id and the category to load_handler, which opens the article on the
			// main thread.
			Message msg = new Message();
			msg.what = 9;
			Bundle bundle = new Bundle();
			bundle.putString("msg_id", tmp_returnid);
			bundle.putString("msg_sort", tmp_sort);
			bundle.putString("msg_url", "");
			msg.setData(bundle);
			load_handler.sendMessage(msg);
			((pubapplication) getApplication()).showpubToast("信息发布成功！");
		} else {
			((pubapplication) getApplication()).showpubToast(tmp_save_hint);
		}
	}

	/**
	 * When no address is given, builds one from the article id. Mode 1 of c_cur_infoshowfs uses a
	 * query form; otherwise a path form is used. For example, id 123 with user 45 gives
	 * "/wenzhang/info_123_45~a" plus name_lm plus ".html". tmp_sort must be numeric, because
	 * Integer.valueOf parses it.
	 */
	private void readcoopwebmain(String tmp_id, String tmp_sort,String tmp_wzurl) {
		Intent intent = new Intent();
		intent.setClass(BaikeAdd.this, coopwebmain.class);
		Bundle bundle = new Bundle();
		if (tmp_wzurl.length() == 0) {
			String tmp_domain=((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0)tmp_domain =((pubapplication) getApplication()).c_pub_webdomain_m;
			if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
				tmp_wzurl = tmp_domain+"/wenzhang/info.asp?c_id="
						+ tmp_id;
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0)
					tmp_wzurl = tmp_wzurl + "&c_zid="
							+ ((pubapplication) getApplication()).c_pub_cur_user;
				tmp_wzurl = tmp_wzurl + "&c_app=a"
						+ getResources().getString(R.string.name_lm);
			} else {
				tmp_wzurl = tmp_domain+"/wenzhang/info_" + tmp_id;
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0)
					tmp_wzurl = tmp_wzurl + "_"
							+ ((pubapplication) getApplication()).c_pub_cur_user;
				tmp_wzurl = tmp_wzurl + "~a"
						+ getResources().getString(R.string.name_lm);
				tmp_wzurl = tmp_wzurl + ".html";
			}
		}
		bundle.putString("c_cur_url", tmp_wzurl);
		bundle.putString("c_cur_user",
				((pubapplication) getApplication()).c_pub_cur_user);
		bundle.putString("c_cur_username",
				((pubapplication) getApplication()).c_pub_cur_name);
		bundle.putString("c_cur_userpic",
				((pubapplication) getApplication()).c_pub_cur_pic);
		bundle.putString("c_cur_usersex",
				((pubapplication) getApplication()).c_pub_cur_sex);
		bundle.putString("c_cur_area","");
		bundle.putString("c_cur_areaname","");
		bundle.putString("c_cur_wzgrade", "1");
		bundle.putInt("c_share", 1);
		bundle.putString("c_share_pic", c_cur_share_pic);
		bundle.putInt("c_share_sort",Integer.valueOf(tmp_sort));
		bundle.putInt("c_share_ms", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The positive button closes everything through closepub; the negative button only dismisses
	 * the dialog.
	 */
	private void chkexiteditdialog() {
		Dialog dialog = new AlertDialog.Builder(BaikeAdd.this).setTitle(
			R.string.hello ).setMessage("信息发布还没有保存，是否确认离开？").setPositiveButton(R.string.queren_btn,
			new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int which ) {
					closepub();
				}
			} ).setNegativeButton(R.string.quxiao_btn,
			new DialogInterface.OnClickListener() {
				public void onClick( DialogInterface dialog, int whichButton ) {
				}
			}).create();
		dialog.show();
	}

	// 开一个线程来运行
	private void load_Thread(final int tmp_lb) {
		// Shows the overlay on the main thread before the worker starts. Each path of load_handler
		// that answers this call hides it again.
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Gives the worker thread a Looper, which Android requires for any Handler or
				// Toast created on that thread.
				Looper.prepare();
				Message msg = new Message();
				switch (tmp_lb) {
				case 1:
					msg.what = 1;
					savebaikexxdata(c_cur_tmp_sort, txt_baikeadd_xxly.getText().toString(), 
							txt_baikeadd_title.getText().toString());
					break;
				// Does no work here; it only posts message 4 so that the page script runs on the
				// main thread, where WebView calls have to happen.
				case 4:
					msg.what = 4;
					break;
				default: // other
					break;
				}
				load_handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	}

	/**
	 * * 在Handler中获取消息， * */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Hides the overlay whether the save succeeded or failed; a success also posts message
			// 9 separately.
			case 1: // save
				closeloadshowpar(false);
				break;
			case 3:
				zzwzxialaset();
				break;
			case 4: // save
				mWebmainView.loadUrl("javascript:mob_save()");
				zzwzxialaset();
				closeloadshowpar(false);
				break;
			// Opens the article viewer first and then finishes this screen and the picker screens,
			// so that the viewer stays open.
			case 9: // share
				String returnid = msg.getData().getString("msg_id");
				String tmp_sort = msg.getData().getString("msg_sort");
				String tmp_url = msg.getData().getString("msg_url");
				readcoopwebmain(returnid, tmp_sort, tmp_url);
				closepub();
				break;
			default: // other
				break;
			}
		}
	};

	/**
	 * true shows the overlay at once, and false hides it after one second. A show that comes
	 * within that second is still undone by the pending hide.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			final Handler timehandler = new Handler();
			timehandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	// 拍照上传图片
	private final int RETURN_HBDH_CODE = 1006, RETURN_CITY_CODE = 1001,
			RETURN_CAMERA_CODE = 1002,RETURN_CLIP_CODE = 1003,
			REQUEST_CODE_PICK_IMAGE = 1004;
	private File SD_CARD_PICFILE = null; // 拍照文件
	private String SD_CARD_PICPATH = ""; // 拍照文件
	private String c_cur_web_uppic = ""; // 定义当前上传的图片地址
	private int c_cur_max_num = 1; // 已上传图片计数
	private String c_cur_baikeadd_text = ""; // 定义当前上传的正文

	/**
	 * Starts in camera mode. Option 0 asks the camera to write to SD_CARD_PICFILE, and if no
	 * camera app exists the exception is caught and nothing happens. Options 1 and 2 open the
	 * album for a single photo without a result; the choice comes back through Bimp in onRestart.
	 */
	private void startTakeaPicture() {
		c_cur_sel_where = 0;
		MMAlert.showAlert(this, getString(R.string.select_photo)+"(最多上传5张，每张4M以下)",getResources().getStringArray(
				R.array.select_photo_item_cj), null,
				new MMAlert.OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE, null);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
										.fromFile(SD_CARD_PICFILE));
								startActivityForResult(intent,
										RETURN_CAMERA_CODE);
							} catch (ActivityNotFoundException e) {
							}
							break;
						case 1:
							c_cur_sel_where = 1;
							Intent intent = new Intent(BaikeAdd.this,
									AlbumSelPhoto.class);
							intent.putExtra("c_num", 1);
							startActivity(intent);
							break;
						case 2:
							c_cur_sel_where = 2;
							Intent changintent = new Intent(BaikeAdd.this,
									AlbumSelPhoto.class);
							changintent.putExtra("c_num", 1);
							startActivity(changintent);
							break;
						default:
							break;
						}
					}
				});
	}

	private void readclippic() {
		// The square crop side is the display metric clamped to the range 400 to 600. For example,
		// 1080 gives 600, 320 gives 400 and 480 stays 480.
		int clip_width = 400;
		if(((pubapplication) getApplication()).c_pub_cur_displaymetrics>clip_width){
			clip_width=((pubapplication) getApplication()).c_pub_cur_displaymetrics;
		}
		if (clip_width > 600)
			clip_width = 600;
		Intent intent = new Intent();
		intent.setClass(BaikeAdd.this, ClipPicture.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_width", clip_width);
		bundle.putInt("c_go_height", clip_width);
		bundle.putString("c_go_bs", "0");
		bundle.putInt("c_go_where", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, RETURN_CLIP_CODE);
	}

	private void closepub() {
		// Finishes every non-null activity in PublicWay's shared list, such as album screens, and
		// then finishes this one.
		for(int i=0; i<PublicWay.activityList.size(); i++){
			if(PublicWay.activityList.get(i)!=null){
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
	}

	private void insertBitmap(String imagePath) {
		File tmp_dF = new File(imagePath);
		FileInputStream tmp_fis = null;
		try {
			// Measures the file with available() on a fresh stream. Anything over 4,096,000 bytes
			// is refused with a dialog: for example, a 5 MB photo is refused and a 3 MB photo is
			// inserted. If available() throws, the length stays 0 and the image is inserted.
			tmp_fis = new FileInputStream(tmp_dF);
		} catch (FileNotFoundException e) {
		}
		int tmp_fileLen = 0;
		if (tmp_fis != null) {
			try {
				tmp_fileLen = tmp_fis.available();
				tmp_fis.close();
			} catch (IOException e) {
			} catch (Exception e) {
			}
			if (tmp_fileLen >4096000) {
				((pubapplication) getApplication())
						.showpubDialog(
								this,
								"提示",
								"您选择的图片太大，可能无法上传至服务器，请重新选择(最好小于4M)");
			} else {
				rich_editor.insertImage(imagePath);
			}
		} else {
			// A file that cannot be opened is still passed to the editor, and any exception there
			// becomes a permission hint dialog.
			try {
				rich_editor.insertImage(imagePath);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubDialog(this, "提示",
						"可能手机权限没有，图片处理失败！");
			}
		}
	}

	/**
	 * Returns null for a null uri or an unknown scheme. It returns the path itself when there is
	 * no scheme or the scheme is file. For content, it returns the DATA column of the first row,
	 * or null when there is no row or no such column. The cursor is closed because of the
	 * StrictMode policy set in onCreate.
	 */
	public String getRealFilePath(Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor c = getContentResolver().query(uri,new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != c) {
				if (c.moveToFirst()) {
					final int index = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = c.getString(index);
					}
				}
				c.close();
			}
		}
		return data;
	}

	@Override
	protected void onRestart() {
		// Album picks return here because the picker was started without a result. The old shared
		// bitmap is freed first. Mode 1 inserts the first selection and empties the list, and mode
		// 2 sends the selection through readclippic when a bitmap is available.
		if (Bimp.tempSelectBitmap.size() > 0) {
			picrecycle();
			if (c_cur_sel_where == 1) {
				insertBitmap(Bimp.tempSelectBitmap.get(0).getImagePath());
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
			} else if (c_cur_sel_where == 2) {
				Bimp.tempSelectBitmap.get(0).setBitmap(null);
				((pubapplication) getApplication()).c_pub_cur_main_bitmap = Bimp.tempSelectBitmap
						.get(0).getBitmap();
				if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					readclippic();
				} else {
					((pubapplication) getApplication()).showpubToast("图片加载错误!");
				}
			}
		}
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case RETURN_CAMERA_CODE:
			if (resultCode == RESULT_OK) {
				// The camera wrote straight to SD_CARD_PICFILE through EXTRA_OUTPUT, so the
				// returned intent is not read.
				insertBitmap(SD_CARD_PICFILE.getAbsolutePath());
			}
			break;
		case REQUEST_CODE_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getData();
				String imagePath = getRealFilePath(uri);
				insertBitmap(imagePath);
			}
			break;
		case RETURN_CLIP_CODE:
			// Both outcomes write the shared bitmap to SD_CARD_PICPATH at quality 80 and insert
			// the file only if the write succeeds.
			if (resultCode == RESULT_OK) {
				Boolean tmp_return = ((pubapplication) getApplication())
				.Bitmaptofile(
						((pubapplication) getApplication()).c_pub_cur_main_bitmap,
						SD_CARD_PICPATH, 80);
				if(tmp_return){
					insertBitmap(SD_CARD_PICPATH);
				}
			}else{
				Boolean tmp_return = ((pubapplication) getApplication())
				.Bitmaptofile(
						((pubapplication) getApplication()).c_pub_cur_main_bitmap,
						SD_CARD_PICPATH, 80);
				if(tmp_return){
					insertBitmap(SD_CARD_PICPATH);
				}
			}
			break;
		case FILECHOOSER_RESULTCODE:
			// Sends null on cancel or on no data, so the WebView's upload request is still
			// answered. The callback is then dropped.
			if (mUploadMessage != null) {
				Uri result = null;
				if (intent != null && resultCode == Activity.RESULT_OK) {
					result = intent.getData();
				}
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			break;
		case RETURN_CITY_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// Reads the picked city from the "Text" preferences. The area code is the part of
				// city_info before "@$@": for example, "A@$@B" gives "A".
				SharedPreferences preferences = getSharedPreferences("Text",MODE_PRIVATE);
				String tmp_areaname = preferences.getString("city_name", null);
				String cInfo = preferences.getString("city_info", null);
				String tmp_area = cInfo.substring(0, cInfo.indexOf("@$@"));
				edt_baikeadd_area.setText(tmp_area);
				btn_baikeadd_areaname.setText(tmp_areaname);
				btn_baikeadd_clear.setVisibility(View.VISIBLE);
				img_baikeadd_areamore.setVisibility(View.GONE);
			}
			break;
		case RETURN_HBDH_CODE:
			if (resultCode == Activity.RESULT_OK) {
				txt_baikeadd_kyjf.setText(((pubapplication) getApplication()).c_pub_userjf_count);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the onPause call so the analytics library can track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void picrecycle() {
		// Checks isRecycled so the shared bitmap is never recycled twice, and nulls the field so
		// later readers see that it is gone.
		if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null
				&& !((pubapplication) getApplication()).c_pub_cur_main_bitmap.isRecycled()) {
			((pubapplication) getApplication()).c_pub_cur_main_bitmap.recycle();
			((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the shared bitmap and the WebView's storage, geolocation and cache before the
		// activity goes away; dropping the reference lets it be collected.
		picrecycle();
		if (mWebmainView != null) {
			mWebmainView.getSettings().setDomStorageEnabled(false);
			mWebmainView.getSettings().setGeolocationEnabled(false);
			mWebmainView.clearView();
			mWebmainView.clearCache(true);
			mWebmainView = null;
		}
		System.gc();
		super.onDestroy();
	}
}
