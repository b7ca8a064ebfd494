/*
 * Shows one task's web page in a WebView and lets the user act on that task: start it, submit a
 * draft, manage drafts, share the page, or save a long-pressed image. onCreate copies the task
 * fields from the launching Intent's extras into the c_cur_* fields, then onInit wires the buttons
 * and the WebView clients and last of all loads the given URL. The task's audit flag, status flag
 * and publishing user, held in those fields, decide which buttons are shown and whether sharing
 * goes ahead. A loading overlay inflated in onInit is shown when a page starts or the user goes
 * back, and is hidden after a delay once the page finishes. Sharing opens an MMAlert choice that
 * either opens the current URL in an external browser or opens the Umeng share panel.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.MMAlert;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class RenWuWebShow extends Activity {
	private WebView mWebmainView = null;
	private ImageView webbackBtn = null;
	/**
	 * Loading overlay, inflated in onInit and laid over the whole page; closeloadshowpar and
	 * onPageStarted toggle it, so it must exist before the first page load starts.
	 */
	private View loadshowFramelayout = null;
	//获取应用程序的Context
	final Context myWebMsgApp = this;
	private IWXAPI weixin_api;
	/**
	 * Thumbnail for WeChat shares; readweixin recycles and re-decodes it on each share, and
	 * onDestroy recycles it.
	 */
	private Bitmap wx_thumb = null;
	private String c_cur_tmp_inurl = "";
	/**
	 * Set to the target URL whenever a link is intercepted or the user goes back.
	 */
	private String c_cur_tmp_url = "";
	private String c_cur_rw_lb = "";
	private String c_cur_rw_id = "";
	private String c_cur_rw_user = "";
	private String c_cur_rw_price = "0";
	private String c_cur_rw_http = "";
	private String c_cur_rw_wxid = "";
	/**
	 * When 1, onInit hides the start-task and submit-draft buttons.
	 */
	private int c_cur_rw_flag = 0;
	/**
	 * Must equal 1 before either share button goes on to readsharefun.
	 */
	private int c_cur_rw_audit = 0;
	private int c_cur_share = 0;		//是否需要分享信息
	/**
	 * Counts reloads from the refresh button: taps one and two reload, the third hides the button.
	 */
	private int c_cur_showsx = 0;		//已刷新次数
	
	/**
	 * Path segment; onCreate prefixes it with the chosen domain, so a domain d gives d +
	 * "/renwu/".
	 */
	private String tmp_url_4 = "/renwu/";
	
	private Button btn_coopwebmain_rwgj;
	private Button btn_coopwebmain_zrw;
	private Button btn_coopwebmain_gjgl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coopwebmain);
		pubapplication.getInstance().addActivity(this); 
		// The thread policy logs disk and network access on the main thread; the VM policy logs
		// leaked SQLite objects and, through penaltyDeath, also ends the process when one is
		// found.
		if (Build.VERSION.SDK_INT>10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork() // or .detectAll() for all detectable problems
					.penaltyLog()
					.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());
		}
		// getInt returns 0 for a missing key, so an absent share, status or audit flag reads as 0;
		// the category string is later parsed with Integer.valueOf, so it has to hold a decimal
		// integer.
		Bundle bundle=this.getIntent().getExtras();  
		String c_cur_url = bundle.getString("c_cur_url");
		c_cur_share = bundle.getInt("c_share");		//是否需要分享信息
		c_cur_rw_lb = bundle.getString("c_go_rwlb");	//任务类别
		c_cur_rw_id = bundle.getString("c_go_rwid");	//任务编号
		c_cur_rw_user = bundle.getString("c_go_rwuser");	//任务发布用户
		c_cur_rw_price = bundle.getString("c_go_rwprice");		//任务单价
		c_cur_rw_http = bundle.getString("c_go_rwhttp");			//任务链接
		c_cur_rw_wxid = bundle.getString("c_go_rwwxid");			//任务微信号
		c_cur_rw_flag = bundle.getInt("c_go_rwflag");	//任务状态
		c_cur_rw_audit = bundle.getInt("c_go_rwaudit");	//是否已经审核
		
		// Falls back to c_pub_webdomain_m when c_cur_hdshow_domain is empty.
		String tmp_hddomain = ((pubapplication)getApplication()).c_cur_hdshow_domain;
		if(tmp_hddomain.length() == 0){
			tmp_hddomain = ((pubapplication)getApplication()).c_pub_webdomain_m;
		}
		tmp_url_4 = tmp_hddomain + tmp_url_4;
		// onInit loads c_cur_url from the extras, not tmp_url_4.
		this.onInit(c_cur_url);
	}
	//窗体内容初始化
	private void onInit(String tmp_url){
		// WeChat SDK handle used by readweixin to send requests and responses.
		weixin_api = WXAPIFactory.createWXAPI(RenWuWebShow.this, "YOUR_WX_APP_ID");						//创建微信api
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout coopwebmain_RLayout = (RelativeLayout) findViewById(R.id.coopwebmain_RLayout);
		// Added after the layout's existing children so the overlay is drawn on top of them; it
		// starts hidden until a page begins loading.
		coopwebmain_RLayout.addView(loadshowFramelayout,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);	//先隐藏等待加载
		FrameLayout flay_coopwebmain_user = (FrameLayout) findViewById(R.id.flay_coopwebmain_user);
		flay_coopwebmain_user.setVisibility(View.GONE);
		final FrameLayout flay_coopwebmain_hint = (FrameLayout) findViewById(R.id.flay_coopwebmain_hint);
		flay_coopwebmain_hint.setVisibility(View.GONE);
		
		TextView txt_coopwebmain_zfhint = (TextView) findViewById(R.id.txt_coopwebmain_zfhint);
		txt_coopwebmain_zfhint.setVisibility(View.GONE);
		TextView txt_coopwebmain_yrhint = (TextView) findViewById(R.id.txt_coopwebmain_yrhint);
		txt_coopwebmain_yrhint.setText("分享任务请朋友完成，他赚钱同时你也有提成。长按图片可保存到手机上");
		Button btn_coopwebmain_jfhelp = (Button) findViewById(R.id.btn_coopwebmain_jfhelp);
		btn_coopwebmain_jfhelp.setText("立即分享");
		// Same check as the share bar button: the task must be audited and the WebView must hold a
		// real URL (not null, empty or about:blank) before the share choice opens.
		btn_coopwebmain_jfhelp.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				if (c_cur_rw_audit == 1){
					if (mWebmainView.getUrl() == null || mWebmainView.getUrl().length() == 0 || mWebmainView.getUrl().equalsIgnoreCase("about:blank")){
						((pubapplication)getApplication()).showpubToast("内容还没有加载出来，无法分享！");
					}else{
						readsharefun();
					}
				}else{
					((pubapplication)getApplication()).showpubToast("任务还没审核(未通过)，暂不能分享！");
				}
			}});
		ImageView img_coopwebmain_hintdel = (ImageView) findViewById(R.id.img_coopwebmain_hintdel);
		img_coopwebmain_hintdel.setOnClickListener(new ImageView.OnClickListener(){
			public void onClick(View v) {
				flay_coopwebmain_hint.setVisibility(View.GONE);
			}});
		
		mWebmainView = (WebView) findViewById(R.id.coop_web_wv);
		webbackBtn = (ImageView) findViewById(R.id.btn_coopweb_goback);
		webbackBtn.setOnClickListener(new ImageView.OnClickListener(){
			public void onClick(View v) {
				// Goes back only when some network is connected and the WebView has history;
				// otherwise the activity finishes. The overlay shown here is hidden again by
				// onPageFinished.
				if (isNetworkAvailable() && mWebmainView.canGoBack() == true){
					mWebmainView.goBack();
					((pubapplication)getApplication()).progress_wait(RenWuWebShow.this,500,R.string.wait_message);
					closeloadshowpar(true, 1000);
					c_cur_tmp_url = mWebmainView.getUrl();
				}else{
					funjumpexit();
				}
			}});
		final RelativeLayout ray_coopweb_refresh = (RelativeLayout) findViewById(R.id.ray_coopweb_refresh);
		ray_coopweb_refresh.setOnClickListener(new RelativeLayout.OnClickListener(){
			public void onClick(View v) {
				// With the counter starting at 0, taps one and two reload (counter 1, then 2); tap
				// three hides the button with INVISIBLE, which keeps its space in the layout.
				if (c_cur_showsx<2){
					c_cur_showsx +=1;
					mWebmainView.reload();
				}else{
					ray_coopweb_refresh.setVisibility(View.INVISIBLE);
					((pubapplication)getApplication()).showpubToast("刷新次数过多，无法刷新！");
				}
			}});
		RelativeLayout ray_coopweb_share = (RelativeLayout) findViewById(R.id.ray_coopweb_share);
		ray_coopweb_share.setOnClickListener(new RelativeLayout.OnClickListener(){
			public void onClick(View v) {
				if (c_cur_rw_audit == 1){
					if (mWebmainView.getUrl() == null || mWebmainView.getUrl().length() == 0 || mWebmainView.getUrl().equalsIgnoreCase("about:blank")){
						((pubapplication)getApplication()).showpubToast("内容还没有加载出来，无法分享！");
					}else{
						readsharefun();
					}
				}else{
					((pubapplication)getApplication()).showpubToast("任务还没审核(未通过)，暂不能分享！");
				}
			}});
		RelativeLayout ray_coopweb_exit = (RelativeLayout) findViewById(R.id.ray_coopweb_exit);
		ray_coopweb_exit.setOnClickListener(new RelativeLayout.OnClickListener(){
			public void onClick(View v) {
				funjumpexit();
			}});
		//开始设置广告栏
		RelativeLayout lay_coopwebmain_adset = (RelativeLayout) findViewById(R.id.lay_coopwebmain_adset);
		// The ad bar stays visible while its button, hint and share row are hidden.
		lay_coopwebmain_adset.setVisibility(View.VISIBLE);
		LinearLayout lay_coopwebmain_share = (LinearLayout) findViewById(R.id.lay_coopwebmain_share);
		lay_coopwebmain_share.setVisibility(View.GONE);
		
		Button btn_coopwebmain_adset = (Button) findViewById(R.id.btn_coopwebmain_adset);
		btn_coopwebmain_adset.setVisibility(View.GONE);
		TextView txt_coopwebmain_adhint = (TextView) findViewById(R.id.txt_coopwebmain_adhint);
		txt_coopwebmain_adhint.setVisibility(View.GONE);
		//设置广告栏完成
		
		LinearLayout lay_coopwebmain_rwgj = (LinearLayout) findViewById(R.id.lay_coopwebmain_rwgj);
		lay_coopwebmain_rwgj.setVisibility(View.VISIBLE);
		btn_coopwebmain_zrw = (Button) findViewById(R.id.btn_coopwebmain_zrw);
		btn_coopwebmain_zrw.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				String tmp_mess = "请根据任务的详细要求去完成，完成后提交稿件，然后等待任务发布者审核，审核通过获取相应的赏金。";
				// The task category picks the help dialog: 3, 5 and 10 copy the task's WeChat ID
				// and offer to open WeChat; 6 and 7 open the task link in an outside app; any
				// other value loads the link in this WebView. Each case falls back to the generic
				// instructions dialog when its value is only zero or one character long.
				switch (Integer.valueOf(c_cur_rw_lb)){
					case 3:
					case 5:
					case 10:
						if (c_cur_rw_wxid.length()>1){
							ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
							clip.setText(c_cur_rw_wxid);
							new AlertDialog.Builder(RenWuWebShow.this)
					        .setTitle("提示")
					        .setMessage("微信号：“"+c_cur_rw_wxid+"”已复制到剪切板中，打开微信添加关注即可(微信右上角 + 添加朋友->粘贴->搜索->添加或关注)。")
					        .setNegativeButton("进入微信", new DialogInterface.OnClickListener(){
					            public void onClick(DialogInterface dialog, int whichButton){
					            	Intent intent = new Intent();
									// Explicit component for WeChat's launcher activity;
									// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
									ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
									intent.setAction("android.intent.action.MAIN");
									intent.addCategory("android.intent.category.LAUNCHER");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setComponent(cmp);
									startActivity(intent);
					            	}
					        	}).show();
						}else{
							((pubapplication)getApplication()).showpubDialog(RenWuWebShow.this, "提示",tmp_mess);
						}
						break;
					case 6:
					case 7:
						if(c_cur_rw_http.length()>1){
							new AlertDialog.Builder(RenWuWebShow.this)
				            .setTitle("提示")
				            .setMessage("请详细查看任务要求与审核标准，“打开进入下载或评论app”可以帮你直接通过外部浏览器打开，以方便直接转发到朋友圈等任务要求的操作，完成后提交稿件，等待任务发布者审核，审核通过获取相应的赏金。")
				            .setNegativeButton("打开进入下载或评论app", new DialogInterface.OnClickListener(){
				            	public void onClick(DialogInterface dialog, int whichButton){
									// ACTION_VIEW lets the system pick an outside app, such as a
									// browser, for the task link.
									Uri jpuri = Uri.parse(c_cur_rw_http); 
									Intent jpintent = new Intent(Intent.ACTION_VIEW, jpuri); 
									startActivity(jpintent);
				            	}
				            }).show();
						}else{
							((pubapplication)getApplication()).showpubDialog(RenWuWebShow.this, "提示",tmp_mess);
						}
						break;
					default:
						if(c_cur_rw_http.length()>1){
							new AlertDialog.Builder(RenWuWebShow.this)
				            .setTitle("提示")
				            .setMessage("请详细查看任务要求与审核标准，“打开任务网址”可以帮你直接打开网址，以方便直接转发到朋友圈等任务要求的操作，完成后提交稿件，等待任务发布者审核，审核通过获取相应的赏金。")
				            .setNegativeButton("打开任务网址",new DialogInterface.OnClickListener(){
				            	public void onClick(DialogInterface dialog, int whichButton){
									// Loads the link inside this WebView, so it passes through the
									// same client callbacks and loading overlay.
									mWebmainView.loadUrl(c_cur_rw_http);
				            	}
				            }).show();
						}else{
							((pubapplication)getApplication()).showpubDialog(RenWuWebShow.this, "提示",tmp_mess);
						}
						break;
				}
				
			}});
		btn_coopwebmain_rwgj =(Button) findViewById(R.id.btn_coopwebmain_rwgj);
		// Passes task id, publisher and price; the publisher key here is c_go_user, while the
		// draft-manage button uses c_go_rwuser.
		btn_coopwebmain_rwgj.setOnClickListener(new Button.OnClickListener(){		//提交稿件
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(RenWuWebShow.this, RenWuGJAdd.class);
				Bundle bundle=new Bundle();  
				bundle.putString("c_go_rwid", c_cur_rw_id);
				bundle.putString("c_go_user", c_cur_rw_user);
				bundle.putString("c_go_price", c_cur_rw_price);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		btn_coopwebmain_gjgl =(Button) findViewById(R.id.btn_coopwebmain_gjgl);
		btn_coopwebmain_gjgl.setOnClickListener(new Button.OnClickListener(){		//稿件管理
			public void onClick(View v) {
				Intent mainIntent = new Intent();
				mainIntent.setClass(RenWuWebShow.this, RenWuGJList.class);
				Bundle bundle=new Bundle();  
				bundle.putString("c_go_rwid", c_cur_rw_id);
				bundle.putString("c_go_rwuser", c_cur_rw_user);
				mainIntent.putExtras(bundle);
				startActivity(mainIntent);
			}
		});
		
		// The task's publisher sees the draft button labelled as review, anyone else as their own
		// drafts; both open RenWuGJList.
		if(c_cur_rw_user.equalsIgnoreCase(((pubapplication)getApplication()).c_pub_cur_user)){
			btn_coopwebmain_gjgl.setText("稿件审核");
		}else{
			btn_coopwebmain_gjgl.setText("我的稿件");
		}
		if (c_cur_rw_flag == 1){
			btn_coopwebmain_zrw.setVisibility(View.GONE);
			btn_coopwebmain_rwgj.setVisibility(View.GONE);
		}
		// An unaudited task hides the whole task-action row, but only when a user is logged in.
		if (c_cur_rw_audit != 1 && ((pubapplication)getApplication()).c_pub_cur_user.length() >0){
			lay_coopwebmain_rwgj.setVisibility(View.GONE);
		}
		
		mWebmainView.setWebViewClient(new WebViewClient(){
			@Override 
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true in every case, so the WebView never navigates on its own; null,
				// empty and about:blank targets are dropped.
				if (url != null && url.length() != 0 && !url.equalsIgnoreCase("about:blank"))	{
					String webview_url = url;
					// Only a URL that begins with "tel:" is a phone number; substring(4) strips
					// that scheme.
					int tel_index = webview_url.indexOf("tel:");
					// Only an index of 0 counts, so "tel:123" becomes substring "123" and the
					// dialer opens with "tel:123", while a URL holding "tel:" further in loads
					// normally.
					if(tel_index==0){	//拨打电话
						Intent mIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+webview_url.substring(4)));
						startActivity(mIntent);
					}else{
						c_cur_tmp_url = webview_url;
						mWebmainView.loadUrl(webview_url);
					}
				}
				return true;
			}
            //加载失败
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            
            //页面开始
    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon){
    			// Shows the overlay at once and schedules a hide after 10 seconds in case
    			// onPageFinished never arrives; onPageFinished hides it after 1 second.
    			closeloadshowpar(true,1000);
    			new Handler().postDelayed(new Runnable() {
    				public void run() {
    					loadshowFramelayout.setVisibility(View.GONE);	//加载完后，就让等待加载消失
    					}}, 10000);	//不管结果,10秒后,都讲等待加载消失
    			super.onPageStarted(view, url, favicon);
    		}
    		//页面完成后
    		@Override
    		public void onPageFinished(WebView view, String url){
    			closeloadshowpar(false, 1000);
    			super.onPageFinished(view, url);
    		}
        });
		mWebmainView.setWebChromeClient(new WebChromeClient(){
			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result){
			//重写alert，弹出dialog，防止alert窗口被关闭，但是并不会让网页上的alert()失效。
				new AlertDialog.Builder(myWebMsgApp)
					.setTitle(R.string.hint_title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						}
					})
					.setCancelable(false)
					.create()
					.show();
				return true;
				}
			});
		mWebmainView.setOnLongClickListener(new WebView.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// For any of the three image hit types the image URL from getExtra is stored in
				// the application object before the save dialog opens; returning false leaves the
				// WebView's own long-press handling in place.
				WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
				if(hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
						hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
					((pubapplication)getApplication()).c_cur_web_imgurl = hitTestResult.getExtra().toString();
					savewebpicdialog();
			      }
				return false;
			}
		});
		// JavaScript, zoom controls, DOM storage and geolocation are enabled before the first
		// load.
		mWebmainView.getSettings().setJavaScriptEnabled(true);
		mWebmainView.getSettings().setBuiltInZoomControls(true);
		mWebmainView.getSettings().setDomStorageEnabled(true);
		mWebmainView.getSettings().setGeolocationEnabled(true);
		mWebmainView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Uses the WebView's default agent, or the application's default when that is empty, then
		// appends " wyxokokok/" plus the app's version string, so a version v gives "<agent>
		// wyxokokok/v".
		String tmp_agent = mWebmainView.getSettings().getUserAgentString();	//获取当前webview的agent
		if(tmp_agent.length()==0)
			tmp_agent = ((pubapplication)getApplication()).c_moren_webuseragent;
		tmp_agent += " wyxokokok/"+getResources().getString(R.string.version);	//当前app版本
		mWebmainView.getSettings().setUserAgentString(tmp_agent);
		// Loaded after both clients and the settings are in place, so the first page gets the
		// overlay handling and the user agent.
		mWebmainView.loadUrl(tmp_url);						//加载网页
	}
	
	//任务分享
	private void readsharefun(){
		// Choice 0 opens the current URL in an external browser, choice 1 opens the Umeng panel;
		// any other index does nothing.
		MMAlert.showAlert(RenWuWebShow.this, getString(R.string.send_share),
		getResources().getStringArray(R.array.send_share_item5),
		null, new MMAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
			    switch (whichButton) {
			    case 0:		//打开外部网址
			    	openwebBrowser(mWebmainView.getUrl());
			    	break;
			    case 1:		//使用友盟分享
			    	readumengshare();
			    	break;
			    default:
			    	break;
		        }
			}//end click
      	});//end MMAlert
	}
	//代码打开外部网址(封装的对外打开外部网址)
	private void openwebBrowser(String tmp_url){
		// ACTION_VIEW hands the URL to whatever app the system resolves for it.
		Uri uri = Uri.parse(tmp_url.toString());   
		Intent intent=new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	//友盟分享
	private void readumengshare(){
		// The page title is used as both the text and the title, the current URL as the target and
		// the app icon as the image; the same listener fills both listener slots.
		String tmp_title = mWebmainView.getTitle();
		String tmp_url = mWebmainView.getUrl();
		UMImage urlImage = new UMImage(RenWuWebShow.this,
				BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		new ShareAction(RenWuWebShow.this)
				.setDisplayList(
						SHARE_MEDIA.SINA,
						SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE,
						SHARE_MEDIA.DOUBAN)
				.withMedia(urlImage).withText(tmp_title).withTitle(tmp_title).withTargetUrl(tmp_url)
				.setListenerList(umShareListener,umShareListener)
				.open();
	}
	//友盟分享回调
	private UMShareListener umShareListener = new UMShareListener() {
		// Each callback only shows a toast for success, failure or cancel.
		@Override
	    public void onResult(SHARE_MEDIA platform) {
			((pubapplication)getApplication()).showpubToast("分享成功");
	    }
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
	    	((pubapplication)getApplication()).showpubToast("分享失败");
	    }
	
	    @Override
	    public void onCancel(SHARE_MEDIA platform) {
	    	((pubapplication)getApplication()).showpubToast("分享取消");
	    }
	};
	
	//微信分享
	private void readweixin(int whichButton){
		// Nothing happens besides a toast unless WeChat is installed. c_pub_wxfxfs_flag "0" uses
		// the SDK, "1" uses share intents, and any other value copies the text to the clipboard.
		// whichButton 0 targets a chat, any other value the timeline.
		if (((pubapplication)getApplication()).checkApkExist(this, "com.tencent.mm")){
			String tmp_url = mWebmainView.getUrl();
			String tmp_wxtitle = mWebmainView.getTitle();
			if (((pubapplication)getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")){	//调用微信sdk
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = tmp_url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = tmp_wxtitle;
				msg.description = tmp_wxtitle;
				// Together with the next check this leaves wx_thumb holding a freshly decoded icon
				// on every share, with the previous bitmap recycled first.
				if (wx_thumb != null && !wx_thumb.isRecycled()) {
					wx_thumb.recycle();
					wx_thumb = null;
				}
				if (wx_thumb == null){
					wx_thumb = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
				}
				msg.thumbData = ((pubapplication)getApplication()).bmpToByteArray(wx_thumb, false, 0, 100);
				// With no stored WeChat bundle a new request is sent and the share type is
				// recorded (1 chat, 2 timeline); otherwise the message is returned as a
				// GetMessageFromWX response with the stored transaction and the activity finishes.
				if (((pubapplication)this.getApplication()).weixin_bundle == null){
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = ((pubapplication)getApplication()).weixin_buildTransaction("webpage");
					req.message = msg;
					if (whichButton == 0){
						req.scene = SendMessageToWX.Req.WXSceneSession;
						((pubapplication)getApplication()).c_cur_baike_sherelb = 1;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						((pubapplication)getApplication()).c_cur_baike_sherelb = 2;
					}
					weixin_api.sendReq(req);
				}else{
					GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
					resp.transaction = ((pubapplication)this.getApplication()).weixin_getTransaction();
					resp.message = msg;
					weixin_api.sendResp(resp);
					finish();
				}
			}else{	//使用app调用来分享
				if (((pubapplication)getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")){
					((pubapplication)getApplication()).showpubToast("正在调用微信分享，请稍等...");
					if (whichButton == 0){
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
						intent.setComponent(comp);
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, tmp_wxtitle+"\n"+tmp_url);
						startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_SEND);
						// The icon is inserted into MediaStore to get a content URI that WeChat
						// can read; FLAG_GRANT_READ_URI_PERMISSION grants that read, and the title
						// and URL travel in the "Kdescription" extra.
						Uri msg_uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),BitmapFactory.decodeResource(getResources(), R.drawable.icon), null, null));
						ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
						intent.setComponent(comp);
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("image/*");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra("Kdescription", tmp_wxtitle+"\n"+tmp_url);
						intent.putExtra(Intent.EXTRA_STREAM, msg_uri);
						startActivity(intent);
						
					}
				}else{
					// Copies the title and URL, separated by a newline, then offers to open WeChat
					// so the user can paste them.
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				    clip.setText(tmp_wxtitle+"\n"+tmp_url);
				    Dialog dialog = new AlertDialog.Builder(this)   
				        .setTitle("复制分享")
				        .setMessage("1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可")
				        .setPositiveButton("打开微信", new DialogInterface.OnClickListener(){
				            public void onClick(DialogInterface dialog, int whichButton){
				            	Intent intent = new Intent();
								ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
								intent.setAction("android.intent.action.MAIN");
								intent.addCategory("android.intent.category.LAUNCHER");
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setComponent(cmp);
								startActivity(intent);
				            	}
				        	}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				        	public void onClick(DialogInterface dialog, int whichButton){
				        	}
				        }).create();
				    dialog.show();
				}
			}
		}else{
			((pubapplication)getApplication()).showpubToast("您还没有安装微信，无法分享！");
		}
	}
	
	private void funjumpexit(){
		finish();
	}
	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event) { 
		// Matches the on-screen back button without the progress wait; the key is consumed (true)
		// only when the WebView goes back, otherwise the activity finishes and false is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK) { 
			if (isNetworkAvailable() && mWebmainView.canGoBack() == true){
				mWebmainView.goBack();
				closeloadshowpar(true, 1000);
				c_cur_tmp_url = mWebmainView.getUrl();
				return true; 
			}else{
				funjumpexit();
			}
		} 
		return false; 
	} 
	//显示或延时关闭等待加载
	private void closeloadshowpar(boolean b_flag,int i_time){
		// true shows the overlay at once and ignores i_time; false hides it after i_time
		// milliseconds.
		if (b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);	//显示等待加载
		}else{
			// The Handler binds to the calling thread's looper, here the main thread, so the hide
			// runs on the UI thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);	//加载完后，就让等待加载消失
					}}, i_time);
		}
	}
	//判断网络是否可用
	private boolean isNetworkAvailable() {
		// Returns true as soon as any network reports CONNECTED; a null manager or a null info
		// array gives false.
		Context context = getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	protected void onResume(){
		super.onResume();
		// Resumes the WebView and Umeng's session timing together with the activity; onPause
		// pauses both.
		mWebmainView.onResume();
		MobclickAgent.onResume(this);			//友盟统计时长
	}
	protected void onPause(){
		super.onPause();
		mWebmainView.onPause();
		MobclickAgent.onPause(this);			//友盟统计时长
	}
	protected void onStart(){
		super.onStart();
	}
	protected void onRestart(){
		super.onRestart();
	}
	protected void onStop(){
		super.onStop();
	}
	protected void onDestroy(){
		// Loading about:blank clears the page before the thumbnail is recycled and the activity is
		// destroyed.
		mWebmainView.loadUrl("about:blank");
		if (wx_thumb != null && !wx_thumb.isRecycled()) {
			wx_thumb.recycle();
			wx_thumb = null;
		}
		super.onDestroy();
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share SDK receives replies from the activities it
		// started.
		UMShareAPI.get( this ).onActivityResult(requestCode,resultCode,data);
	}
	
	//下载外部图片
	private void savewebpicdialog(){
	   	// A single choice; the image URL saved on long press stays in the application object for
	   	// SaveWebViewImage.
	   	final String[] choices = {"保存图片到手机"};
	   	AlertDialog dialog = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_menu_more)
	    .setTitle("提示")
	    .setItems(choices,savewebpic_select)
	   	.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
		   	public void onClick(DialogInterface dialog, int which ) {
		   	}
	   	})
	   .create();
	   dialog.show();
	}
	DialogInterface.OnClickListener savewebpic_select = new DialogInterface.OnClickListener(){
	public void onClick(DialogInterface dialog, int which){
		switch (which) {
			case 0:
				// Saving needs a logged-in user, judged by a non-empty c_pub_cur_user.
				if (((pubapplication)getApplication()).c_pub_cur_user.length() != 0){
					((pubapplication)getApplication()).SaveWebViewImage();
				}else{
					((pubapplication)getApplication()).showpubToast("您还没有登陆，不能操作！");
				}
			break;
			default:
			break;
			}
		}
	};	
}
