/*
 * Lets a logged-in user compose and publish an event: title, content, start and end dates,
 * address, phone, fee, category, display mode, an optional picture from the camera or album, and
 * optional voice input for the content. Tapping save checks the form, shows a loading overlay and
 * calls savehdxxdata on a worker thread. That method uploads any local picture, posts every field
 * to the server and, on success, sends message 9 to load_handler, which opens the new event's page
 * and closes this screen. Both date pickers share mYear, mMonth and mDay. The album screen hands
 * its picks back through Bimp.tempSelectBitmap, which onRestart reads.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.tools.MD5;
import com.ixvevio.hlqj.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuodongAdd extends Activity {
	// 用户界面
	private Button btn_huodongadd_sdate;		// 活动开始时间
	private Button btn_huodongadd_edate;		// 活动结束时间
	private EditText txt_huodongadd_title;		// 活动标题
	private EditText txt_huodongadd_pic;		// 活动图片url
	private EditText txt_huodongadd_add;		// 活动地址
	private EditText txt_huodongadd_text;		// 活动内容
	private EditText txt_huodongadd_tel;		// 联系电话
	private EditText txt_huodongadd_monery;		// 活动费用(￥)
	private ImageView imt_huodongadd_camera;	// 相机图标
	// 浮动提示框------------------------------------------------
	private View webhintFramelayout = null;		// 网站添加提示框
	// 加载图标框------------------------------------------------
	private View loadshowFramelayout = null;	// 加载show
	// 变量------------------------------------------------------
	private String c_cur_share_pic = "";		// 例行分享图片
	InputMethodManager tmp_cur_imm;				// 输入法
	/**
	 * Category code sent as c_sort. It starts at "6", and the sort radio group's listener replaces
	 * it with "1" to "6" or "9".
	 */
	private String c_cur_tmp_sort = "6";		// 当前活动类别
	/**
	 * Display mode sent as c_fs: "0" when the checked radio text is 阅读方式, "1" for any other
	 * option.
	 */
	private String c_cur_tmp_fs = "0";			// 当前显示方式
	// 常量------------------------------------------------------
	private final int SHOW_DATAPICK_A = 0;		// 日期选择器开始
	private final int SHOW_DATAPICK_B = 1;		// 日期选择器结束
	/**
	 * Dialog ids passed to showDialog and matched in both onCreateDialog and onPrepareDialog.
	 */
	private final int DATE_DIALOG_A = 3; 		// 开始日期
	private final int DATE_DIALOG_B = 4; 		// 结束日期
	/**
	 * Request code for single voice input, whose first result replaces the content text.
	 */
	private final int RETURN_RECOGNITION_CODE = 1030;	//取得转换码
	/**
	 * Request code for continuous voice input, whose result is appended and which relaunches
	 * recognition.
	 */
	private final int RETURN_RECOGNITION_LJCODE = 1031;	//取得转换码
	/**
	 * Request code for camera capture, handled in onActivityResult.
	 */
	private final int RETURN_PHOTO_CODE = 1005;			//取得拍照图库码
	private final int RETURN_LOCPIC_CODE = 1006; 		// 返回当前本地图片
	private final int RETURN_LOCPIC_CODE_MORE = 1007;   // 返回当前本地图片
	/**
	 * Fixed file the camera app writes into. It is set at the end of onInit and read back in
	 * onActivityResult.
	 */
	private File SD_CARD_PICFILE = null;				// 当前图片文件
	// 数字----------------------------------------------------
	private int mYear;
	private int mMonth;
	private int mDay;
	// 临时变量--------------------------------------------------
	private String c_cur_loc_uppic = "";			// 当前新图片
	/**
	 * URL returned by the upload, or the typed picture address when the upload gives an empty
	 * result.
	 */
	private String c_cur_web_uppic = "";			// 当前上传生成图片
	/**
	 * Largest number of pictures the album screen may pick, passed to it as c_num.
	 */
	private int cur_pic_sel_num = 1;				//选择图片数量
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 不要标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this because window features must be set before
		// setContentView adds content.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongadd);
		//添加Activity到堆栈中
		pubapplication.getInstance().addActivity(this);
		
		// 调试Android
		if (Build.VERSION.SDK_INT > 10) {
			// On API levels above 10, logs main-thread disk and network use. The VM policy ends
			// the process when a leaked SQLite object is detected.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()         
				.detectDiskReads()       
				.detectDiskWrites()       
				.detectNetwork()
				.penaltyLog()       
				.build()); 
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()       
				.detectLeakedSqlLiteObjects()       
				.penaltyLog()      
				.penaltyDeath()      
				.build());
		}
		
		// 初始化用户是否已经登录
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			// 显示登陆界面
			Intent mainIntent = new Intent();
			// With no current user, the login screen opens and this one finishes. onInit never
			// runs in that case, so no view fields are assigned.
			mainIntent.setClass(HuodongAdd.this, UserLogin.class);
			startActivity(mainIntent);
			finish();
		} else {
			// 用户界面初始化
			onInit();
			// 显示日期
			setDateTime();
			// 空数据
			Bimp.tempSelectBitmap.clear();
			// Empties the shared album selection so that onRestart does not pick up a picture left
			// from an earlier screen.
			Bimp.max = 0;
		}
	}

	// 用户界面初始化
	private void onInit() {
		// load持续show框
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		// 设置视角之布局
		RelativeLayout huodongadd_RLayout = (RelativeLayout) findViewById(R.id.huodongadd_RLayout);
		// The loading overlay is stretched over the whole layout and starts hidden.
		// closeloadshowpar toggles it.
		huodongadd_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(LinearLayout.GONE);
		// 切换提示框
		webhintFramelayout = super.getLayoutInflater().inflate(
				R.layout.framewebaddhint, null);
		// 设置视角之布局
		huodongadd_RLayout.addView(webhintFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The web-publishing hint panel stays hidden until the web-add row is tapped.
		webhintFramelayout.setVisibility(LinearLayout.GONE);
		// Must run after webhintFramelayout is inflated, since onWebAddInit looks up its children.
		this.onWebAddInit();
		
		txt_huodongadd_title = (EditText) findViewById(R.id.txt_huodongadd_title);
		txt_huodongadd_title.setHint("输入活动标题");
		txt_huodongadd_pic = (EditText) findViewById(R.id.txt_huodongadd_pic);
		txt_huodongadd_add = (EditText) findViewById(R.id.txt_huodongadd_add);
		txt_huodongadd_text = (EditText) findViewById(R.id.txt_huodongadd_text);
		txt_huodongadd_tel = (EditText) findViewById(R.id.txt_huodongadd_tel);
		txt_huodongadd_monery = (EditText) findViewById(R.id.txt_huodongadd_monery);
		
		// 返回
		ImageView btn_huodongadd_return = (ImageView) findViewById(R.id.btn_huodongadd_return);
		btn_huodongadd_return.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证是否输入信息
				if(txt_huodongadd_title.getText().length() == 0 
						&& txt_huodongadd_text.getText().length() == 0){
					// With neither title nor content typed, the screen leaves at once. Otherwise
					// the user must confirm discarding.
					closepub();
				}else{
					// 提示是否要退出
					chkexiteditdialog();
				}
			}
		});
		
		// 判断是否保存
		RelativeLayout ray_huodongadd_save = (RelativeLayout) findViewById(R.id.ray_huodongadd_save);
		ray_huodongadd_save.setOnClickListener(new RelativeLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				// End date, title and content are required. The start date is not checked here
				// because setDateTime fills it at creation.
				if(btn_huodongadd_edate.getText().length() > 0 
						&& txt_huodongadd_title.getText().length() != 0 
						&& txt_huodongadd_text.getText().length() != 0){
					String tmp_error = "";
					// 验证图片
					String tmp_pic = txt_huodongadd_pic.getText().toString().toLowerCase();
					// The picture address is optional. Text of seven characters or fewer skips the
					// checks and is sent as typed.
					if(tmp_pic.length() > 7){
						// 判断是否正确输入
						if(tmp_pic.substring(0,7).equalsIgnoreCase("http://")){
							// Keeps the last four characters, e.g. an address ending in photo.jpeg
							// leaves "jpeg". That is why "jpeg" is compared without its dot.
							tmp_pic = tmp_pic.substring(tmp_pic.length() - 4);
							if(!tmp_pic.equalsIgnoreCase(".jpg") 
									&& !tmp_pic.equalsIgnoreCase("jpeg") 
									&& !tmp_pic.equalsIgnoreCase(".png") 
									&& !tmp_pic.equalsIgnoreCase(".gif")){
								tmp_error = "您设置活动图片地址不正确！目前只支持.jpg,.jpeg,.png,.gif";
							}
						}else{
							tmp_error = "您设置活动图片地址不正确！必须是网络上的图片地址。";
						}
					}
					// 正确情况
					if(tmp_error.length() == 0){
						// 判断输入法是否存在
						if (tmp_cur_imm.isActive()) {
							// Hides the soft keyboard so it does not cover the loading overlay.
							tmp_cur_imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						// 显示load
						load_Thread(1);
					}else{
						((pubapplication) getApplication()).showpubToast(tmp_error);
					}
				}else{
					((pubapplication) getApplication()).showpubToast("请先选择活动时间或输入活动标题及内容！");
				}
			}
		});
		
		// 拍照图库
		imt_huodongadd_camera = (ImageView) findViewById(R.id.imt_huodongadd_camera);
		imt_huodongadd_camera.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For one particular user domain the picture button only shows a notice. For every
				// other domain it opens the camera/album chooser.
				if(((pubapplication) getApplication()).c_cur_user_domain.equalsIgnoreCase("http://m.eventsite.example")){
					((pubapplication) getApplication()).showpubDialog(HuodongAdd.this,"提示","暂不支持图片上传！图片上传功能即将上线。");
				}else{
					// 图库
	            	startTakeaPicture();
				}
 			}
		});
		
		// 第一种语音识别
		ImageView imt_huodongadd_chat = (ImageView) findViewById(R.id.imt_huodongadd_chat);
		imt_huodongadd_chat.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动语音识别转换
				startVoiceRecognitionActivity(1);
			}
		});
		
		// 第二种语音识别（连续添加）
		ImageView imt_huodongadd_ljchat = (ImageView) findViewById(R.id.imt_huodongadd_ljchat);
		imt_huodongadd_ljchat.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动语音识别转换
				startVoiceRecognitionActivity(2);
			}
		});
		
		// Check to see if a recognition activity is present
		PackageManager chatpm = getPackageManager();
		// Declared final so the content field's focus listener below can read it.
		final List activities;//保持为常量
		activities = chatpm.queryIntentActivities(
			new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		// With no activity able to handle speech recognition, the voice row is hidden and a plain
		// hint is used.
		if (activities.size() == 0) {
			((LinearLayout) findViewById(R.id.lay_huodongadd_chat)).setVisibility(View.GONE);
			
			txt_huodongadd_text.setHint("请输入活动内容...");
		} else {
			txt_huodongadd_text.setHint("请输入活动内容，也可通过左边的语音进行输入！");
		}
		
		// 添加焦点事件
		txt_huodongadd_title.setOnFocusChangeListener(new EditText.OnFocusChangeListener(){   
			// The hint is cleared while focused and restored on blur only if the field is still
			// empty.
			public void onFocusChange(View v, boolean hasFocus){ 
			   	if(hasFocus){ 
			   		txt_huodongadd_title.setHint("");
			  	}else{
			  		if(txt_huodongadd_title.length() == 0){
			  			txt_huodongadd_title.setHint("请输入活动标题");
			  		}
			   	}
			} 
		});
		
		// 添加焦点事件
		txt_huodongadd_text.setOnFocusChangeListener(new EditText.OnFocusChangeListener(){   
			// Restores whichever hint matches recognizer availability, the same choice made at
			// setup.
			public void onFocusChange(View v, boolean hasFocus){ 
			   	if(hasFocus){ 
			   		txt_huodongadd_text.setHint("");
			  	}else{
			  		if(txt_huodongadd_text.length() == 0){
			  			if (activities.size() == 0) {
			  				txt_huodongadd_text.setHint("请输入活动内容...");
			  			} else {
			  				txt_huodongadd_text.setHint("请输入活动内容，也可通过左边的语音进行输入！");
			  			}
			  		}
			   	}
			} 
		});
		
		RadioGroup rdo_huodongadd_hdfs = (RadioGroup) findViewById(R.id.rdo_huodongadd_hdfs);
		rdo_huodongadd_hdfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获取变更后的选中项的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton)HuodongAdd.this.findViewById(radioButtonId);
				//根据选中项设置显示方式
				if(rb.getText().toString().equalsIgnoreCase("阅读方式")){
					c_cur_tmp_fs = "0";
				}else{
					c_cur_tmp_fs = "1";
				}
			}
		});
		
		RadioGroup rdo_huodongadd_sort = (RadioGroup) findViewById(R.id.rdo_huodongadd_sort);
		rdo_huodongadd_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获取变更后的选中项的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				//根据ID获取RadioButton的实例
				RadioButton rb = (RadioButton)HuodongAdd.this.findViewById(radioButtonId);
				//根据选中项设置活动类别
				if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_a))){
					c_cur_tmp_sort = "1";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_b))){
					c_cur_tmp_sort = "2";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_c))){
					c_cur_tmp_sort = "3";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_d))){
					c_cur_tmp_sort = "4";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_e))){
					c_cur_tmp_sort = "5";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_f))){
					c_cur_tmp_sort = "6";
				}else if(rb.getText().toString().equalsIgnoreCase(getResources().getString(R.string.hd_sort_g))){
					c_cur_tmp_sort = "9";
				}
			}
		});
		
		// 选择日期－起始
		btn_huodongadd_sdate = (Button) findViewById(R.id.btn_huodongadd_sdate);
		btn_huodongadd_sdate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 线程显示对话框
				Message msg = new Message();
				// Posted through dateandtimeHandler, which calls showDialog on the main thread.
				msg.what = SHOW_DATAPICK_A;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		
		// 选择日期－结束
		btn_huodongadd_edate = (Button) findViewById(R.id.btn_huodongadd_edate);
		btn_huodongadd_edate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 线程显示对话框
				Message msg = new Message();
				msg.what = SHOW_DATAPICK_B;
				dateandtimeHandler.sendMessage(msg);
			}
		});
		
		// 网址添加
		LinearLayout lay_huodongadd_webadd = (LinearLayout) findViewById(R.id.lay_huodongadd_webadd);
		lay_huodongadd_webadd.setOnClickListener(new LinearLayout.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示添加对话框
				webhintFramelayout.setVisibility(LinearLayout.VISIBLE);
			}
		});
		
		// 输入法
		tmp_cur_imm = (InputMethodManager) getApplicationContext().getSystemService(
				HuodongAdd.this.INPUT_METHOD_SERVICE);
		// 照片图库过来后回执
		SD_CARD_PICFILE = new File(Environment.getExternalStorageDirectory() +
				File.separator + "wyx_android_tmpPhoto.jpg");//保存JPG到根目录
	}

	// 网页添加初始化
	private void onWebAddInit() {
		//设置隐藏事件
		TextView btn_no_framewebaddhint = (TextView) webhintFramelayout
				.findViewById(R.id.txt_no_framewebaddhint);
		// The text link and the close icon both just hide the hint panel.
		btn_no_framewebaddhint
				.setOnClickListener(new TextView.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏网站添加提示信息
						webhintFramelayout.setVisibility(View.GONE);
					}
				});
		// 设置叉叉无需再添加
		ImageView bth_del_framewebaddhint = (ImageView) webhintFramelayout
				.findViewById(R.id.bth_del_framewebaddhint);
		bth_del_framewebaddhint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏网站添加提示信息
				webhintFramelayout.setVisibility(View.GONE);
			}
		});
		// 发布网址
		TextView txt_framewebaddhint_weburl = (TextView) webhintFramelayout
				.findViewById(R.id.txt_framewebaddhint_weburl);
		// Shows the publishing address from the application, replaced by a fixed value for one
		// particular user domain.
		String c_tmp_fabu_url = ((pubapplication) getApplication()).c_wyx_fabu_url;
		if (((pubapplication) getApplication()).c_cur_user_domain
				.equalsIgnoreCase("http://m.eventsite.example")) {
			c_tmp_fabu_url = "www.eventsite.example/fabu";
		}
		txt_framewebaddhint_weburl.setText(c_tmp_fabu_url);
		// 登陆帐号
		TextView txt_framewebaddhint_zhmm = (TextView) webhintFramelayout
				.findViewById(R.id.txt_framewebaddhint_zhmm);
		// Shows the current user id as the login account.
		txt_framewebaddhint_zhmm.setText("登陆帐号："
				+ ((pubapplication) getApplication()).c_pub_cur_user);
	}

	// 保存活动详细数据------------------------------------------------
	// 数据分类,显示方式,开始日期,结束日期,标题,图片,详细,地址,电话,费用
	private void savehdxxdata(String tmp_sort, String tmp_fs,
			String tmp_sdate, String tmp_edate, String tmp_title,
			String tmp_pic, String tmp_text, String tmp_add, String tmp_tel,
			String tmp_monery) {
		// Runs on the worker thread from load_Thread, so the upload and the post below block only
		// that thread.
		if (c_cur_loc_uppic.length() != 0) {
			// 上传图片后生成图片地址（１为最大上传）
			c_cur_web_uppic = ((pubapplication) getApplication())
					.uploadPicFile_b(
							((pubapplication) getApplication()).c_pub_cur_user,
							"", 1, null, c_cur_loc_uppic, "", "0", 0, 0, 75,
							1, 0, "");
			// 上传失败时再发一次
			if (c_cur_web_uppic.length() == 0) {
				// A single retry when the first upload returns an empty string.
				c_cur_web_uppic = ((pubapplication) getApplication())
						.uploadPicFile_b(
								((pubapplication) getApplication()).c_pub_cur_user,
								"", 1, null, c_cur_loc_uppic, "", "0", 0, 0,
								75, 1, 0, "");
			}
		}
		// 没有上传图片时使用输入的图片地址--------------------------
		if (c_cur_web_uppic.length() == 0) {
			// Without an uploaded URL, the typed address is used. When both are empty, c_pic is
			// sent empty.
			c_cur_web_uppic = tmp_pic;
		}
		// ------------------------------------------
		String tmp_lb = "6"; 		 // 信息分类
		// tmp_lb is fixed at "6" and sent as c_lb, separate from the chosen category in c_sort.
		// c_ac hashes a fixed prefix, this code and GetNowDate(1), and c_ac2 hashes the VIP level
		// and the user id.
		boolean tmp_return = false;  // 返回信息
		// 上传信息
		String c_ac = MD5.lowMD5("YOUR_SAVE_SALT_"
				+ tmp_lb
				+ ((pubapplication) getApplication())
						.GetNowDate(1));
		// 创建例行验证码
		String c_ac2 = MD5.lowMD5("YOUR_HDBC_SALT_"
				+ ((pubapplication) getApplication()).c_pub_cur_uservip
				+ ((pubapplication) getApplication()).c_pub_cur_user);
		// 将主要验证的、ＩＤ变为参数
		Map<String, String> map = new HashMap<String, String>();
		// Every form field plus user, area and check values goes into one map for the POST body.
		map.put("c_lb", tmp_lb);
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_username",
				((pubapplication) getApplication()).c_pub_cur_name);
		map.put("c_userpic",
				((pubapplication) getApplication()).c_pub_cur_pic);
		map.put("c_usersex",
				((pubapplication) getApplication()).c_pub_cur_sex);
		map.put("c_title", tmp_title);
		map.put("c_text", tmp_text);
		map.put("c_add", tmp_add);
		map.put("c_pic", c_cur_web_uppic);
		map.put("c_tel", tmp_tel);
		map.put("c_monery", tmp_monery);
		map.put("c_sdate", tmp_sdate);
		map.put("c_edate", tmp_edate);
		map.put("c_sort", tmp_sort);
		map.put("c_fs", tmp_fs);
		map.put("c_vip",
				((pubapplication) getApplication()).c_pub_cur_uservip);
		map.put("c_area",
				((pubapplication) getApplication()).c_pub_cur_area);
		map.put("c_areaname", ((pubapplication) getApplication()).c_pub_cur_areaname);
		map.put("c_ac", c_ac);
		map.put("c_ac2", c_ac2);
		// 验证码需要
		map.put("c_acdate",
				((pubapplication) getApplication()).GetNowDate(1));
		// 提交数据并返回结果
		String returnid = "";
		// 连接后台发布
		try {
			// 发布地址
			String tmp_domain = ((pubapplication) getApplication()).c_cur_hdshow_domain;
			// Posts to c_cur_hdshow_domain, falling back to c_pub_webdomain_m when it is empty.
			if(tmp_domain.length() == 0){ tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m; }
			// Sends the map as a UTF-8 POST to the domain plus c_save_pubdata_m_url.
			returnid = pubfunc.sendPostRequest(tmp_domain
					+ ((pubapplication) getApplication()).c_save_pubdata_m_url,
				map, "utf-8", 6);
			// 判断是否为数字
			if(((pubapplication) getApplication()).isNum(returnid)){
				tmp_return = true;
			}
		} catch (Exception e) {
			// 错误情况下直接为出错
		}
		// 发布活动完成需要转到百科
		if (tmp_return) {
			// 当前返回百科或其它状态
			((pubapplication) getApplication()).c_cur_baike_add = 2;
			// 跳转内容
			Message msg = new Message();
			// Message 9 carries the id and category to the main thread, where readcoopwebmain and
			// closepub run. load_Thread sends its own message 1 after this method returns.
			msg.what = 9;
			// 传递参数
			Bundle bundle = new Bundle();
			bundle.putString("msg_id", returnid);
			bundle.putString("msg_sort", tmp_sort);
			msg.setData(bundle);
			load_handler.sendMessage(msg);
			// 发布成功！
			((pubapplication) getApplication()).showpubToast("活动发布成功！");
		} else {
			// 发布失败！
			((pubapplication) getApplication()).showpubToast("活动发布失败！请检查您发布的内容是否有误！");
		}
	}

	// 跳转
	// 读取合作网站主页----------------------
	private void readcoopwebmain(String tmp_id, String tmp_sort, String tmp_wzurl) {
		// 启动网页浏览实例
		Intent intent = new Intent();
		// Opens coopwebmain with either the passed URL or one built from the new event id.
		intent.setClass(HuodongAdd.this, coopwebmain.class);
		// 创建一个捆绑
		Bundle bundle = new Bundle();
		// 判断是否为空
		if (tmp_wzurl.length() == 0) {
			// 判断当前采用哪个连接
			String tmp_domain = "";
			// Same domain fallback as the save request.
			tmp_domain = ((pubapplication) getApplication()).c_cur_hdshow_domain;
			if(tmp_domain.length() == 0){ tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m; }
			// 根据显示方式生成地址
			if (((pubapplication) getApplication()).c_cur_infoshowfs == 1) {
				// Query form, e.g. id 123 for user u1 gives domain +
				// "/huodong/info.asp?c_id=123&c_zid=u1&c_app=a" + name_lm. Without a user, the
				// c_zid part is left out.
				tmp_wzurl = tmp_domain + "/huodong/info.asp?" + "c_id="
						+ tmp_id;
				// 判断是否登陆过
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					tmp_wzurl = tmp_wzurl
							+ "&c_zid="
							+ ((pubapplication) getApplication()).c_pub_cur_user;
				}
				tmp_wzurl = tmp_wzurl + "&c_app="
						+ "a" + getResources().getString(R.string.name_lm);
			} else {
				// 目录－项目分类-文件名
				tmp_wzurl = tmp_domain + "/huodong/info_" + tmp_id;
				// 判断是否登陆过
				if (((pubapplication) getApplication()).c_pub_cur_user.length() != 0) {
					// Static-page form, e.g. id 123 for user u1 gives domain +
					// "/huodong/info_123_u1~a" + name_lm + ".html".
					tmp_wzurl = tmp_wzurl
							+ "_"
							+ ((pubapplication) getApplication()).c_pub_cur_user;
				}
				tmp_wzurl = tmp_wzurl + "~"
						+ "a" + getResources().getString(R.string.name_lm);
				// 增加后缀名
				tmp_wzurl = tmp_wzurl + ".html";
			}
		}
		// 传递网页地址及用户信息
		bundle.putString("c_cur_url", tmp_wzurl);
		bundle.putString("c_cur_user",
				((pubapplication) getApplication()).c_pub_cur_user);
		bundle.putString("c_cur_username",
				((pubapplication) getApplication()).c_pub_cur_name);
		bundle.putString("c_cur_userpic",
				((pubapplication) getApplication()).c_pub_cur_pic);
		bundle.putString("c_cur_usersex",
				((pubapplication) getApplication()).c_pub_cur_sex);
		bundle.putString("c_cur_area", "");
		bundle.putString("c_cur_areaname", "");
		bundle.putString("c_cur_wzgrade", "0");
		bundle.putInt("c_share", 1);
		bundle.putString("c_share_pic", c_cur_share_pic);
		// Integer.valueOf needs a numeric sort. The codes set in this class ("1" to "6" and "9")
		// all parse.
		bundle.putInt("c_share_sort", Integer.valueOf(tmp_sort));
		bundle.putInt("c_share_ms", 0);
		// 启动程序
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 设置日期
	private void setDateTime() {
		// 时间设定
		final Calendar c = Calendar.getInstance();
		// 增加一天
		c.add(Calendar.DAY_OF_MONTH, 1);
		// 年
		mYear = c.get(Calendar.YEAR);
		// 月
		mMonth = c.get(Calendar.MONTH);
		// 日
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Defaults to tomorrow, e.g. adding a day to the last day of a year rolls to January of
		// the next. Only the start button is filled, so the end date must still be picked before
		// saving.
		if (btn_huodongadd_sdate.getText().length() == 0) {
			updateDateDisplay(1);
		}
	}

	// 更新日期：
	private void updateDateDisplay(int i_hj) {
		// Builds year-month-day with zero padding. mMonth 2 and mDay 5 give "-03-05", since the
		// month is zero-based and gets 1 added.
		StringBuilder tmp_date = new StringBuilder()
				// 日期设定 记得 mMonth + 1
				.append(mYear).append("-")
				// 判断是否小于１０补０
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				// 判断是否小于１０补０
				.append((mDay < 10) ? "0" + mDay : mDay);
		// 1为开始日期，2为结束日期
		if (i_hj == 1) {
			// 1 fills the start button, 2 the end button. Any other value changes nothing.
			btn_huodongadd_sdate.setText(tmp_date);
		} else if (i_hj == 2) {
			btn_huodongadd_edate.setText(tmp_date);
		}
	}

	// 日期
	private DatePickerDialog.OnDateSetListener mDateSetListener_a = new DatePickerDialog.OnDateSetListener() {
		// Start picker callback: stores the chosen date in the shared fields, then writes it to
		// the start button.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 日期
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// 显示时间
			updateDateDisplay(1);
		}
	};

	// 日期
	private DatePickerDialog.OnDateSetListener mDateSetListener_b = new DatePickerDialog.OnDateSetListener() {
		// End picker callback: same shared fields, written to the end button.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// 日期
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// 显示时间
			updateDateDisplay(2);
		}
	};

	// 通过Handler更新显示时间界面
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, where showDialog must be called.
			switch (msg.what) {
			case SHOW_DATAPICK_A:
				showDialog(DATE_DIALOG_A);
				break;
			case SHOW_DATAPICK_B:
				showDialog(DATE_DIALOG_B);
				break;
			}
		}
	};

	// 创建日期对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id. Later openings reuse the dialog and go through onPrepareDialog.
		switch (id) {
		case DATE_DIALOG_A: // 日期
			return new DatePickerDialog(this, mDateSetListener_a, mYear,
					mMonth, mDay);
		case DATE_DIALOG_B: // 日期
			return new DatePickerDialog(this, mDateSetListener_b, mYear,
					mMonth, mDay);
		}
		// Unknown ids get no dialog.
		return null;
	}

	// 显示前更新日期对话框
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Before each opening, the reused dialog is reset to the current shared date.
		switch (id) {
		case DATE_DIALOG_A: // 日期
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_B: // 日期
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	// 语音识别
	private void startVoiceRecognitionActivity(int tmp_mode) {
		Intent mRecintent = new Intent();
		mRecintent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// 自由格式语言模型
		mRecintent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// 设置提示字符
		mRecintent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说您要书写的内容：");
		// Mode 1 is single input. Any other mode is continuous input.
		if (tmp_mode == 1) {
			startActivityForResult(mRecintent, RETURN_RECOGNITION_CODE);
		} else {
			startActivityForResult(mRecintent, RETURN_RECOGNITION_LJCODE);
		}
	}

	// 是否确定退出编辑窗
	private void chkexiteditdialog() {
		// Confirm closes the whole publishing flow through closepub.
		Dialog exitDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.hello)
				.setMessage("活动发布还没有保存，是否确认离开？")
				.setPositiveButton(R.string.queren_btn,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// 关闭发布界面
										closepub();
									}
								})
				.setNegativeButton(R.string.quxiao_btn,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										// Cancel only dismisses the dialog and keeps the form.
										;
									}
								}).create();
		exitDialog.show();
	}

	// 线程显示----------------------------------------------------
	private void load_Thread(final int tmp_lb) {
		// 显示加载
		closeloadshowpar(true);
		// 正常情况下进行启动
		Thread t = new Thread(new Runnable() {
			// Save work runs off the main thread so the network calls in savehdxxdata do not block
			// the UI.
			@Override
			public void run() {
				// 创建 Looper 和 MsgQueue 循环
				Looper.prepare();
				// 设置传递方法
				Message msg = new Message();
				// 设置编号
				msg.what = tmp_lb;
				// Case 1 reads every field's current text and passes it in, along with the current
				// category and display mode.
				switch (tmp_lb) { // 判断返回信息
				case 1: // 保存活动数据
					// 保存活动数据
					savehdxxdata(c_cur_tmp_sort, c_cur_tmp_fs,
							btn_huodongadd_sdate.getText().toString(),
							btn_huodongadd_edate.getText().toString(),
							txt_huodongadd_title.getText().toString(),
							txt_huodongadd_pic.getText().toString(),
							txt_huodongadd_text.getText().toString(),
							txt_huodongadd_add.getText().toString(),
							txt_huodongadd_tel.getText().toString(),
							txt_huodongadd_monery.getText().toString());
					break;
				}
				// Sent after the work finishes, so load_handler case 1 hides the overlay only once
				// saving has returned.
				load_handler.sendMessage(msg); // 执行Handler
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		// 启动线程
		t.start();
	}

	// 关闭加载show界面
	private void closeloadshowpar(boolean b_flag) {
		// true shows the overlay at once. false hides it after 1000 ms through a Handler created
		// on the calling thread, which here is the main thread inside load_handler.
		if (b_flag) {
			// 显示加载
			loadshowFramelayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			// 一秒后关闭界面
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// 隐藏加载
					loadshowFramelayout.setVisibility(LinearLayout.GONE);
				}
			}, 1000);
		}
	}

	// 对应缓冲------------------------------------------
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Worker finished, whether or not the post succeeded.
			case 1: // 保存完成
					// 取消加载
				closeloadshowpar(false);
				break;
			// Successful post: opens the event page, then closes this screen and the listed album
			// activities.
			case 9: // 返回百科或其它地址
					// 取得当前活动ＩＤ
				String returnid = msg.getData().getString("msg_id");
				String tmp_sort = msg.getData().getString("msg_sort");
				// 点击到百科其它地址
				readcoopwebmain(returnid, tmp_sort, "");
				// 关闭发布界面
				closepub();
				break;
			}
		}
	};

	// 启动相机或本地图片源
	private void startTakeaPicture() {
		// Chooser whose items come from select_photo_item_cl. Index 0 is the camera and 1 is the
		// album.
		MMAlert.showAlert(
				this,
				getString(R.string.select_photo),
				// 选项
				this.getResources().getStringArray(R.array.select_photo_item_cl),
				// 标题
				null,
				// Button事件
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						// The camera writes to SD_CARD_PICFILE, and the result returns under
						// RETURN_PHOTO_CODE.
						case 0:
							// 系统取相片
							Intent cIntent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							// 保存图片地址
							cIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(SD_CARD_PICFILE));
							// 返回值
							startActivityForResult(cIntent, RETURN_PHOTO_CODE);
							break;
						// The album is started without a result code. Its picks come back through
						// Bimp and are read in onRestart.
						case 1:
						    // 照片列表
						    Intent intent = new Intent(HuodongAdd.this,AlbumSelPhoto.class);
					        intent.putExtra("c_num", cur_pic_sel_num);
					        startActivity(intent);
							break;
					}
				}
		});
	}
	
	private void closepub(){
		// Finishes each non-null activity in PublicWay.activityList, then this one.
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
        }
 		finish();
	}

	@Override
	protected void onRestart() {
		// After returning from the album, the first selected picture's path becomes the upload
		// picture and is previewed at 50 by 50.
		if (Bimp.tempSelectBitmap.size() > 0){
			c_cur_loc_uppic = Bimp.tempSelectBitmap.get(0).getImagePath();
			// 显示当前图片
			ImageManager2.from(this).displayImage(imt_huodongadd_camera,
							c_cur_loc_uppic, R.drawable.no_pic, 50, 50,1,1);
		}
		super.onRestart();
	}

	// 返回对应结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Registers the captured file with the media store, queries its DATA path and keeps it for
		// upload. Any failure on the way shows the load-error toast.
		case RETURN_PHOTO_CODE: // 当前图片库
				if (resultCode == RESULT_OK) {
					try {
						Uri capturedImage = null;
						try {
							capturedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
											SD_CARD_PICFILE.getAbsolutePath(), null,null));
						} catch (FileNotFoundException e) {
						}
						String[] proj1 = { MediaStore.Images.Media.DATA };
						Cursor cursor1 = getContentResolver().query(capturedImage,proj1, null, null, null);
						int column_index1 = cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor1.moveToFirst();
						//取得路径1
						String path1 = cursor1.getString(column_index1);
						// 去掉路径中的 /mnt 前缀
						if(path1.indexOf("/mnt") >= 0){
							path1 = path1.substring(path1.indexOf("/mnt") + 4);
						}
						cursor1.close();
						// 取得本地当前文章图片
						c_cur_loc_uppic = path1;
						// 显示上传图片
						ImageManager2.from(HuodongAdd.this).displayImage(
								imt_huodongadd_camera, c_cur_loc_uppic,
								R.drawable.no_pic, 50, 50, 1, 1);
					} catch (Exception e) {
						((pubapplication) getApplication()).showpubToast("图片加载错误!");
					}
	            }
            break;	
		// The first candidate replaces the content. A cancelled result leaves data null, and the
		// exception is silently ignored.
		case RETURN_RECOGNITION_CODE: // 返回语音识别的文件
				try {
					// 获取语音识别後的候选词列表
					ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// 显示在文本框
					txt_huodongadd_text.setText(matches.get(0));
				} catch (Exception e) {
				}
			break;
		// The first candidate is appended after a comma, e.g. "a" then "b" gives "a,b".
		// Recognition is then started again. Cancelling makes data null, the exception is
		// swallowed and the loop stops.
		case RETURN_RECOGNITION_LJCODE: // 返回语音识别的文件
			try {
				// 获取语音识别後的候选词列表
				ArrayList matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// 获取当前文本框
				String tmp_text = txt_huodongadd_text.getText().toString();
				// 当前叠加
				if(tmp_text.length() != 0){
					tmp_text = tmp_text + ",";
				}
				// 显示在文本框
				txt_huodongadd_text.setText(tmp_text + (String)matches.get(0));
				// 提示当前已经写完，接下来可以继续
				((pubapplication) getApplication()).showpubToast("成功添加："+(String)matches.get(0)+"，继续...");
				// 启动语音识别转换
				startVoiceRecognitionActivity(2);
			} catch (Exception e) {}
			break;	
		default:
			break;
		}
	}

	// 进入
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported to the analytics agent in pairs, matching the activity
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	// 离开
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume report above.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
