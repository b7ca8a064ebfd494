/*
 * Runs the home screen. On creation it stores the screen size, wires the tool, footer and topic
 * buttons, and builds a horizontal card carousel. It also asks the server for configuration, and
 * the reply triggers the carousel data, the topic icons and an update prompt. Server lists and
 * settings are fetched by load_Thread on a worker thread, which returns each result as a Message
 * whose what code load_handler routes, on the main thread, to one of the XML parsers. Parsed
 * entries fill MyRecyAdapter or open a picture viewer or web editor. Cached XML, domains, flags
 * and the current user live in the shared application object.
 */
package com.ixvevio.hlqj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevio.hlqj.recyclegallery.AdapterMeasureHelper;
import com.ixvevio.hlqj.recyclegallery.CardScaleHelper;
import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.MMAlert;
import com.ixvevio.hlqj.tools.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HLhbmain extends LanBaseActivity {

	/**
	 * Static, so the pending-exit state is shared by every instance of this activity for the life
	 * of the process; onKeyDown sets it and a timer task clears it.
	 */
	private static boolean isExit = false;//用于判断是否退出
	/**
	 * Static; once true, onKeyDown stops scheduling its own reset of isExit. Only the run method
	 * of the task field sets it.
	 */
	private static boolean hasTask = false;//用于判断线程是否执行
	
	/*************定义控件***********/
	RecyclerView view_recyclerview;
	/**
	 * Backs view_recyclerview; webqjmbdatatoxml refills it, and the card tap listener it installs
	 * reads the tapped model.
	 */
	private MyRecyAdapter myGalleryAdapter;	
	
	/**
	 * The c_sel_tmp_ fields receive a copy of the tapped card just before HBPTView is opened.
	 * Their 320 by 486 page size matches the parsers' fallback when c_pagew or c_pageh is not
	 * numeric.
	 */
	private String c_sel_tmp_linkid = "";
	private String c_sel_tmp_hlid = "";
	private String c_sel_tmp_type = "";
	private String c_sel_tmp_sort = "";
	private String c_sel_tmp_xl = "";
	private String c_sel_tmp_title = "";
	private String c_sel_tmp_pic = "";
	private String c_sel_tmp_price = "";
	private int c_sel_tmp_pwidth =320;
	private int c_sel_tmp_pheight =486;
	RelativeLayout.LayoutParams c_tmp_listparams;
	
	/**
	 * Pixel size of the photo_thum_136 dimension, read once in onInit; c_tmp_listparams and
	 * setmodeGridView are sized from it.
	 */
	private int tmp_colwidth;

	/**
	 * Start as two null slots. webztmbdatatoxml replaces both with split results before it makes
	 * the topic strip visible, so the image click handlers read real entries.
	 */
	String[] arr_zttaglist = new String[2];  
	String[] arr_zticolist = new String[2];

	/**
	 * The three topic icons inside lay_hlhbmain_ztmb are filled from indexes 0, 1 and 2 of
	 * arr_zticolist.
	 */
	ImageView img_hlhbmain_ztmb_a;
	ImageView img_hlhbmain_ztmb_b;
	ImageView img_hlhbmain_ztmb_c;
	LinearLayout lay_hlhbmain_ztmb;

	private CardScaleHelper mCardScaleHelper;
	
	/**
	 * Full-screen loading overlay added in onInit. closeloadshowpar shows it at once and hides it
	 * one second after another screen has been started.
	 */
	private View loadshowFramelayout;	
	
	/**
	 * Jump target from the launching Intent: c_in_type picks a URL or an in-app page, and
	 * c_in_value carries the URL or page key. Both stay empty when no extras arrive.
	 */
	private String c_afferent_type = "";
	private String c_afferent_value = "";
	
	private String c_tmp_curtjsort = "1,2,3,4";
	private String c_tmp_curhotsort = "1,2,3";
	private String c_tmp_curnewsort = "1,2,3,4,5,8";
	
	/**
	 * 1 sends the tag-selection result to the picture viewer (sort 8) and 2 to the web editor; it
	 * is set just before jumptogltag.
	 */
	private int i_tmp_ishbqj=1;
	/**
	 * Sort passed to SelectGLTag; onActivityResult later uses it to pick the xl code.
	 */
	private int i_tmp_isyylb=1;
	
	private int c_cur_pt_fs=1;
	
	private int currentItem = 1; // 轮播当前位置
	
	/**
	 * Set once webqjmbdatatoxml has added a card; the config reply checks it before requesting the
	 * carousel again.
	 */
	private boolean c_tmp_cur_hlqjflag = false;
	/**
	 * Set by readloaddata, so the carousel load triggered by a config reply runs once per activity
	 * instance.
	 */
	private boolean c_tmp_cur_dqsjflag = false;
	
	//设置选择标签
	private final int REQUEST_CODE_GLTAG = 2002;		
	
	
	/**
	 * onInit wires the overlay and views before onGoInJump runs, and callopenwebtwo needs that
	 * overlay. The VM policy uses penaltyDeath, so a leaked SQLite object ends the process instead
	 * of only being logged.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlhbmain);

			//检测磁盘读写及网络操作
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

		// With no extras both fields keep their empty defaults. With extras but a missing key,
		// getString yields null and the check below skips the jump.
		Bundle bundle_afferent = this.getIntent().getExtras();  //接收页面跳转时带过来的值
		if (null != bundle_afferent) {
			c_afferent_type = bundle_afferent.getString("c_in_type");
			c_afferent_value = bundle_afferent.getString("c_in_value");
		}			
		
		onInit();

		// Empty strings pass this check but match no type in onGoInJump, so nothing happens.
		if(c_afferent_type != null && c_afferent_value != null ){
			onGoInJump();
		}
		
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though
	 * messages come from load_Thread workers and network callbacks. A what code with no case here
	 * is dropped, such as 92, which the worker sends after starting an asynchronous request.
	 */
	private Handler load_handler = new Handler(){
		public void handleMessage(Message hmsg) {
			switch(hmsg.what){
				//获取精选商家数据
				case 93:
					// 93 and 94 carry no bundle: the callback in load_Thread case 92 stores the
					// reply in the application object first, and these cases read it back.
					yjschbdatatoxml(((pubapplication)getApplication()).c_cur_tmp_yjschbxml);
					break;
				//获取从精选页面上加载过来的模板
				case 94:
					webhlqjiddatatoxml(((pubapplication)getApplication()).c_cur_tmp_yjscqjxml,3);
					break;
				//获取专题模板
				case 23: 
				String show_bbmessage = hmsg.getData().getString("msg_a");
					webztmbdatatoxml(show_bbmessage);
					break;
				//获取奇俊模板
				case 90: 
					String show_qjmessage = hmsg.getData().getString("msg_a"); 
					String refsortflag = hmsg.getData().getString("msg_b");//类别为hot或分类
					webqjmbdatatoxml(show_qjmessage,refsortflag);
					break;
				// Configuration reply. @error@ resets c_cur_auyouset to 0, so the next onResume
				// requests it again. Otherwise the first reply starts the carousel through
				// readloaddata, and the topic list is requested unless c_cur_show_mbzt is 0.
				case 20: 
					// Without a stored user id, checktablecolumn runs before the reply is parsed.
					if(((pubapplication)getApplication()).c_pub_cur_user.length()==0 ){
						((pubapplication)getApplication()).checktablecolumn();
					}
					String show_auyoumessage = hmsg.getData().getString("msg_a"); 
					String rest_curver = ((pubapplication)getApplication()).readwebauyousetdatatoxml(show_auyoumessage);
					if(rest_curver.equalsIgnoreCase("@error@")){
						((pubapplication)getApplication()).c_cur_auyouset = 0;
					}else{
						if(!c_tmp_cur_dqsjflag){
						  readloaddata();
						  if(!c_tmp_cur_hlqjflag){
						    load_Thread(90,"",c_tmp_curnewsort,"1","","","");
						  }
						}
						if(!((pubapplication)getApplication()).c_cur_show_mbzt.equalsIgnoreCase("0")) {
						  load_Thread(23,"","","","","","");
						}
						// A non-empty version string means an update. Mode 1 is turned into 2
						// silently and mode 2 shows nothing. Any other mode shows the prompt, and
						// apkupdatedownhint sets the mode to 2 itself, so the prompt appears once
						// while the mode stays 2.
						if(rest_curver.length()>0){ 
							if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("1")){
								((pubapplication)getApplication()).c_pub_App_updatemode = "2";
							}else if(((pubapplication)getApplication()).c_pub_App_updatemode.equalsIgnoreCase("2")) {
						
							}else{
								apkupdatedownhint(rest_curver,((pubapplication)getApplication()).c_pub_App_updatemode);
							}
						}

					}
					break;
				// Reply to the account check requested in onResume. msg_a is empty; logout happens
				// only when c_pub_user_zxfalg is 1 after the worker's readwebuseraddata call.
				case 3: 
					if(((pubapplication)getApplication()).c_pub_user_zxfalg.equalsIgnoreCase("1")){
						((pubapplication)getApplication()).userlogout();
					}
					break;
			}
		}
	};
	 
    /**
     * Advances currentItem modulo 2, so it alternates 1, 0, 1. It sends what code 22 to
     * load_handler, because the assignment overwrites the 1 given to obtainMessage.
     */
    private class ViewPagerTask implements Runnable{
		@Override
		public void run() {
			currentItem = (currentItem + 1) % 2;
			Message m = load_handler.obtainMessage(1);
			m.what = 22;
			load_handler.sendMessage(m);
		}
	}
	 
	/**
	 * The config request is started before the topic views and the adapter below are assigned. Its
	 * reply is handled on the main thread only after onInit has returned, so those fields are set
	 * by then.
	 */
	private void onInit() {
		
	    // Screen width and height in pixels go into the application object for use by other
	    // screens.
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    ((pubapplication)getApplication()).c_pub_cur_displaymetrics = dm.widthPixels;
	    ((pubapplication)getApplication()).c_pub_cur_displaymetrics_h = dm.heightPixels;		
		
		// Added full size over the root layout and hidden until a
		// navigation shows it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		((RelativeLayout)findViewById(R.id.hlhbmain_RLayout)).addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
		
		// c_cur_auyouset is a once-only guard shared with onResume: 1 means the config request is
		// in flight or done. It is put back to 0 on an error reply or when there is no network.
		if(((pubapplication)getApplication()).c_cur_auyouset==0){
			((pubapplication)getApplication()).c_cur_auyouset = 1;
			load_Thread(20,"","","","","","");//防路网及版本更新记载
		}
		
		((LinearLayout)findViewById(R.id.lay_hlhbmain_tool_a)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					Intent intent = new Intent(HLhbmain.this, ListQYHB.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_soutag", "简约");
					bundle.putString("c_in_yszt", "0");	
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);					
				}else{
					Intent intent = new Intent(HLhbmain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "1");
					bundle.putString("c_in_xl", "11");
					bundle.putString("c_in_soutag", "");		
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}				
			}
		});
		
		((LinearLayout)findViewById(R.id.lay_hlhbmain_tool_b)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					Intent intent = new Intent(HLhbmain.this, ListQYHB.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_soutag", "订婚");
					bundle.putString("c_in_yszt", "0");	
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);					
				}else{
					Intent intent = new Intent(HLhbmain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "1");
					bundle.putString("c_in_xl", "15");
					bundle.putString("c_in_soutag", "");		
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}		
			}
		});
		
		((LinearLayout)findViewById(R.id.lay_hlhbmain_tool_c)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					Intent intent = new Intent(HLhbmain.this, ListQYHB.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_soutag", "中式");
					bundle.putString("c_in_yszt", "0");		
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);					
				}else{
					Intent intent = new Intent(HLhbmain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "1");
					bundle.putString("c_in_xl", "13");
					bundle.putString("c_in_soutag", "");		
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);			
				}		
			}
		});
		
		((LinearLayout)findViewById(R.id.lay_hlhbmain_tool_d)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					Intent intent = new Intent(HLhbmain.this, ListQYHB.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_soutag", "浪漫");
					bundle.putString("c_in_yszt", "0");		
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);					
				}else{
					Intent intent = new Intent(HLhbmain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "1");
					bundle.putString("c_in_xl", "14");
					bundle.putString("c_in_soutag", "");		
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		});		

		((LinearLayout)findViewById(R.id.lay_hlhbmain_foot_main)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});	
			
		((LinearLayout)findViewById(R.id.lay_hlhbmain_foot_hl)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					Intent intent = new Intent(HLhbmain.this, ListQYHB.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "0");
					bundle.putString("c_in_tag", "8");
					bundle.putString("c_in_xl", "834");
					bundle.putString("c_in_soutag", "");
					bundle.putString("c_in_yszt", "0");		
					bundle.putInt("c_in_flag", 0);
					intent.putExtras(bundle);
					startActivity(intent);						
				}else{
					Intent intent = new Intent(HLhbmain.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "");
					bundle.putString("c_in_xl", "");
					bundle.putString("c_in_soutag", "");		
					bundle.putInt("c_in_flag", 1);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		});

		((LinearLayout)findViewById(R.id.lay_hlhbmain_foot_yjzz)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					i_tmp_ishbqj = 1;
					jumptogltag(1);
				}else{
					MMAlert.showAlert(HLhbmain.this, "", 
						getResources().getStringArray(R.array.select_yybb_item), 
						null, new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
								case 0:i_tmp_ishbqj = 1;jumptogltag(2);break;
								case 1:i_tmp_ishbqj = 2;jumptogltag(2);break;
								case 2:
									Intent intent =  new Intent();
									intent.setClass(HLhbmain.this, Pyqmain.class);
									Bundle bundle = new Bundle();
									bundle.putInt("c_in_fs", 1);//方式，0为拍摄，1为选择
									bundle.putString("c_in_tag", "");
									bundle.putString("c_in_atag", "");
									bundle.putString("c_in_title", "");
									bundle.putString("c_in_glid", "");
									intent.putExtras(bundle);
									startActivity(intent);
									overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
									break;
								}
						}
					});					
				}		
			}
		});			

		((LinearLayout)findViewById(R.id.lay_hlhbmain_foot_fx)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HLhbmain.this, FindView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});		

		((LinearLayout)findViewById(R.id.lay_hlhbmain_foot_my)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					Intent intent = new Intent();
					intent.setClass(HLhbmain.this, UserLogin.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(HLhbmain.this, UserMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
			}
		});		
			
		((ImageView)findViewById(R.id.img_hlhbmain_set)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HLhbmain.this, UserSet.class);
				startActivity(intent);
			}
		});	
		
			((ImageView)findViewById(R.id.img_hlhbmain_sort)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
						Intent intent =  new Intent();  
						Bundle bundle = new Bundle();  
						intent.setClass(HLhbmain.this, UserYjfk.class);  
						bundle.putString("c_go_txt", "");//内容
						bundle.putInt("c_go_lm", 0);//来自栏目,0为主页
						bundle.putString("c_go_url", "");//网址
						intent.putExtras(bundle);  
						startActivity(intent); 							
					}else{
						Intent intent = new Intent(HLhbmain.this, Hlqjmain.class);
						Bundle bundle = new Bundle();
						bundle.putString("c_in_type", "");
						bundle.putString("c_in_value", "");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			
			// The strip starts hidden; webztmbdatatoxml shows it only when at least three icon
			// entries arrive.
			lay_hlhbmain_ztmb = (LinearLayout)findViewById(R.id.lay_hlhbmain_ztmb);
			lay_hlhbmain_ztmb.setVisibility(View.GONE);
			img_hlhbmain_ztmb_a = (ImageView)findViewById(R.id.img_hlhbmain_ztmb_a);
			// Each topic image opens ListmainSou with the entry at its index. An entry is split at
			// its first underscore: 'Spring_abc' gives showtag 'Spring' and tag 'abc'. With no
			// underscore, or one at position 0, both values are the whole entry. A list too short
			// for the index shows a toast instead.
			img_hlhbmain_ztmb_a.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(arr_zttaglist.length>0){
						String tmp_intag = arr_zttaglist[0];
						String tmp_showtag = tmp_intag;
						if(tmp_intag.indexOf("_")>0){
							tmp_showtag = tmp_intag.substring(0, tmp_intag.indexOf("_"));
							tmp_intag = tmp_intag.substring(tmp_intag.indexOf("_")+1);
						}
						Intent intent = new Intent();
						intent.setClass(HLhbmain.this, ListmainSou.class);  
						Bundle bundle = new Bundle();  
						bundle.putString("c_in_tag", tmp_intag);
						bundle.putString("c_in_showtag", tmp_showtag);
						bundle.putString("c_in_soukey", "");
						bundle.putString("c_in_type", "");		
						bundle.putString("c_in_sort", ""); 
						bundle.putString("c_in_sortxl", "");
						bundle.putString("c_in_cynum", "");
						bundle.putString("c_in_title", "");
						bundle.putString("c_in_lana", "");	
						bundle.putInt("c_in_fs", 1);//方式，1为常规
						intent.putExtras(bundle);  
						startActivity(intent);
					}else{
						((pubapplication)getApplication()).showpubToast("对不起，暂时无法打开专题。");
					}			
				}
			});			
			img_hlhbmain_ztmb_b = (ImageView)findViewById(R.id.img_hlhbmain_ztmb_b);
			img_hlhbmain_ztmb_b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(arr_zttaglist.length>1){
						String tmp_intag = arr_zttaglist[1];
						String tmp_showtag = tmp_intag;
						if(tmp_intag.indexOf("_")>0){
							tmp_showtag = tmp_intag.substring(0, tmp_intag.indexOf("_"));
							tmp_intag = tmp_intag.substring(tmp_intag.indexOf("_")+1);
						}
						Intent intent = new Intent();
						intent.setClass(HLhbmain.this, ListmainSou.class);  
						Bundle bundle = new Bundle();  
						bundle.putString("c_in_tag", tmp_intag);
						bundle.putString("c_in_showtag", tmp_showtag);
						bundle.putString("c_in_soukey", "");
						bundle.putString("c_in_type", "");		
						bundle.putString("c_in_sort", ""); 
						bundle.putString("c_in_sortxl", "");
						bundle.putString("c_in_cynum", "");
						bundle.putString("c_in_title", "");
						bundle.putString("c_in_lana", "");	
						bundle.putInt("c_in_fs", 1);//方式，1为常规
						intent.putExtras(bundle);  
						startActivity(intent);
					}else{
						((pubapplication)getApplication()).showpubToast("对不起，暂时无法打开专题。");
					}			
				}
			});			
			img_hlhbmain_ztmb_c = (ImageView)findViewById(R.id.img_hlhbmain_ztmb_c);
			img_hlhbmain_ztmb_c.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// String.split drops trailing empty strings, so a tag list 'a|b|' has length 2
					// and this third image shows the toast.
					if(arr_zttaglist.length>2){
						String tmp_intag = arr_zttaglist[2];
						String tmp_showtag = tmp_intag;
						if(tmp_intag.indexOf("_")>0){
							tmp_showtag = tmp_intag.substring(0, tmp_intag.indexOf("_"));
							tmp_intag = tmp_intag.substring(tmp_intag.indexOf("_")+1);
						}
						Intent intent = new Intent();
						intent.setClass(HLhbmain.this, ListmainSou.class);  
						Bundle bundle = new Bundle();  
						bundle.putString("c_in_tag", tmp_intag);
						bundle.putString("c_in_showtag", tmp_showtag);
						bundle.putString("c_in_soukey", "");
						bundle.putString("c_in_type", "");		
						bundle.putString("c_in_sort", ""); 
						bundle.putString("c_in_sortxl", "");
						bundle.putString("c_in_cynum", "");
						bundle.putString("c_in_title", "");
						bundle.putString("c_in_lana", "");	
						bundle.putInt("c_in_fs", 1);//方式，1为常规
						intent.putExtras(bundle);  
						startActivity(intent);
					}else{
						((pubapplication)getApplication()).showpubToast("对不起，暂时无法打开专题。");
					}			
				}
			});			
			
		tmp_colwidth = this.getResources().getDimensionPixelSize(R.dimen.photo_thum_136);
		c_tmp_listparams = new RelativeLayout.LayoutParams(tmp_colwidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		view_recyclerview = (RecyclerView) findViewById(R.id.recyclerview_hlhbmain);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view_recyclerview.setLayoutManager(linearLayoutManager);
		// The adapter's measure helper gets the same page padding 8 and left card width 20 that
		// mCardScaleHelper gets below. Changing one pair without the other leaves the two helpers
		// with different values.
		myGalleryAdapter = new MyRecyAdapter(this,8,20);
		
		view_recyclerview.setAdapter(myGalleryAdapter);
		mCardScaleHelper = new CardScaleHelper();
		mCardScaleHelper.setCurrentItemPos(1);//设置默认显示第2个
		mCardScaleHelper.setPagePadding(8);//设置page间间距，自动计算每一页的宽度
		mCardScaleHelper.setShowLeftCardWidth(20);//设置左边卡片显示宽度
		mCardScaleHelper.attachToRecyclerView(view_recyclerview);
	} 
	
	/**
	 * Marks the startup load done before requesting, so the config reply calls this at most once
	 * per activity instance. c_tmp_curnewsort is neither empty nor 8, so load_Thread case 90
	 * always fetches fresh data and writes no cache.
	 */
	private void readloaddata(){
		c_tmp_cur_dqsjflag = true;
		load_Thread(90,"",c_tmp_curnewsort,"1","","","");//读取奇俊
	}
	
	/**
	 * Sizes a grid for num_col fixed-width columns. The total width is column width times columns
	 * times 1.1, truncated: 200 px and 3 columns give 660 px, which leaves room for the 15 px
	 * spacing. NO_STRETCH keeps each column at tmp_colwidth.
	 */
	private void setmodeGridView(GridView nGridView,int num_col) {
		int nwidth = (int) (tmp_colwidth * num_col * 1.1);
		LinearLayout.LayoutParams params=new  LinearLayout.LayoutParams(nwidth,LinearLayout.LayoutParams.FILL_PARENT);
		nGridView.setLayoutParams(params);
		nGridView.setColumnWidth(tmp_colwidth);
		nGridView.setHorizontalSpacing(15);
		nGridView.setStretchMode(GridView.NO_STRETCH);
		nGridView.setNumColumns(num_col);
	}  	
	
	/**
	 * Type 1 or 2 opens the value as a URL in coopwebmain; type 2 first appends the current user
	 * id, so value 'abc=' with user '42' becomes 'abc=42'. Type 3 opens the user centre for
	 * 'usermain' or the app's market page for 'useryypj'. A value of one character or less, or any
	 * other type, does nothing.
	 */
	private void onGoInJump(){
		//类型，1为网址，2为我的网址，需要增加参数，3为客户端页面,如果为3，值分为usermain(用户中心)，useryypj(应用评价)
		if(c_afferent_type.equalsIgnoreCase("1") || c_afferent_type.equalsIgnoreCase("2")){
			if(c_afferent_value.length()>1){
				if(c_afferent_type.equalsIgnoreCase("2")){
					c_afferent_value = c_afferent_value + ((pubapplication)getApplication()).c_pub_cur_user;
				}
				callopenwebtwo(c_afferent_value);
			}
		}else if(c_afferent_type.equalsIgnoreCase("3")){
			if(c_afferent_value.length()>1){
				if(c_afferent_value.equalsIgnoreCase("usermain")){
					Intent intent = new Intent(HLhbmain.this, UserMain.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}else if(c_afferent_value.equalsIgnoreCase("useryypj")){
					// Starting a market: URI throws when no app handles it, and the catch turns
					// that into a toast.
					try {
						Uri uri = Uri.parse("market://details?id="+ getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					catch(Exception e)	{
				        ((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
					}					
				}
			}
		}
	}

	/**
	 * Builds the topic strings in the application object. Each list item becomes '[showtag_]tag|'
	 * and is appended to c_wcj_sortmenu_soutag when c_lana is 1, else to c_wcj_sortmenu_soutag_en.
	 * Its icon URL is appended to c_wcj_sortmenu_tagpic. A missing element throws, and the catch
	 * keeps whatever was appended so far.
	 */
	private void webztmbdatatoxml(String xmldata){
		((pubapplication)getApplication()).c_wcj_sortmenu_soutag = "";
		((pubapplication)getApplication()).c_wcj_sortmenu_soutag_en = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			DocumentBuilder db = dbf.newDocumentBuilder();             
			Document dom = db.parse(new ByteArrayInputStream(xmldata.getBytes()));             
			Element root = dom.getDocumentElement();
			
			String myin_date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!myin_date_count.equalsIgnoreCase("0")){
				NodeList date_list = root.getElementsByTagName("lists");
				String myin_tmp_tag = "";
				String myin_tmp_showtag = ""; 
				String myin_tmp_lana = "";
				String myin_tmp_pic = "";
				if(date_list!=null&&date_list.getLength()>0){
					for(int i=0;i < date_list.getLength(); i++){
						Element item = (Element) date_list.item(i); 
						myin_tmp_tag = item.getElementsByTagName("c_tag").item(0).getFirstChild().getNodeValue();
						myin_tmp_showtag = item.getElementsByTagName("c_showtag").item(0).getFirstChild().getNodeValue();
						myin_tmp_lana = item.getElementsByTagName("c_lana").item(0).getFirstChild().getNodeValue();
						myin_tmp_pic = item.getElementsByTagName("c_ico").item(0).getFirstChild().getNodeValue();
						// The server's '0' is mapped to an empty string. A showtag equal to the
						// tag is dropped: tag 'abc' with showtag 'Spring' gives 'Spring_abc|', and
						// tag 'abc' with showtag 'abc' gives 'abc|'.
						if(myin_tmp_tag.equalsIgnoreCase("0")){ myin_tmp_tag = "";}
						if(myin_tmp_showtag.equalsIgnoreCase("0")){ myin_tmp_showtag = "";}
						if(myin_tmp_pic.equalsIgnoreCase("0")){ myin_tmp_pic = "";}							
						if(myin_tmp_tag.equalsIgnoreCase(myin_tmp_showtag) || myin_tmp_showtag.equalsIgnoreCase("0")){ myin_tmp_showtag = "";}
						if(myin_tmp_showtag.length()>0){ myin_tmp_showtag = myin_tmp_showtag + "_";}
						if(myin_tmp_lana.equalsIgnoreCase("1")){
							((pubapplication)getApplication()).c_wcj_sortmenu_soutag = ((pubapplication)getApplication()).c_wcj_sortmenu_soutag + myin_tmp_showtag + myin_tmp_tag + "|";
						}else{
							((pubapplication)getApplication()).c_wcj_sortmenu_soutag_en = ((pubapplication)getApplication()).c_wcj_sortmenu_soutag_en + myin_tmp_showtag + myin_tmp_tag + "|";
						}
						((pubapplication)getApplication()).c_wcj_sortmenu_tagpic = ((pubapplication)getApplication()).c_wcj_sortmenu_tagpic + myin_tmp_pic + "|";
					}
				}
			}
        } 
		catch (Exception e) {
			;
		}

		// The strip is filled only in mode 2. Language 2 picks the _en tag list. Icons come from
		// one shared list whose entries 0 to 2 feed the three images, and each image is hidden
		// when its URL has one character or less.
		if(((pubapplication)getApplication()).c_cur_show_mbzt.equalsIgnoreCase("2")){
			if(((pubapplication)getApplication()).c_wcj_sortmenu_soutag.length()>0 || ((pubapplication)getApplication()).c_wcj_sortmenu_soutag_en.length()>0){
				if(((pubapplication)getApplication()).c_cur_language==2){
					arr_zttaglist = ((pubapplication)getApplication()).c_wcj_sortmenu_soutag_en.split("\\|");
				}else{
					arr_zttaglist = ((pubapplication)getApplication()).c_wcj_sortmenu_soutag.split("\\|");
				}		
				arr_zticolist = ((pubapplication)getApplication()).c_wcj_sortmenu_tagpic.split("\\|");
				int icocount = arr_zticolist.length;
				// At least three icon entries are required, since indexes 0 to 2 are read below.
				if(icocount>2){
					lay_hlhbmain_ztmb.setVisibility(View.VISIBLE);
					if(arr_zticolist[0].length()>1){
						img_hlhbmain_ztmb_a.setVisibility(View.VISIBLE);
						// An exception from Glide is caught and ignored, so the remaining icons
						// are still processed.
						try{
							Glide.with(this).load(arr_zticolist[0]).into(img_hlhbmain_ztmb_a);
						}catch (Exception e){
							;
						}
					}else{
						img_hlhbmain_ztmb_a.setVisibility(View.GONE);
					}
					if(arr_zticolist[1].length()>1){
						img_hlhbmain_ztmb_b.setVisibility(View.VISIBLE);
						try{
							Glide.with(this).load(arr_zticolist[1]).into(img_hlhbmain_ztmb_b);
						}catch (Exception e){
							;
						}
					}else{
						img_hlhbmain_ztmb_b.setVisibility(View.GONE);
					}	
					if(arr_zticolist[2].length()>1){
						img_hlhbmain_ztmb_c.setVisibility(View.VISIBLE);
						try{
							Glide.with(this).load(arr_zticolist[2]).into(img_hlhbmain_ztmb_c);
						}catch (Exception e){
							;
						}
					}else{
						img_hlhbmain_ztmb_c.setVisibility(View.GONE);
					}	
				}				
			}
		}		
	}	

	/**
	 * Replaces the carousel contents with the parsed list. Any missing element causes a
	 * NullPointerException that is swallowed; the adapter, then partly filled, is still notified.
	 * It returns true only when parsing reached the list. addflag is not read.
	 */
	private boolean webqjmbdatatoxml(String xmldata,String addflag){
		boolean rtnboolean = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			DocumentBuilder db = dbf.newDocumentBuilder();             
			Document dom = db.parse(new ByteArrayInputStream(xmldata.getBytes()));             
			Element root = dom.getDocumentElement();
			
			String myin_date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			// date_count 0 leaves the carousel unchanged and returns false.
			if(!myin_date_count.equalsIgnoreCase("0")){
				NodeList date_list = root.getElementsByTagName("lists");
				String myin_tmp_id = "";
				String myin_tmp_sort = "";
				String myin_tmp_xl = "";
				String myin_tmp_sceneid = "";
				String myin_tmp_type = ""; 
				String myin_tmp_title = "";
				String myin_tmp_pic = "";
				String myin_tmp_bpic = "";
				String myin_tmp_price = "";
				String myin_tmp_dzcount = "";
				String myin_tmp_form = "";
				String myin_tmp_add = "";
				String myin_tmp_xcs = "";
				String myin_tmp_sceneurl = "";
				String myin_tmp_smurl = ""; 
				String myin_tmp_dzurl = "";
				String myin_tmp_isglid = "";
				String myin_tmp_ptnum = "";
				String myin_tmp_cynum = "";
				String myin_tmp_pagew = "320";
				String myin_tmp_pageh = "486";
				// The page size defaults to 320 by 486 and falls back to those values for each
				// item whose c_pagew or c_pageh is not numeric.
				int f_tmp_pagew = 320;
				int f_tmp_pageh = 486;
				// Every card is added with face flag 2, which is stored in list_model_sort.
				int myin_tmp_face=2;
				Element item = null;
				if(date_list!=null&&date_list.getLength()>0){
					// Existing cards are cleared only once a non-empty list is known, so an empty
					// reply keeps the previous carousel.
					myGalleryAdapter.clean();
					for(int i=0;i < date_list.getLength(); i++){
						item = (Element) date_list.item(i); 
						myin_tmp_id = item.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
						myin_tmp_sort = item.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
						myin_tmp_xl = item.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
						myin_tmp_type = item.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
						myin_tmp_sceneid = item.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
						myin_tmp_sceneurl = item.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
						myin_tmp_title = item.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
						myin_tmp_pic = item.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
						myin_tmp_bpic = item.getElementsByTagName("c_bpic").item(0).getFirstChild().getNodeValue();
						myin_tmp_price = item.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
						myin_tmp_dzcount = item.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
						myin_tmp_form = item.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
						myin_tmp_add = item.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
						myin_tmp_xcs = item.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
						myin_tmp_smurl = item.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
						myin_tmp_dzurl = item.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
						myin_tmp_isglid = item.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
						myin_tmp_ptnum = item.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
						myin_tmp_cynum = item.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();//参与人数
						myin_tmp_pagew = item.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
						if(((pubapplication)getApplication()).isNum(myin_tmp_pagew)){f_tmp_pagew=Integer.valueOf(myin_tmp_pagew).intValue();}else{f_tmp_pagew=320;}
						myin_tmp_pageh = item.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
						if(((pubapplication)getApplication()).isNum(myin_tmp_pageh)){f_tmp_pageh=Integer.valueOf(myin_tmp_pageh).intValue();}else{f_tmp_pageh=486;}
						
						if(myin_tmp_sceneid.equalsIgnoreCase("0")){ myin_tmp_sceneid = "";}
						if(myin_tmp_sceneurl.equalsIgnoreCase("0")){ myin_tmp_sceneurl = "";}
						
						// A relative scene path gets a domain chosen by c_type followed by '/v/':
						// 5 or 6 use c_cur_wbyzs_domain, 1 or 3 use c_cur_wcjzs_domain, all others
						// c_cur_mbzs_domain. Type '3' with path 'abc' gives c_cur_wcjzs_domain +
						// '/v/abc'. Absolute http or https URLs, checked case-insensitively, are
						// kept; an empty path still receives the prefix.
						if(myin_tmp_sceneurl.toLowerCase().startsWith("http://") || myin_tmp_sceneurl.toLowerCase().startsWith("https://")){
							
						}else{
							if(myin_tmp_type.equalsIgnoreCase("1") || myin_tmp_type.equalsIgnoreCase("3") || myin_tmp_type.equalsIgnoreCase("5") || myin_tmp_type.equalsIgnoreCase("6")){
								if(myin_tmp_type.equalsIgnoreCase("5") || myin_tmp_type.equalsIgnoreCase("6")){
									myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_wbyzs_domain + "/v/" + myin_tmp_sceneurl;
								}else{
									myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_wcjzs_domain + "/v/" + myin_tmp_sceneurl;
								}
							}else{
								myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_mbzs_domain + "/v/" + myin_tmp_sceneurl;
							}
						}
						
						if(myin_tmp_pic.equalsIgnoreCase("0")){ myin_tmp_pic = "";}
						if(myin_tmp_bpic.equalsIgnoreCase("0")){ myin_tmp_bpic = "";}
						if(myin_tmp_title.equalsIgnoreCase("0")){ myin_tmp_title = "";}
						if(myin_tmp_form.equalsIgnoreCase("0")){ myin_tmp_form = "";}
						if(myin_tmp_smurl.equalsIgnoreCase("0")){ myin_tmp_smurl = "";}
						if(myin_tmp_dzurl.equalsIgnoreCase("0")){ myin_tmp_dzurl = "";}
						
						// A large picture (longer than one character) takes priority. Otherwise an
						// OSS crop of 316x480 from offset (92,10) is added, unless there is no
						// picture (the card then shows no_pic) or the URL already carries an
						// x-oss-process query.
						if(myin_tmp_bpic.length()>1){
							myin_tmp_pic = myin_tmp_bpic;
						}else{
							if(myin_tmp_pic.length()==0 || myin_tmp_pic.indexOf("?x-oss-process=")>0){
								
							}else{
								myin_tmp_pic = myin_tmp_pic+"?x-oss-process=image/crop,w_316,h_480,x_92,y_10,r_1";
							}						
						}
						myGalleryAdapter.addQJMBListView(myin_tmp_face,myin_tmp_id,myin_tmp_type,
									 myin_tmp_sort,myin_tmp_xl,myin_tmp_sceneid,myin_tmp_sceneurl,
									 myin_tmp_title,myin_tmp_pic,myin_tmp_price,myin_tmp_dzcount,
									 myin_tmp_form,myin_tmp_add,myin_tmp_xcs,myin_tmp_smurl,
									 myin_tmp_dzurl,myin_tmp_isglid,myin_tmp_ptnum,myin_tmp_cynum,
									 f_tmp_pagew,f_tmp_pageh);	
						// Set for each added card; the config reply reads it to decide whether to
						// request the carousel again.
						c_tmp_cur_hlqjflag = true;
					}
					rtnboolean = true;
					// Notified once after the whole batch rather than for each item.
					myGalleryAdapter.notifyDataSetChanged();
				}else{
					rtnboolean = true;
				}
			}
        } 
		catch (Exception e) {
			myGalleryAdapter.notifyDataSetChanged();
		}
		return rtnboolean;
	}	
	
	/**
	 * Opens HBPTView in mode 14 with the picture count and page size. Unlike the carousel tap
	 * (mode 4), it passes piclist and leaves the c_sel_tmp_ fields untouched.
	 */
	private void readptview(int i_num,int i_pagew,int i_pageh,String linkid,String cjhlid,String type,String sort,String xl,String title,
								String pic,String price,String piclist) {  
			Intent intent =  new Intent();  
			intent.setClass(HLhbmain.this,HBPTView.class);   
			Bundle bundle = new Bundle();
			bundle.putInt("c_in_fs", 14);
			bundle.putInt("c_in_num", i_num);
			bundle.putInt("c_in_width", i_pagew);
			bundle.putInt("c_in_height", i_pageh);
			bundle.putString("c_in_linkid", linkid);
			bundle.putString("c_in_hlid", cjhlid);
			bundle.putString("c_in_type", type); 
			bundle.putString("c_in_sort", sort); 
			bundle.putString("c_in_xl", xl); 
			bundle.putString("c_in_piclist", piclist);
			bundle.putString("c_in_title", title);
			bundle.putString("c_in_pic", pic);
			bundle.putString("c_in_tag", "");	
			bundle.putString("c_in_locpic", "");
			bundle.putString("c_in_price", price);
			bundle.putString("c_in_flag", "0");	
			bundle.putString("c_in_lochbid", "");
			bundle.putString("c_in_loctext", "");
			bundle.putString("c_in_mrtxt", "");
			intent.putExtras(bundle);
			HLhbmain.this.startActivity(intent); 	
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}			
	
	/**
	 * Reads only the first list entry of the reply that load_Thread case 92 cached. It expands the
	 * scene URL with the same domain rules as webqjmbdatatoxml and opens the web editor, passing
	 * tag_flag as the edit source (3 from load_handler). Any missing element ends the method
	 * silently, and nothing opens.
	 */
	private void webhlqjiddatatoxml(String xmldata,int tag_flag){
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			DocumentBuilder db = dbf.newDocumentBuilder();             
			Document dom = db.parse(new ByteArrayInputStream(xmldata.getBytes()));             
			Element root = dom.getDocumentElement();
			
			String myin_date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!myin_date_count.equalsIgnoreCase("0")){ 
			NodeList date_list = root.getElementsByTagName("lists");
			String myin_tmp_id = "";
			String myin_tmp_sort = "";
			String myin_tmp_xl = "";
			String myin_tmp_type = "";
			String myin_tmp_sceneid = "";
			String myin_tmp_sceneurl = "";
			String myin_tmp_title = "";
			String myin_tmp_pic = "";
			String myin_tmp_price = "";
			String myin_tmp_dzcount = "";
			String myin_tmp_form = "";
			String myin_tmp_add = "";
			String myin_tmp_xcs = "";
			String myin_tmp_dzurl = "";
			String myin_tmp_smurl = "";
			String myin_tmp_isglid = "";
			String myin_tmp_ptnum = "";	
			String myin_tmp_cynum = "";	
			String myin_tmp_pagew = "320";
			String myin_tmp_pageh = "486";
			int i_tmp_pagew = 320;
			int i_tmp_pageh = 486;
				
			Element item;
			if(date_list!=null&&date_list.getLength()>0){
				if(date_list.getLength()>0){
					item = (Element) date_list.item(0); 
					myin_tmp_id = item.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
					myin_tmp_sort = item.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
					myin_tmp_xl = item.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
					myin_tmp_type = item.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
					myin_tmp_sceneid = item.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
					myin_tmp_sceneurl = item.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
					myin_tmp_title = item.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
					myin_tmp_pic = item.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					myin_tmp_price = item.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
					myin_tmp_dzcount = item.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
					myin_tmp_form = item.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
					myin_tmp_add = item.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
					myin_tmp_xcs = item.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
					myin_tmp_smurl = item.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
					myin_tmp_dzurl = item.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
					myin_tmp_isglid = item.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
					myin_tmp_ptnum = item.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
					myin_tmp_cynum = item.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
					myin_tmp_pagew = item.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
					if(((pubapplication)getApplication()).isNum(myin_tmp_pagew)){i_tmp_pagew = Integer.valueOf(myin_tmp_pagew).intValue();}
					myin_tmp_pageh = item.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
					if(((pubapplication)getApplication()).isNum(myin_tmp_pageh)){i_tmp_pageh = Integer.valueOf(myin_tmp_pageh).intValue();}						
				
					if(myin_tmp_sceneid.equalsIgnoreCase("0")){ myin_tmp_sceneid = "";}
					if(myin_tmp_sceneurl.equalsIgnoreCase("0")){ myin_tmp_sceneurl = "";}
					if(myin_tmp_pic.equalsIgnoreCase("0")){ myin_tmp_pic = "";}
					if(myin_tmp_title.equalsIgnoreCase("0")){ myin_tmp_title = "";}
					if(myin_tmp_form.equalsIgnoreCase("0")){ myin_tmp_form = "";}
					if(myin_tmp_smurl.equalsIgnoreCase("0")){ myin_tmp_smurl = "";}
					if(myin_tmp_dzurl.equalsIgnoreCase("0")){ myin_tmp_dzurl = "";}
			
					if(myin_tmp_sceneurl.toLowerCase().startsWith("http://") || myin_tmp_sceneurl.toLowerCase().startsWith("https://")){
						
					}else{
						if(myin_tmp_type.equalsIgnoreCase("1") || myin_tmp_type.equalsIgnoreCase("3") || myin_tmp_type.equalsIgnoreCase("5") || myin_tmp_type.equalsIgnoreCase("6")){
							if(myin_tmp_type.equalsIgnoreCase("5") || myin_tmp_type.equalsIgnoreCase("6")){
								myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_wbyzs_domain + "/v/" + myin_tmp_sceneurl;
							}else{
								myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_wcjzs_domain + "/v/" + myin_tmp_sceneurl;
							}	
						}else{
							myin_tmp_sceneurl = ((pubapplication)getApplication()).c_cur_mbzs_domain + "/v/" + myin_tmp_sceneurl;
						}						
					}

					// tag_flag becomes c_go_edit in openwebeditmain.
					openwebeditmain(myin_tmp_sceneurl,myin_tmp_id, myin_tmp_type, myin_tmp_sort, myin_tmp_sceneid, 
						  myin_tmp_title,myin_tmp_pic,myin_tmp_price,myin_tmp_form, 
						  myin_tmp_add, myin_tmp_xl,myin_tmp_xcs,myin_tmp_smurl,myin_tmp_dzurl, 
						  myin_tmp_cynum,tag_flag);
					
				}
			}		
		  }
        } 
		catch (Exception e) {
			;
		}			
	}
	
	/**
	 * Works like webhlqjiddatatoxml but for sort 8 replies: the first entry opens the picture
	 * viewer through readptview. When not numeric, c_ptnum defaults to 1 picture and the page to
	 * 320 by 486. A c_isglid of '0' becomes an empty link id.
	 */
	private void yjschbdatatoxml(String xmldata){
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
			DocumentBuilder db = dbf.newDocumentBuilder();             
			Document dom = db.parse(new ByteArrayInputStream(xmldata.getBytes()));             
			Element root = dom.getDocumentElement();
			
			String myin_date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!myin_date_count.equalsIgnoreCase("0")){ 
			NodeList date_list = root.getElementsByTagName("lists");
			String myin_tmp_id = "";
			String myin_tmp_sort = "";
			String myin_tmp_xl = "";
			String myin_tmp_type = "";
			String myin_tmp_sceneid = "";
			String myin_tmp_sceneurl = "";
			String myin_tmp_title = "";
			String myin_tmp_pic = "";
			String myin_tmp_price = "";
			String myin_tmp_isglid = "";
			String myin_tmp_ptnum = "";	
			String myin_tmp_cynum = "";	
			String myin_tmp_pagew = "320";
			String myin_tmp_pageh = "486";
			int i_tmp_ptnum = 1;
			int i_tmp_pagew = 320;
			int i_tmp_pageh = 486;
				
			Element item;
			if(date_list!=null&&date_list.getLength()>0){
				if(date_list.getLength()>0){
					item = (Element) date_list.item(0); 
					myin_tmp_id = item.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
					myin_tmp_sort = item.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
					myin_tmp_xl = item.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
					myin_tmp_type = item.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
					myin_tmp_sceneid = item.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
					myin_tmp_sceneurl = item.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
					myin_tmp_title = item.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
					myin_tmp_pic = item.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					myin_tmp_price = item.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
					myin_tmp_isglid = item.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
					myin_tmp_ptnum = item.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
					if(((pubapplication)getApplication()).isNum(myin_tmp_ptnum)){i_tmp_ptnum = Integer.valueOf(myin_tmp_ptnum).intValue();}
					myin_tmp_cynum = item.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
					myin_tmp_pagew = item.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
					if(((pubapplication)getApplication()).isNum(myin_tmp_pagew)){i_tmp_pagew = Integer.valueOf(myin_tmp_pagew).intValue();}
					myin_tmp_pageh = item.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
					if(((pubapplication)getApplication()).isNum(myin_tmp_pageh)){i_tmp_pageh = Integer.valueOf(myin_tmp_pageh).intValue();}						
				
					if(myin_tmp_pic.equalsIgnoreCase("0")){ myin_tmp_pic = "";}
					if(myin_tmp_title.equalsIgnoreCase("0")){ myin_tmp_title = "";}

					if(myin_tmp_isglid.equalsIgnoreCase("0")){
						myin_tmp_isglid="";
					}
					readptview(i_tmp_ptnum,i_tmp_pagew,i_tmp_pageh,myin_tmp_isglid,myin_tmp_id,
								myin_tmp_type,myin_tmp_sort,myin_tmp_xl,
								myin_tmp_title,myin_tmp_pic,myin_tmp_price,"");
				}
			}		
		  }
        } 
		catch (Exception e) {
			;
		}			
	}	
	
	/**
	 * i_tmp_isyylb must be set before the picker returns, because onActivityResult reads it to
	 * choose the request. The result Intent's data is not read; only RESULT_OK matters.
	 */
	private void jumptogltag(int tmp_sort){
		i_tmp_isyylb = tmp_sort;
		Intent intent = new Intent();
		intent.setClass(this, SelectGLTag.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb",2);
		bundle.putInt("c_go_sort",tmp_sort);
		bundle.putString("c_go_json","");
		bundle.putBoolean("c_go_falg", false);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_GLTAG);
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}
	
	/**
	 * Shows the overlay, starts coopwebmain with the URL and empty user and share fields, then
	 * hides the overlay one second later. Without a network only a toast appears.
	 */
	private void callopenwebtwo(String tmp_url) {
                if (((pubapplication)getApplication()).isNetworkAvailable()) {
                        closeloadshowpar(true);
                        Intent intent = new Intent();
                        intent.setClass(this,coopwebmain.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("c_cur_url", tmp_url); 
						bundle.putString("c_cur_user", "");
						bundle.putString("c_cur_username", "");
						bundle.putString("c_cur_userpic", "");
						bundle.putString("c_cur_usersex", "");
						bundle.putString("c_cur_area", "");
						bundle.putString("c_cur_areaname", "");
						bundle.putString("c_cur_wzgrade", "0");		
						bundle.putInt("c_share",0);
						bundle.putString("c_share_pic","");
						bundle.putInt("c_share_sort",0);
						bundle.putInt("c_share_ms",0);	
                        intent.putExtras(bundle);
                        startActivity(intent); 
						closeloadshowpar(false);
                } else {
                        ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
                }
	}	
	
	/**
	 * Same overlay and network handling as callopenwebtwo, but opens webmain with zoom and share
	 * options.
	 */
	private void callopenweb(String tmp_url,int tmp_zoom,int shareflag,
		                              String share_url,String share_name,String share_desc,int share_flag) {
                if (((pubapplication)getApplication()).isNetworkAvailable()) {
                        closeloadshowpar(true);
                        Intent intent = new Intent();
                        intent.setClass(this,webmain.class);
                        Bundle bundle = new Bundle();
						bundle.putInt("c_zoom",tmp_zoom);
						bundle.putInt("c_share",shareflag);
                        bundle.putString("c_cur_url", tmp_url); 
                        bundle.putString("c_share_url", share_url); 
                        bundle.putString("c_share_name", share_name); 
                        bundle.putString("c_share_text", share_desc); 
                        intent.putExtras(bundle);
                        startActivity(intent); 
						closeloadshowpar(false);
                } else {
                        ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
                }
	}
	
	/**
	 * Starts webeditshow with the template's fields. lm becomes c_go_edit: 2 from a carousel tap,
	 * 3 from a selected template. The payment flag and c_go_ismj are always 0. Unlike
	 * callopenwebtwo, this method does not touch the overlay.
	 */
	private void openwebeditmain(String cjweb,String hlid, String type, String sort, 
                                     String sceneid, String title,String pic,String price,
                                     String formset, String addset, String xl,
                                     String xcsset,String smurl,String dzurl,String cynum,int lm){
                if (((pubapplication)getApplication()).isNetworkAvailable()) {
                        Intent intent = new Intent();  
                        intent.setClass(HLhbmain.this, webeditshow.class);  
                        Bundle bundle = new Bundle();  
						bundle.putString("c_cur_url",cjweb);  //设置页面网址
						bundle.putString("c_go_hlid", hlid);
						bundle.putString("c_go_type", type);
						bundle.putString("c_go_sort", sort);
								
						bundle.putString("c_go_xl", xl);	
						bundle.putString("c_go_cjid", sceneid);	
						bundle.putString("c_go_yycjid", "");	
						bundle.putString("c_go_title", title);	
						bundle.putString("c_go_desc", "");	
						bundle.putString("c_go_pic", pic);
						bundle.putString("c_go_price", price);
						bundle.putInt("c_go_payflag", 0);					
						bundle.putString("c_go_flag", "0");	
						
						bundle.putString("c_go_form", formset);
						bundle.putString("c_go_add", addset);			
						bundle.putString("c_go_xcs", xcsset);
						bundle.putString("c_go_smurl", smurl);
						bundle.putString("c_go_dzurl", dzurl);						
						bundle.putString("c_go_cynum", cynum);	
						
						bundle.putInt("c_go_edit", lm);
						bundle.putInt("c_go_ismj", 0);
						intent.putExtras(bundle); 
                        startActivity(intent); 
                } else {
                        ((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
                }
	}
	
	/**
	 * true shows the overlay at once. false hides it after 1000 ms through a Handler on the
	 * calling thread's Looper, so a caller that shows it and then starts a screen keeps it up
	 * during the transition. The calling thread needs a Looper, as the main thread here has.
	 */
	private void closeloadshowpar(boolean flag){
		if(flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			Handler handler = new Handler();    
			Runnable run = new Runnable() {    
				@Override
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}    
			};   
			handler.postDelayed(run, 1000);
		}
	}	

	/**
	 * The mode is set to 2 before any dialog, so a later config reply does not prompt again. Mode
	 * 3 shows a non-cancelable dialog with only the update button; mode 4 adds a cancel button
	 * that exits the app through exitmain. Any other mode is cancelable, and its second button
	 * only dismisses.
	 */
	private void apkupdatedownhint(String showhint,String updatemode) 
	{
		((pubapplication)getApplication()).c_pub_App_updatemode = "2";
		if(updatemode.equalsIgnoreCase("3")){
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(R.string.hello)
					.setMessage(showhint)
					.setNegativeButton(R.string.update_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Each update button opens updatehttp plus down_file with ACTION_VIEW.
							// A launch failure is swallowed, and the dialog still closes as
							// AlertDialog buttons do.
							if (((pubapplication)getApplication()).isNetworkAvailable()){
								try{
									Uri uri = Uri.parse(((pubapplication)getApplication()).updatehttp+((pubapplication)getApplication()).down_file);        
									Intent it = new   Intent(Intent.ACTION_VIEW,uri);          
									startActivity(it);  
								}catch(Exception e){
									;
								}
							}else{
								((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
							}						
						}
					})
					.show();			
		}else if(updatemode.equalsIgnoreCase("4")){
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle(R.string.hello)
					.setMessage(showhint)
					.setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (((pubapplication)getApplication()).isNetworkAvailable()){
								try{
									Uri uri = Uri.parse(((pubapplication)getApplication()).updatehttp+((pubapplication)getApplication()).down_file);        
									Intent it = new   Intent(Intent.ACTION_VIEW,uri);          
									startActivity(it);  
								}catch(Exception e){
									;
								}
							}else{
								((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
							}
						}
					})
					.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							((pubapplication)getApplication()).exitmain();
						}
					})
					.create().show();
		}else{
			new AlertDialog.Builder(this)
					.setTitle(R.string.hello)
					.setMessage(showhint)
					.setPositiveButton(R.string.update_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (((pubapplication)getApplication()).isNetworkAvailable()){
								try{
									Uri uri = Uri.parse(((pubapplication)getApplication()).updatehttp+((pubapplication)getApplication()).down_file);        
									Intent it = new   Intent(Intent.ACTION_VIEW,uri);          
									startActivity(it);  
								}catch(Exception e){
									;
								}
							}else{
								((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
							}
						}
					})
					.setNegativeButton(R.string.next_btn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							;
						}
					})
					.create().show();
		}
	}	
	
	//自定义线程开启
	private void load_Thread(final int tmp_lb,final String tmp_isgl,final String tmp_sort,final String tmp_haspic,final String tmp_ishot,final String tmp_xl,final String tmp_tag){
		// Runs one server request on a new thread and reports through load_handler: what is
		// tmp_lb, the reply goes in msg_a, and case 90 also sets msg_b. Without a network it only
		// shows a toast.
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			new Thread(new Runnable() {
				@Override
				public void run() {	
					int tmp_curlanguage = ((pubapplication)getApplication()).c_cur_language;
					// The worker thread gets its own Looper; it is quit before Looper.loop() at the
					// end, so the loop returns and the thread ends.
					Looper.prepare();
					// A fresh Message for each run; tmp_lb is also the what code the handler
					// switches on.
					Message message = new Message();				
					message.what = tmp_lb;
					Bundle bundle = new Bundle();
					String tmp_cachexml = "";
					String cur_tmp_returnxml = "";
					switch(tmp_lb){
						// The reply itself is not forwarded; the handler checks c_pub_user_zxfalg
						// in the application object instead.
						case 3: //检测用户注销信息回调主界面
							((pubapplication)getApplication()).readwebuseraddata("18",((pubapplication)getApplication()).c_pub_cur_user);	
							bundle.putString("msg_a","");
							message.setData(bundle);							
							break;
						case 20:
							// cur_tmp_returnxml is local to this worker, so requests running at the
							// same time cannot pass on one another's reply.
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebauyousetdata();
							// An empty reply is retried once; a second empty reply is forwarded as
							// it is.
							if(cur_tmp_returnxml.length()<1){
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebauyousetdata();
							}
							bundle.putString("msg_a",cur_tmp_returnxml);
							message.setData(bundle);
							break;
						//专题数据
						case 23:
							cur_tmp_returnxml = ((pubapplication)getApplication()).readwebztmbdata(((pubapplication)getApplication()).c_pub_cur_user,"","1","","","","","100","1","");
							// On an empty reply, the second call changes only the last argument to
							// '1'.
							if(cur_tmp_returnxml.length()<1){
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebztmbdata(((pubapplication)getApplication()).c_pub_cur_user,"","1","","","","","100","1","1");
							}
							bundle.putString("msg_a",cur_tmp_returnxml);
							message.setData(bundle);		
							break;
						//奇简模板
						case 90:
							// tmp_sort picks the cache slot: '' uses c_cur_tmp_webhlallxml and '8'
							// uses c_cur_tmp_websjxml. Any other value, such as '1,2,3,4,5,8' from
							// readloaddata, leaves tmp_cachexml empty, so the request is always
							// made and nothing is stored. The request parameters are fixed and do
							// not include tmp_sort.
							if(tmp_sort.length()==0){
								tmp_cachexml = ((pubapplication)getApplication()).c_cur_tmp_webhlallxml;
							}else if(tmp_sort.equalsIgnoreCase("8")){
								tmp_cachexml = ((pubapplication)getApplication()).c_cur_tmp_websjxml;
							}
							// On a cache miss the request is made, retried once if empty, and the
							// result is stored in the chosen slot even when empty.
							if(tmp_cachexml.length()==0){
								cur_tmp_returnxml = ((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user,"","8","0","834","","","","1","","","0","","20","1","1");
								if(cur_tmp_returnxml.length()<1){
									cur_tmp_returnxml = ((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user,"","8","0","834","","","","1","","","0","","20","1","1");
								}									
								if(tmp_sort.length()==0){
									((pubapplication)getApplication()).c_cur_tmp_webhlallxml = cur_tmp_returnxml;
								}else if(tmp_sort.equalsIgnoreCase("8")){
									((pubapplication)getApplication()).c_cur_tmp_websjxml = cur_tmp_returnxml;
								}
							}else{
								if(tmp_sort.length()==0){ 
									cur_tmp_returnxml = ((pubapplication)getApplication()).c_cur_tmp_webhlallxml;
								}else if(tmp_sort.equalsIgnoreCase("8")){
									cur_tmp_returnxml = ((pubapplication)getApplication()).c_cur_tmp_websjxml;
								}									
							}
							
							bundle.putString("msg_a",cur_tmp_returnxml);
							// msg_b is 'hot' when tmp_ishot is '1', else the sort list;
							// webqjmbdatatoxml receives it as addflag.
							if(tmp_ishot.equalsIgnoreCase("1")){
								bundle.putString("msg_b","hot");
							}else{
								bundle.putString("msg_b",tmp_sort);
							}
							message.setData(bundle);	
							break;
						//精选模板获取定制好的
						case 92:
							((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user,"",tmp_sort,"0",tmp_xl,"","",tmp_tag,"1","3","","0","","20","1","1",1,new pubfunc.OkHttpUrlCallback() { 
									// The reply to this asynchronous call arrives in this
									// callback, not in the worker. Sort '8' is cached in
									// c_cur_tmp_yjschbxml and sent as 93; any other sort goes to
									// c_cur_tmp_yjscqjxml and is sent as 94. The handler reads the
									// cache, not the message.
									@Override
									public String onResponse(String doc) {
										Message message = new Message();
										if(tmp_sort.equalsIgnoreCase("8")){
											((pubapplication)getApplication()).c_cur_tmp_yjschbxml = doc;
											message.what = 93;
										}else{
											((pubapplication)getApplication()).c_cur_tmp_yjscqjxml = doc;
											message.what = 94;
										}
										load_handler.sendMessage(message);
										return null;
									}
									
									// On failure the same request is repeated once with 2 in place
									// of 1. If that also fails nothing is sent, so no viewer or
									// editor opens.
									@Override
									public String onFailure(IOException error) {
										((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user,"",tmp_sort,"0",tmp_xl,"","",tmp_tag,"1","3","","0","","20","1","1",2,new pubfunc.OkHttpUrlCallback() { 
												@Override
												public String onResponse(String doc) {
													Message message = new Message();
													if(tmp_sort.equalsIgnoreCase("8")){
														((pubapplication)getApplication()).c_cur_tmp_yjschbxml = doc;
														message.what = 93;
													}else{
														((pubapplication)getApplication()).c_cur_tmp_yjscqjxml = doc;
														message.what = 94;
													}
													load_handler.sendMessage(message);
													return null;
												}
												@Override
												public String onFailure(IOException error) {
													return null;
												}
											});
										return null;
									}
								});								
							// The worker still sends its own message with what 92 and an empty
							// bundle after this.
							break;							
						default:
							break;
					}
					
					// sendMessage queues on the main thread's Looper, so delivery does not depend
					// on this worker's Looper, which ends next.
					load_handler.sendMessage(message);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		}else{
			// Without a network the handler is never called. For 20, c_cur_auyouset goes back to 0
			// so onResume can retry.
			switch(tmp_lb){
				case 20:
					((pubapplication)getApplication()).c_cur_auyouset = 0; //还原为未加载
					break;
				default:
					break;
			}
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));				
		}
	}
	/**
	 * Keeps cards as ListViewModel objects in a Vector. addQJMBListView, clean and clear do not
	 * notify, so callers must call notifyDataSetChanged themselves.
	 */
	public class MyRecyAdapter extends RecyclerView.Adapter<MyRecyAdapter.ViewHolder> {
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();
		private Context mContext;
		/**
		 * Gets the padding and left width in the constructor and is used both when views are
		 * created and when they are bound.
		 */
		private AdapterMeasureHelper mCardAdapterHelper = new AdapterMeasureHelper();
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView vh_pic;
			public TextView vh_title;

			public ViewHolder(final View itemView) {
				super(itemView);
				vh_pic = (ImageView) itemView.findViewById(R.id.img_listmainrecyview_pic); 
				vh_title=(TextView)itemView.findViewById(R.id.txt_listmainrecyview_name); 
			}
		}

		public MyRecyAdapter(Context context,int tmp_pagep,int tmp_scrollp) {
			mContext = context;
			mCardAdapterHelper.setPagePadding(tmp_pagep);//设置page间间距，自动计算每一页的宽度
			mCardAdapterHelper.setShowLeftCardWidth(tmp_scrollp);//设置左边卡片显示宽度
		}

        /**
         * Each value goes to a fixed ListViewModel field: id, type, sort and xl to list_model_id,
         * list_model_lb, list_model_isfs and list_model_edate; the scene URL to list_model_http;
         * formset, addset, xcsset, smurl and dzurl to list_model_remark, list_model_sdate,
         * list_model_yyjf, list_model_usersex and list_model_pic6; isglid, ptnum and cynum to
         * list_model_pic7, list_model_pic8 and list_model_pic9; and the page size to
         * list_model_isms and list_model_isys. onBindViewHolder reads these same fields.
         */
        public void addQJMBListView(int myin_faceflag,String myin_tmp_id,String myin_tmp_type,
									 String myin_tmp_sort,String myin_tmp_xl,String myin_tmp_sceneid,
									 String myin_tmp_sceneurl,String myin_tmp_title,String myin_tmp_pic,
									 String myin_tmp_price,String myin_tmp_dzcount,String myin_tmp_form,String myin_tmp_add,
									 String myin_tmp_xcs,String myin_tmp_smurl,String myin_tmp_dzurl,String myin_tmp_isglid,
									 String myin_tmp_ptnum,String myin_tmp_cynum,int my_tmp_pw,int my_tmp_ph){
			ListViewModel model = new ListViewModel();  
			model.list_model_sort = myin_faceflag;
			model.list_model_id = myin_tmp_id;
			model.list_model_lb = myin_tmp_type;
			model.list_model_isfs = myin_tmp_sort;
			model.list_model_edate = myin_tmp_xl;
			model.list_model_wxid = myin_tmp_sceneid;
			
			model.list_model_http = myin_tmp_sceneurl;
			model.list_model_title = myin_tmp_title;
			model.list_model_pic = myin_tmp_pic;
			model.list_model_price = myin_tmp_price;
			model.list_model_count = myin_tmp_dzcount;
			
			model.list_model_remark = myin_tmp_form;
			model.list_model_sdate = myin_tmp_add;
			model.list_model_yyjf = myin_tmp_xcs;
			model.list_model_usersex = myin_tmp_smurl;
			model.list_model_pic6 = myin_tmp_dzurl;
			
			model.list_model_pic7 = myin_tmp_isglid;
			model.list_model_pic8 = myin_tmp_ptnum;
			model.list_model_pic9 = myin_tmp_cynum;
			model.list_model_isms = my_tmp_pw;
			model.list_model_isys = my_tmp_ph;  			
            mModels.add(model);   
        }
        
		/**
		 * webqjmbdatatoxml calls this only after a non-empty reply has arrived.
		 */
		public void clean() {   
			mModels.clear();
		}  

		/**
		 * Removes one card by index; an index outside 0 to size minus 1 makes the Vector throw.
		 */
		public void clear(int position){   
			mModels.remove(position);
		} 

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listmainrecyview, parent, false);
			// The measure helper sees each new item view before it is wrapped in a ViewHolder.
			mCardAdapterHelper.onCreateViewHolder(parent, v);
            return new ViewHolder(v);
		}
		
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
	       
			final ListViewModel model_hl = mModels.get(position);
			holder.vh_title.setText(model_hl.list_model_title);
			// A picture URL of two characters or less shows the no_pic drawable.
			if(model_hl.list_model_pic.length()>2){
				Glide.with(mContext).load(model_hl.list_model_pic).into(holder.vh_pic);
			}else{
				holder.vh_pic.setImageResource(R.drawable.no_pic);
			}
			
			// A new listener is set on every bind and captures this position's model. A card whose
			// link id in list_model_pic7 is longer than one character is copied into the
			// c_sel_tmp_ fields and opens HBPTView in mode 4. Any other card opens the web editor
			// with source 2. The overlay is shown first and hidden one second later.
			holder.vh_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeloadshowpar(true);
					if(model_hl.list_model_pic7.length()>1)
					{	
						c_sel_tmp_title = model_hl.list_model_title;
						c_sel_tmp_pic = model_hl.list_model_pic;
						c_sel_tmp_linkid = model_hl.list_model_pic7;
						c_sel_tmp_hlid = model_hl.list_model_id;
						c_sel_tmp_type = model_hl.list_model_lb;
						c_sel_tmp_sort = model_hl.list_model_isfs;
						c_sel_tmp_xl = model_hl.list_model_edate;
						c_sel_tmp_price = model_hl.list_model_price;
						c_sel_tmp_pwidth = model_hl.list_model_isms;
						c_sel_tmp_pheight = model_hl.list_model_isys;						
				
						Intent intent = new Intent();
						intent.setClass(HLhbmain.this, HBPTView.class);   
						Bundle bundle = new Bundle();
						bundle.putInt("c_in_fs", 4);//方式，4为从模板点击大图启动
						// A c_ptnum that is not numeric falls back to 1 picture, as in yjschbdatatoxml.
						bundle.putInt("c_in_num", ((pubapplication)getApplication()).isNum(model_hl.list_model_pic8) ? Integer.valueOf(model_hl.list_model_pic8) : 1);
						bundle.putInt("c_in_width", c_sel_tmp_pwidth);
						bundle.putInt("c_in_height", c_sel_tmp_pheight);
						bundle.putString("c_in_linkid", c_sel_tmp_linkid);
						bundle.putString("c_in_hlid", c_sel_tmp_hlid);
						bundle.putString("c_in_type", c_sel_tmp_type); 
						bundle.putString("c_in_sort", c_sel_tmp_sort); 
						bundle.putString("c_in_xl", c_sel_tmp_xl); 
						bundle.putString("c_in_piclist",""); 
						bundle.putString("c_in_title", c_sel_tmp_title); 
						bundle.putString("c_in_pic", c_sel_tmp_pic); 
						bundle.putString("c_in_tag", "");
						bundle.putString("c_in_locpic", "");
						bundle.putString("c_in_price", c_sel_tmp_price); 
						bundle.putString("c_in_flag", "0");
						bundle.putString("c_in_lochbid", "");
						bundle.putString("c_in_loctext", "");
						bundle.putString("c_in_mrtxt", "");
						intent.putExtras(bundle);  
						startActivity(intent); 
					}else{
						openwebeditmain(model_hl.list_model_http,model_hl.list_model_id, model_hl.list_model_lb, model_hl.list_model_isfs, model_hl.list_model_wxid, 
										model_hl.list_model_title,model_hl.list_model_pic,model_hl.list_model_price,model_hl.list_model_remark, 
										model_hl.list_model_sdate, model_hl.list_model_edate,model_hl.list_model_yyjf,model_hl.list_model_usersex,model_hl.list_model_pic6,model_hl.list_model_pic9, 
										2);	
					}
					closeloadshowpar(false);
				}
			});		
			
		}

		@Override
		public int getItemCount() {
			return mModels.size();
		}
	
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// i_tmp_ishbqj 1 always requests sort "8" (handled as 93,
		// picture viewer) with an xl chosen by i_tmp_isyylb. Otherwise sorts 1, 2 or 3 are
		// requested (handled as 94, web editor).
		if (requestCode == REQUEST_CODE_GLTAG && resultCode == RESULT_OK) {
			((pubapplication)getApplication()).progress_wait(this,2000,R.string.yjsc_message);
			// Menu item 0 sets i_tmp_ishbqj 1 and sort 2, so sort 8 is requested with xl '815'.
			// Menu item 1 sets 2 and sort 2, so sort '2' is requested with no xl. The direct path
			// with c_cur_sh_flag 1 passes sort 1 and reaches the final else, xl '834'.
			if(i_tmp_ishbqj==1){
				if(i_tmp_isyylb==2){
					load_Thread(92,"","8","","","815","");
				}else if(i_tmp_isyylb==3){
					load_Thread(92,"","8","","","837","");
				}else if(i_tmp_isyylb==4){
					load_Thread(92,"","8","","","838","");
				}else if(i_tmp_isyylb==6){
					load_Thread(92,"","8","","","835","");
				}else{
					load_Thread(92,"","8","","","834","");
				}
			}else{
				if(i_tmp_isyylb==2){
					load_Thread(92,"","2","","","","");
				}else if(i_tmp_isyylb==3){
					load_Thread(92,"","3","","","32","");
				}else if(i_tmp_isyylb==4){
					load_Thread(92,"","3","","","33","");
				}else if(i_tmp_isyylb==6){
					load_Thread(92,"","3","","","37","");
				}else{
					load_Thread(92,"","1","","","","");
				}
			}
		}		
		// Every result, including a cancelled tag pick and other request codes, goes to the
		// superclass and to the share SDK's SSO callback.
		super.onActivityResult(requestCode, resultCode, data);
		// 第三方平台SSO授权回调
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}	 

	/**
	 * On each resume this sets the static PullRefreshLayout.TOP_SHOW_HEIGHT and retries the config
	 * request if c_cur_auyouset is still 0. It runs the account check when c_cur_sh_flag is 0 and
	 * c_cur_useradset is 0, and refreshes the storage credentials when they are missing or
	 * expired.
	 */
	@Override
	protected void onResume() {
		PullRefreshLayout.TOP_SHOW_HEIGHT = this.getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		
		if(((pubapplication)getApplication()).c_cur_auyouset==0){
			((pubapplication)getApplication()).c_cur_auyouset = 1;	
			load_Thread(20,"","","","","","");//防路网及版本更新记载	
		}

		if(((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("0")){
			if(((pubapplication)getApplication()).c_cur_useradset==0){
				load_Thread(3,"","","","","","");//检测用户注销信息
			}
		}	
				
		if (((pubapplication)getApplication()).alioss_curExpir.length() == 0) {
			((pubapplication)getApplication()).readaliyunsts(); 
		} else {	
			// alioss_curExpir is compared in seconds against currentTimeMillis / 1000, so an
			// expiry of 100 with the clock at 150 s triggers a refresh. A value that fails to
			// parse leaves 0, which is below any current time, so it refreshes too.
			long cur_ynvip_datail = 0;	
			try{ 			
				cur_ynvip_datail = Long.parseLong(((pubapplication)getApplication()).alioss_curExpir);
		 	}catch(Exception e){} 
			if (cur_ynvip_datail < System.currentTimeMillis()/1000) { 	 
				((pubapplication)getApplication()).readaliyunsts(); 
			}
		} 
		super.onResume();
		MobclickAgent.onResume(HLhbmain.this);
	}

	/**
	 * The analytics pause is reported after the superclass call, pairing with the resume report in
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		  /**友盟统计**/
		MobclickAgent.onPause(this);
	} 
	
	@Override
	protected void onDestroy() {
		// The exit timer's thread ends here; its pending task only cleared isExit, so that is done now.
		tExit.cancel();
		isExit = false;
 		super.onDestroy();
	}	 
	 

	//监听底部返回状态
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two back presses within 2000 ms exit. The first press sets isExit, shows the quit hint
		// and schedules the reset on tExit. A second press while isExit is true finishes and calls
		// exitmain. Every path returns false without calling the superclass, so Activity's own key
		// handling is not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				if(!hasTask){
					tExit.schedule(new TimerTask() { public void run() { isExit = false; } }, 2000);
				}
			}  
			else{
				finish();			 
				((pubapplication)getApplication()).exitmain();
			}
			return false;
		}
		return false;
	}

	/**
	 * One timer per activity instance; its thread runs the isExit resets and is cancelled in
	 * onDestroy.
	 */
	Timer tExit = new Timer();
	/**
	 * Each first back press schedules a new task that clears isExit 2000 ms later, so a later
	 * single press only warns again.
	 */
	TimerTask task = new TimerTask() {
		// Once this runs, hasTask stays true for the process, and onKeyDown stops scheduling its
		// own reset.
		@Override
		public void run() {
			isExit = false;
			hasTask = true; 
		}
	};
}
