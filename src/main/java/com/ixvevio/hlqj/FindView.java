/*
 * Shows a discovery screen. onCreate shows or hides each entry from flags held on the
 * pubapplication object, and wires clicks that open other screens with fixed bundle extras. The
 * yjzz footer entry leads, sometimes through an MMAlert choice, to SelectGLTag. When that returns
 * OK, onActivityResult picks sort and xl codes and load_Thread fetches data through
 * readwebhlqjdata on a worker thread. The reply is stored on pubapplication and signalled to
 * load_handler on the main thread, which parses the XML and opens HBPTView or webeditshow for the
 * first record. The static isExit flag, with a Timer, makes the back key exit only on a second
 * press.
 */
package com.ixvevio.hlqj;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvevio.hlqj.pubfunc.OkHttpUrlCallback;
import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.MMAlert;
import com.ixvevio.hlqj.tools.MMAlert.OnAlertSelectId;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint({ "HandlerLeak", "InflateParams", "SetJavaScriptEnabled", "NewApi","DefaultLocale","NewApi" })
public class FindView extends LanBaseActivity{
	// Loading overlay inflated in onCreate and stacked over the whole findview_RLayout; it starts
	// hidden, and closeloadshowpar shows it or hides it after a delay.
	private View loadshowFramelayout = null;

	// i_tmp_ishbqj holds the yjzz choice (1 or 2) and i_tmp_isyylb the sort sent to SelectGLTag;
	// both are set before SelectGLTag starts and read in onActivityResult once it returns.
	private int i_tmp_ishbqj=1,i_tmp_isyylb=1;
	// Request code that onActivityResult matches to know a result came from SelectGLTag, as
	// started by jumptogltag.
	private final int REQUEST_CODE_GLTAG = 2002;
	
	//安全退出定义
    private static boolean isExit = false;  
    // Static like isExit, so its value is shared by every FindView instance; while it is true,
    // onKeyDown schedules no reset of isExit.
    private static boolean hasTask = false; 
    // java.util.Timer starts its own background thread as soon as the activity object is built;
    // onDestroy cancels it.
    Timer tExit = new Timer();  
    // Runs 2000 ms after the first back press and clears isExit, so only a second press within
    // that window exits; each first press schedules a new one.
    TimerTask task = new TimerTask() {  
        public void run() {
    		isExit = false;  
            hasTask = true;  
        }
    };
    
	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	/* 重写onCreate方法 */
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findview);
		
	    // Thread policy for the main thread only logs disk reads, disk writes and network use; it
	    // does not stop them.
	    StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
	            .detectDiskWrites().detectNetwork().penaltyLog().build();
	    StrictMode.setThreadPolicy(threadPolicy);
	    // penaltyDeath makes the VM policy kill the process when a SQLite object is leaked
	    // unclosed, not just log it.
	    StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
	            .penaltyLog().penaltyDeath().build();
	    StrictMode.setVmPolicy(vmPolicy);
	    
		// Inflated with a null parent and then added with MATCH_PARENT sizes, so the overlay
		// covers the whole relative layout and draws above the views added before it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout mylayout = (RelativeLayout)findViewById(R.id.findview_RLayout);
		mylayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		LinearLayout lay_findview_pyqwa = (LinearLayout)findViewById(R.id.lay_findview_pyqwa);
		// The entry shows only when "|pyqwa|" is found in the flag string at an index above zero;
		// a miss gives -1 and hides it.
		if(((pubapplication) this.getApplication()).c_cur_dhcd_flag.indexOf("|pyqwa|")>0){
			lay_findview_pyqwa.setVisibility(View.VISIBLE);
		}else{
			lay_findview_pyqwa.setVisibility(View.GONE);
		}
		// Opens Pyqmain with c_in_fs 1 and every other extra empty, the same bundle as option 2 of
		// the yjzz menu below.
		lay_findview_pyqwa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( );
				intent.setClass(FindView.this, Pyqmain.class);
				Bundle bundle = new Bundle();
	            bundle.putInt("c_in_fs", 1);
	            bundle.putString("c_in_tag", "");
	            bundle.putString("c_in_atag", "");
	            bundle.putString("c_in_title", "");
	            bundle.putString("c_in_glid", "");
	            intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
		});
		//小程序
		LinearLayout lay_findview_xcs = (LinearLayout)findViewById(R.id.lay_findview_xcs);
		// Any value but "0" (case ignored) shows the mini-program entry; the same rule applies to
		// the sp, dgxc and dz entries below.
		if (((pubapplication) this.getApplication()).c_cur_cjcj_isxcs.equalsIgnoreCase("0")) {
			lay_findview_xcs.setVisibility(View.GONE);
		}else{
			lay_findview_xcs.setVisibility(View.VISIBLE);			
		}
		lay_findview_xcs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( );
				intent.setClass(FindView.this, ListHLXcsList.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_go_isadd", "");
				intent.putExtras(bundle);
				// CLEAR_TOP finishes any activities above an existing ListHLXcsList in the task
				// instead of stacking a second copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
		});
		LinearLayout lay_findview_sp = (LinearLayout)findViewById(R.id.lay_findview_sp);
		if (((pubapplication) this.getApplication()).c_cur_cjcj_issp.equalsIgnoreCase("0")) {
			lay_findview_sp.setVisibility(View.GONE);
		}else{
			lay_findview_sp.setVisibility(View.VISIBLE);			
		}
		lay_findview_sp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// c_in_type follows the main display mode: showgn "1" gives "12", "2" gives "21",
				// and any other value sends an empty string.
				String c_tmp_hycd="";
				if(((pubapplication) FindView.this.getApplication()).c_cur_main_showgn.equalsIgnoreCase("1")){
					c_tmp_hycd ="12";
				}else if(((pubapplication) FindView.this.getApplication()).c_cur_main_showgn.equalsIgnoreCase("2")){
					c_tmp_hycd ="21";
				}
				Intent intent = new Intent(FindView.this, ListHLDZSP.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", c_tmp_hycd);
	            bundle.putString("c_in_value", "21");
	            bundle.putInt("c_in_fs", 1);
	            bundle.putInt("c_in_flag", 0);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FindView.this.startActivity(intent);
			}
		});
		LinearLayout lay_findview_dgxc = (LinearLayout)findViewById(R.id.lay_findview_dgxc);
		if (((pubapplication) this.getApplication()).c_cur_cjcj_isdgxc.equalsIgnoreCase("0")) {
			lay_findview_dgxc.setVisibility(View.GONE);
		}else{
			lay_findview_dgxc.setVisibility(View.VISIBLE);			
		}
		lay_findview_dgxc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListHLDGXC.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_tag", "");
				bundle.putString("c_in_xl", "1");
				bundle.putString("c_in_tj", "");
				bundle.putInt("c_in_flag", 0);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FindView.this.startActivity(intent);
			}
		});
		LinearLayout lay_findview_dz = (LinearLayout)findViewById(R.id.lay_findview_dz);
		if (((pubapplication) this.getApplication()).c_cur_cjcj_isdz.equalsIgnoreCase("0")) {
			lay_findview_dz.setVisibility(View.GONE);
		}else{
			lay_findview_dz.setVisibility(View.VISIBLE);			
		}
		lay_findview_dz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the entries around it, this intent sets no CLEAR_TOP flag, and c_in_flag
				// is 1 rather than 0.
				Intent intent = new Intent(FindView.this, ListHLLPDZ.class);
				Bundle bundle = new Bundle();
	            bundle.putString("c_in_type", "1");
	            bundle.putString("c_in_tag", "6");
	            bundle.putString("c_in_xl", "603");
	            bundle.putString("c_in_soutag", "");
	            bundle.putInt("c_in_flag", 1);
	            intent.putExtras(bundle);
				FindView.this.startActivity(intent);
			}
		});
		//资讯信息
		LinearLayout lay_findview_news = (LinearLayout)findViewById(R.id.lay_findview_news);
		// Same index-above-zero test as the pyqwa entry, here for the "|news|" marker.
		if(((pubapplication) this.getApplication()).c_cur_dhcd_flag.indexOf("|news|")>0){
			lay_findview_news.setVisibility(View.VISIBLE);
		}else{
			lay_findview_news.setVisibility(View.GONE);
		}
		lay_findview_news.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( );
				intent.setClass(FindView.this, Listmain.class);
				Bundle bundle = new Bundle();
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "21");
				intent.putExtras(bundle); 
				startActivity(intent);
			}
		});
		//吉日日历
		LinearLayout lay_findview_cal = (LinearLayout)findViewById(R.id.lay_findview_cal);
		if(((pubapplication) this.getApplication()).c_cur_dhcd_flag.indexOf("|jrrl|")>0){
			lay_findview_cal.setVisibility(View.VISIBLE);
		}else{
			lay_findview_cal.setVisibility(View.GONE);
		}
		lay_findview_cal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, GoodCalView.class);
                Bundle bundle = new Bundle();
                bundle.putInt("c_in_lb", 1);
                bundle.putString("c_in_title", "吉日日历");//吉日日历
                intent.putExtras(bundle);
                startActivity(intent);
			}
		});
		//婚礼九宫格
		LinearLayout lay_findview_jgg = (LinearLayout)findViewById(R.id.lay_findview_jgg);
		// The jgg and zpq entries open the same ListmainJGG screen. They differ in c_in_type ("1"
		// or "2") and in whether the search goes through c_in_soukey or c_in_soutag.
		if(((pubapplication) this.getApplication()).c_cur_dhcd_flag.indexOf("|jgg|")>0){
			lay_findview_jgg.setVisibility(View.VISIBLE);
		}else{
			lay_findview_jgg.setVisibility(View.GONE);
		}
		lay_findview_jgg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListmainJGG.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_in_type", "1");
                bundle.putString("c_in_tag", "8");
                bundle.putString("c_in_soutag", "");//检索条件
                bundle.putString("c_in_soukey", "九宫");//检索条件
                bundle.putString("c_in_title", "婚礼九宫格");
                bundle.putString("c_in_xl", "");
                intent.putExtras(bundle);
                startActivity(intent);
			}
		});
		//婚礼照片墙
		LinearLayout lay_findview_zpq = (LinearLayout)findViewById(R.id.lay_findview_zpq);
		if(((pubapplication) this.getApplication()).c_cur_dhcd_flag.indexOf("|zpq|")>0){
			lay_findview_zpq.setVisibility(View.VISIBLE);
		}else{
			lay_findview_zpq.setVisibility(View.GONE);
		}
		lay_findview_zpq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListmainJGG.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_in_type", "2");
                bundle.putString("c_in_tag", "8");
                bundle.putString("c_in_soutag", "照片墙");//检索条件
                bundle.putString("c_in_soukey", "");//检索条件
                bundle.putString("c_in_title", "婚礼照片墙");
                bundle.putString("c_in_xl", "");
                intent.putExtras(bundle);
                startActivity(intent);
			}
		});
		LinearLayout lay_findview_hlhb = (LinearLayout)findViewById(R.id.lay_findview_hlhb);
		// Only hides the entry when sh_flag is "1"; in every other case the visibility set in the
		// layout file is kept.
		if(((pubapplication) this.getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
			lay_findview_hlhb.setVisibility(View.GONE);
		}
		lay_findview_hlhb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListQYHB.class);
				Bundle bundle = new Bundle();
	            bundle.putString("c_in_type", "0");
	            bundle.putString("c_in_tag", "8");
	            bundle.putString("c_in_xl", "834");
	            bundle.putString("c_in_soutag", "");
	            bundle.putString("c_in_yszt", "0");
	            bundle.putInt("c_in_flag", 0);
	            intent.putExtras(bundle);
				FindView.this.startActivity(intent);
			}
		});
		// 返回键监听事件
		ImageView findview_return = (ImageView) findViewById(R.id.img_findview_return);
		findview_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sh_flag "1" selects HLhbmain as home and any other value Hlqjmain; both are
				// started with CLEAR_TOP so an existing instance comes back to the top.
				if (((pubapplication) FindView.this.getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")) {
					Intent intent = new Intent(FindView.this, HLhbmain.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					intent.putExtras(bundle);
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent = new Intent(FindView.this, Hlqjmain.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					intent.putExtras(bundle);
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		// 底部菜单处理
		LinearLayout lay_findview_foot_main = (LinearLayout) findViewById(R.id.lay_findview_foot_main);
		// Same home choice as the return icon, but the Hlqjmain branch also passes a
		// fade-in/fade-out ActivityOptions bundle.
		lay_findview_foot_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication) FindView.this.getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")) {
					Intent intent = new Intent(FindView.this, HLhbmain.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					intent.putExtras(bundle);
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					Intent intent = new Intent(FindView.this, Hlqjmain.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "");
					bundle.putString("c_in_value", "");
					intent.putExtras(bundle);
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityOptions options=ActivityOptions.makeCustomAnimation(FindView.this,  R.anim.fade_in,R.anim.fade_out);
		            startActivity(intent,options.toBundle());
				}
			}
		});
		LinearLayout lay_findview_foot_hl = (LinearLayout) findViewById(R.id.lay_findview_foot_hl);
		lay_findview_foot_hl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sh_flag "1" opens the same ListQYHB list as the hlhb entry (tag "8", xl "834");
				// otherwise ListmainHL opens with tag "2" and a fade animation.
				if (((pubapplication) FindView.this.getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")) {
					Intent intent = new Intent(FindView.this, ListQYHB.class);
					Bundle bundle = new Bundle();
		            bundle.putString("c_in_type", "0");
		            bundle.putString("c_in_tag", "8");
		            bundle.putString("c_in_xl", "834");
		            bundle.putString("c_in_soutag", "");
		            bundle.putString("c_in_yszt", "0");
		            bundle.putInt("c_in_flag", 0);
		            intent.putExtras(bundle);
					FindView.this.startActivity(intent);
				}else{
					Intent intent = new Intent(FindView.this, ListmainHL.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_in_type", "1");
					bundle.putString("c_in_tag", "2");
					bundle.putString("c_in_xl", "");
					bundle.putString("c_in_soutag", "");
					bundle.putString("c_in_yszt","0");
					bundle.putInt("c_in_flag",0);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityOptions options=ActivityOptions.makeCustomAnimation(FindView.this,  R.anim.fade_in,R.anim.fade_out);
		            startActivity(intent,options.toBundle());
				}
			}
		});
		LinearLayout lay_findview_foot_yjzz = (LinearLayout) findViewById(R.id.lay_findview_foot_yjzz);
		// Shown only when ",1," occurs in c_cur_yjzz_flag at an index above zero.
		if(((pubapplication) this.getApplication()).c_cur_yjzz_flag.indexOf(",1,")>0){
			lay_findview_foot_yjzz.setVisibility(View.VISIBLE);
		}else{
			lay_findview_foot_yjzz.setVisibility(View.GONE);
		}
		lay_findview_foot_yjzz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With sh_flag "1" the choice menu is skipped and mode 1 is used directly;
				// otherwise the MMAlert item index picks mode 1 or 2, or opens Pyqmain.
				if (((pubapplication) FindView.this.getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")) {
					i_tmp_ishbqj = 1;
					jumptogltag(1);
				} else {
					MMAlert.showAlert(FindView.this, "",
							FindView.this.getResources().getStringArray(R.array.select_yyhl_item), null,
							new OnAlertSelectId() {
								@Override
								public void onClick(int whichButton) {
									// Items 0 and 1 only differ in i_tmp_ishbqj; onActivityResult
									// later reads it to choose which data to fetch. Any index past
									// 2 does nothing.
									switch (whichButton) {
									case 0:
										i_tmp_ishbqj = 1;
										jumptogltag(1);
										break;
									case 1:
										i_tmp_ishbqj = 2;
										jumptogltag(1);
										break;
									case 2:
										//PYQ
										Intent intent = new Intent();
										intent.setClass(FindView.this, Pyqmain.class);
										Bundle bundle = new Bundle();
							            bundle.putInt("c_in_fs", 1);
							            bundle.putString("c_in_tag", "");
							            bundle.putString("c_in_atag", "");
							            bundle.putString("c_in_title", "");
							            bundle.putString("c_in_glid", "");
							            intent.putExtras(bundle);
										startActivity(intent);
										overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
										break;
									default:
										break;
									}
								}
							});
				}
			}
		});
		LinearLayout lay_findview_foot_my = (LinearLayout) findViewById(R.id.lay_findview_foot_my);
		lay_findview_foot_my.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty current-user string means no one is logged in, so UserLogin opens
				// instead of UserMain.
				if(((pubapplication) FindView.this.getApplication()).c_pub_cur_user.length()==0){
					Intent intent = new Intent();
		            intent.setClass(FindView.this, UserLogin.class);
			        startActivity(intent);
				}else{
		            Intent intent = new Intent(FindView.this, UserMain.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityOptions options=ActivityOptions.makeCustomAnimation(FindView.this,  R.anim.fade_in,R.anim.fade_out);
		            startActivity(intent,options.toBundle());		        	
				}
			}
		});
	}
	
	// Handles the reply stored for message 94 and opens the first record in webeditshow, passing
	// edit through as c_go_edit. A missing tag or an element with no text child makes
	// getFirstChild or getNodeValue throw; the outer catch swallows it, so nothing opens and no
	// message is shown.
	private void webhlqjiddatatoxml(String txt,int edit) {
		// 返回数据处理
		try {
			Document doc = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不加载外部实体
			try {
				// Each feature is set on its own in a try block, so a parser that rejects a
				// feature still gets built and used.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// getBytes uses the platform default charset to turn the stored reply back into bytes
			// for the parser.
			doc = builder.parse(new ByteArrayInputStream(txt.getBytes()));
			Element root = doc.getDocumentElement();
			String c_tmp_dz = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			// A date_count of "0" means no records, so the method returns without opening
			// anything.
			if(!c_tmp_dz.equalsIgnoreCase("0")){
				NodeList lis = root.getElementsByTagName("lists");
		        if((lis.getLength()>0)&&(lis.getLength()>0)){
		        	String c_tmp_hlid,c_tmp_sort,c_tmp_type,c_tmp_title,c_tmp_pic,c_tmp_xl,c_tmp_form,c_tmp_add,
							c_tmp_cjid,c_tmp_yycjid,c_tmp_dpcd,c_tmp_pagew,c_tmp_pageh,
							c_tmp_xcs,c_tmp_smurl,c_tmp_dgid,c_tmp_dgxcid,c_tmp_cynum,c_tmp_dzurl,c_tmp_price;
					int i_tmp_pagew=0,i_tmp_pageh=0;
		        	// Only the first lists element is read; any later records in the reply are
		        	// ignored.
		        	Element lists = (Element)(lis.item(0));
					c_tmp_hlid = lists.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
					//排序ID
					c_tmp_sort = lists.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
					c_tmp_xl = lists.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
					// 类别ID
					c_tmp_type = lists.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
					// 场景ID
					c_tmp_cjid = lists.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
					// 场景链接
					c_tmp_yycjid = lists.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
					// 标题
					c_tmp_title = lists.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
					// 图片
					c_tmp_pic = lists.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					// 费用
					c_tmp_price = lists.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
					// 赞数
					c_tmp_dpcd = lists.getElementsByTagName("c_dzcount").item(0).getFirstChild().getNodeValue();
					// 表单设置
					c_tmp_form = lists.getElementsByTagName("c_formset").item(0).getFirstChild().getNodeValue();
					// 附加设置
					c_tmp_add = lists.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
					// 小程设置
					c_tmp_xcs = lists.getElementsByTagName("c_xcsset").item(0).getFirstChild().getNodeValue();
					// 扫码连接
					c_tmp_smurl = lists.getElementsByTagName("c_smurl").item(0).getFirstChild().getNodeValue();
					// 地址设置
					c_tmp_dzurl = lists.getElementsByTagName("c_dzurl").item(0).getFirstChild().getNodeValue();
					c_tmp_dgid = lists.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
					c_tmp_dgxcid = lists.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
					c_tmp_cynum = lists.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
					// 宽
					c_tmp_pagew = lists.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
					// Width and height stay 0 unless isNum accepts the text.
					if(((pubapplication) this.getApplication()).isNum(c_tmp_pagew))
						i_tmp_pagew = Integer.valueOf(c_tmp_pagew);
					// 高
					c_tmp_pageh = lists.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
					if(((pubapplication) this.getApplication()).isNum(c_tmp_pageh))
						i_tmp_pageh = Integer.valueOf(c_tmp_pageh);
			        
					// The reply uses "0" to mean an empty field, so such values are turned into
					// empty strings before use.
					if(c_tmp_cjid.equalsIgnoreCase("0"))
						c_tmp_cjid = "";
					if(c_tmp_yycjid.equalsIgnoreCase("0"))
						c_tmp_yycjid = "";
					
					// 场景链接不是完整地址时，按类别补全域名
					if(!c_tmp_yycjid.toLowerCase().startsWith("http://")
							&& !c_tmp_yycjid.toLowerCase().startsWith("https://")){
						if(c_tmp_type.equalsIgnoreCase("5")||c_tmp_type.equalsIgnoreCase("6")){
							c_tmp_yycjid = ((pubapplication) this.getApplication()).c_cur_wbyzs_domain + "/v/" + c_tmp_yycjid;
						}else if(c_tmp_type.equalsIgnoreCase("1")||c_tmp_type.equalsIgnoreCase("3")){
							c_tmp_yycjid = ((pubapplication) this.getApplication()).c_cur_wcjzs_domain + "/v/" + c_tmp_yycjid;
						}else{
							c_tmp_yycjid = ((pubapplication) this.getApplication()).c_cur_mbzs_domain + "/v/" + c_tmp_yycjid;
						}
					}
					if(c_tmp_pic.equalsIgnoreCase("0"))
						c_tmp_pic = "";
					if(c_tmp_title.equalsIgnoreCase("0"))
						c_tmp_title = "";
					if(c_tmp_form.equalsIgnoreCase("0"))
						c_tmp_form = "";
					if(c_tmp_smurl.equalsIgnoreCase("0"))
						c_tmp_smurl = "";
					if(c_tmp_dzurl.equalsIgnoreCase("0"))
						c_tmp_dzurl = "";
					
		    		// The scene link is sent as c_cur_url, while c_go_yycjid inside
		    		// openwebeditmain is always empty.
		    		openwebeditmain(c_tmp_yycjid,c_tmp_hlid,c_tmp_type,c_tmp_sort,c_tmp_cjid,c_tmp_title,c_tmp_pic,c_tmp_price,
        					c_tmp_form,c_tmp_add,c_tmp_xl,c_tmp_xcs,c_tmp_smurl,c_tmp_dzurl,c_tmp_cynum,edit);
		        }
			}
			
		} catch (Exception e) {
		}
	}
	
	// Handles the reply stored for message 93 and opens the first record in HBPTView. It follows
	// the same parse-and-catch rules as webhlqjiddatatoxml, but sets defaults for the page count
	// and size.
	private void yjschbdatatoxml(String txt) {
		// 返回数据处理
		try {
			String c_tmp_hlid,c_tmp_sort,c_tmp_xl,c_tmp_type,c_tmp_cjid,c_tmp_yycjid, c_tmp_title,c_tmp_linkid,c_tmp_img,
			c_tmp_page,c_tmp_cynum,c_tmp_page_w,c_tmp_page_h;
			// Fallbacks used when the reply's numbers are not numeric: 1 page, 320 wide, 486 high.
			int i_tmp_page = 1,i_tmp_page_w=320,i_tmp_page_h=486;
			String c_tmp_price;
			Document doc = null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不加载外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new ByteArrayInputStream(txt.getBytes()));
			Element root = doc.getDocumentElement();
			String c_tmp_dz = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
			if(!c_tmp_dz.equalsIgnoreCase("0")){
				NodeList lis = root.getElementsByTagName("lists");
		        if((lis.getLength()>0)&&(lis.getLength()>0)){
		        	Element lists = (Element)(lis.item(0));
					c_tmp_hlid = lists.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
					//排序ID
					c_tmp_sort = lists.getElementsByTagName("c_sort").item(0).getFirstChild().getNodeValue();
					c_tmp_xl = lists.getElementsByTagName("c_xl").item(0).getFirstChild().getNodeValue();
					// 类别ID
					c_tmp_type = lists.getElementsByTagName("c_type").item(0).getFirstChild().getNodeValue();
					// 场景ID
					c_tmp_cjid = lists.getElementsByTagName("c_sceneid").item(0).getFirstChild().getNodeValue();
					// 场景链接
					c_tmp_yycjid = lists.getElementsByTagName("c_sceneurl").item(0).getFirstChild().getNodeValue();
					// 标题
					c_tmp_title = lists.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
					// 图片
					c_tmp_img = lists.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue();
					// 费用
					c_tmp_price = lists.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
					c_tmp_linkid = lists.getElementsByTagName("c_isglid").item(0).getFirstChild().getNodeValue();
					// c_ptnum is read as the page count here; for example "5" gives 5, while "abc"
					// fails isNum and keeps 1.
					c_tmp_page = lists.getElementsByTagName("c_ptnum").item(0).getFirstChild().getNodeValue();
					if(!((pubapplication) this.getApplication()).isNum(c_tmp_page))
						i_tmp_page = 1;
					else 
						i_tmp_page = Integer.valueOf(c_tmp_page);
					c_tmp_cynum = lists.getElementsByTagName("c_cynum").item(0).getFirstChild().getNodeValue();
					// 宽
					c_tmp_page_w = lists.getElementsByTagName("c_pagew").item(0).getFirstChild().getNodeValue();
					if(((pubapplication) this.getApplication()).isNum(c_tmp_page_w))
						i_tmp_page_w = Integer.valueOf(c_tmp_page_w);
					else 
						i_tmp_page_w = 320;
					// 高
					c_tmp_page_h = lists.getElementsByTagName("c_pageh").item(0).getFirstChild().getNodeValue();
					if(((pubapplication) this.getApplication()).isNum(c_tmp_page_h))
						i_tmp_page_h = Integer.valueOf(c_tmp_page_h);
					else 
						i_tmp_page_h = 486;
			        
					if(c_tmp_cjid.equalsIgnoreCase("0"))
						c_tmp_cjid = "";
					if(c_tmp_yycjid.equalsIgnoreCase("0"))
						c_tmp_yycjid = "";
					if(c_tmp_img.equalsIgnoreCase("0"))
						c_tmp_img = "";
					if(c_tmp_title.equalsIgnoreCase("0"))
						c_tmp_title = "";
					if(c_tmp_linkid.equalsIgnoreCase("0"))
						c_tmp_linkid = "";
					
					// The picture list is always passed empty from this path.
					readptview(i_tmp_page, i_tmp_page_w, i_tmp_page_h, c_tmp_linkid, c_tmp_hlid, c_tmp_type, c_tmp_sort, c_tmp_xl, c_tmp_title, c_tmp_img, c_tmp_price, "");
		        }
			}
			
		} catch (Exception e) {
		}
	}

	// Does nothing but show the network toast when isNetworkAvailable is false. Otherwise it
	// copies the arguments into webeditshow extras, with several keys fixed: payflag 0, flag "0",
	// ismj 0, and empty desc and yycjid.
	private void openwebeditmain(String tmp_url, String tmp_hlid, String tmp_type,
			String tmp_sort, String tmp_cjid, String tmp_title,
			String tmp_pic,String tmp_price, String tmp_form,
			String tmp_add, String tmp_xl, String tmp_xcs, String tmp_smurl, String tmp_dzurl, String tmp_cynum,int edit) {
		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {
			Intent intent = new Intent();
			intent.setClass(this, webeditshow.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", tmp_url);
			bundle.putString("c_go_hlid", tmp_hlid);
			bundle.putString("c_go_type", tmp_type);
			bundle.putString("c_go_sort", tmp_sort);
			bundle.putString("c_go_xl", tmp_xl);
			bundle.putString("c_go_cjid", tmp_cjid);
			bundle.putString("c_go_yycjid", "");
			bundle.putString("c_go_title", tmp_title);
			bundle.putString("c_go_desc", "");
			bundle.putString("c_go_pic", tmp_pic);
			bundle.putString("c_go_price",tmp_price);
			bundle.putInt("c_go_payflag",0);
			bundle.putString("c_go_flag", "0");
			bundle.putString("c_go_form", tmp_form);
			bundle.putString("c_go_add", tmp_add);
			bundle.putString("c_go_xcs", tmp_xcs);
			bundle.putString("c_go_smurl", tmp_smurl);
			bundle.putString("c_go_dzurl", tmp_dzurl);
			bundle.putString("c_go_cynum", tmp_cynum);
			bundle.putInt("c_go_edit", edit);
			bundle.putInt("c_go_ismj", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		} else {
			((pubapplication) this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	// Starts HBPTView with c_in_fs 14 and the page count and size from the reply. The tag, local
	// picture, local id, local text and default text extras are fixed to empty and c_in_flag to
	// "0".
	private void readptview(int ymurl_num,int ymurl_width, int ymurl_height,String ymurl_linkid, String ymurl_hlid, String ymurl_type, String ymurl_sort, String ymurl_xl,
			String ymurl_title, String ymurl_pic, String ymurl_price,
			String ymurl_piclist) {
		Intent intent = new Intent();
		intent.setClass(this, HBPTView.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_in_fs", 14);
		bundle.putInt("c_in_num", ymurl_num);
		bundle.putInt("c_in_width", ymurl_width);
		bundle.putInt("c_in_height", ymurl_height);
		bundle.putString("c_in_linkid", ymurl_linkid);
		bundle.putString("c_in_hlid", ymurl_hlid);
		bundle.putString("c_in_type", ymurl_type);
		bundle.putString("c_in_sort", ymurl_sort);
		bundle.putString("c_in_xl", ymurl_xl);
		bundle.putString("c_in_piclist", ymurl_piclist);
		bundle.putString("c_in_title", ymurl_title);
		bundle.putString("c_in_pic", ymurl_pic);
		bundle.putString("c_in_tag", "");
		bundle.putString("c_in_locpic", "");
		bundle.putString("c_in_price", ymurl_price);
		bundle.putString("c_in_flag", "0");
		bundle.putString("c_in_lochbid", "");
		bundle.putString("c_in_loctext", "");
		bundle.putString("c_in_mrtxt", "");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}

	// Keeps tmp_sort in i_tmp_isyylb so that onActivityResult knows which branch to follow once
	// SelectGLTag returns under REQUEST_CODE_GLTAG.
	private void jumptogltag(int tmp_sort){
		// Stored before starting the picker, since the result arrives later through
		// onActivityResult.
		i_tmp_isyylb = tmp_sort;
		Intent intent = new Intent();
        intent.setClass(this, SelectGLTag.class);
        Bundle bundle = new Bundle();
        bundle.putInt("c_go_lb", 2);
        bundle.putInt("c_go_sort", tmp_sort);
        bundle.putString("c_go_json", "");
        bundle.putBoolean("c_go_falg", false);
        intent.putExtras(bundle);
        // c_go_lb 2 and c_go_falg false are fixed; only the sort varies between calls.
        startActivityForResult(intent, REQUEST_CODE_GLTAG);
        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}
	
	/**
	 * 在调用第三方登录或分享的接口时，需要在调用的Activity里复写onActivityResult()方法，并调用友盟的回调onActivityResult()。如下：
	 */
	@SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回数据处理
		if ((requestCode==REQUEST_CODE_GLTAG)&&(resultCode == RESULT_OK)) {// TAG 返回
			((pubapplication) this.getApplication()).progress_wait(this, 2000, R.string.yjsc_message);
			// All shown callers pass sort 1, so the else branches are the ones taken. Mode 1 calls
			// load_Thread(92, 0, "8", "834", "") and its reply comes back as message 93; mode 2
			// calls load_Thread(92, 0, "1", "", "") and its reply comes back as 94.
			if(i_tmp_ishbqj==1){
				if(i_tmp_isyylb==2){
					load_Thread(92,0,"8","815","");
				}else if(i_tmp_isyylb==3){
					load_Thread(92,0,"8","837","");
				}else if(i_tmp_isyylb==4){
					load_Thread(92,0,"8","838","");
				}else if(i_tmp_isyylb==6){
					load_Thread(92,0,"8","835","");
				}else{
					load_Thread(92,0,"8","834","");
				}
			}else{
				if(i_tmp_isyylb==2){
					load_Thread(92,0,"2","","");
				}else if(i_tmp_isyylb==3){
					load_Thread(92,0,"3","32","");
				}else if(i_tmp_isyylb==3){
					load_Thread(92,0,"3","33","");
				}else if(i_tmp_isyylb==6){
					load_Thread(92,0,"3","37","");
				}else{
					load_Thread(92,0,"1","","");
				}
			}
		}
		// Every result, not just the tag picker's, is also passed to the superclass and to
		// UMShareAPI so share and login callbacks can finish.
		super.onActivityResult(requestCode, resultCode, data);
    	UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// Created in a field initializer while the activity is built on the main thread, so it is
	// bound to the main Looper and the XML parsing and startActivity calls run on the UI thread.
	private Handler load_handler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The data is not carried in the message; it is read back from the pubapplication
			// field that the network callback set just before sending.
			case 93://中间结果
				yjschbdatatoxml(((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjschbxml);
				break;
			case 94://中间结果
				webhlqjiddatatoxml(((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjscqjxml, 3);
				break;
			default:
				break;
			}
		}
	};
	
	// Fetches list data away from the UI thread. tmp_lb becomes the message code, and flag 1 shows
	// the loading overlay first. tmp_sort, tmp_xl and tmp_tag go to readwebhlqjdata, and the reply
	// later reaches load_handler as 93 or 94. Only tmp_lb 92 starts a request.
	private void load_Thread(final int tmp_lb,final int flag,final String tmp_sort,final String tmp_xl,final String tmp_tag) {
		if (((pubapplication) this.getApplication()).isNetworkAvailable()) {// 网络通讯
			if(flag==1){
				closeloadshowpar(true);
			}
			new Thread(new Runnable() {
				public void run() {
					// The worker thread gets its own Looper; it is quit before Looper.loop() at the
					// end, so the loop returns and the thread ends. The reply comes on OkHttp's thread.
					Looper.prepare();
					// 1.获取消息
					Message msg = new Message();
					// This message carries tmp_lb (92 from the shown callers), which
					// load_handler's switch drops in its default branch.
					msg.what = tmp_lb;
					if(tmp_lb==92){
						((pubapplication) FindView.this.getApplication()).readwebhlqjdata("46",((pubapplication) FindView.this.getApplication()).c_pub_cur_user,"",tmp_sort,
		    	        		"0",tmp_xl,"","",tmp_tag,"1","3","","0","","20","1","1",1,new OkHttpUrlCallback() {
		    	        	@Override
		    				public String onResponse(String response) {
		    	        		Message msg = new Message();
		    					// Sort "8" marks the ishbqj mode-1 data, parsed by
		    					// yjschbdatatoxml; every other sort goes to the webhlqjiddatatoxml
		    					// path.
		    					if(tmp_sort.equalsIgnoreCase("8")){
		    						((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjschbxml = response;
		    						msg.what = 93;
		    					}else{
		    						((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjscqjxml = response;
		    						msg.what = 94;
		    					}
		    					load_handler.sendMessage(msg);// 发送消息
		    					return null;
		    				}
							@Override
							public String onFailure(IOException e) {
								((pubapplication) FindView.this.getApplication()).readwebhlqjdata("46",((pubapplication) FindView.this.getApplication()).c_pub_cur_user,"",tmp_sort,
					    	        		"0",tmp_xl,"","",tmp_tag,"1","3","","0","","20","1","1",2,new OkHttpUrlCallback() {
					    	        	@Override
					    				public String onResponse(String response) {
					    	        		Message msg = new Message();
					    					if(tmp_sort.equalsIgnoreCase("8")){
					    						((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjschbxml = response;
					    						msg.what = 93;
					    					}else{
					    						((pubapplication) FindView.this.getApplication()).c_cur_tmp_yjscqjxml = response;
					    						msg.what = 94;
					    					}
					    					load_handler.sendMessage(msg);// 发送消息
					    					return null;
					    				}
										@Override
										public String onFailure(IOException e) {
											return null;
										}
		    	        	});
								return null;
							}
		    	        });
					}
					// Sent right after the request is started, without waiting for the reply,
					// which arrives later as its own message.
					load_handler.sendMessage(msg);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		} else {
			// When offline, a caller passing 20 also has c_cur_auyouset reset to 0 before the
			// network toast shows.
			if (tmp_lb == 20) {
				((pubapplication) FindView.this.getApplication()).c_cur_auyouset = 0;
			}
			((pubapplication) FindView.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * 显示或延时关闭加载层
	 */
	private void closeloadshowpar(boolean ifstart) {
		// true shows the overlay at once; false hides it after 1000 ms. The Handler is made on the
		// calling thread, so the false case needs a thread with a Looper.
		if(ifstart){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			Handler closeloadshowHandler = new Handler();
			closeloadshowHandler.postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);	
		}
	    
	}
	
	/**
	 * 页面重启
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    // Umeng analytics needs each onResume paired with onPause on the same activity to time the
	    // page visit.
	    MobclickAgent.onResume(this);
	}
	/**
	 * 页面停止
	 */
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	/**
	 * 页面关闭
	 */
	@Override
	protected void onDestroy() {
		// The exit timer's thread ends here; its pending task only cleared isExit, so that is done now.
		tExit.cancel();
		isExit = false;
		super.onDestroy();
	}
	/**
	 * 重写onKeyDown方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press sets isExit, shows the quit toast and schedules a reset 2000 ms
		// later. A second press before the reset finishes the activity and calls exitmain. Since
		// isExit is static, the window is shared by all instances.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				((pubapplication) FindView.this.getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				
				if(!hasTask){
					tExit.schedule(new TimerTask() { public void run() { isExit = false; } }, 2000);
				}  
			}else{
				finish();
				((pubapplication) FindView.this.getApplication()).exitmain();
	    	}	
		}
		// Returns false for every key, back included, and never calls super.onKeyDown.
		return false;
	}
}
