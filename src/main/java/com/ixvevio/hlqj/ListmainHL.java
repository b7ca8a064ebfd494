/*
 * Shows a paged, filterable grid of templates fetched as XML, and routes taps to the editor,
 * search, calendar and footer screens. load_Thread fetches on a worker thread through the
 * application object and posts the reply to load_handler on the main thread. The handler passes it
 * to refreshhllistview (page 1, clears the adapter) or refreshhlnextlistview (appends), and both
 * parse it with webhlqjdatatoxml into CJAdapter. The category strip, pull-to-refresh and the
 * grid's scroll listener all lead back into load_Thread, using the filter fields c_cur_tmp_xl,
 * c_cur_tmp_soutag and c_cur_tmp_soukey, while coefficient, m_cur_listitemcount and endOfAlbums
 * track paging. Cached first-page XML, the end-of-data flag c_pub_tmp_boolean and the preloaded
 * XML of the one-tap flow (SelectGLTag, then a type-92 preload, then message 93 or 94) live on the
 * pubapplication object.
 */
package com.ixvevio.hlqj;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.MMAlert;
import com.ixvevio.hlqj.tools.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements the pull-refresh listener interfaces itself, so onInit registers this activity with
 * mPullLayout, and onSnapToTop, onPullIn and onPullOut drive the refresh header.
 */
public class ListmainHL extends LanBaseActivity implements
	PullRefreshLayout.OnPullListener, 
	PullRefreshLayout.OnPullStateListener{
	String c_cur_tmp_user;
	GridView mListView;
	FrameLayout flay_listmainhl_nodata;
	HorizontalScrollView hlay_listmainhl_sort;
	GridView gview_listmainhl_sort;
	/**
	 * Holds the "label_code" entries of the category strip; getsortList replaces it with a new
	 * list object each time, and the strip adapter keeps the list it was built with.
	 */
	List<String> m_loc_list_sorttxt=new ArrayList<String>();
	GridViewsortAdapter grid_adapter;
	TextView txt_listmainhl_language;
	
	/**
	 * Inflated in onInit and added over the whole root layout; closeloadshowpar(true) shows it at
	 * once, and closeloadshowpar(false) hides it one second later.
	 */
	private View loadshowFramelayout=null;//加载框

	/**
	 * Copied from the launching intent's extras in onCreate and again in onNewIntent;
	 * c_afferent_tag also decides the search entry and the more-topics icon visibility.
	 */
	private String c_afferent_type="",c_afferent_tag="",c_afferent_xl="";
	private int c_afferent_flag=0;
	
	/**
	 * Sort code sent to the server and used to pick the page-1 cache slot; no method in this class
	 * assigns it, so it keeps "1".
	 */
	private String c_cur_tmp_sort="1";
	/**
	 * Category code of the current filter, empty for none; a strip tap sets it from the part after
	 * "_", mapping "0" to empty.
	 */
	private String c_cur_tmp_xl="";
	private String c_cur_tmp_soukey="";
	/**
	 * Tag filter sent with each list request; a non-numeric strip code lands here, and sortxlevent
	 * clears it.
	 */
	private String c_cur_tmp_soutag="";
	private String c_cur_tmp_showtag="";
	/**
	 * Pipe-separated "label_code" pairs for the strip: numeric codes filter by category through
	 * c_cur_tmp_xl, non-numeric codes filter by tag through c_cur_tmp_soutag, and the first
	 * entry's "0" clears the filter.
	 */
	private String cur_tmp_hlmenu="全部_0|时尚简约_11|欧韩西式_12|古典中式_13|卡通浪漫_14|订婚邀请_15|父母邀请_16|回门答谢_17|长页婚礼_长页|手绘婚礼_手绘|动画婚礼_动画|网红婚礼_网红|小众婚礼_小众";
	/**
	 * Same codes in the same order as the list above; readshowxl uses it when c_cur_language is
	 * not 1.
	 */
	private String cur_tmp_hlmenu_en="All_0|Fashion_11|Western_12|China_13|Cartoon_14|Engagement_15|Parent_16|Return door_17|Long pages_长页|Hand drawn_手绘|Animation_动画|Internet celebrity_网红|Small niche_小众";
	/**
	 * Chooses which table of codes onActivityResult uses after SelectGLTag returns: 1 preloads
	 * sort "8", 2 preloads sorts "1" to "3".
	 */
	private int i_tmp_ishbqj=1;//一键制作时选择的模板类别
	private int i_tmp_isyylb=1;//选择标签返回后的模板分类
	/**
	 * Page number sent with paged loads; refreshhllistview resets it to 1 and the scroll listener
	 * adds one before each next-page request.
	 */
	private int coefficient=1;//当前页码
	/**
	 * The scroll listener requests the next page when the last visible position reaches
	 * m_cur_listitemcount; m_cur_listitem remembers that position so repeated onScroll calls do
	 * not request the same page twice.
	 */
	private int m_cur_listitem=0,m_cur_listitemcount=20;//记录当前Item的位置
	RelativeLayout ray_listmainhl_sou;
	ImageView img_listmainhl_return;
	TextView txt_listmainhl_title;//nav标题
	TextView txt_listmainhl_add;
	/**
	 * Width comes from onInit's column math and height wraps; getView applies it to each
	 * thumbnail.
	 */
	RelativeLayout.LayoutParams c_tmp_listparams;//列表图片尺寸
	/**
	 * Copied from c_pub_tmp_boolean after each parse; true means the last page was not a full 20
	 * items, so scroll paging stops. A page-1 load resets it to false.
	 */
	private boolean endOfAlbums=false;//控制是否底部分页数据装载完毕
	RelativeLayout rlay_listmainhl_footer;
	/**
	 * Number of grid columns computed in onInit; getView uses it to choose how much of a title to
	 * show.
	 */
	private int tmp_colnum;
	private CJAdapter adapter;//为内容列表定义的adapter
	
	ImageView img_listmainhl_foot_hl;
	TextView txt_listmainhl_foot_hl;
	
	/**
	 * Header views of the pull-refresh layout, looked up in onInit and switched between arrow and
	 * progress while mInLoading is set.
	 */
	private View mActionImage;
    private View mProgress;
    private TextView mActionText;
    private TextView mTimeText;
    private PullRefreshLayout mPullLayout;

    // 转身动画
    private Animation mRotateUpAnimation;
    /**
     * Rotate animations for the pull arrow: up when pulled far enough to refresh, down when pulled
     * back in.
     */
    private Animation mRotateDownAnimation;
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent); // 必须调用此语句,否则getIntent()将返回启动此Activity的最初的Intent
	    // Reads the same extras as onCreate, but only a c_in_flag of 1 rebuilds the strip and
	    // reloads page 1; other flags only update the fields, and the next load uses them.
	    Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null){
			c_afferent_type=bundle.getString("c_in_type");//标签类别
			c_afferent_tag=bundle.getString("c_in_tag");//上级分类代码
			c_afferent_xl=bundle.getString("c_in_xl");//分类下拉 代码
			c_afferent_flag=bundle.getInt("c_in_flag");
			c_cur_tmp_soutag=bundle.getString("c_in_soutag");
			c_cur_tmp_xl=c_afferent_xl;
			if (c_afferent_flag==1) {//全局列表
				// The caller must put c_in_soutag in the extras, since its length is read without
				// a null check; a non-empty tag clears any keyword so the tag alone filters the
				// list.
				if (c_cur_tmp_soutag.length()>0){
					c_cur_tmp_soukey="";
				}
				readshowxl();
				load_Thread(1,1,c_cur_tmp_sort,"1","","");
			}
		}
		// The search entry shows only when the tag is not "6", the tag list on the application is
		// non-empty and the language is 1; the c_cur_sh_flag check below comes last, so "1" hides
		// it in every case.
		if (c_afferent_tag.equalsIgnoreCase("6")){
			ray_listmainhl_sou.setVisibility(View.GONE);
		}else{
			if (((pubapplication)getApplication()).c_cur_cj_taglist.length()==0){
				ray_listmainhl_sou.setVisibility(View.GONE);
			}else{
				if (((pubapplication)getApplication()).c_cur_language==1){
					ray_listmainhl_sou.setVisibility(View.VISIBLE);
				}else{
					ray_listmainhl_sou.setVisibility(View.GONE);
				}
			}
		}
		if (((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
			ray_listmainhl_sou.setVisibility(View.GONE);
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listmainhl);

		// Logs disk and network access on the main thread; the VM policy kills the process when an
		// SQLite object leaks without being closed.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork()
		.penaltyLog()
		.build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy =
		new StrictMode.VmPolicy.Builder()
		.detectLeakedSqlLiteObjects()
		.penaltyLog()
		.penaltyDeath()
		.build();
		StrictMode.setVmPolicy(vmpolicy); 
		
		// Extras are read before onInit because onInit checks c_afferent_tag to hide the
		// more-topics icon.
		Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null){
			c_afferent_type=bundle.getString("c_in_type");//标签类别
			c_afferent_tag=bundle.getString("c_in_tag");//上级分类代码
			c_afferent_xl=bundle.getString("c_in_xl");//分类下拉 代码
			c_afferent_flag=bundle.getInt("c_in_flag");
			c_cur_tmp_soutag=bundle.getString("c_in_soutag");
		}
		// Views must exist before readshowxl and load_Thread run, since both set widgets and the
		// load handler hides the overlay.
		onInit();
		// Unlike onNewIntent, c_in_flag is not checked here, so any launch with extras builds the
		// strip and loads page 1.
		if (bundle!=null){
			c_cur_tmp_xl=c_afferent_xl;
			if (c_cur_tmp_soutag.length()>0){
				c_cur_tmp_soukey="";
			}
			readshowxl();
			load_Thread(1,1,c_cur_tmp_sort,"1","","");
		}
		if (c_afferent_tag.equalsIgnoreCase("6")){
			ray_listmainhl_sou.setVisibility(View.GONE);
		}else{
			if (((pubapplication)getApplication()).c_cur_cj_taglist.length()==0){
				ray_listmainhl_sou.setVisibility(View.GONE);
			}else{
				if (((pubapplication)getApplication()).c_cur_language==1){
					ray_listmainhl_sou.setVisibility(View.VISIBLE);
				}else{
					ray_listmainhl_sou.setVisibility(View.GONE);
				}
			}
		}
		if (((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
			ray_listmainhl_sou.setVisibility(View.GONE);
		}
	}

	private void onInit(){
		RelativeLayout rLayout=(RelativeLayout)findViewById(R.id.listmainhl_RLayout);
		// The overlay fills the root layout and starts hidden; load_Thread shows it only when its
		// load flag is 1.
		loadshowFramelayout=super.getLayoutInflater().inflate(R.layout.loadshow, null);
		rLayout.addView(loadshowFramelayout,RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		flay_listmainhl_nodata=(FrameLayout)findViewById(R.id.flay_listmainhl_nodata);
		flay_listmainhl_nodata.setVisibility(View.GONE);
		
		rlay_listmainhl_footer=(RelativeLayout)findViewById(R.id.rlay_listmainhl_footer);
		rlay_listmainhl_footer.setVisibility(View.GONE);
		
		txt_listmainhl_title=(TextView)findViewById(R.id.txt_listmainhl_title);
		txt_listmainhl_title.setVisibility(View.GONE);
		
		Button btn_listmainhl_qh_left=(Button)findViewById(R.id.btn_listmainhl_qh_left);
		btn_listmainhl_qh_left.setVisibility(View.VISIBLE);
		Button btn_listmainhl_qh_right=(Button)findViewById(R.id.btn_listmainhl_qh_right);
		btn_listmainhl_qh_right.setVisibility(View.VISIBLE);
		
		// TOP_SHOW_HEIGHT is a static field of PullRefreshLayout, so onResume sets it again in
		// case another screen changed it.
		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		// 初始化转身动画
	    mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
	    mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
		
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_listmainhl);
	    mPullLayout.setOnActionPullListener(this);
	    mPullLayout.setOnPullStateChangeListener(this);
		
		mProgress = findViewById(android.R.id.progress);
	    mActionImage = findViewById(android.R.id.icon);
	    mActionText = (TextView) findViewById(R.id.pull_note);
	    mTimeText = (TextView) findViewById(R.id.refresh_time);
	    mActionText.setText(R.string.note_pull_down);

		
		LinearLayout lay_listmainhl_sort=(LinearLayout)findViewById(R.id.lay_listmainhl_sort);
		hlay_listmainhl_sort=(HorizontalScrollView)findViewById(R.id.hlay_listmainhl_sort);
		hlay_listmainhl_sort.setVisibility(View.GONE);
		gview_listmainhl_sort=(GridView)findViewById(R.id.gview_listmainhl_sort);
		txt_listmainhl_language=(TextView)findViewById(R.id.txt_listmainhl_language);
		// Flips the label between the two language strings and empties the cached page-1 lists on
		// the application, so the reload below fetches fresh XML; load_Thread reads this label to
		// send language "1" or "2".
		txt_listmainhl_language.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (txt_listmainhl_language.getText().toString().equalsIgnoreCase(getResources().getString(R.string.set_cn))){
					txt_listmainhl_language.setText(getResources().getString(R.string.set_en));
				}else{
					txt_listmainhl_language.setText(getResources().getString(R.string.set_cn));
				}
				((pubapplication)getApplication()).c_cur_tmp_webhlqjxml="";
				((pubapplication)getApplication()).c_cur_tmp_webbbxcxml="";
				((pubapplication)getApplication()).c_cur_tmp_webyqhxml="";
				((pubapplication)getApplication()).c_cur_tmp_webhkxml="";
				((pubapplication)getApplication()).c_cur_tmp_webhlallxml="";
				load_Thread(1,1,c_cur_tmp_sort,"1","","");
			}
		});
		ray_listmainhl_sou=(RelativeLayout)findViewById(R.id.ray_listmainhl_sou);
		// Language 1 shows the search entry and hides the language toggle; any other language
		// shows the toggle instead.
		if (((pubapplication)getApplication()).c_cur_language==1){
			ray_listmainhl_sou.setVisibility(View.VISIBLE);
			txt_listmainhl_language.setVisibility(View.GONE);
		}else{
			ray_listmainhl_sou.setVisibility(View.GONE);
			txt_listmainhl_language.setVisibility(View.VISIBLE);
		}
		// Opens the tag picker with the current tag; its result is handled in onActivityResult
		// under RETURN_QJTAG_CODE.
		ray_listmainhl_sou.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			Intent intent = new Intent();
			Bundle b=new Bundle();
			intent.setClass(ListmainHL.this, SelectHLTag.class);
			b.putString("c_go_lb", "0");
			b.putInt("c_go_num", 1);
			b.putString("c_go_value", c_cur_tmp_soutag);
			intent.putExtras(b);
			startActivityForResult(intent,RETURN_QJTAG_CODE);
		   	overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		}});
		
		RelativeLayout ray_listmainhl_cal =(RelativeLayout)findViewById(R.id.ray_listmainhl_cal);
		// The flag string must hold "|hyfw|" after position 0; a match at index 0 counts as
		// absent.
		if (((pubapplication)getApplication()).c_cur_dhcd_flag.indexOf("|hyfw|")>0){
			ray_listmainhl_cal.setVisibility(View.VISIBLE);
		}else{
			ray_listmainhl_cal.setVisibility(View.GONE);
		}
		ImageView img_listmainhl_cal =(ImageView)findViewById(R.id.img_listmainhl_cal);
		Animation mAnimationLeftRight=AnimationUtils.loadAnimation(this,
				R.anim.rotate_leftright);
		img_listmainhl_cal.startAnimation(mAnimationLeftRight);
		ray_listmainhl_cal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, GoodCalView.class);
	   			Bundle b=new Bundle();
	   			b.putInt("c_in_lb", 1);
	   			b.putString("c_in_title", "吉日日历");
	   			intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		Button btn_listmainhl_show=(Button)findViewById(R.id.btn_listmainhl_qh_right);
		btn_listmainhl_show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, ListQYHB.class);
	   			Bundle b=new Bundle();
	   			b.putString("c_in_type", "0");
	   			b.putString("c_in_tag", "8");
	   			b.putString("c_in_xl", "834");
	   			b.putString("c_in_soutag", "");
	   			b.putString("c_in_yszt", "0");
	   			b.putInt("c_in_flag", 0);
	   			intent.putExtras(b);
				startActivity(intent);
			}
		});

		// Relaunches this activity with cleared filters and c_in_flag 1; REORDER_TO_FRONT brings
		// an existing instance forward, so it receives onNewIntent instead of a second onCreate.
		img_listmainhl_return=(ImageView)findViewById(R.id.img_listmainhl_return);
		img_listmainhl_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, ListmainHL.class);
				Bundle b=new Bundle();
	               b.putString("c_in_type", "1");
	               b.putString("c_in_tag", "");
	               b.putString("c_in_xl", "");
	               b.putString("c_in_soutag", "");
	               b.putInt("c_in_flag", 1);
	               intent.putExtras(b);
	               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		
		RelativeLayout ray_listmainhl_add = (RelativeLayout) findViewById(R.id.ray_listmainhl_add);
		txt_listmainhl_add=(TextView)findViewById(R.id.txt_listmainhl_add);
		((pubapplication)getApplication()).startFlick(ray_listmainhl_add, 300);
		ray_listmainhl_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication)getApplication()).c_pub_cur_user.length()>0){
					Intent intent;
					Bundle b = new Bundle();
					// The button's label decides the target: the nav_mydz label opens ListmainCJMy
					// with sort "6", any other opens ListmainMyList with sorts "1,2,3,4,5,7".
					// Users who are not logged in go to UserLogin.
					if (txt_listmainhl_add.getText().toString().equalsIgnoreCase(getResources().getString(R.string.nav_mydz))){
						intent = new Intent(ListmainHL.this, ListmainCJMy.class);
						b.putString("c_in_sort", "6");
					}else{
						intent = new Intent(ListmainHL.this, ListmainMyList.class);
						b.putString("c_in_sort", "1,2,3,4,5,7");
					}
	   				b.putString("c_in_user", ((pubapplication)getApplication()).c_pub_cur_user);
	   				intent.putExtras(b);
				   	startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(ListmainHL.this, UserLogin.class);//切换Activity
					startActivity(intent);
					((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.user_nologin_hint));
				}
				((pubapplication)getApplication()).stopFlick(ray_listmainhl_add);
			}
		});
		Handler handler = new Handler(); 
		Runnable run = new Runnable() {
			public void run() { 
				((pubapplication)getApplication()).stopFlick(ray_listmainhl_add); 
			}
		};
		handler.postDelayed(run, 5000);// 打开定时器，5秒后执行run操作
	
		final ImageView img_listmainhl_ztmore = (ImageView) findViewById(R.id.img_listmainhl_ztmore);
		// A show flag of "0" hides the more-topics icon; otherwise it is hidden only for incoming
		// tags "1", "3" and "4".
		if (((pubapplication)getApplication()).c_cur_show_mbzt.equalsIgnoreCase("0")){
			img_listmainhl_ztmore.setVisibility(View.GONE);
		}else{
			if (c_afferent_tag.equalsIgnoreCase("1") || c_afferent_tag.equalsIgnoreCase("3") || 
					c_afferent_tag.equalsIgnoreCase("4")){
				img_listmainhl_ztmore.setVisibility(View.GONE);
			}
		}
		img_listmainhl_ztmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(ListmainHL.this, ListHLZT.class);
				Bundle b = new Bundle();
				b.putString("c_in_sort", c_cur_tmp_sort);
				b.putInt("c_in_lm", 0);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
		LinearLayout lay_listmainhl_foot_mainzt=(LinearLayout)findViewById(R.id.lay_listmainhl_foot_main);
		lay_listmainhl_foot_mainzt.setOnClickListener(new LinearLayout.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, Hlqjmain.class);
   				Bundle b=new Bundle();
   				b.putString("c_in_type", "");
   				b.putString("c_in_value", "");
   				intent.putExtras(b);
   				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	   				ActivityOptions options = ActivityOptions.makeCustomAnimation(ListmainHL.this, R.anim.fade_in, R.anim.fade_out);
	   				startActivity(intent,options.toBundle());
			}
		});
		LinearLayout lay_listmainhl_foot_cj=(LinearLayout)findViewById(R.id.lay_listmainhl_foot_hl);
		img_listmainhl_foot_hl=(ImageView)findViewById(R.id.img_listmainhl_foot_hl);
		txt_listmainhl_foot_hl=(TextView)findViewById(R.id.txt_listmainhl_foot_hl);
		lay_listmainhl_foot_cj.setOnClickListener(new LinearLayout.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, ListmainHL.class);
				Bundle b=new Bundle();
	               b.putString("c_in_type", "1");
	               b.putString("c_in_tag", "");
	               b.putString("c_in_xl", "");
	               b.putString("c_in_soutag", "");
	               b.putInt("c_in_flag", 1);
	               intent.putExtras(b);
	               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            startActivity(intent);
			}
		});

		LinearLayout lay_listmainhl_foot_yjzz=(LinearLayout)findViewById(R.id.lay_listmainhl_foot_yjzz);
		// The one-tap footer entry shows when the flag string contains ",1," after position 0.
		if (((pubapplication)getApplication()).c_cur_yjzz_flag.indexOf(",1,")>0){
			lay_listmainhl_foot_yjzz.setVisibility(View.VISIBLE);
		}else{
			lay_listmainhl_foot_yjzz.setVisibility(View.GONE);
		}
		lay_listmainhl_foot_yjzz.setOnClickListener(new LinearLayout.OnClickListener(){
			public void onClick(View v) {
				// With c_cur_sh_flag "1" the choice dialog is skipped and the sort-"8" table is
				// used directly; otherwise option 0 picks table 1, option 1 picks table 2, and
				// option 2 opens Pyqmain.
				if (((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
					i_tmp_ishbqj=1;
	                jumptogltag(1);
			   	}else{
			   		final String[] modelArr = getResources().getStringArray(R.array.select_yyhl_item);
			   		MMAlert.showAlert(ListmainHL.this, "", modelArr,null, new MMAlert.OnAlertSelectId(){
			        	public void onClick(int whichButton) {
			        		switch (whichButton) {
			        			case 0:
			        				i_tmp_ishbqj=1;
			        				jumptogltag(1);
			        				break;
			        			case 1:
			        				i_tmp_ishbqj=2;
			        				jumptogltag(1);
			        				break;
			        			case 2:
			        				final Intent intent;
			        				intent=new Intent();
									intent.setClass(ListmainHL.this, Pyqmain.class);
									Bundle b=new Bundle();
									b.putInt("c_in_fs", 1);
									b.putString("c_in_tag", "");
									b.putString("c_in_atag", "");
									b.putString("c_in_title", "");
									b.putString("c_in_glid", "");
									intent.putExtras(b);
									startActivity(intent);
									overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			        				break;
			        			}
			        		}
			        	});
			   		
			   	}
			}
		});
		
		LinearLayout lay_listmainhl_foot_fx=(LinearLayout)findViewById(R.id.lay_listmainhl_foot_fx);
		lay_listmainhl_foot_fx.setOnClickListener(new LinearLayout.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(ListmainHL.this, FindView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
   				ActivityOptions options = ActivityOptions.makeCustomAnimation(ListmainHL.this, R.anim.fade_in, R.anim.fade_out);
   				startActivity(intent,options.toBundle());
			   }
		});
		
		LinearLayout lay_listmain_foot_my=(LinearLayout)findViewById(R.id.lay_listmainhl_foot_my);
		lay_listmain_foot_my.setOnClickListener(new LinearLayout.OnClickListener(){
			public void onClick(View v) {
				if (((pubapplication)getApplication()).c_pub_cur_user.length()==0){
					Intent intent = new Intent();
		   			intent.setClass(ListmainHL.this, UserLogin.class);//切换Activity
		   			startActivity(intent);
				}else{
 					Intent intent = new Intent(ListmainHL.this, UserMain.class);
	   				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	   				ActivityOptions options = ActivityOptions.makeCustomAnimation(ListmainHL.this, R.anim.fade_in, R.anim.fade_out);
	   				startActivity(intent,options.toBundle());
				}
			}
		});
		
		// c_cur_sh_flag "1" also hides the "my" button and the sort strip row.
		if (((pubapplication)getApplication()).c_cur_sh_flag.equalsIgnoreCase("1")){
			ray_listmainhl_add.setVisibility(View.INVISIBLE);
			lay_listmainhl_sort.setVisibility(View.GONE);
		}

		//列表显示
		tmp_colnum=((pubapplication)getApplication()).c_pub_cur_displaymetrics/getResources().getDimensionPixelSize(R.dimen.photo_thum_136);
		int m_col_width=(((pubapplication)getApplication()).c_pub_cur_displaymetrics-(tmp_colnum*20))/tmp_colnum;
		c_tmp_listparams = new RelativeLayout.LayoutParams(m_col_width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mListView=(GridView)findViewById(R.id.lview_listmainhl);
		mListView.setNumColumns(tmp_colnum);
		adapter = new CJAdapter(this, mListView, ((pubapplication)getApplication()));
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,int scrollState) {}
			// Example: with page 1 loaded, 14 first visible plus 6 visible gives 20, which equals
			// m_cur_listitemcount; the count becomes 40 and page 2 is requested. The count goes up
			// before the data arrives, so a next page is requested only when all pages so far have
			// held 20 items.
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemsCount, int totalItemsCount) {
				int lastItemId = firstVisibleItem + visibleItemsCount; 
				if(lastItemId>0 && totalItemsCount>0){
					if(lastItemId == (m_cur_listitemcount) && !endOfAlbums){//如果是最后一个的话
				        if(m_cur_listitem!=lastItemId){
				        	m_cur_listitem=lastItemId;
				        	rlay_listmainhl_footer.setVisibility(View.VISIBLE);
				        	m_cur_listitemcount=m_cur_listitemcount+20;
				        	coefficient=coefficient+1;
				        	load_Thread(2,1,c_cur_tmp_sort,coefficient+"","","");
				        }
				    }
				}
			}
		});
	}//end on init
	
	//读取分类标签
	private void readshowxl(){
		// Uses the English menu when the language is not 1; the strip row is shown only when the
		// menu splits into more than one entry. The rest resets the header and footer to this
		// screen's default state.
		String tmp_hlmenu="";
		tmp_hlmenu=cur_tmp_hlmenu;
		if (((pubapplication)getApplication()).c_cur_language!=1){
			tmp_hlmenu=cur_tmp_hlmenu_en;
		}
		if (tmp_hlmenu.indexOf("_")>0){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			getsortList(tmp_hlmenu);
			setsortGridView(dm.density);
			if (m_loc_list_sorttxt.size()>1){
				hlay_listmainhl_sort.setVisibility(View.VISIBLE);
			}
		}
		img_listmainhl_return.setVisibility(View.GONE);
		img_listmainhl_foot_hl.setImageResource(R.drawable.main_tab_b_focus);
		txt_listmainhl_foot_hl.setTextColor(getResources().getColor(R.color.red_3));
		txt_listmainhl_add.setText(R.string.sylm_my);
		txt_listmainhl_title.setText(R.string.hello);
	}
	
	/**
	 * Clears the tag and keyword so that only c_cur_tmp_xl filters the reload of page 1, then
	 * scrolls the grid to the top.
	 */
	private void sortxlevent(int tmp_flag){
		c_cur_tmp_soutag="";
		c_cur_tmp_soukey="";
		load_Thread(1,1,c_cur_tmp_sort,"1","","");
		mListView.scrollTo(0, 0);
		mListView.setSelection(0);
	}
	
	/**
	 * Sets the tag filter only when no keyword is given, then reloads page 1 and scrolls to the
	 * top; the strip always passes an empty keyword.
	 */
	private void soutagevent(String tmp_showtag,String tmp_tag,String tmp_soukey){
		if (tmp_soukey.length()==0){
			c_cur_tmp_soutag=tmp_tag;
		}
		load_Thread(1,1,c_cur_tmp_sort,"1","","");
		mListView.scrollTo(0, 0);
		mListView.setSelection(0);
	}

	private List<String> getsortList(String tmp_str){
		m_loc_list_sorttxt.clear();
		m_loc_list_sorttxt=null;
		m_loc_list_sorttxt = new ArrayList<String>();
		// split takes a regex, so the pipe is escaped; empty pieces, such as those left by a
		// trailing "|", are dropped.
		String[] tmp_strlist=tmp_str.split("\\|");
		for(int i=0;i<tmp_strlist.length;i++){
			if (tmp_strlist[i].length()>0){
				m_loc_list_sorttxt.add(tmp_strlist[i]);
			}
		}
		return m_loc_list_sorttxt;
	}

	/**
	 * Six or fewer entries get 80 dp cells; more get 60 dp cells, and the container is
	 * left-aligned so the row can scroll. For 13 entries at density 3, the grid width is
	 * 60*13*3+80 = 2420 px with 180 px columns, all in one row inside the horizontal scroll view.
	 */
	private void setsortGridView(float density) {
		float cur_s = 60;
		int n_count=m_loc_list_sorttxt.size();
		if (m_loc_list_sorttxt.size()<=6){
			cur_s=80;
		}else{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			LinearLayout lay_listmainhl_grid=(LinearLayout)findViewById(R.id.lay_listmainhl_grid);
			lay_listmainhl_grid.setLayoutParams(params);
		}
		int gridviewWidth = (int) (cur_s * (n_count) * density)+80;
		int columnWidth = (int) (cur_s * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.FILL_PARENT);
		gview_listmainhl_sort.setLayoutParams(params);
		gview_listmainhl_sort.setColumnWidth(columnWidth);// 设置每个格子的width
		gview_listmainhl_sort.setHorizontalSpacing(1); // 设置格子间的水平距离
		gview_listmainhl_sort.setStretchMode(GridView.NO_STRETCH);
		gview_listmainhl_sort.setNumColumns(n_count); // 设置列数量=列表集合数
		grid_adapter = new GridViewsortAdapter(ListmainHL.this, m_loc_list_sorttxt);
		gview_listmainhl_sort.setAdapter(grid_adapter);
	}
	
	/**
	 * Page-1 path: empties the adapter and resets the paging counters before parsing, so the first
	 * page starts at 20 items and page 2.
	 */
	private void refreshhllistview(String tmp_str) {
		flay_listmainhl_nodata.setVisibility(View.GONE);
		adapter.clean();
		coefficient=1;//记录当前页面
		m_cur_listitem=0;//记录当前Item的位置
		m_cur_listitemcount=20;
		// For sort "6" with no category, a fixed first item with id "0" is inserted; its 15th
		// argument holds the link, and getView opens it through callopenwebtwo when position 0
		// with id "0" is tapped.
		if (c_cur_tmp_sort.equalsIgnoreCase("6") && c_cur_tmp_xl.length()==0){
			String toptmp_host_m="";
			toptmp_host_m=((pubapplication)getApplication()).c_pub_cur_webmain_m;
			if (toptmp_host_m.length()==0){toptmp_host_m=((pubapplication)getApplication()).c_pub_webdomain_m;}
			final String copen=toptmp_host_m+"/moban/dzsm/tpcysm.php?c_sort=5&c_app=a"+getResources().getString(R.string.name_lm)+"&user="+((pubapplication)getApplication()).c_pub_cur_user;
			adapter.addHLListView(16,"0","","","","","",getResources().getString(R.string.nav_zpcy),((pubapplication)getApplication()).alioss_endpoint+"/webimg/2017/dzweb/tpcysm/images/carousel1.jpg","12","","","","0",copen,copen,"","","",0,0);
		}
		// A false result shows the no-data panel; this also happens when parsing throws after some
		// items were already added.
		if (webhlqjdatatoxml(tmp_str,"20",adapter)==false){
			flay_listmainhl_nodata.setVisibility(View.VISIBLE);
		}
		endOfAlbums=((pubapplication)getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged();
		rlay_listmainhl_footer.setVisibility(View.GONE);
		loadshowFramelayout.setVisibility(View.GONE);
		// The loading-done message goes through load_handler, so the delayed hide of the overlay
		// is scheduled on the main thread.
		Message m = new Message();
		m.what =MSG_LOADBK;
		load_handler.sendMessage(m);
	}

	/**
	 * Appends the next page to the adapter; an empty or unreadable page adds nothing and leaves
	 * the no-data panel as it is.
	 */
	private void refreshhlnextlistview(String tmp_str) {
		webhlqjdatatoxml(tmp_str,"20",adapter);
		endOfAlbums=((pubapplication)getApplication()).c_pub_tmp_boolean;
		adapter.notifyDataSetChanged();
		rlay_listmainhl_footer.setVisibility(View.GONE);
		loadshowFramelayout.setVisibility(View.GONE);
	}
	
	/**
	 * Parses the XML reply and adds one row per <lists> element; it returns true only if
	 * date_count is not "0" and the loop finishes. A missing element or an empty one gives a null
	 * child, which throws; the catch keeps the rows added so far and returns false. tmp_num sets
	 * the end flag: a count of "20" leaves more pages, while "7", or "0", marks the end.
	 */
	private boolean webhlqjdatatoxml(String tmp_str,String tmp_num,CJAdapter adptmp){
		boolean rejson=false;
		try{ 
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder db = dbf.newDocumentBuilder(); 
			// getBytes uses the platform default charset, which the parser then has to detect from
			// the bytes.
			ByteArrayInputStream bais = new ByteArrayInputStream(tmp_str.getBytes()); 
			Document dom = db.parse(bais); 
			Element elementRoot = dom.getDocumentElement(); 
			NodeList dateCount = elementRoot.getElementsByTagName("date_count"); 
			Element elementdate = (Element) dateCount.item(0);
			String tmp_date_count = elementdate.getFirstChild().getNodeValue().toString();
			if (!tmp_date_count.equalsIgnoreCase("0")){
				NodeList nodelist = elementRoot.getElementsByTagName("lists"); 
				if (nodelist.getLength() > 0){
					//为内容列表装载数据
					for (int j=0; j<nodelist.getLength(); j++)  
					{
						Element elementCj = (Element) nodelist.item(j);
						NodeList c_id_list = elementCj.getElementsByTagName("c_id");
						Element elementc_id = (Element) c_id_list.item(0);
						String m_loc_list_id = elementc_id.getFirstChild().getNodeValue().toString();
						NodeList c_sort_list = elementCj.getElementsByTagName("c_sort");
						Element elementc_sort = (Element) c_sort_list.item(0);
						String m_loc_list_sort = elementc_sort.getFirstChild().getNodeValue().toString();
						NodeList c_xl_list = elementCj.getElementsByTagName("c_xl");
						Element elementc_xl = (Element) c_xl_list.item(0);
						String m_loc_list_xl = elementc_xl.getFirstChild().getNodeValue().toString();
						NodeList c_type_list = elementCj.getElementsByTagName("c_type");
						Element elementc_type = (Element) c_type_list.item(0);
						String m_loc_list_type = elementc_type.getFirstChild().getNodeValue().toString();
						NodeList c_fs_list = elementCj.getElementsByTagName("c_sceneid");
						Element elementc_fs = (Element) c_fs_list.item(0);
						String m_loc_list_fs = elementc_fs.getFirstChild().getNodeValue().toString();
						NodeList c_http_list = elementCj.getElementsByTagName("c_sceneurl");
						Element elementc_http = (Element) c_http_list.item(0);
						String m_loc_list_http = elementc_http.getFirstChild().getNodeValue().toString();
						NodeList c_title_list = elementCj.getElementsByTagName("c_title");
						Element elementc_title = (Element) c_title_list.item(0);
						String m_loc_list_title = elementc_title.getFirstChild().getNodeValue().toString();
						NodeList c_pic_list2 = elementCj.getElementsByTagName("c_pic");
						Element elementc_pic2 = (Element) c_pic_list2.item(0);
						String m_loc_list_pic2 = elementc_pic2.getFirstChild().getNodeValue().toString();
						NodeList c_bpic_list = elementCj.getElementsByTagName("c_bpic");
						Element elementc_bpic = (Element) c_bpic_list.item(0);
						String m_loc_list_bpic = elementc_bpic.getFirstChild().getNodeValue().toString();
						NodeList c_price_list = elementCj.getElementsByTagName("c_price");
						Element elementc_price = (Element) c_price_list.item(0);
						String m_loc_list_price = elementc_price.getFirstChild().getNodeValue().toString();
						NodeList c_dzcount_list = elementCj.getElementsByTagName("c_dzcount");
						Element elementc_dzcount = (Element) c_dzcount_list.item(0);
						String m_loc_list_dzcount = elementc_dzcount.getFirstChild().getNodeValue().toString();
						NodeList c_formset_list = elementCj.getElementsByTagName("c_formset");
						Element elementc_formset = (Element) c_formset_list.item(0);
						String m_loc_list_formset = elementc_formset.getFirstChild().getNodeValue().toString();
						NodeList c_addset_list = elementCj.getElementsByTagName("c_addset");
						Element elementc_addset = (Element) c_addset_list.item(0);
						String m_loc_list_addset = elementc_addset.getFirstChild().getNodeValue().toString();
						NodeList c_xcsset_list = elementCj.getElementsByTagName("c_xcsset");
						Element elementc_xcsset = (Element) c_xcsset_list.item(0);
						String m_loc_list_xcsset = elementc_xcsset.getFirstChild().getNodeValue().toString();
						NodeList c_smurl_list = elementCj.getElementsByTagName("c_smurl");
						Element elementc_smurl = (Element) c_smurl_list.item(0);
						String m_loc_list_smurl = elementc_smurl.getFirstChild().getNodeValue().toString();
						NodeList c_dzurl_list = elementCj.getElementsByTagName("c_dzurl");
						Element elementc_dzurl = (Element) c_dzurl_list.item(0);
						String m_loc_list_dzurl = elementc_dzurl.getFirstChild().getNodeValue().toString();
						NodeList c_isglid_list = elementCj.getElementsByTagName("c_isglid");
						Element elementc_isglid = (Element) c_isglid_list.item(0);
						String m_loc_list_isglid = elementc_isglid.getFirstChild().getNodeValue().toString();
						NodeList c_ptnum_list = elementCj.getElementsByTagName("c_ptnum");
						Element elementc_ptnum = (Element) c_ptnum_list.item(0);
						String m_loc_list_ptnum = elementc_ptnum.getFirstChild().getNodeValue().toString();
						NodeList c_cynum_list = elementCj.getElementsByTagName("c_cynum");
						Element elementc_cynum = (Element) c_cynum_list.item(0);
						String m_loc_list_cynum = elementc_cynum.getFirstChild().getNodeValue().toString();
						NodeList c_pagew_list = elementCj.getElementsByTagName("c_pagew");
						Element elementc_pagew = (Element) c_pagew_list.item(0);
						String m_loc_list_pagew = elementc_pagew.getFirstChild().getNodeValue().toString();
						// A non-numeric page size falls back to 320 by 486; the thumbnail choice
						// and getView's icon both depend on these two numbers.
						int i_cur_pagew;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pagew)) {
							i_cur_pagew=320;
						}else{
							i_cur_pagew=Integer.valueOf(m_loc_list_pagew);
						}
						NodeList c_pageh_list = elementCj.getElementsByTagName("c_pageh");
						Element elementc_pageh = (Element) c_pageh_list.item(0);
						String m_loc_list_pageh = elementc_pageh.getFirstChild().getNodeValue().toString();
						int i_cur_pageh;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pageh)) {
							i_cur_pageh=486;
						}else{
							i_cur_pageh=Integer.valueOf(m_loc_list_pageh);
						}
						// The server sends "0" for an empty field, so these are turned into empty
						// strings before use.
						if (m_loc_list_fs.equalsIgnoreCase("0")){m_loc_list_fs="";}
						if (m_loc_list_http.equalsIgnoreCase("0")){m_loc_list_http="";}
						// An absolute http or https link is kept as it is; otherwise the type
						// picks a host: "5" and "6" use c_cur_wbyzs_domain, "1" and "3" use
						// c_cur_wcjzs_domain, and the rest use c_cur_mbzs_domain. For type "3" and
						// "abc" the result is c_cur_wcjzs_domain + "/v/abc".
						if (m_loc_list_http.toLowerCase().startsWith("http://") ||
								m_loc_list_http.toLowerCase().startsWith("https://")){
						}else{
							if (m_loc_list_type.equalsIgnoreCase("1") || m_loc_list_type.equalsIgnoreCase("3") ||
									m_loc_list_type.equalsIgnoreCase("5") || 
									m_loc_list_type.equalsIgnoreCase("6")){
								if (m_loc_list_type.equalsIgnoreCase("5") || 
										m_loc_list_type.equalsIgnoreCase("6")){
									m_loc_list_http=((pubapplication)getApplication()).c_cur_wbyzs_domain+"/v/"+m_loc_list_http;
								}else{
									m_loc_list_http=((pubapplication)getApplication()).c_cur_wcjzs_domain+"/v/"+m_loc_list_http;
								}
							}else{
								m_loc_list_http=((pubapplication)getApplication()).c_cur_mbzs_domain+"/v/"+m_loc_list_http;
							}
						}
						if (m_loc_list_pic2.equalsIgnoreCase("0")){m_loc_list_pic2="";}
						if (m_loc_list_bpic.equalsIgnoreCase("0")){m_loc_list_bpic="";}
						if (m_loc_list_title.equalsIgnoreCase("0")){m_loc_list_title="";}
						if (m_loc_list_formset.equalsIgnoreCase("0")){m_loc_list_formset="";}
						if (m_loc_list_smurl.equalsIgnoreCase("0")){m_loc_list_smurl="";}
						if (m_loc_list_dzurl.equalsIgnoreCase("0")){m_loc_list_dzurl="";}
						if (m_loc_list_isglid.equalsIgnoreCase("0")){m_loc_list_isglid="";}
						// A large picture longer than one character is used as is, or padded to
						// 316x480 when the page is square. Without one, c_pic is cropped to
						// 316x480 from offset 92,10 for non-square pages or padded for square
						// ones, so a 320x486 page is cropped.
						String tmp_titlewserver=m_loc_list_bpic;
						if (tmp_titlewserver.length()>1){
							if (i_cur_pagew==i_cur_pageh){
								tmp_titlewserver = m_loc_list_bpic + "?x-oss-process=image/resize,m_pad,w_316,h_480,color_fafafa";
							}
						}else{
							if (i_cur_pagew!=i_cur_pageh){
								tmp_titlewserver = m_loc_list_pic2 + "?x-oss-process=image/crop,w_316,h_480,x_92,y_10,r_1";
							}else{
								tmp_titlewserver = m_loc_list_pic2 + "?x-oss-process=image/resize,m_pad,w_316,h_480,color_fafafa";
							}
						}
						// Arguments fill the generic slots of the model in order; see
						// addHLListView for which field goes into which slot.
						adptmp.addHLListView(16,m_loc_list_id,m_loc_list_type,m_loc_list_sort,m_loc_list_xl,m_loc_list_fs,m_loc_list_http,m_loc_list_title,tmp_titlewserver,m_loc_list_price,m_loc_list_dzcount,m_loc_list_formset,m_loc_list_addset,m_loc_list_xcsset,m_loc_list_smurl,m_loc_list_dzurl,m_loc_list_isglid,m_loc_list_ptnum,m_loc_list_cynum,i_cur_pagew,i_cur_pageh);
					}
				}
				rejson=true;
			}else{
				rejson=false;
			}
			if (!tmp_num.equalsIgnoreCase(tmp_date_count)){
				((pubapplication)getApplication()).c_pub_tmp_boolean=true;
			}else{
				((pubapplication)getApplication()).c_pub_tmp_boolean=false;
			}
		}catch (Exception e){
		}
		return rejson;
	}
	
	/**
	 * Sent after a page-1 refresh so load_handler hides the loading overlay.
	 */
	private final int MSG_LOADBK=99;

	/**
	 * Opens the editor for a tapped grid item with edit mode 2; the overload below takes the edit
	 * mode and adds a zoom transition.
	 */
	private void openwebeditmain(String tmp_nowcopen,String tmp_hlid,String tmp_type,String tmp_sort,String tmp_cjid,String tmp_title,String tmp_pic,String tmp_price,String tmp_formset,String tmp_addset,String tmp_xl,String tmp_xcsset,String tmp_smurl,String tmp_dzurl,String tmp_cynum){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			Intent intent = new Intent();
	    		intent.setClass(ListmainHL.this, webeditshow.class);
	    		Bundle b=new Bundle();
	    		b.putString("c_cur_url", tmp_nowcopen);
	    		b.putString("c_go_hlid", tmp_hlid);
		        b.putString("c_go_type", tmp_type);
		        b.putString("c_go_sort", tmp_sort);
		        b.putString("c_go_xl", tmp_xl);
		        b.putString("c_go_cjid", tmp_cjid);
		        b.putString("c_go_yycjid", "");
		        b.putString("c_go_title", tmp_title);
		        b.putString("c_go_desc", "");
		        b.putString("c_go_pic", tmp_pic);
			    b.putString("c_go_price", tmp_price);
			    b.putInt("c_go_payflag", 0);
			    b.putString("c_go_flag", "0");
				b.putString("c_go_form", tmp_formset);
				b.putString("c_go_add", tmp_addset);
				b.putString("c_go_xcs", tmp_xcsset);
				b.putString("c_go_smurl", tmp_smurl);
				b.putString("c_go_dzurl", tmp_dzurl);
				b.putString("c_go_cynum", tmp_cynum);
				b.putInt("c_go_edit", 2);
				b.putInt("c_go_ismj", 0);
		        intent.putExtras(b);
		        startActivity(intent); 
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Message codes that double as load types: 1 is page 1 (clears the grid), 2 appends the next
	 * page.
	 */
	private final static int MSG_LOADING=1;
	private final static int MSG_LOADED=2;
	/**
	 * tmp_lb picks the work (1, 2 or 92), and tmp_loadflag 1 shows the overlay; tmp_xl and tmp_tag
	 * are used only by case 92. A page-1 load resets endOfAlbums, and offline calls only show a
	 * toast.
	 */
	private void load_Thread(final int tmp_lb,int tmp_loadflag,final String tmp_sort,final String tmp_page,final String tmp_xl, final String tmp_tag){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			//显示加载框
			if (tmp_loadflag==1){
				closeloadshowpar(true);
			}
			if (tmp_lb==MSG_LOADING){
				endOfAlbums=false;
			}
			new Thread(new Runnable() {
				public void run() {
					// The worker prepares its own Looper and quits it before loop() at the end, so
					// the loop returns and the thread ends. The OkHttp callbacks of case 92 run on
					// OkHttp's threads and post to load_handler.
					Looper.prepare();
					Message m = new Message();
					m.what = tmp_lb;
					Bundle b=new Bundle();
					// Local to this worker, so overlapping loads cannot pass on one another's reply.
					String cur_tmp_returnxml="";
					switch(tmp_lb){
					case MSG_LOADING:
					case MSG_LOADED:
						// A local copy, so the "21" to "21,51" expansion changes the request only
						// and not c_cur_tmp_xl.
						String s_c_cur_hlqj_xl=c_cur_tmp_xl;
						String s_c_cur_language;
						// Language "1" is sent when the app language is 1 or the toggle label
						// reads set_cn; otherwise "2".
						if (((pubapplication)getApplication()).c_cur_language==1 || 
								txt_listmainhl_language.getText().toString().equalsIgnoreCase(getResources().getString(R.string.set_cn))){
							s_c_cur_language="1";
						}else{
							s_c_cur_language="2";
						}
						// Only unfiltered page-1 loads use the per-sort cache on the application;
						// category, tag or keyword loads and later pages always fetch.
						if (tmp_lb==MSG_LOADING && c_cur_tmp_xl.length()==0 && c_cur_tmp_soukey.length()==0 && c_cur_tmp_soutag.length()==0){
							String tmp_cur_tmp_webcjcdxml="";
							if (tmp_sort.equalsIgnoreCase("1")){
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webhlqjxml;
							}else if(tmp_sort.equalsIgnoreCase("2")){
								if (s_c_cur_hlqj_xl.equalsIgnoreCase("21")){s_c_cur_hlqj_xl="21,51";}
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webbbxcxml;
							}else if(tmp_sort.equalsIgnoreCase("3")){
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webyqhxml;
							}else if(tmp_sort.equalsIgnoreCase("4")){
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webhkxml;
							}else if (tmp_sort.equalsIgnoreCase("6")){
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webcydzxml;
							}else{
								tmp_cur_tmp_webcjcdxml=((pubapplication)getApplication()).c_cur_tmp_webhlallxml;
							}
							// An empty cache fetches, retrying once on an empty reply, and stores
							// the reply for this sort; an empty reply is stored as empty, so the
							// next load fetches again.
							if (tmp_cur_tmp_webcjcdxml.length()==0){
								cur_tmp_returnxml=((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "", tmp_sort, "0",s_c_cur_hlqj_xl,"", c_cur_tmp_soukey,c_cur_tmp_soutag,s_c_cur_language,"","","0","","20", tmp_page,"1");
								if (cur_tmp_returnxml.length()<1){
									cur_tmp_returnxml=((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "", tmp_sort, "0",s_c_cur_hlqj_xl,"", c_cur_tmp_soukey,c_cur_tmp_soutag,s_c_cur_language,"","","0","","20", tmp_page,"1");
								}
								if (tmp_sort.equalsIgnoreCase("1")){
									((pubapplication)getApplication()).c_cur_tmp_webhlqjxml=cur_tmp_returnxml;
								}else if(tmp_sort.equalsIgnoreCase("2")){
									((pubapplication)getApplication()).c_cur_tmp_webbbxcxml=cur_tmp_returnxml;
								}else if(tmp_sort.equalsIgnoreCase("3")){
									((pubapplication)getApplication()).c_cur_tmp_webyqhxml=cur_tmp_returnxml;
								}else if(tmp_sort.equalsIgnoreCase("4")){
									((pubapplication)getApplication()).c_cur_tmp_webhkxml=cur_tmp_returnxml;
								}else if (tmp_sort.equalsIgnoreCase("6")){
									((pubapplication)getApplication()).c_cur_tmp_webcydzxml=cur_tmp_returnxml;
								}else{
									((pubapplication)getApplication()).c_cur_tmp_webhlallxml=cur_tmp_returnxml;
								}
							}else{
								cur_tmp_returnxml=tmp_cur_tmp_webcjcdxml;
							}
						}else {
							if (s_c_cur_hlqj_xl.equalsIgnoreCase("21")){s_c_cur_hlqj_xl="21,51";}
							cur_tmp_returnxml=((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "", tmp_sort, "0",s_c_cur_hlqj_xl,"", c_cur_tmp_soukey,c_cur_tmp_soutag,s_c_cur_language,"","","0","","20", tmp_page,"1");
							if (cur_tmp_returnxml.length()<1){
								cur_tmp_returnxml=((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "", tmp_sort, "0",s_c_cur_hlqj_xl,"", c_cur_tmp_soukey,c_cur_tmp_soutag,s_c_cur_language,"","","0","","20", tmp_page,"1");
							}
						}
						// The reply travels in the message bundle under "msg_a", which
						// load_handler reads for codes 1 and 2.
						b.putString("msg_a", cur_tmp_returnxml);
						m.setData(b);
						break;
					// Sends the preload request with a callback and the fixed page "1"; a failure
					// retries once with the mode argument 2, and a second failure does nothing. A
					// reply for sort "8" is stored in c_cur_tmp_yjschbxml and answered with
					// message 93; any other sort goes to c_cur_tmp_yjscqjxml and message 94.
					case 92://一键制作预加载
						((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "",
								tmp_sort, "0",tmp_xl,"","",tmp_tag, "1","3","", "0", "", "20","1","1",1,new pubfunc.OkHttpUrlCallback(){
								@Override
							    public String onFailure(IOException e) { 
									((pubapplication)getApplication()).readwebhlqjdata("46",((pubapplication)getApplication()).c_pub_cur_user, "",
											tmp_sort, "0",tmp_xl,"","",tmp_tag, "1","3","", "0", "", "20","1","1",2,new pubfunc.OkHttpUrlCallback(){
											@Override
										    public String onFailure(IOException e) { 
												return null;
										    }
											@Override
										    public String onResponse(String tmp_xml) {
												Message m2 = new Message();
												if (tmp_sort.equalsIgnoreCase("8")){
													((pubapplication)getApplication()).c_cur_tmp_yjschbxml=tmp_xml;//预加写入
													m2.what = 93;
												}else{
													((pubapplication)getApplication()).c_cur_tmp_yjscqjxml=tmp_xml;//预加写入
													m2.what = 94;
												}
												load_handler.sendMessage(m2);
										    	return null;
										    }
									});
									return null;
							    }
								@Override
						        public String onResponse(String tmp_xml) {
									Message m2 = new Message();
									if (tmp_sort.equalsIgnoreCase("8")){
										((pubapplication)getApplication()).c_cur_tmp_yjschbxml=tmp_xml;//预加写入
										m2.what = 93;
									}else{
										((pubapplication)getApplication()).c_cur_tmp_yjscqjxml=tmp_xml;//预加写入
										m2.what = 94;
									}
									load_handler.sendMessage(m2);
									return null;
						    	}
						});
						break;
					}
					// For case 92 this message carries no data, and load_handler has no branch for
					// 92, so nothing happens; results come only through 93 and 94.
					load_handler.sendMessage(m);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Created without a Looper argument while the activity is built, so it runs on the main
	 * thread, where the adapter and views may be touched. Codes 93 and 94 read the preloaded XML
	 * from the application object, not from the message.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch(msg.what){
			case MSG_LOADING:
				refreshhllistview(b.getString("msg_a"));
				break;
			case MSG_LOADED:
				refreshhlnextlistview(b.getString("msg_a"));
				break;
			case 94:
				webhlqjiddatatoxml(((pubapplication)getApplication()).c_cur_tmp_yjscqjxml,3);
				break;
			case 93:
				yjschbdatatoxml(((pubapplication)getApplication()).c_cur_tmp_yjschbxml);
				break;
			case MSG_LOADBK:
				closeloadshowpar(false);
				break;
			}
		}
	};
	
	/**
	 * Parses only the first <lists> item of the preloaded reply, with the same "0" and link rules
	 * as webhlqjdatatoxml, and opens the editor with i_edit (3 from load_handler). Any missing
	 * field throws inside the try, and nothing opens.
	 */
	private void webhlqjiddatatoxml(String tmp_str,int i_edit){
		try{ 
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder db = dbf.newDocumentBuilder(); 
			ByteArrayInputStream bais = new ByteArrayInputStream(tmp_str.getBytes()); 
			Document dom = db.parse(bais); 
			Element elementRoot = dom.getDocumentElement(); 
			NodeList dateCount = elementRoot.getElementsByTagName("date_count"); 
			Element elementdate = (Element) dateCount.item(0);
			String tmp_date_count = elementdate.getFirstChild().getNodeValue().toString();
			if (!tmp_date_count.equalsIgnoreCase("0")){
				NodeList nodelist = elementRoot.getElementsByTagName("lists"); 
				if (nodelist.getLength() > 0){
					int m_loc_nodenum=nodelist.getLength();
					if (m_loc_nodenum>0){
						Element elementUserMsg = (Element) nodelist.item(0);
						NodeList c_id_list = elementUserMsg.getElementsByTagName("c_id");
						Element elementc_id = (Element) c_id_list.item(0);
						String m_loc_list_id = elementc_id.getFirstChild().getNodeValue().toString();
						NodeList c_sort_list = elementUserMsg.getElementsByTagName("c_sort");
						Element elementc_sort = (Element) c_sort_list.item(0);
						String m_loc_list_sort = elementc_sort.getFirstChild().getNodeValue().toString();
						NodeList c_xl_list = elementUserMsg.getElementsByTagName("c_xl");
						Element elementc_xl = (Element) c_xl_list.item(0);
						String m_loc_list_xl = elementc_xl.getFirstChild().getNodeValue().toString();
						NodeList c_type_list = elementUserMsg.getElementsByTagName("c_type");
						Element elementc_type = (Element) c_type_list.item(0);
						String m_loc_list_type = elementc_type.getFirstChild().getNodeValue().toString();
						NodeList c_fs_list = elementUserMsg.getElementsByTagName("c_sceneid");
						Element elementc_fs = (Element) c_fs_list.item(0);
						String m_loc_list_fs = elementc_fs.getFirstChild().getNodeValue().toString();
						NodeList c_http_list = elementUserMsg.getElementsByTagName("c_sceneurl");
						Element elementc_http = (Element) c_http_list.item(0);
						String m_loc_list_http = elementc_http.getFirstChild().getNodeValue().toString();
						NodeList c_title_list = elementUserMsg.getElementsByTagName("c_title");
						Element elementc_title = (Element) c_title_list.item(0);
						String m_loc_list_title = elementc_title.getFirstChild().getNodeValue().toString();
						NodeList c_pic_list2 = elementUserMsg.getElementsByTagName("c_pic");
						Element elementc_pic2 = (Element) c_pic_list2.item(0);
						String m_loc_list_pic2 = elementc_pic2.getFirstChild().getNodeValue().toString();
						NodeList c_price_list = elementUserMsg.getElementsByTagName("c_price");
						Element elementc_price = (Element) c_price_list.item(0);
						String m_loc_list_price = elementc_price.getFirstChild().getNodeValue().toString();
						NodeList c_dzcount_list = elementUserMsg.getElementsByTagName("c_dzcount");
						Element elementc_dzcount = (Element) c_dzcount_list.item(0);
						String m_loc_list_dzcount = elementc_dzcount.getFirstChild().getNodeValue().toString();
						NodeList c_formset_list = elementUserMsg.getElementsByTagName("c_formset");
						Element elementc_formset = (Element) c_formset_list.item(0);
						String m_loc_list_formset = elementc_formset.getFirstChild().getNodeValue().toString();
						NodeList c_addset_list = elementUserMsg.getElementsByTagName("c_addset");
						Element elementc_addset = (Element) c_addset_list.item(0);
						String m_loc_list_addset = elementc_addset.getFirstChild().getNodeValue().toString();
						NodeList c_xcsset_list = elementUserMsg.getElementsByTagName("c_xcsset");
						Element elementc_xcsset = (Element) c_xcsset_list.item(0);
						String m_loc_list_xcsset = elementc_xcsset.getFirstChild().getNodeValue().toString();
						NodeList c_smurl_list = elementUserMsg.getElementsByTagName("c_smurl");
						Element elementc_smurl = (Element) c_smurl_list.item(0);
						String m_loc_list_smurl = elementc_smurl.getFirstChild().getNodeValue().toString();
						NodeList c_dzurl_list = elementUserMsg.getElementsByTagName("c_dzurl");
						Element elementc_dzurl = (Element) c_dzurl_list.item(0);
						String m_loc_list_dzurl = elementc_dzurl.getFirstChild().getNodeValue().toString();
						NodeList c_isglid_list = elementUserMsg.getElementsByTagName("c_isglid");
						Element elementc_isglid = (Element) c_isglid_list.item(0);
						String m_loc_list_isglid = elementc_isglid.getFirstChild().getNodeValue().toString();
						NodeList c_ptnum_list = elementUserMsg.getElementsByTagName("c_ptnum");
						Element elementc_ptnum = (Element) c_ptnum_list.item(0);
						String m_loc_list_ptnum = elementc_ptnum.getFirstChild().getNodeValue().toString();
						NodeList c_cynum_list = elementUserMsg.getElementsByTagName("c_cynum");
						Element elementc_cynum = (Element) c_cynum_list.item(0);
						String m_loc_list_cynum = elementc_cynum.getFirstChild().getNodeValue().toString();
						NodeList c_pagew_list = elementUserMsg.getElementsByTagName("c_pagew");
						Element elementc_pagew = (Element) c_pagew_list.item(0);
						String m_loc_list_pagew = elementc_pagew.getFirstChild().getNodeValue().toString();
						int i_cur_pagew;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pagew)) {
							i_cur_pagew=320;
						}else{
							i_cur_pagew=Integer.valueOf(m_loc_list_pagew);
						}
						NodeList c_pageh_list = elementUserMsg.getElementsByTagName("c_pageh");
						Element elementc_pageh = (Element) c_pageh_list.item(0);
						String m_loc_list_pageh = elementc_pageh.getFirstChild().getNodeValue().toString();
						int i_cur_pageh;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pageh)) {
							i_cur_pageh=486;
						}else{
							i_cur_pageh=Integer.valueOf(m_loc_list_pageh);
						}
						if (m_loc_list_fs.equalsIgnoreCase("0")){m_loc_list_fs="";}
						if (m_loc_list_http.equalsIgnoreCase("0")){m_loc_list_http="";}
						if (m_loc_list_http.toLowerCase().startsWith("http://") ||
								m_loc_list_http.toLowerCase().startsWith("https://")){
						}else{
							if (m_loc_list_type.equalsIgnoreCase("1") || m_loc_list_type.equalsIgnoreCase("3") || 
									m_loc_list_type.equalsIgnoreCase("5") || m_loc_list_type.equalsIgnoreCase("6")){
								if (m_loc_list_type.equalsIgnoreCase("5") ||
										m_loc_list_type.equalsIgnoreCase("6")){
									m_loc_list_http=((pubapplication)getApplication()).c_cur_wbyzs_domain+"/v/"+m_loc_list_http;
								}else{
									m_loc_list_http=((pubapplication)getApplication()).c_cur_wcjzs_domain+"/v/"+m_loc_list_http;
								}
							}else{
								m_loc_list_http=((pubapplication)getApplication()).c_cur_mbzs_domain+"/v/"+m_loc_list_http;
							}
						}
						if (m_loc_list_pic2.equalsIgnoreCase("0")){m_loc_list_pic2="";}
						if (m_loc_list_title.equalsIgnoreCase("0")){m_loc_list_title="";}
						if (m_loc_list_formset.equalsIgnoreCase("0")){m_loc_list_formset="";}
						if (m_loc_list_smurl.equalsIgnoreCase("0")){m_loc_list_smurl="";}
						if (m_loc_list_dzurl.equalsIgnoreCase("0")){m_loc_list_dzurl="";}
						// The scene id is passed as the editor's cjid and c_pic is passed raw, not
						// as a resized thumbnail.
						openwebeditmain(m_loc_list_http,m_loc_list_id,m_loc_list_type,m_loc_list_sort,m_loc_list_fs,m_loc_list_title,m_loc_list_pic2,m_loc_list_price,m_loc_list_formset,m_loc_list_addset,m_loc_list_xl,m_loc_list_xcsset,m_loc_list_smurl,m_loc_list_dzurl,m_loc_list_cynum,i_edit);
					}
				}
			}
		}catch (Exception e){
		}
	}
	/**
	 * Reads the first item of the preloaded sort-"8" reply and opens HBPTView with its page count
	 * and size; any missing field is swallowed, so no screen opens.
	 */
	private void yjschbdatatoxml(String tmp_str){
		try{ 
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder db = dbf.newDocumentBuilder(); 
			ByteArrayInputStream bais = new ByteArrayInputStream(tmp_str.getBytes()); 
			Document dom = db.parse(bais); 
			Element elementRoot = dom.getDocumentElement(); 
			NodeList dateCount = elementRoot.getElementsByTagName("date_count"); 
			Element elementdate = (Element) dateCount.item(0);
			String tmp_date_count = elementdate.getFirstChild().getNodeValue().toString();
			if (!tmp_date_count.equalsIgnoreCase("0")){
				NodeList nodelist = elementRoot.getElementsByTagName("lists"); 
				if (nodelist.getLength() > 0){
					int m_loc_nodenum=nodelist.getLength();
					if (m_loc_nodenum>0){
						Element elementUserMsg = (Element) nodelist.item(0);
						NodeList c_id_list = elementUserMsg.getElementsByTagName("c_id");
						Element elementc_id = (Element) c_id_list.item(0);
						String m_loc_list_id = elementc_id.getFirstChild().getNodeValue().toString();
						NodeList c_sort_list = elementUserMsg.getElementsByTagName("c_sort");
						Element elementc_sort = (Element) c_sort_list.item(0);
						String m_loc_list_sort = elementc_sort.getFirstChild().getNodeValue().toString();
						NodeList c_xl_list = elementUserMsg.getElementsByTagName("c_xl");
						Element elementc_xl = (Element) c_xl_list.item(0);
						String m_loc_list_xl = elementc_xl.getFirstChild().getNodeValue().toString();
						NodeList c_type_list = elementUserMsg.getElementsByTagName("c_type");
						Element elementc_type = (Element) c_type_list.item(0);
						String m_loc_list_type = elementc_type.getFirstChild().getNodeValue().toString();
						NodeList c_fs_list = elementUserMsg.getElementsByTagName("c_sceneid");
						Element elementc_fs = (Element) c_fs_list.item(0);
						String m_loc_list_fs = elementc_fs.getFirstChild().getNodeValue().toString();
						NodeList c_http_list = elementUserMsg.getElementsByTagName("c_sceneurl");
						Element elementc_http = (Element) c_http_list.item(0);
						String m_loc_list_http = elementc_http.getFirstChild().getNodeValue().toString();
						NodeList c_title_list = elementUserMsg.getElementsByTagName("c_title");
						Element elementc_title = (Element) c_title_list.item(0);
						String m_loc_list_title = elementc_title.getFirstChild().getNodeValue().toString();
						NodeList c_pic_list2 = elementUserMsg.getElementsByTagName("c_pic");
						Element elementc_pic2 = (Element) c_pic_list2.item(0);
						String m_loc_list_pic2 = elementc_pic2.getFirstChild().getNodeValue().toString();
						NodeList c_price_list = elementUserMsg.getElementsByTagName("c_price");
						Element elementc_price = (Element) c_price_list.item(0);
						String m_loc_list_price = elementc_price.getFirstChild().getNodeValue().toString();
						NodeList c_isglid_list = elementUserMsg.getElementsByTagName("c_isglid");
						Element elementc_isglid = (Element) c_isglid_list.item(0);
						String m_loc_list_isglid = elementc_isglid.getFirstChild().getNodeValue().toString();
						NodeList c_ptnum_list = elementUserMsg.getElementsByTagName("c_ptnum");
						Element elementc_ptnum = (Element) c_ptnum_list.item(0);
						String m_loc_list_ptnum = elementc_ptnum.getFirstChild().getNodeValue().toString();
						// A non-numeric page count falls back to 1.
						int i_cur_ptnum=1;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_ptnum)) {
							i_cur_ptnum=1;
						}else{
							i_cur_ptnum=Integer.valueOf(m_loc_list_ptnum);
						}
						NodeList c_cynum_list = elementUserMsg.getElementsByTagName("c_cynum");
						Element elementc_cynum = (Element) c_cynum_list.item(0);
						String m_loc_list_cynum = elementc_cynum.getFirstChild().getNodeValue().toString();
						NodeList c_pagew_list = elementUserMsg.getElementsByTagName("c_pagew");
						Element elementc_pagew = (Element) c_pagew_list.item(0);
						String m_loc_list_pagew = elementc_pagew.getFirstChild().getNodeValue().toString();
						int i_cur_pagew;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pagew)) {
							i_cur_pagew=320;
						}else{
							i_cur_pagew=Integer.valueOf(m_loc_list_pagew);
						}
						NodeList c_pageh_list = elementUserMsg.getElementsByTagName("c_pageh");
						Element elementc_pageh = (Element) c_pageh_list.item(0);
						String m_loc_list_pageh = elementc_pageh.getFirstChild().getNodeValue().toString();
						int i_cur_pageh;
						if (!((pubapplication)getApplication()).isNum(m_loc_list_pageh)) {
							i_cur_pageh=486;
						}else{
							i_cur_pageh=Integer.valueOf(m_loc_list_pageh);
						}
						if (m_loc_list_fs.equalsIgnoreCase("0")){m_loc_list_fs="";}
						if (m_loc_list_http.equalsIgnoreCase("0")){m_loc_list_http="";}
						if (m_loc_list_pic2.equalsIgnoreCase("0")){m_loc_list_pic2="";}
						if (m_loc_list_title.equalsIgnoreCase("0")){m_loc_list_title="";}
						if (m_loc_list_isglid.equalsIgnoreCase("0")){m_loc_list_isglid="";}
						// The link id handed on is c_isglid, emptied when the server sent "0"; the
						// picture list starts empty.
						readptview(i_cur_ptnum,i_cur_pagew,i_cur_pageh,m_loc_list_isglid,m_loc_list_id,m_loc_list_type,m_loc_list_sort,m_loc_list_xl,m_loc_list_title,m_loc_list_pic2,m_loc_list_price,"");
					}
				}
			}
		}catch (Exception e){
		}
	}

	/**
	 * Same extras as the grid's editor launch, but the edit mode comes from the caller and a zoom
	 * transition follows the start.
	 */
	private void openwebeditmain(String tmp_nowcopen,String tmp_hlid,String tmp_type,String tmp_sort,String tmp_cjid,String tmp_title,String tmp_pic,String tmp_price,String tmp_formset,String tmp_addset,String tmp_xl,String tmp_xcsset,String tmp_smurl,String tmp_dzurl,String tmp_cynum,int i_edit){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			final Intent intent = new Intent();
	    		intent.setClass(ListmainHL.this, webeditshow.class);
	    		Bundle b=new Bundle();
	    		b.putString("c_cur_url", tmp_nowcopen);
	    		b.putString("c_go_hlid", tmp_hlid);
		        b.putString("c_go_type", tmp_type);
		        b.putString("c_go_sort", tmp_sort);
		        b.putString("c_go_xl", tmp_xl);
		        b.putString("c_go_cjid", tmp_cjid);
		        b.putString("c_go_yycjid", "");
		        b.putString("c_go_title", tmp_title);
		        b.putString("c_go_desc", "");
		        b.putString("c_go_pic", tmp_pic);
			    b.putString("c_go_price", tmp_price);
			    b.putInt("c_go_payflag", 0);
			    b.putString("c_go_flag", "0");
				b.putString("c_go_form", tmp_formset);
				b.putString("c_go_add", tmp_addset);
				b.putString("c_go_xcs", tmp_xcsset);
				b.putString("c_go_smurl", tmp_smurl);
				b.putString("c_go_dzurl", tmp_dzurl);
				b.putString("c_go_cynum", tmp_cynum);
				b.putInt("c_go_edit", i_edit);
				b.putInt("c_go_ismj", 0);
		        intent.putExtras(b);
		        startActivity(intent); 
		        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	/**
	 * Fixed extras: mode 14 with empty tag, local picture, local text and default text.
	 */
	private void readptview(int ptnum,int width,int height,String ptid,String hlid,String type,String sort,String xl,String title,String bgpic,String price,String piclist){
		final Intent intent = new Intent();
		intent.setClass(ListmainHL.this, HBPTView.class);
		Bundle b=new Bundle();
		b.putInt("c_in_fs", 14);
		b.putInt("c_in_num", ptnum);
		b.putInt("c_in_width", width);
		b.putInt("c_in_height", height);
		b.putString("c_in_linkid", ptid);
		b.putString("c_in_hlid", hlid);
		b.putString("c_in_type", type);
		b.putString("c_in_sort", sort);
		b.putString("c_in_xl", xl);
		b.putString("c_in_piclist", piclist);
		b.putString("c_in_title", title);
		b.putString("c_in_pic", bgpic);
		b.putString("c_in_tag", "");
		b.putString("c_in_locpic", "");
		b.putString("c_in_price", price);
		b.putString("c_in_flag", "0");
		b.putString("c_in_lochbid", "");
		b.putString("c_in_loctext", "");
		b.putString("c_in_mrtxt", "");
		intent.putExtras(b);
		startActivity(intent); 
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}
	
	/**
	 * Stores the flag in i_tmp_isyylb, which onActivityResult reads when SelectGLTag returns under
	 * REQUEST_CODE_GLTAG.
	 */
	private void jumptogltag(int tmp_flag){
		i_tmp_isyylb=tmp_flag;
		final Intent intent;
		intent=new Intent();
		intent.setClass(ListmainHL.this, SelectGLTag.class);
		Bundle b=new Bundle();
		b.putInt("c_go_lb", 2);
		b.putInt("c_go_sort", tmp_flag);
		b.putString("c_go_json", "");
		b.putBoolean("c_go_falg", false);
		intent.putExtras(b);
		startActivityForResult(intent,REQUEST_CODE_GLTAG);
		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}

	/**
	 * The overlay is shown while the web screen starts and hidden again one second later through
	 * closeloadshowpar(false).
	 */
	private void callopenwebtwo(String tmp_nowcopen){
		if(((pubapplication)getApplication()).isNetworkAvailable()){
			//显示加载框
			closeloadshowpar(true);
			final Intent intent = new Intent();
			intent.setClass(ListmainHL.this, coopwebmain.class);
			Bundle b=new Bundle();
			b.putString("c_cur_url", tmp_nowcopen);
			b.putString("c_cur_user", "");
			b.putString("c_cur_username", "");
			b.putString("c_cur_userpic", "");
			b.putString("c_cur_usersex", "");
			b.putString("c_cur_area", "");
			b.putString("c_cur_areaname", "");
			b.putString("c_cur_wzgrade", "0");
			b.putInt("c_share", 0);
			b.putString("c_share_pic", "");
			b.putInt("c_share_sort", 0);
			b.putInt("c_share_ms", 0);
			intent.putExtras(b);
			startActivity(intent); 
			closeloadshowpar(false);
		}else{
			((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	/**
	 * Showing is immediate and hiding waits 1000 ms; the Handler is bound to the calling thread's
	 * Looper, so this must be called from the main thread.
	 */
	private void closeloadshowpar(boolean isshow){
		if (isshow){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			Handler handler = new Handler(); 
			Runnable run = new Runnable() {
				public void run() { 
					loadshowFramelayout.setVisibility(View.GONE);
				}
			};
			handler.postDelayed(run, 1000);// 打开定时器，1秒后执行run操作
		}
	}
	
	private final int RETURN_QJTAG_CODE=1000;
	private final int REQUEST_CODE_GLTAG=2002;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==RETURN_QJTAG_CODE){
            // A cancelled tag picker does nothing. The chosen tag is
            // read from shared preferences, not from the result intent.
            if(resultCode==RESULT_OK){
            	SharedPreferences mSharedPreferences = getSharedPreferences("SelectTagText", MODE_PRIVATE );
	            // Assumes the picker wrote tag_type; its null default would make the
	            // equalsIgnoreCase call below throw. Type "1" searches by keyword, and any other
	            // type searches by tag.
	            String tag_type = mSharedPreferences.getString("tag_type", null);
	            String tag_text = mSharedPreferences.getString("tag_text", null);
	            String tag_sort = mSharedPreferences.getString("tag_sort", "");
	            String m_keyword="";
	            String m_tag="";
	            if(tag_type.equalsIgnoreCase("1")){
	            	m_keyword=tag_text;
	            }else{
	            	m_tag=tag_text;
	            }
	            //搜索下一个界面
	            final Intent intent = new Intent();
	    		intent.setClass(ListmainHL.this, ListmainSou.class);
	    		Bundle b=new Bundle();
	    		b.putString("c_in_tag", m_tag);
		        b.putString("c_in_showtag", m_tag);
		        b.putString("c_in_soukey", m_keyword);
		        b.putString("c_in_type", "");
		        b.putString("c_in_sort", tag_sort);
		        b.putString("c_in_sortxl", "");
		        b.putString("c_in_cynum", "");
		        b.putString("c_in_title", tag_text);
		        b.putString("c_in_lana", "");
		        b.putInt("c_in_fs", 1);
               intent.putExtras(b);
               startActivity(intent);
            }
        }else if(requestCode==REQUEST_CODE_GLTAG){
        	if(resultCode==RESULT_OK){
        		((pubapplication)getApplication()).progress_wait(this, 2000, R.string.yjsc_message);
				int i_tmp_yysort=2;
				// Example: dialog option 0 sets table 1, and the picker flag 1 falls to default,
				// giving load_Thread(92,0,"8","1","834",""), message 93 and HBPTView. Option 1
				// sets table 2, giving sort "1", message 94 and the editor with edit mode 3.
				if (i_tmp_ishbqj==1){
	        		switch (i_tmp_isyylb) {
	        		case 2:
	        			i_tmp_yysort=815;
	        			load_Thread(92,0,"8","1",i_tmp_yysort+"","");
	        			break;
	        		case 3:
	        			i_tmp_yysort=837;
	        			load_Thread(92,0,"8","1",i_tmp_yysort+"","");
	        			break;
	        		case 4:
	        			i_tmp_yysort=838;
	        			load_Thread(92,0,"8","1",i_tmp_yysort+"","");
	        			break;
	        		case 6:
	        			i_tmp_yysort=835;
	        			load_Thread(92,0,"8","",i_tmp_yysort+"","");
	        			break;
	        		default:
	        			i_tmp_yysort=834;
	        			load_Thread(92,0,"8","1",i_tmp_yysort+"","");
	        			break;
	        		}
				}else{
					switch (i_tmp_isyylb) {
	        		case 2:
	        			i_tmp_yysort=2;
	        			load_Thread(92,0,"2","1","","");
	        			break;
	        		case 3:
	        			i_tmp_yysort=32;
	        			load_Thread(92,0,"3","1",i_tmp_yysort+"","");
	        			break;
	        		case 4:
	        			i_tmp_yysort=33;
	        			load_Thread(92,0,"3","1",i_tmp_yysort+"","");
	        			break;
	        		case 6:
	        			i_tmp_yysort=37;
	        			load_Thread(92,0,"3","",i_tmp_yysort+"","");
	        			break;
	        		default:
	        			i_tmp_yysort=1;
	        			load_Thread(92,0,"1","1","","");
	        			break;
	        		}
				}
        	}
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Restores the static pull height on each resume, then reports the resume to the analytics
		// agent.
		PullRefreshLayout.TOP_SHOW_HEIGHT=getResources().getDimensionPixelSize(R.dimen.photo_thum_160);
		super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// The exit timer's thread ends here; its pending task only cleared isExit, so that is done now.
		tExit.cancel();
		isExit=false;
		super.onDestroy();
	}

	/* 退出两秒钟之后会执行该线程 */ 
	TimerTask task=new TimerTask() {
		public void run() {
			isExit=false;
			hasTask=true;
		}
	}; 
	/**
	 * Runs the two-second reset of isExit on its own timer thread; onDestroy cancels it.
	 */
	Timer tExit=new Timer();
	/**
	 * Static, so the back-press state is shared by every instance of this activity.
	 */
	private static boolean isExit = false;
	private static boolean hasTask = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For sorts "2", "3" and "4" back reopens this screen unfiltered; otherwise a first press
		// shows a toast and arms isExit, and a second press within two seconds finishes and calls
		// exitmain. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (c_cur_tmp_sort.equalsIgnoreCase("2") || c_cur_tmp_sort.equalsIgnoreCase("3")
					|| c_cur_tmp_sort.equalsIgnoreCase("4")){
				Intent intent = new Intent(ListmainHL.this, ListmainHL.class);
				Bundle b = new Bundle();
				b.putString("c_in_type", "1");
				b.putString("c_in_tag", "");
				b.putString("c_in_xl", "");
				b.putString("c_in_soutag", "");
				b.putInt("c_in_flag", 1);
				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}else{
				// Back must be pressed twice within 2 s to exit; each first press schedules a
				// new task that clears isExit.
				if (!isExit) {
					isExit = true;
					((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
					if (!hasTask) {
						tExit.schedule(new TimerTask() { public void run() { isExit = false; } }, 2000);
					}
				} else {
					finish();
					((pubapplication) getApplication()).exitmain();
				}
			}
		}
		return false;
	}
	
	//为内容列表装载数据
	 class CJAdapter extends BaseAdapter {
		

		/**
		 * Caches a cell's child views in the convertView tag, so recycled cells skip the
		 * findViewById calls.
		 */
		public final class ViewHolder{
			public ImageView vh_pic;
			public TextView  vh_title;
			public FrameLayout vh_flay;
			private ImageView vh_tstb;//特色样板图标
			public LinearLayout vh_layprice;
			public TextView vh_txtprice;//价格
			public TextView vh_txtisydt;//是否有地图
			public FrameLayout vh_flayxcs;
			public ImageView vh_icoxcs;//交互属性图标
		}
		/**
		 * Shows a placeholder while loading and no_pic on error, and caches the transformed image
		 * on disk.
		 */
		RequestOptions g_img_options = new RequestOptions()
				.placeholder(R.drawable.plugin_camera_choose_back)
				.error(R.drawable.no_pic).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		
		private LayoutInflater mInflater;
		private Context mContext;
		ViewHolder list_holder=null;//声明ListItem对应的viewholder
		private pubapplication mApp;
		/**
		 * Rows in load order; refreshhllistview clears it and both refresh paths append to it.
		 */
		private Vector<ListViewModel> mModels = new Vector<ListViewModel>();

		public CJAdapter(Context context, GridView view, pubapplication cApp) {
			mInflater = LayoutInflater.from(context);
			mContext=context;
			mApp = cApp;
		}
		
		/**
		 * The slot names are generic; in this activity they hold: lb = type, isfs = sort, edate =
		 * category, wxid = scene id, remark = form setting, sdate = add setting, yyjf =
		 * interaction setting, usersex = description link, pic6 = make link, pic7 = link id, pic8
		 * = page count, pic9 = member count, isms = page width, isys = page height.
		 */
		public void addHLListView(int list_model_sort,String list_model_id,String list_model_lb,String list_model_isfs,String list_model_edate,String list_model_wxid,String list_model_http,String list_model_title,String list_model_pic,String list_model_price,String list_model_count,String list_model_remark,String list_model_sdate,String list_model_yyjf,String list_model_usersex,String list_model_pic6,String list_model_pic7,String list_model_pic8,String list_model_pic9,int list_model_isms, int list_model_isys) {
			ListViewModel model = new ListViewModel();
			model.list_model_sort=list_model_sort;
			model.list_model_id=list_model_id;
			model.list_model_lb=list_model_lb;
			model.list_model_isfs=list_model_isfs;
			model.list_model_edate=list_model_edate;
			model.list_model_wxid=list_model_wxid;
			model.list_model_http=list_model_http;
			model.list_model_title=list_model_title;
			model.list_model_pic=list_model_pic;
			model.list_model_price=list_model_price;
			model.list_model_count=list_model_count;
			model.list_model_remark=list_model_remark;
			model.list_model_sdate=list_model_sdate;
			model.list_model_yyjf=list_model_yyjf;
			model.list_model_usersex=list_model_usersex;
			model.list_model_pic6=list_model_pic6;
			model.list_model_pic7=list_model_pic7;
			model.list_model_pic8=list_model_pic8;
			model.list_model_pic9=list_model_pic9;
			model.list_model_isms=list_model_isms;
			model.list_model_isys=list_model_isys;
			mModels.add(model);
		}
		
		/**
		 * Callers must call notifyDataSetChanged afterwards; refreshhllistview does this once
		 * parsing ends.
		 */
		public void clean() {
        	mModels.clear();
		}
        
		public void clear(int position) {
        	mModels.remove(position);
		}

		@Override
		public int getCount() {
			return mModels.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			if(position >= getCount()){
				return null;
			}
			return mModels.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only sort-16 rows with a non-empty id are bound; every row added in this activity
			// qualifies, including the fixed item whose id is "0".
			list_holder=null;//初始holder
			final ListViewModel model = mModels.get(position);
			if (model.list_model_sort==16){//作品列表项
				if (model.list_model_id.length()!=0){
					if (convertView == null) { 
						list_holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.listmainviewqjcj, null);
						list_holder.vh_pic=(ImageView)convertView.findViewById(R.id.img_listmainviewqjcj_pic);
						list_holder.vh_title=(TextView)convertView.findViewById(R.id.txt_listmainviewqjcj_name);
						list_holder.vh_flay=(FrameLayout)convertView.findViewById(R.id.fLay_listmainviewqjcj_tstb);
						list_holder.vh_tstb=(ImageView)convertView.findViewById(R.id.img_listmainviewqjcj_tstb);
						list_holder.vh_layprice = (LinearLayout)convertView.findViewById(R.id.lay_listmainviewqjcj_price);
						list_holder.vh_txtprice = (TextView)convertView.findViewById(R.id.txt_listmainviewqjcj_price);
						list_holder.vh_txtisydt = (TextView)convertView.findViewById(R.id.txt_listmainviewqjcj_isydt);
						list_holder.vh_flayxcs=(FrameLayout)convertView.findViewById(R.id.fLay_listmainviewqjcj_xcs);
						list_holder.vh_icoxcs=(ImageView)convertView.findViewById(R.id.img_listmainviewqjcj_xcs);
						convertView.setTag(list_holder);//绑定ViewHolder对象
					}else{
						list_holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
					}
					
					list_holder.vh_pic.setLayoutParams(c_tmp_listparams);
					list_holder.vh_flay.setVisibility(View.VISIBLE);
					// Titles over 8 characters are shortened: with 2 columns up to 11 characters
					// are kept, and with any other column count 8 are kept, plus "...". A
					// 10-character title shows whole in 2 columns and as 8 characters plus "..."
					// in 3.
					if (model.list_model_title.length()>8) {
						if (tmp_colnum==2){
							if (model.list_model_title.length()>11) {
								list_holder.vh_title.setText(model.list_model_title.substring(0, 11)+"...");
							}else{
								list_holder.vh_title.setText(model.list_model_title);
							}
						}else{
							list_holder.vh_title.setText(model.list_model_title.substring(0, 8)+"...");
						}
					}else{
						list_holder.vh_title.setText(model.list_model_title);
					}
					// A price of "0" shows as free. The promotion price replaces the item price
					// when the promotion flag is "1" and its sort is "0" or matches the item's
					// sort; a promotion category longer than one character narrows it to items of
					// that category.
					if (model.list_model_price.equalsIgnoreCase("0")){
						list_holder.vh_txtprice.setText(getResources().getString(R.string.nav_free));
					}else{
						if (((pubapplication)getApplication()).c_cur_hyhdr_flag.equalsIgnoreCase("1") && 
								(((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase("0") || 
										((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase(model.list_model_isfs))){
							if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort.length()>1){
								if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort
										.equalsIgnoreCase(model.list_model_edate)){
									list_holder.vh_txtprice.setText("￥"+((pubapplication)getApplication()).c_cur_hyhdr_price);
								}else{
									list_holder.vh_txtprice.setText("￥"+model.list_model_price);
								}
							}else{
								list_holder.vh_txtprice.setText("￥"+((pubapplication)getApplication()).c_cur_hyhdr_price);
							}
						}else{
							list_holder.vh_txtprice.setText("￥"+model.list_model_price);
						}
					}
					list_holder.vh_layprice.setVisibility(View.VISIBLE);
					//图显示图标
					if (model.list_model_isys>486){
						list_holder.vh_tstb.setImageResource(R.drawable.wcj_ico_cy);
					}else{
						list_holder.vh_tstb.setImageResource(R.drawable.wcj_yl);
					}
					// The interaction badge shows for a non-empty setting other than "0"; the
					// promotion block below may show it anyway with a different icon.
					if (model.list_model_yyjf.equalsIgnoreCase("0") || model.list_model_yyjf.length()<=0){
						list_holder.vh_flayxcs.setVisibility(View.GONE);
					}else{
						list_holder.vh_flayxcs.setVisibility(View.VISIBLE);
					}
					list_holder.vh_icoxcs.setImageResource(R.drawable.wcj_xcs);
					if (((pubapplication)getApplication()).c_cur_hyhdr_flag.equalsIgnoreCase("1") && 
							(((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase("0") || 
									((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase(model.list_model_isfs))){
						if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort.length()>1){
							if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort
									.equalsIgnoreCase(model.list_model_edate)){
								if (((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("0")){
									list_holder.vh_icoxcs.setImageResource(R.drawable.ico_zxtp);
								}else{
									list_holder.vh_icoxcs.setImageResource(R.drawable.ico_hyzx);
								}
								list_holder.vh_flayxcs.setVisibility(View.VISIBLE);
							}
						}else{
							if (((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("0")){
								list_holder.vh_icoxcs.setImageResource(R.drawable.ico_zxtp);
							}else{
								list_holder.vh_icoxcs.setImageResource(R.drawable.ico_hyzx);
							}
							list_holder.vh_flayxcs.setVisibility(View.VISIBLE);
						}
					}
					//图片处理及数据插入
					if(model.list_model_pic.length()>2){
									Glide.with(mContext).load(model.list_model_pic).apply(g_img_options).into(list_holder.vh_pic);
					}else{
						list_holder.vh_pic.setImageResource(R.drawable.no_pic);
					}
					// The fixed item at position 0 opens its link in the web screen; any other
					// item opens the editor with the slots mapped back to their fields.
					list_holder.vh_pic.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (c_cur_tmp_sort.equalsIgnoreCase("6") && c_cur_tmp_xl.length()==0 && position==0 && 
									model.list_model_id.equalsIgnoreCase("0")){
								callopenwebtwo(model.list_model_usersex);
							}else{
								openwebeditmain(model.list_model_http,model.list_model_id,model.list_model_lb,model.list_model_isfs,model.list_model_wxid,model.list_model_title,model.list_model_pic,model.list_model_price,model.list_model_remark,model.list_model_sdate,model.list_model_edate,model.list_model_yyjf,model.list_model_usersex,model.list_model_pic6,model.list_model_pic9);
							}
						}
					});
					// Acts only under the same promotion conditions as the price; otherwise the
					// tap does nothing. A non-member promotion shows the promotion price, and
					// member grades "1", "2", "5" and "6" see a toast. Other logged-in users get
					// the membership page, and users who are not logged in get a toast.
					list_holder.vh_flayxcs.setOnClickListener(new FrameLayout.OnClickListener(){
						public void onClick(View v) {
							if (((pubapplication)getApplication()).c_cur_hyhdr_flag.equalsIgnoreCase("1") && 
									(((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase("0") || 
											((pubapplication)getApplication()).c_cur_hyhdr_sort.equalsIgnoreCase(model.list_model_isfs))){
								if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort.length()>1){
									if (((pubapplication)getApplication()).c_cur_hyhdr_xlsort
											.equalsIgnoreCase(model.list_model_edate)){
										if (((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("0")){
											((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
										}else{
											if (((pubapplication)getApplication()).c_pub_cur_user.length()>0){
												if ( ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || 
														((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || 
														((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") || 
														((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
													((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，会员解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
												}else{
													String toptmp_host_m="",cURL="";
													toptmp_host_m=((pubapplication)getApplication()).c_pub_cur_webmain_m;
													if (toptmp_host_m.length()==0){toptmp_host_m=((pubapplication)getApplication()).c_pub_webdomain_m;}
													// Builds the membership page URL on the current
													// mobile host, with a fixed mode and level, the
													// user's grade, the app tag and the user id.
													cURL=toptmp_host_m+((pubapplication)getApplication()).c_wyx_help_hyfw+"?c_fs=1&c_dj=2&c_grade="+((pubapplication)getApplication()).c_pub_cur_uservip+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication)getApplication()).c_pub_cur_user;
													callopenwebtwo(cURL);
												}
											}else{
												((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，会员解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
											}
										}
									}
								}else{
									if (((pubapplication)getApplication()).c_cur_hyhdr_ishy.equalsIgnoreCase("0")){
										((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
									}else{
										if (((pubapplication)getApplication()).c_pub_cur_user.length()>0){
											if ( ((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") || 
													((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") || 
													((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") || 
													((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
												((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，会员解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
											}else{
												String toptmp_host_m="",cURL="";
												toptmp_host_m=((pubapplication)getApplication()).c_pub_cur_webmain_m;
												if (toptmp_host_m.length()==0){toptmp_host_m=((pubapplication)getApplication()).c_pub_webdomain_m;}
												cURL=toptmp_host_m+((pubapplication)getApplication()).c_wyx_help_hyfw+"?c_fs=1&c_dj=2&c_grade="+((pubapplication)getApplication()).c_pub_cur_uservip+"&c_app=a"+getResources().getString(R.string.name_lm)+"&c_user="+((pubapplication)getApplication()).c_pub_cur_user;
												callopenwebtwo(cURL);
											}
										}else{
											((pubapplication)getApplication()).showpubToast("该婚礼请柬当天享受专享优惠活动，会员解锁只需"+((pubapplication)getApplication()).c_cur_hyhdr_price+"元即可");
										}
									}
								}
							}
						}});
				}
			}
			return convertView;
		}
	}
	
	 /**
     * 刷新加载回调接口
     */
    private Handler pull_mHandler = new Handler() {
		// A refresh drops only the sort-"1" page-1 cache, so the reload refetches it, and ends the
		// refresh header one second later regardless of when the data arrives.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				((pubapplication)getApplication()).c_cur_tmp_webhlqjxml="";
				load_Thread(MSG_LOADING,1,c_cur_tmp_sort,"1","","");
				//延时1秒后结束刷新状态
				sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
		}
    };
    /**
     * Runs only while a refresh is in progress; it hides the header and shows the arrow pointing
     * up if the layout is still pulled out, then stamps the update time.
     */
    private void pull_dataloaded() {  
    	if (mInLoading) {
    		mInLoading = false;
    		mPullLayout.setEnableStopInActionView(false);
    		mPullLayout.hideActionView();

    		mActionImage.setVisibility(View.VISIBLE);
    		mProgress.setVisibility(View.GONE);
    		if (mPullLayout.isPullOut()) {
    			mActionText.setText(R.string.note_pull_refresh);
    			mActionImage.clearAnimation();
    			mActionImage.startAnimation(mRotateUpAnimation);
    		} else {
    			mActionText.setText(R.string.note_pull_down);
    		}
    		mTimeText.setText(getString(R.string.note_update_at, ((pubapplication)getApplication()).GetNowDate(2)));
    	}
   }
    /**
     * Set by onSnapToTop and cleared by pull_dataloaded; while set, the pull callbacks leave the
     * header text and arrow alone.
     */
    private boolean mInLoading = false;
    /**
     * The guard makes repeated snaps during a refresh start only one reload.
     */
    public void onSnapToTop() {
		if (!mInLoading) {
		    mInLoading = true;
		    mPullLayout.setEnableStopInActionView(true);
		
		    mActionImage.clearAnimation();
		    mActionImage.setVisibility(View.GONE);
		    mProgress.setVisibility(View.VISIBLE);
		    mActionText.setText(R.string.note_pull_loading);
		    pull_mHandler.sendEmptyMessage(MSG_LOADING);
		}
	}

	@Override
	public void onHide() {// hide the action view
	}

	@Override
	public void onShow() {// show the action view when it's out
	}

	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}
	
	@Override
	public void onPullOut() {
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	/**
	 * Renders the category strip from "label_code" entries; each cell shows the label and is
	 * highlighted when its code is the current category or tag.
	 */
	private class GridViewsortAdapter extends BaseAdapter { 
		private Context mContext;
		private List<String> mPaths;//分类标签列表，格式为 显示名_代码
		ViewHolder list_bgholder=null;//声明ListItem对应的viewholder

        public GridViewsortAdapter(Context context, List<String> mPaths) { 
                // The application context is kept for inflating cells, so the adapter does not
                // hold the activity.
                mContext = context.getApplicationContext(); 
                this.mPaths=mPaths; 
        } 
        
		@Override
		public int getCount() {
			return mPaths.size();
		} 

		@Override
		public Object getItem(int position) {
			if(position >= getCount()){
				return null;
			}
	    	return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 
				list_bgholder=null;//初始holder
                if (convertView == null) { 
						list_bgholder = new ViewHolder();
						convertView = LayoutInflater.from(mContext).inflate(R.layout.sorttxtlistview, null);
						list_bgholder.vh_sorttxt=(Button)convertView.findViewById(R.id.btn_sorttxtlistview);
						convertView.setTag(list_bgholder);//绑定ViewHolder对象
				}else{
					list_bgholder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
				}
                 
                // The label is the text before "_", so every entry must contain "_"; without it,
                // the substring end is -1 and the call throws.
                if (mPaths.get(position).length()>0){
                	list_bgholder.vh_sorttxt.setText(mPaths.get(position).substring(0, mPaths.get(position).indexOf("_")));
                }else{
                	list_bgholder.vh_sorttxt.setText("");
                }
                // The first cell is highlighted when neither a category nor a tag is set;
                // otherwise a numeric code such as "Fashion_11" is compared with c_cur_tmp_xl and
                // a non-numeric code with c_cur_tmp_soutag.
                if (c_cur_tmp_xl.length()==0 && c_cur_tmp_soutag.length()==0 && position==0){
                	list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line_effect);
                }else{
                	String tmp_tag_cur=mPaths.get(position);
        			if (tmp_tag_cur.indexOf("_")>0){
        				tmp_tag_cur=tmp_tag_cur.substring(tmp_tag_cur.indexOf("_")+1);
        			}
                	if (((pubapplication)getApplication()).isNum(mPaths.get(position).substring(mPaths.get(position).indexOf("_")+1))){
	                	if (c_cur_tmp_xl.equalsIgnoreCase(mPaths.get(position).substring(mPaths.get(position).indexOf("_")+1))){
	                		list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line_effect);
	                	}else{
	                		list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line);
	                	}
                	}else{
                		if (c_cur_tmp_soutag.equalsIgnoreCase(tmp_tag_cur)){
	                		list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line_effect);
	                	}else{
	                		list_bgholder.vh_sorttxt.setBackgroundResource(R.drawable.switch_line);
	                	}
                	}
                }
                
                list_bgholder.vh_sorttxt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A numeric code reloads by category, with "0" first mapped to empty. A
						// non-numeric code clears the category and filters by tag, so "Hand
						// drawn_手绘" sets the tag to "手绘" and the shown tag to "Hand drawn". The
						// strip then redraws to move the highlight.
						c_cur_tmp_xl=mPaths.get(position).substring(mPaths.get(position).indexOf("_")+1);
						if (c_cur_tmp_xl.equalsIgnoreCase("0")){
							c_cur_tmp_xl="";
						}
						if (((pubapplication)getApplication()).isNum(c_cur_tmp_xl)) {
							sortxlevent(Integer.valueOf(c_cur_tmp_sort));
						}else{
							c_cur_tmp_xl="";
							c_cur_tmp_soutag=mPaths.get(position);
							c_cur_tmp_showtag=c_cur_tmp_soutag;
							if (c_cur_tmp_soutag.indexOf("_")>0){
								c_cur_tmp_showtag=c_cur_tmp_showtag.substring(0,c_cur_tmp_showtag.indexOf("_"));
								c_cur_tmp_soutag=c_cur_tmp_soutag.substring(c_cur_tmp_soutag.indexOf("_")+1);
							}
							soutagevent(c_cur_tmp_showtag,c_cur_tmp_soutag,"");
						}
						grid_adapter.notifyDataSetChanged(); 
					}
				});
                return convertView; 
        }

        /**
         * Holds the single button of a strip cell, stored in the cell's tag for reuse.
         */
        public final class ViewHolder {   
             public Button vh_sorttxt;
        }

	}//end GridViewAdapter

}
