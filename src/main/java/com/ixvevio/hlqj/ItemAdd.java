/*
 * Screen where a logged-in user composes and publishes a project listing: category, investment,
 * title, advantages, profit analysis, a rich-text body with up to five images, commission fields
 * chosen by a mode radio group, a date range and contact details. onCreate checks the login, then
 * onInit and onSortInit wire the views. Pressing save checks the input, then load_Thread runs
 * savebaikexxdata on a worker thread, which uploads the images, builds a form map with MD5 check
 * values and POSTs it. On success, load_handler opens the new item page and closes the screen.
 * Pictures come from the camera, the album picker or the crop screen, and all of them pass through
 * insertBitmap. The listeners, the worker and the lifecycle callbacks share state through instance
 * fields and the application object.
 */
package com.ixvevio.hlqj;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.richeditor.RichTextEditor;
import com.ixvevio.hlqj.tools.ClipPicture;
import com.ixvevio.hlqj.tools.MD5;
import com.ixvevio.hlqj.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its fields are written by UI listeners and read by the worker thread during a save, so their
 * values at the moment save is pressed are what get submitted.
 */
public class ItemAdd extends Activity {
	/**
	 * Set to 1 to 5 by the mode radio group; 1 hides every fee row, and the value is sent as
	 * c_type and decides which fee fields savebaikexxdata blanks.
	 */
	private int c_cur_lx_mode = 1;// 当前选中的模式
	/**
	 * Where the next album pick goes: 1 inserts it straight into the editor, 2 sends it to the
	 * crop screen first; onRestart reads it and startTakeaPicture resets it to 0.
	 */
	private int c_cur_sel_where = 0;

	private View xmsortFramelayout = null; // 选择项目类型
	private View loadshowFramelayout = null; // 正在加载层

	/**
	 * Filled from the c_in_type extra in onCreate.
	 */
	private String c_afferent_type = "1";
	private String c_cur_share_pic = "";
	/**
	 * Category code for the listing; readradioname maps it to a display name, and an empty value
	 * makes the save button refuse to submit.
	 */
	private String c_cur_tmp_sort = "60";

	/**
	 * Relative path that onCreate prefixes with the display domain, or with the mobile web domain
	 * when that is empty.
	 */
	private String c_cur_tmp_wzurl = "/item/";

	/**
	 * Request codes that onActivityResult switches on to tell camera, crop, image-pick and top-up
	 * results apart.
	 */
	private final int RETURN_CAMERA_CODE = 1002; // 调用相机返回码
	private final int RETURN_CLIP_CODE = 1003; // 调用截图返回码
	private final int REQUEST_CODE_PICK_IMAGE = 1004;// 本地相册
	private final int RETURN_HBDH_CODE = 1006; // 调用充值或打赏返回码

	/**
	 * Camera output file and crop output path; onInit puts both in the application temp folder, or
	 * in the external storage root when that folder does not exist.
	 */
	private File SD_CARD_PICFILE = null;
	private String SD_CARD_PICPATH = "";

	/**
	 * Path of the most recently inserted image; at save, the uploaded URL of the editor image with
	 * this same path becomes the cover picture sent as c_pic.
	 */
	private String c_tmp_moren_pic = "";
	private String c_cur_web_uppic = "";
	/**
	 * Reset to 1 on each save and raised after each successful upload; uploads stop once it
	 * reaches 6, so at most five images are sent.
	 */
	private int c_cur_max_num = 1;

	// 日期时间变量部分
	private int mYear;
	/**
	 * Date fields in Calendar form with a 0-based month, shared by setDateTime, the picker
	 * listener and updateDateDisplay.
	 */
	private int mMonth;
	private int mDay;
	/**
	 * Chooses which button updateDateDisplay writes; the date button listeners set it before the
	 * picker opens.
	 */
	private int c_tmp_where_date = 2; // 当前日期所在区 1 起始日期 2 结束日期

	/**
	 * SHOW_DATAPICK is the message code dateandtimeHandler reacts to, and DATE_DIALOG_ID is the
	 * managed-dialog id passed to showDialog.
	 */
	private final int SHOW_DATAPICK = 0;
	private final int DATE_DIALOG_ID = 1;

	private Button txt_itemadd_startdate; // 起始日期
	private Button txt_itemadd_enddate; // 截至日期

	// 要提交的控件
	private Button txt_itemadd_sort; // 文章类别
	private EditText txt_itemadd_tzjr; // 投资金额
	private EditText edt_itemadd_title; // 标题
	private EditText edt_itemadd_xmys; // 项目优势
	private EditText edt_itemadd_lrfx; // 利润分析
	private EditText txt_itemadd_bzj; // 保证金
	private EditText txt_itemadd_cgyj; // 成功佣金
	private EditText txt_itemadd_dcyj; // 单次佣金

	private EditText txt_itemadd_lxr; // 联系人
	private EditText txt_itemadd_tel; // 电话

	private RadioButton chk_framexmsort_all; // 全部分类
	private RadioButton chk_framexmsort_a;
	private RadioButton chk_framexmsort_b;
	private RadioButton chk_framexmsort_c;
	private RadioButton chk_framexmsort_d;
	private RadioButton chk_framexmsort_e;
	private RadioButton chk_framexmsort_f;
	private RadioButton chk_framexmsort_g;
	private RadioButton chk_framexmsort_h;

	private LinearLayout lay_itemadd_bzj; // 项目保证金
	private LinearLayout lay_itemadd_cgyj; // 成功佣金

	private TextView txt_itemadd_cgyj_hint;

	private LinearLayout lay_itemadd_dcyj; // 单次佣金
	private TextView txt_itemadd_dcyj_hint;
	private TextView txt_itemadd_dcyj_sm;

	private TextView txt_itemadd_kyzj; // 可用金币

	private LinearLayout lay_itemadd_lxms; // 联系方式显示
	private ImageView img_itemadd_lxmsclose;

	private RichTextEditor rich_editor;
	private ImageView img_itemadd_xmpic;

	private ImageView img_itemadd_keyboard; // 隐藏键盘

	/**
	 * Assigned near the end of onInit; the listeners only use it on clicks, which come after
	 * onInit has finished.
	 */
	InputMethodManager tmp_cur_imm;

	/**
	 * Body text built by the last save; the back button treats the form as untouched only when
	 * both this and the title are empty.
	 */
	private String c_cur_itemadd_text = "";

	// 处理保存线程的结果
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Sent by the worker after every save; it hides the loading overlay after a one-second
			// delay.
			case 1: // 关闭加载层
				closeloadshowpar(false);
				break;

			case 9: // 成功
				((pubapplication) getApplication()).c_cur_item_isadd = 1;

				String returnid = msg.getData().getString("msg_id");
				String tmp_sort = msg.getData().getString("msg_sort");
				String tmp_url = msg.getData().getString("msg_url");

				// Opens the page of the new item, then closepub finishes the picker screens and
				// this one; the worker's message 1 still arrives afterwards.
				readcoopwebmain(returnid, tmp_sort, tmp_url);

				closepub();

				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemadd);
		pubapplication.getInstance().addActivity(this);
		// From API 11 on, thread-policy violations are only logged, but a leaked SQLite cursor
		// kills the process; this is why getRealFilePath closes its cursor.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		// With no current user, it goes to the login screen and finishes; none of the views are
		// set up in that case.
		if (((pubapplication) this.getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(ItemAdd.this, UserLogin.class);
			startActivity(mainIntent);
			finish();
		} else {

			c_afferent_type = getIntent().getExtras().getString("c_in_type");
			String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0)
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			// The domain fallback used here (display domain, else mobile web domain) is repeated
			// in the help link, the save request and readcoopwebmain.
			c_cur_tmp_wzurl = tmp_domain + c_cur_tmp_wzurl;
			onInit();
			((pubapplication) getApplication()).c_cur_item_isadd = 0;
			// Bimp.tempSelectBitmap is static, so stale picks from another screen are cleared
			// here; otherwise onRestart could insert them.
			Bimp.tempSelectBitmap.clear();
			Bimp.max = 0;
		}
	}

	private void onInit() {
		// 加载层
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		RelativeLayout itemadd_RLayout = (RelativeLayout) findViewById(R.id.itemadd_RLayout);
		itemadd_RLayout.addView(loadshowFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		// 项目类型选择
		xmsortFramelayout = super.getLayoutInflater().inflate(
				R.layout.framexmsort, null);
		itemadd_RLayout.addView(xmsortFramelayout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		xmsortFramelayout.setVisibility(View.GONE);
		// Must follow the inflation above, because onSortInit looks up its views inside
		// xmsortFramelayout.
		onSortInit();

		// 根据软键盘状态显示隐藏键盘按钮
		final RelativeLayout activityRootView = (RelativeLayout) findViewById(R.id.itemadd_RLayout);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();

		if (vto.isAlive()) {

			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					// The root view's height minus this layout's height approximates the keyboard
					// height; for example 1920 minus 1100 gives 820, which is over 100, so the
					// hide-keyboard button is shown.
					int heightDiff = activityRootView.getRootView().getHeight()
							- activityRootView.getHeight();

					if (heightDiff > 100) { // 条件成立说明软键盘弹出
						img_itemadd_keyboard.setVisibility(View.VISIBLE);
					} else {
						// 没有软键盘弹出
						img_itemadd_keyboard.setVisibility(View.GONE);
					}
				}
			});
		}

		txt_itemadd_sort = (Button) findViewById(R.id.txt_itemadd_sort);
		txt_itemadd_tzjr = (EditText) findViewById(R.id.txt_itemadd_tzjr);

		edt_itemadd_title = (EditText) findViewById(R.id.edt_itemadd_title);
		// Hints are set in code so the title focus listener can clear the hint and put it back.
		edt_itemadd_title.setHint(" 请输入项目标题内容...");

		edt_itemadd_xmys = (EditText) findViewById(R.id.edt_itemadd_xmys);
		edt_itemadd_xmys.setHint(" 请输入项目优势内容...");

		edt_itemadd_lrfx = (EditText) findViewById(R.id.edt_itemadd_lrfx);
		edt_itemadd_lrfx.setHint(" 请输入利润分析内容...");

		txt_itemadd_sort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择项目分类
				xmsortFramelayout.setVisibility(View.VISIBLE);
			}
		});

		txt_itemadd_bzj = (EditText) findViewById(R.id.txt_itemadd_bzj);
		txt_itemadd_cgyj = (EditText) findViewById(R.id.txt_itemadd_cgyj);
		txt_itemadd_dcyj = (EditText) findViewById(R.id.txt_itemadd_dcyj);

		txt_itemadd_startdate = (Button) findViewById(R.id.txt_itemadd_startdate);
		txt_itemadd_enddate = (Button) findViewById(R.id.txt_itemadd_enddate);

		txt_itemadd_lxr = (EditText) findViewById(R.id.txt_itemadd_lxr);
		// Contact name and phone are prefilled from the current user's profile fields on the
		// application object.
		txt_itemadd_lxr
				.setText(((pubapplication) getApplication()).c_pub_cur_name);

		txt_itemadd_tel = (EditText) findViewById(R.id.txt_itemadd_tel);
		txt_itemadd_tel
				.setText(((pubapplication) getApplication()).c_pub_cur_mob);

		// 项目保证金
		lay_itemadd_bzj = (LinearLayout) findViewById(R.id.lay_itemadd_bzj);
		// All three fee rows start hidden, which matches the default mode 1.
		lay_itemadd_bzj.setVisibility(View.GONE);

		txt_itemadd_cgyj_hint = (TextView) findViewById(R.id.txt_itemadd_cgyj_hint);
		lay_itemadd_cgyj = (LinearLayout) findViewById(R.id.lay_itemadd_cgyj);
		lay_itemadd_cgyj.setVisibility(View.GONE);

		txt_itemadd_dcyj_hint = (TextView) findViewById(R.id.txt_itemadd_dcyj_hint);
		txt_itemadd_dcyj_sm = (TextView) findViewById(R.id.txt_itemadd_dcyj_sm);
		lay_itemadd_dcyj = (LinearLayout) findViewById(R.id.lay_itemadd_dcyj);
		lay_itemadd_dcyj.setVisibility(View.GONE);

		rich_editor = (RichTextEditor) findViewById(R.id.txt_itemadd_text);

		// 联系方式填写
		lay_itemadd_lxms = (LinearLayout) findViewById(R.id.lay_itemadd_lxms);
		lay_itemadd_lxms.setVisibility(View.GONE);
		img_itemadd_lxmsclose = (ImageView) findViewById(R.id.img_itemadd_lxmsclose);
		img_itemadd_lxmsclose.setVisibility(View.GONE);

		// 可用金币
		txt_itemadd_kyzj = (TextView) findViewById(R.id.txt_itemadd_kyzj);
		// Shows the available coin count; onActivityResult refreshes it when the top-up screen
		// returns OK.
		txt_itemadd_kyzj.setText(((pubapplication) getApplication()).c_pub_userxj_count);
		// 返回主板块
		ImageView btn_itemadd_return = (ImageView) findViewById(R.id.btn_itemadd_return);
		btn_itemadd_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// It leaves at once only when the title and the saved body text are both empty;
				// otherwise it asks for confirmation first.
				if (edt_itemadd_title.getText().length() == 0 && c_cur_itemadd_text.length() == 0) {
					closepub();
				} else {
					chkexiteditdialog();
				}
			}
		});

		// 保存当前数据
		RelativeLayout ray_itemadd_save = (RelativeLayout) findViewById(R.id.ray_itemadd_save);
		ray_itemadd_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs a category code and a title; a phone of five characters or fewer is
				// rejected, so "12345" fails and "123456" passes, and the contact panel is opened.
				if (c_cur_tmp_sort.length() > 0
						&& edt_itemadd_title.getText().length() != 0) {
					String tmp_error = "";

					if (txt_itemadd_tel.getText().length() <= 5) {
						tmp_error = "对不起，必须要留下有效的联系方式。";
						// 需要填写
						lay_itemadd_lxms.setVisibility(View.VISIBLE);
						img_itemadd_lxmsclose.setVisibility(View.VISIBLE);
					}

					if (tmp_error.length() == 0) {
						// 隐藏软键盘
						if (tmp_cur_imm.isActive()) {
							tmp_cur_imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						// Argument 1 is the only case load_Thread handles; it runs savebaikexxdata
						// off the UI thread.
						load_Thread(1);
					} else {
						((pubapplication) getApplication())
								.showpubToast(tmp_error);
					}

				} else {
					((pubapplication) getApplication())
							.showpubToast("请先选择项目分类或输入项目标题及内容！");
				}
			}
		});

		// 选择项目照片
		img_itemadd_xmpic = (ImageView) findViewById(R.id.img_itemadd_xmpic);
		img_itemadd_xmpic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button opens the picture menu without the API level check that the
				// insert-image button applies.
				startTakeaPicture();
			}
		});

		// 选择图片
		ImageView img_itemadd_sel_tp = (ImageView) findViewById(R.id.img_itemadd_sel_tp);
		img_itemadd_sel_tp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picture insertion is offered only on API 14 and above; older devices get a
				// toast.
				if (android.os.Build.VERSION.SDK_INT >= 14) {
					startTakeaPicture();
				} else {
					((pubapplication) getApplication())
							.showpubToast("对不起，目前只支持含安卓4.0及以上的手机可上传图片！");
				}
			}
		});

		// 隐藏键盘
		img_itemadd_keyboard = (ImageView) findViewById(R.id.img_itemadd_keyboard);
		img_itemadd_keyboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the soft keyboard; HIDE_NOT_ALWAYS keeps a keyboard that was opened
				// explicitly.
				tmp_cur_imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		// 选择联系方式
		ImageView img_itemadd_sel_ms = (ImageView) findViewById(R.id.img_itemadd_sel_ms);
		img_itemadd_sel_ms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact panel and its close icon always change visibility together.
				if (lay_itemadd_lxms.getVisibility() == View.VISIBLE) {
					lay_itemadd_lxms.setVisibility(View.GONE);
					img_itemadd_lxmsclose.setVisibility(View.GONE);
				} else {
					lay_itemadd_lxms.setVisibility(View.VISIBLE);
					img_itemadd_lxmsclose.setVisibility(View.VISIBLE);
				}
			}
		});

		// 关闭
		img_itemadd_lxmsclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lay_itemadd_lxms.setVisibility(View.GONE);
				img_itemadd_lxmsclose.setVisibility(View.GONE);
			}
		});

		// 项目模式帮助
		ImageView btn_itemadd_cbhelp = (ImageView) findViewById(R.id.btn_itemadd_cbhelp);
		btn_itemadd_cbhelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The help URL is the web main domain (or the mobile domain) plus the help path,
				// with the app name and user as query parameters; the overlay is shown, then
				// hidden one second later.
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0)
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				closeloadshowpar(true);

				Intent intent = new Intent();
				intent.setClass(ItemAdd.this, webmain.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_zoom", 0);
				bundle.putInt("c_share", 0);
				bundle.putString("c_cur_url", tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_xmsm
						+ "?" + "c_app="+ getResources().getString(R.string.name_lm) + "&user="
						+ ((pubapplication) getApplication()).c_pub_cur_user);
				bundle.putString("c_share_url", "");
				bundle.putString("c_share_name", "");
				bundle.putString("c_share_text", "");
				intent.putExtras(bundle);
				startActivity(intent);
				closeloadshowpar(false);
			}
		});

		RadioGroup rdo_itemadd_wzms = (RadioGroup) findViewById(R.id.rdo_itemadd_wzms);
		rdo_itemadd_wzms
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The mode is found by comparing the checked button's label with string
						// resources rather than by id, so renaming those strings changes the
						// matching; a label with no match falls back to mode 1.
						int radioButtonId = group.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) ItemAdd.this
								.findViewById(radioButtonId);
						if (rb.getText()
								.toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.ms_xmzf_show))) {
							// Mode 2 shows the total and per-share commission rows and fills them
							// with the application's share defaults.
							c_cur_lx_mode = 2;
							lay_itemadd_bzj.setVisibility(View.GONE);
							lay_itemadd_dcyj.setVisibility(View.VISIBLE);
							lay_itemadd_cgyj.setVisibility(View.VISIBLE);
							txt_itemadd_cgyj_hint.setText("总悬赏佣金：");
							txt_itemadd_dcyj_hint.setText("单次转发佣金：");
							txt_itemadd_dcyj_sm.setText("转发一次扣除的佣金");

							txt_itemadd_cgyj.setText(((pubapplication) getApplication()).c_cur_xmset_zfsum);
							txt_itemadd_dcyj.setText(((pubapplication) getApplication()).c_cur_xmset_zfone);

						} else if (rb
								.getText()
								.toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.ms_xmcx_show))) {
							// Modes 3 and 5 show the deposit and success-commission rows, and mode
							// 4 shows the total and per-recommendation rows, each filled with its
							// own defaults from the application object.
							c_cur_lx_mode = 3;
							lay_itemadd_bzj.setVisibility(View.VISIBLE);
							lay_itemadd_dcyj.setVisibility(View.GONE);
							lay_itemadd_cgyj.setVisibility(View.VISIBLE);
							txt_itemadd_cgyj_hint.setText("成功佣金：");

							txt_itemadd_bzj.setText(((pubapplication) getApplication()).c_cur_xmset_cxbzj);
							txt_itemadd_cgyj.setText(((pubapplication) getApplication()).c_cur_xmset_cxyj);

						} else if (rb
								.getText()
								.toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.ms_xmtj_show))) {
							c_cur_lx_mode = 4;
							lay_itemadd_bzj.setVisibility(View.GONE);
							lay_itemadd_dcyj.setVisibility(View.VISIBLE);
							lay_itemadd_cgyj.setVisibility(View.VISIBLE);
							txt_itemadd_cgyj_hint.setText("总推荐佣金：");
							txt_itemadd_dcyj_hint.setText("每个推荐佣金：");
							txt_itemadd_dcyj_sm.setText("推荐一个用户扣除的佣金");

							txt_itemadd_cgyj.setText(((pubapplication) getApplication()).c_cur_xmset_tjsum);
							txt_itemadd_dcyj.setText(((pubapplication) getApplication()).c_cur_xmset_tjone);
						} else if (rb.getText().toString()
								.equalsIgnoreCase(
										getResources().getString(R.string.ms_xmcb_show))) {
							c_cur_lx_mode = 5;
							lay_itemadd_bzj.setVisibility(View.VISIBLE);
							lay_itemadd_dcyj.setVisibility(View.GONE);
							lay_itemadd_cgyj.setVisibility(View.VISIBLE);
							txt_itemadd_cgyj_hint.setText("成功佣金：");

							txt_itemadd_bzj.setText(((pubapplication) getApplication()).c_cur_xmset_cbbzj);
							txt_itemadd_cgyj.setText(((pubapplication) getApplication()).c_cur_xmset_cbyj);

						} else {
							c_cur_lx_mode = 1;
							lay_itemadd_bzj.setVisibility(View.GONE);
							lay_itemadd_cgyj.setVisibility(View.GONE);
							lay_itemadd_dcyj.setVisibility(View.GONE);
						}
					}
				});

		// 分享保证金充值
		Button btn_itemadd_xjcz = (Button) findViewById(R.id.btn_itemadd_xjcz);
		btn_itemadd_xjcz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the top-up screen with fixed extras, including the price "500", for
				// result, so the coin balance can be refreshed on return.
				Intent intent = new Intent();
				intent.setClass(ItemAdd.this, UserAdDZ.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				bundle.putString("c_go_grade", "0");
				bundle.putString("c_go_price",  "500");
				bundle.putString("c_go_num", "");
				bundle.putString("c_go_type", "");
				bundle.putString("c_go_title", "");
				bundle.putString("c_go_text", "");
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_HBDH_CODE);
			}
		});

		// 选中标题时
		edt_itemadd_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the hint while the title has focus and puts it back only if the title is
				// still empty when focus leaves.
				if (hasFocus) {
					edt_itemadd_title.setHint("");
				} else {
					if (edt_itemadd_title.length() == 0) {
						edt_itemadd_title.setHint(" 请输入项目标题内容...");
					}
				}
			}
		});

		txt_itemadd_startdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target date button is recorded before the message is sent, so onDateSet
				// writes to the button that was clicked.
				c_tmp_where_date = 1;
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				// The dialog is opened through a handler message, so showDialog runs on the main
				// thread after this click returns.
				dateandtimeHandler.sendMessage(msg);
			}
		});

		txt_itemadd_enddate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				c_tmp_where_date = 2;
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				dateandtimeHandler.sendMessage(msg);
			}
		});

		// Fills both date buttons with their defaults; the date fields end up holding the end
		// date.
		setDateTime();

		tmp_cur_imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The camera photo and the cropped image use separate files, so a crop result does not
		// overwrite a camera capture.
		SD_CARD_PICFILE = new File(((pubapplication) getApplication()).PIC_TEMP_PATH
				+ File.separator + "wyx_android_tmpPhoto.jpg");
		SD_CARD_PICPATH = ((pubapplication) getApplication()).PIC_TEMP_PATH
				+ File.separator + "wyx_android_wztmpPhoto.jpg";

		File f = new File(((pubapplication) getApplication()).PIC_TEMP_PATH);
		if (!f.exists()) {
			SD_CARD_PICFILE = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "wyx_android_tmpPhoto.jpg");
			SD_CARD_PICPATH = Environment.getExternalStorageDirectory()
					+ File.separator + "wyx_android_wztmpPhoto.jpg";
		}
	}

	/**
	 * Each category option clears every option, checks itself and stores its code at once; closing
	 * the overlay without confirming keeps the new code even though the sort button text stays the
	 * same.
	 */
	private void onSortInit() {
		// 关闭
		TextView btn_no_framexmsort = (TextView) xmsortFramelayout
				.findViewById(R.id.txt_no_framexmsort);
		btn_no_framexmsort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xmsortFramelayout.setVisibility(View.GONE);
			}
		});

		// 关闭
		ImageView bth_del_framexmsort = (ImageView) xmsortFramelayout
				.findViewById(R.id.bth_del_framexmsort);
		bth_del_framexmsort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				xmsortFramelayout.setVisibility(View.GONE);
			}
		});

		TextView txttitle_framexmsort = (TextView) xmsortFramelayout
				.findViewById(R.id.txttitle_framexmsort);
		txttitle_framexmsort.setText("选择项目分类");

		chk_framexmsort_all = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_all);
		// The "all" option is hidden; if it were picked, its empty code would make the save button
		// refuse to submit.
		chk_framexmsort_all.setVisibility(View.GONE);
		chk_framexmsort_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_all.setChecked(true);
				c_cur_tmp_sort = "";
			}
		});

		chk_framexmsort_a = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_a);
		chk_framexmsort_a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_a.setChecked(true);
				c_cur_tmp_sort = "10";
			}
		});

		chk_framexmsort_b = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_b);
		chk_framexmsort_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_b.setChecked(true);
				c_cur_tmp_sort = "20";
			}
		});
		chk_framexmsort_c = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_c);
		chk_framexmsort_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_c.setChecked(true);
				c_cur_tmp_sort = "30";
			}
		});

		chk_framexmsort_d = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_d);
		chk_framexmsort_d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_d.setChecked(true);
				c_cur_tmp_sort = "40";
			}
		});
		chk_framexmsort_e = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_e);
		chk_framexmsort_e.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_e.setChecked(true);
				c_cur_tmp_sort = "50";
			}
		});

		chk_framexmsort_f = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_f);
		chk_framexmsort_f.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_f.setChecked(true);
				c_cur_tmp_sort = "60";
			}
		});

		chk_framexmsort_g = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_g);
		chk_framexmsort_g.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_g.setChecked(true);
				c_cur_tmp_sort = "70";
			}
		});

		chk_framexmsort_h = (RadioButton) xmsortFramelayout
				.findViewById(R.id.chk_framexmsort_h);
		chk_framexmsort_h.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setradiofalg();
				chk_framexmsort_h.setChecked(true);
				c_cur_tmp_sort = "80";
			}
		});

		Button btn_framexmsort_queren = (Button) xmsortFramelayout
				.findViewById(R.id.btn_framexmsort_queren);
		btn_framexmsort_queren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming writes the display name of the stored code into the category button.
				txt_itemadd_sort.setText(readradioname(c_cur_tmp_sort));
				xmsortFramelayout.setVisibility(View.GONE);
			}
		});
	}

	// 单选按钮样式重新设置
	private void setradiofalg() {
		// The nine options are unchecked by hand, because each click handler manages checked state
		// itself instead of relying on a radio group.
		chk_framexmsort_all.setChecked(false);
		chk_framexmsort_a.setChecked(false);
		chk_framexmsort_b.setChecked(false);
		chk_framexmsort_c.setChecked(false);
		chk_framexmsort_d.setChecked(false);
		chk_framexmsort_e.setChecked(false);
		chk_framexmsort_f.setChecked(false);
		chk_framexmsort_g.setChecked(false);
		chk_framexmsort_h.setChecked(false);
	}

	/**
	 * Maps a category code to its name; an empty code or a code outside 10 to 80 gives "", for
	 * example "30" gives the beauty category, and a non-numeric code makes Integer.valueOf throw.
	 */
	private String readradioname(String tmp_id) {
		String tmp_name = "";
		if (tmp_id.length() > 0) {
			switch (Integer.valueOf(tmp_id)) {
			case 10:
				tmp_name = "服装";
				break;
			case 20:
				tmp_name = "餐饮";
				break;
			case 30:
				tmp_name = "美容";
				break;
			case 40:
				tmp_name = "家居";
				break;
			case 50:
				tmp_name = "教育";
				break;
			case 60:
				tmp_name = "微商";
				break;
			case 70:
				tmp_name = "生活";
				break;
			case 80:
				tmp_name = "其它";
				break;
			}
		}
		return tmp_name;
	}

	// 提交项目内容数据
	private void savebaikexxdata(String tmp_sort, String tmp_tzjr, String tmp_title) {
		// Runs on the worker thread; it walks the editor blocks in order, adding text blocks as
		// they are and image blocks as img tags with their uploaded URLs.
		List<RichTextEditor.EditData> editList = rich_editor.buildEditData();
		String tmp_text = "";
		c_cur_max_num = 1;
		for (RichTextEditor.EditData itemData : editList) {
			if (itemData.inputStr != null) {
				tmp_text += itemData.inputStr;
			} else if (itemData.imagePath != null && c_cur_max_num < 6) {
				String tmp_uppic = ((pubapplication) getApplication())
						.uploadPicFile_b(
								((pubapplication) getApplication()).c_pub_cur_user,
								"", 1, null, itemData.imagePath, "", "0", 0, 0,
								75, 1, 0, "");
				// An empty upload result is retried once with the same arguments.
				if (tmp_uppic.length() == 0) {
					// 上传失败时重试一次
					tmp_uppic = ((pubapplication) getApplication())
							.uploadPicFile_b(
									((pubapplication) getApplication()).c_pub_cur_user,
									"", 1, null, itemData.imagePath, "", "0",
									0, 0, 75, 1, 0, "");
				}
				// Only results longer than seven characters count as uploaded; an image that still
				// fails is dropped from the body without a message.
				if (tmp_uppic.length() > 7) {
					c_cur_max_num++;
					if (itemData.imagePath.equalsIgnoreCase(c_tmp_moren_pic)) {
						c_cur_web_uppic = tmp_uppic;
					}
					// The uploaded URL is put in data-src, not src, inside a full-width img tag.
					tmp_text += "<img " + "width=\"" + "100%" + "\" "
							+ "data-src=\"" + tmp_uppic + "\" " + "/>";
				}
			}
		}
		c_cur_itemadd_text = tmp_text;

		String tmp_type = c_cur_lx_mode + "";
		String tmp_xmys = edt_itemadd_xmys.getText().toString();
		String tmp_lrfx = edt_itemadd_lrfx.getText().toString();
		String tmp_bzj = txt_itemadd_bzj.getText().toString();
		String tmp_cgyj = txt_itemadd_cgyj.getText().toString();
		String tmp_dcyj = txt_itemadd_dcyj.getText().toString();

		// Fee fields hidden in the current mode are sent empty: mode 1 blanks all three, modes 2
		// and 4 blank the deposit, and modes 3 and 5 blank the per-count commission.
		if (c_cur_lx_mode == 1) {
			tmp_bzj = "";
			tmp_cgyj = "";
			tmp_dcyj = "";
		} else if (c_cur_lx_mode == 2) {
			tmp_bzj = "";
		} else if (c_cur_lx_mode == 3 || c_cur_lx_mode == 5) {
			tmp_dcyj = "";
		} else if (c_cur_lx_mode == 4) {
			tmp_bzj = "";
		}

		String tmp_startdate = txt_itemadd_startdate.getText().toString();
		String tmp_enddate = txt_itemadd_enddate.getText().toString();

		String tmp_lxr = txt_itemadd_lxr.getText().toString();
		String tmp_tel = txt_itemadd_tel.getText().toString();

		String tmp_url = "";
		String tmp_lb = "34";
		
		boolean tmp_return = false;

		// c_ac hashes a fixed prefix, c_lb and GetNowDate(1); c_ac2 hashes a prefix, the type, the
		// category, "~a", the app name, "~" and the user id; the same date string goes out as
		// c_acdate.
		String c_ac = MD5.lowMD5("ixvevio_savepuddata_" + tmp_lb + ((pubapplication) getApplication()).GetNowDate(1));
		String c_ac2 = MD5.lowMD5("wyx_item_save_" + tmp_type + tmp_sort + "~a" + getResources().getString(R.string.name_lm) + "~" + ((pubapplication) getApplication()).c_pub_cur_user);

		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_username", ((pubapplication) getApplication()).c_pub_cur_name);
		map.put("c_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		map.put("c_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);

		map.put("c_title", tmp_title);
		map.put("c_pic", c_cur_web_uppic);
		
		map.put("c_type", tmp_type);
		map.put("c_sort", tmp_sort);
		map.put("c_tzjr", tmp_tzjr);
		
		map.put("c_text", tmp_text);
		
		map.put("c_itemys", tmp_xmys);
		map.put("c_itemlr", tmp_lrfx);
		map.put("c_bzj", tmp_bzj);
		map.put("c_cgyj", tmp_cgyj);
		map.put("c_dcyj", tmp_dcyj);
		
		map.put("c_start", tmp_startdate);
		map.put("c_end", tmp_enddate);
		
		map.put("c_lxr", tmp_lxr);
		map.put("c_tel", tmp_tel);
		
		map.put("c_url", tmp_url); // 无
		
		map.put("c_app", "a" + getResources().getString(R.string.name_lm));
		map.put("c_ac", c_ac);
		map.put("c_ac2", c_ac2);
		map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));

		String returnid = "";
		String tmp_save_hint = "项目发布失败！请检查您发布的内容是否有误！";
		try {
			String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0)
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;

			// POSTs the map in UTF-8 to the display domain (or mobile domain) plus the save path;
			// any exception is logged and the save counts as failed.
			returnid = pubfunc.sendPostRequest(tmp_domain
					+ ((pubapplication) getApplication()).c_save_pubdata_m_url,
					map, "utf-8", 6);
			// The reply counts as success only if it is numeric and at least two characters long,
			// so "57" succeeds and "5" fails.
			if (((pubapplication) getApplication()).isNum(returnid) && returnid.length() > 1) {
				tmp_return = true;
			}
		} catch (Exception e) {
			Log.e("ccccccccccc", new StringBuilder().append(e.getMessage()).toString());
		}

		if (tmp_return) {
			// On success, message 9 carries the new id and category to load_handler, which opens
			// the item page on the UI thread.
			Message msg = new Message();
			msg.what = 9;
			Bundle bundle = new Bundle();
			bundle.putString("msg_id", returnid);
			bundle.putString("msg_sort", tmp_sort);
			bundle.putString("msg_url", "");
			msg.setData(bundle);
			load_handler.sendMessage(msg);

			((pubapplication) getApplication()).showpubToast("项目发布成功！");
		} else {
			((pubapplication) getApplication()).showpubToast(tmp_save_hint);
		}
	}

	/**
	 * When tmp_wzurl is empty, the page URL is built as domain/item/infa_<id>, then _<user> if
	 * logged in, then ~a<app name>.html; for id 123 and user u1 that gives
	 * .../item/infa_123_u1~a<app name>.html.
	 */
	private void readcoopwebmain(String tmp_id, String tmp_sort, String tmp_wzurl) {
		Intent intent = new Intent();
		intent.setClass(ItemAdd.this, coopwebmain.class);
		Bundle bundle = new Bundle();

		if (tmp_wzurl.length() == 0) {
			String tmp_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;
			if (tmp_domain.length() == 0)
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;

			tmp_wzurl = tmp_domain + "/item/" + "infa_" + tmp_id;
			if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0)
				tmp_wzurl += "_"
						+ ((pubapplication) getApplication()).c_pub_cur_user;
			tmp_wzurl += "~a" + getResources().getString(R.string.name_lm);

			tmp_wzurl += ".html";
		}

		bundle.putString("c_cur_url", tmp_wzurl); // 文章地址
		bundle.putString("c_cur_user",((pubapplication) getApplication()).c_pub_cur_user);
		bundle.putString("c_cur_username",((pubapplication) getApplication()).c_pub_cur_name); // 用户昵称
		bundle.putString("c_cur_userpic", ((pubapplication) getApplication()).c_pub_cur_pic);
		bundle.putString("c_cur_usersex", ((pubapplication) getApplication()).c_pub_cur_sex);
		bundle.putString("c_cur_area", "");
		bundle.putString("c_cur_areaname", "");
		bundle.putString("c_cur_wzgrade", "0");
		bundle.putInt("c_share", 1);

		bundle.putString("c_share_pic", c_cur_share_pic); // 文章图片
		bundle.putInt("c_share_sort", 0);
		bundle.putInt("c_share_ms", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 退出编辑框
	private void chkexiteditdialog() {
		// Confirming leaves through closepub; cancelling just closes the dialog and keeps the
		// form.
		Dialog dialog = new AlertDialog.Builder(this).setTitle(R.string.hello)
				.setMessage("项目发布还没有保存，是否确认离开？")
				.setPositiveButton(R.string.queren_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								closepub();
							}
						})
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		dialog.show();
	}

	private void load_Thread(final int tmp_lb) {
		// The overlay is shown on the calling UI thread before the worker starts.
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives the worker its own message queue; quitSafely is called
				// before loop, so loop returns once due messages are handled and the thread ends.
				Looper.prepare();
				Message msg = new Message();
				switch (tmp_lb) {
				case 1:
					msg.what = 1;
					savebaikexxdata(c_cur_tmp_sort,
							txt_itemadd_tzjr.getText().toString(),
							edt_itemadd_title.getText().toString());
					break;
				default:
					break;
				}
				// For a save this is message 1, which reaches load_handler after any success
				// message 9, since both go to the same queue in order.
				load_handler.sendMessage(msg);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	}

	// 显示或延时关闭加载层
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

	private void startTakeaPicture() {
		// Cleared so that returning from the camera is not mistaken for an album pick in
		// onRestart.
		c_cur_sel_where = 0;
		MMAlert.showAlert(this, getString(R.string.select_photo) + "(最多上传5张，每张2M以下)",
				getResources().getStringArray(R.array.select_photo_item_cj),
				null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								// The camera writes its full-size photo to SD_CARD_PICFILE; if no
								// camera app exists, the exception is ignored and nothing happens.
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE, null);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(SD_CARD_PICFILE));
								startActivityForResult(intent,
										RETURN_CAMERA_CODE);
							} catch (ActivityNotFoundException e) {
							}
							break;
						case 1: // 选择后直接插入
							c_cur_sel_where = 1;
							// The album picker is started with startActivity rather than for a
							// result; the chosen image comes back through the static Bimp list,
							// which onRestart reads.
							Intent intent = new Intent(ItemAdd.this,
									AlbumSelPhoto.class);
							intent.putExtra("c_num", 1);
							startActivity(intent);
							break;
						case 2: // 选择后截图
							c_cur_sel_where = 2;
							Intent intent_tmp = new Intent(ItemAdd.this,
									AlbumSelPhoto.class);
							intent_tmp.putExtra("c_num", 1);
							startActivity(intent_tmp);
							break;
						}

					}
				});
	}

	private void readclippic() {
		// The crop size is the display metric clamped to 400 through 600, so 1080 gives 600, 360
		// gives 400 and 480 gives 480; width and height are equal.
		int clip_width = 400;
		if (((pubapplication) getApplication()).c_pub_cur_displaymetrics > clip_width) {
			clip_width = ((pubapplication) getApplication()).c_pub_cur_displaymetrics;
		}

		if (clip_width > 600) {
			clip_width = 600;
		}

		Intent intent = new Intent();
		intent.setClass(ItemAdd.this, ClipPicture.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_width", clip_width);
		bundle.putInt("c_go_height", clip_width);
		bundle.putString("c_go_bs", "0");
		bundle.putInt("c_go_where", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent, RETURN_CLIP_CODE);
	}

	private void closepub() {
		// Finishes every non-null activity in the shared PublicWay list, such as the picker
		// screens, before finishing this one.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
	}

	// 加载本地图片
	private void insertBitmap(String imagePath) {
		// Its size comes from available() on a freshly opened stream; files over 4,096,000 bytes
		// get a warning and are not inserted, so a 3 MB file is accepted although the message
		// suggests under 2M.
		File tmp_dF = new File(imagePath);
		FileInputStream tmp_fis = null;
		int tmp_fileLen = 0;
		try {
			tmp_fis = new FileInputStream(tmp_dF);
		} catch (FileNotFoundException e1) {
		}

		if (tmp_fis != null) {

			try {
				tmp_fileLen = tmp_fis.available();
				tmp_fis.close();
			} catch (IOException e) {
			} catch (Exception e) {
			}

			if (tmp_fileLen > 1024 * 1000 * 4) {
				((pubapplication) getApplication()).showpubDialog(ItemAdd.this,
						"提示", "您选择的图片太大，可能无法上传至服务器，请重新选择(最好小于2M)");
			} else {
				rich_editor.insertImage(imagePath);
				// Each inserted image becomes the cover candidate, and its thumbnail replaces the
				// picture button's icon at 50 by 50.
				c_tmp_moren_pic = imagePath;
				ImageManager2.from(ItemAdd.this).displayImage(img_itemadd_xmpic,
						imagePath, R.drawable.panel_add_icon, 50, 50, 1, 1);
			}

		} else {
			// If the file cannot be opened, the insert is still tried, and a dialog about
			// permissions appears only if it throws.
			try {
				rich_editor.insertImage(imagePath);
				c_tmp_moren_pic = imagePath;
				ImageManager2.from(ItemAdd.this).displayImage(img_itemadd_xmpic,
						imagePath, R.drawable.panel_add_icon, 50, 50, 1, 1);
			} catch (Exception e) {
				((pubapplication) getApplication()).showpubDialog(ItemAdd.this,
						"提示", "可能手机权限没有，图片处理失败！");
			}
		}

	}

	// 根据Uri获取图片绝对路径
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public String getRealFilePath(final Uri uri) {
		// Returns null for a null Uri or an unknown scheme, the path for file or schemeless Uris,
		// and the first row's DATA column for content Uris; the cursor is closed before returning.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	@Override
	protected void onRestart() {

		// Runs when coming back from the album picker; nothing happens unless a pick is waiting in
		// the static Bimp list, and the old shared bitmap is recycled first.
		if (Bimp.tempSelectBitmap.size() > 0) {
			picrecycle();
			if (c_cur_sel_where == 1) {
				// Direct insert uses only the first pick, then clears the list so it is not
				// inserted again on the next restart.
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
					// 截图
					readclippic();
				} else {
					((pubapplication) getApplication())
							.showpubToast("图片加载错误!");
				}
			}
		}
		super.onRestart();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
		case RETURN_CAMERA_CODE: // 调用相机拍照
			// On OK, the camera photo already sits in SD_CARD_PICFILE, so only its path is
			// inserted.
			if (resultCode == RESULT_OK) {
				insertBitmap(SD_CARD_PICFILE.getAbsolutePath());
			}
			break;
		case RETURN_CLIP_CODE:
			if (resultCode == RESULT_OK) {
				// Both result branches write the shared bitmap to SD_CARD_PICPATH at quality 80
				// and insert it only if the write reports success.
				Boolean tmp_return = ((pubapplication) getApplication())
						.Bitmaptofile(
								((pubapplication) getApplication()).c_pub_cur_main_bitmap,
								SD_CARD_PICPATH, 80);
				if (tmp_return) {
					insertBitmap(SD_CARD_PICPATH);
				}
			} else {
				Boolean tmp_return = ((pubapplication) getApplication())
						.Bitmaptofile(
								((pubapplication) getApplication()).c_pub_cur_main_bitmap,
								SD_CARD_PICPATH, 80);
				if (tmp_return) {
					insertBitmap(SD_CARD_PICPATH);
				}
			}
			break;
		case REQUEST_CODE_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				// The picked Uri is turned into a file path; a null path still reaches
				// insertBitmap.
				Uri uri = intent.getData();
				insertBitmap(getRealFilePath(uri));
			}
			break;
		case RETURN_HBDH_CODE:
			if (resultCode == RESULT_OK) {
				// After a top-up, the balance is read again from the application object.
				txt_itemadd_kyzj.setText(((pubapplication) getApplication()).c_pub_userxj_count);
			}
			break;
		}
	}

	// 设置默认日期
	private void setDateTime() {
		// The start date is tomorrow and the end date is 365 days after it; for example, on the
		// last day of a month the start becomes the 1st of the next month.
		Calendar c = Calendar.getInstance();
		// 默认起始日期为明天
		c.add(Calendar.DATE, 1);// 日期
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		c_tmp_where_date = 1;
		updateDateDisplay();

		// 默认结束日期为起始日期后365天
		c.add(Calendar.DATE, 365);// 日期
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		c_tmp_where_date = 2;
		updateDateDisplay();
	}

	// 当前活动日期更新显示给TextView
	private void updateDateDisplay() {
		// Formats the date as year-MM-dd with zero padding, adding 1 to the 0-based month; month 8
		// and day 5 give -09-05.
		if (c_tmp_where_date == 1) {
			this.txt_itemadd_startdate.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
		if (c_tmp_where_date == 2) {
			this.txt_itemadd_enddate.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	}

	// 日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The picked date is written to whichever button c_tmp_where_date names at that
			// moment.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * Lets the button clicks ask for the date dialog through a message instead of calling
	 * showDialog directly.
	 */
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	};

	// 日期控件
	@Override
	protected Dialog onCreateDialog(int id) {
		// A managed dialog is created only once, so onPrepareDialog resets its date on every later
		// showDialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(ItemAdd.this, mDateSetListener, mYear,
					mMonth, mDay);

		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired in onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void picrecycle() {
		// Recycles the shared bitmap and clears the reference only if it is not yet recycled; an
		// already recycled bitmap keeps its reference.
		if (((pubapplication) getApplication()).c_pub_cur_main_bitmap != null) {
			if (!((pubapplication) getApplication()).c_pub_cur_main_bitmap
					.isRecycled()) {
				((pubapplication) getApplication()).c_pub_cur_main_bitmap
						.recycle();
				((pubapplication) getApplication()).c_pub_cur_main_bitmap = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the shared bitmap before the activity is destroyed.
		picrecycle();
		System.gc();
		super.onDestroy();
	}

}
