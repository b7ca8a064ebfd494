/*
 * Shows a paged list of submissions for one task, named by the c_go_rwid and c_go_rwuser intent
 * extras, and lets the task owner approve or reject the ones that are ticked. Each load or audit
 * goes through load_Thread: a worker thread calls the server, then posts a message to load_handler
 * on the main thread, which rebuilds the list (what 1), appends a page (what 2) or reloads after
 * an audit. readwebrwgjdatatoxml fills the adapter and sets the application-wide
 * c_pub_tmp_boolean, which the refresh methods copy into endOfAlbums right after parsing, so the
 * parse must come first. Scrolling to the last row loads the next page, and pull-to-refresh
 * callbacks go through pull_mHandler.
 */
package com.ixvevio.hlqj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.MD5;
import com.ixvevio.hlqj.tools.PullRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RenWuGJList extends FragmentActivity implements PullRefreshLayout.OnPullListener, PullRefreshLayout.OnPullStateListener{
	ListView mListView;
	ListMasterAdapter adapter;
	RelativeLayout rlay_renwugjlist_footer;
	String[] arr_ids;
	/**
	 * Filled by splitting the selection string when an audit starts; entries look like "id:user",
	 * plus empty strings from the delimiters.
	 */
	String[] arr_users;
	private IWXAPI weixin_api;
    private String c_cur_rw_id="";
    private String c_cur_rw_user="";
    /**
     * Selected submissions as ",id:user,id:user,". The leading and trailing commas let each entry
     * be matched as ",id:user," with no partial hits, and "," alone means nothing is selected.
     */
    private String c_tmp_rwgj_iduser_list=",";
	/**
	 * Written by the worker thread in load_Thread; the main thread gets the XML from the message
	 * bundle instead.
	 */
	private String cur_tmp_returnxml="";
	/**
	 * onResume reloads the list only while this is 0.
	 */
	private int i_cur_isread=1;
	private String tmp_curdelid;
	private String tmp_curdelpic;
	/**
	 * Chooses what delwebdtdata does: 1 sends message 20, 3 sends message 22, 2 shows a notice,
	 * and other values do nothing.
	 */
	private int tmp_curdelly=0;
	/**
	 * Page number sent to the server. The first page is 1, and each scroll-triggered load adds
	 * one.
	 */
	private int coefficient = 1;
	/**
	 * Last visible position that already started a page load, so one position cannot start the
	 * same page twice.
	 */
	private int m_cur_listitem = 0;   //当前显示到第几条记录了
	/**
	 * Row count the list should hold when the next page is due. It starts at 20 (one page) and
	 * grows by 20 per page.
	 */
	private int m_cur_listitemcount = 20;   //一次加载的数量
	/**
	 * Set from the parser's flag. Once true, scrolling to the end loads no more pages.
	 */
	private boolean endOfAlbums = false; // 是否到底了
	/**
	 * Result of the last full parse: true when the server reported a non-zero count.
	 */
	private boolean c_cur_tmp_boolean  = false;
	private View loadshowFramelayout = null;
	/**
	 * Message that hides the loading overlay after a short delay.
	 */
	private final int MSG_LOADJB=99;
	private final int RETURN_ADD_CODE=1001;
	/**
	 * MSG_LOADING and MSG_LOADED are used only by pull_mHandler to start a pull refresh and to
	 * close the pull header.
	 */
	private static final int MSG_LOADING = 0x0001;
	private static final int MSG_LOADED = 0x0002;
	/**
	 * True from the snap to top until pull_dataloaded runs. The pull callbacks ignore gestures
	 * while it is set.
	 */
	private boolean mInLoading=false;
	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;
	private PullRefreshLayout mPullLayout;
	private View mProgress;
	private View mActionImage;
	private TextView mActionText;
	private TextView mTimeText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renwugjlist);

		pubapplication.getInstance().addActivity(this); // 添加Activity到堆栈
		// StrictMode logs disk and network use on the main thread. The VM policy ends the process
		// on a leaked SQLite object.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// With no logged-in user, the login screen is opened and this activity finishes.
		if (((pubapplication) this.getApplication()).c_pub_cur_user.length() == 0) {// 登录
			Intent mainIntent = new Intent();
			mainIntent.setClass(RenWuGJList.this, UserLogin.class);
			startActivity(mainIntent);
			finish();
		}
		// Both extras are read without a null check on the bundle, so the starting intent has to
		// carry them.
		Bundle bundle=this.getIntent().getExtras();
		c_cur_rw_id = bundle.getString("c_go_rwid");
		c_cur_rw_user = bundle.getString("c_go_rwuser");
		// The overlay is added over the whole layout and stays hidden until a load with tmp_load 1
		// shows it.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow,null);
        RelativeLayout listyj_RLayout=(RelativeLayout) findViewById(R.id.renwugjlist_RLayout);
		listyj_RLayout.addView(loadshowFramelayout,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);
		oninit();
	}
	
	@SuppressLint("HandlerLeak") 
	private void oninit(){
		// The height is a static field of PullRefreshLayout, so it is set again in onResume in
		// case another screen changed it.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);

		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        mRotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        
		mPullLayout = (PullRefreshLayout)findViewById(R.id.pull_dt_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
        mActionImage = findViewById(android.R.id.icon);
        mActionText = (TextView)findViewById(R.id.pull_note);
        mTimeText = (TextView)findViewById(R.id.refresh_time);
        
        mActionText.setText(R.string.note_pull_down);
		
		rlay_renwugjlist_footer=(RelativeLayout) findViewById(R.id.rlay_renwugjlist_footer);
        rlay_renwugjlist_footer.setVisibility(View.GONE);
        
		TextView txt_renwugjlist_title=(TextView) findViewById(R.id.txt_renwugjlist_title);
		ImageView btn_renwugjlist_back=(ImageView) findViewById(R.id.btn_renwugjlist_back);
		btn_renwugjlist_back.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				RenWuGJList.this.finish();
			}
		});
		RelativeLayout ray_renwugjlist_refresh=(RelativeLayout) findViewById(R.id.ray_renwugjlist_refresh);
		ray_renwugjlist_refresh.setOnClickListener(new RelativeLayout.OnClickListener(){
			public void onClick(View v){
		        // Full reload of page 1 with the overlay shown, the same call as the first load.
		        load_Thread(1,1,"1");
			}
		});
        final FrameLayout flay_renwugjlist_hint=(FrameLayout) findViewById(R.id.flay_renwugjlist_hint);
        ImageView img_renwugjlist_hintdel=(ImageView) findViewById(R.id.img_renwugjlist_hintdel);
		img_renwugjlist_hintdel.setOnClickListener(new ImageView.OnClickListener(){
			public void onClick(View v){
				flay_renwugjlist_hint.setVisibility(View.GONE);
			}
		});
    	
        RelativeLayout rlay_renwugjlist_sh=(RelativeLayout)findViewById(R.id.rlay_renwugjlist_sh);
		// Case-insensitive match of task owner and current user. The owner sees every user's
		// submissions and the audit bar; anyone else sees only their own.
		if(RenWuGJList.this.c_cur_rw_user.equalsIgnoreCase(((pubapplication) this.getApplication()).c_pub_cur_user)){
			txt_renwugjlist_title.setText("稿件审核");
			rlay_renwugjlist_sh.setVisibility(View.VISIBLE);
		}else{
			txt_renwugjlist_title.setText("我的稿件");
			rlay_renwugjlist_sh.setVisibility(View.GONE);
			flay_renwugjlist_hint.setVisibility(View.GONE);
		}
		
		Button btn_renwugjlist_shyes=(Button) findViewById(R.id.btn_renwugjlist_shyes);
		btn_renwugjlist_shyes.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				// The shortest selection holding one entry, such as ",1:a,", has 5 characters, so
				// length above 4 means at least one item is ticked.
				if(c_tmp_rwgj_iduser_list.length()>4){
					// Message 4 approves: auditrwgjdata sends flag "1" for 4 and "0" for anything
					// else, so message 5 below rejects.
					load_Thread(4,1,"1");
				}else{
					((pubapplication) RenWuGJList.this.getApplication()).showpubToast("请先打钩选中上面的稿件，才能进行审核！");
				}
			}
		});
		
		Button btn_renwugjlist_shno=(Button) findViewById(R.id.btn_renwugjlist_shno);
		btn_renwugjlist_shno.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v){
				if(c_tmp_rwgj_iduser_list.length()>4){
					load_Thread(5,1,"1");
				}else{
					((pubapplication) RenWuGJList.this.getApplication()).showpubToast("请先打钩选中上面的稿件，才能进行审核！");
				}
			}
		});
		
		mListView=(ListView)findViewById(R.id.lv_renwugjlist);
		adapter = new ListMasterAdapter(weixin_api,this,mListView,null,loadshowFramelayout,((pubapplication) this.getApplication()).c_pub_cur_user,((pubapplication) this.getApplication()).c_pub_cur_displaymetrics,(pubapplication) this.getApplication());
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: after the first page, the last visible row reaches 20, which equals
				// m_cur_listitemcount. m_cur_listitem becomes 20, the target becomes 40,
				// coefficient becomes 2, and page "2" loads with only the footer shown.
				int _lastItem = firstVisibleItem + visibleItemCount;
				if (_lastItem > 0 && totalItemCount >0 ){
					// onScroll fires many times at the same position; the m_cur_listitem check
					// keeps it to one request per page.
					if(_lastItem == m_cur_listitemcount && !endOfAlbums && m_cur_listitem!=_lastItem){      	
						m_cur_listitem = _lastItem;
						rlay_renwugjlist_footer.setVisibility(View.VISIBLE);
				       	m_cur_listitemcount+=20;
				       	coefficient+=1;
				        load_Thread(2,0,String.valueOf(coefficient));
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Each click flips the row's check mark, but only rows whose list_model_isfs is
        		// "0" add to or remove from the selection string.
        		ListViewModel model=(ListViewModel)adapter.getItem(position);
	            CheckedTextView checkedTextView= (CheckedTextView)view.findViewById(R.id.chk_renwugjlistview);
	            checkedTextView.toggle(); 
	        	if(model.list_model_isfs.equalsIgnoreCase("0")){
	        		if(checkedTextView.isChecked()){
	        			// An entry is added only if ",id:user," is not already present, so the
	        			// string never holds duplicates.
	        			if(c_tmp_rwgj_iduser_list.indexOf(","+model.list_model_id+":"+model.list_model_user+",")<0){
	        				c_tmp_rwgj_iduser_list+=""+model.list_model_id+":"+model.list_model_user+",";
	        			}
	        		}else{
	        			if(c_tmp_rwgj_iduser_list.indexOf(","+model.list_model_id+":"+model.list_model_user+",")>=0){
	        				// Replacing ",id:user," with "," keeps the commas around it. Example:
	        				// ",7:a,9:b," minus 7:a gives ",9:b,".
	        				c_tmp_rwgj_iduser_list=c_tmp_rwgj_iduser_list.replace(","+model.list_model_id+":"+model.list_model_user+",", ",");
	        			}
	        		}
	        	}
			}
		});
		// Long press opens the delete dialog only for rows with a non-empty id that belong to the
		// current user.
		if(((pubapplication) this.getApplication()).c_pub_cur_user.length()>0){
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				@Override
            	public boolean onItemLongClick(AdapterView<?> parent, View v,int position, long id) {
		        	ListViewModel model=(ListViewModel)adapter.getItem(position);
		        	if(model.list_model_id.length()!=0){
		        		if(((pubapplication) RenWuGJList.this.getApplication()).c_pub_cur_user.equalsIgnoreCase(model.list_model_user)){
		        			deluserphotoselect(model.list_model_id);
		        		}
		        	}
                	return false;
				}
			});	
		}
		// First load, with the overlay shown.
		load_Thread(1,1,"1");
	}
	
    @SuppressLint("HandlerLeak") 
    Handler load_handler = new Handler(){
    	public void handleMessage(Message msg){
    		Bundle data; 
    		String tmp_xml;
    		switch(msg.what){
    		case MSG_LOADJB:
    			closeloadshowpar(false);
    			break;
    		case 1:
    			data = msg.getData(); 
    			tmp_xml= data.getString("msg_a");
    			refreshrenwugjlistview(tmp_xml);
    			// A rebuilt list has fresh rows with no check marks, so the selection is cleared
    			// to match.
    			c_tmp_rwgj_iduser_list=",";
    			break;
    		case 2:
    			data = msg.getData(); 
    			tmp_xml= data.getString("msg_a");
    			refreshdtnextlistview(tmp_xml);
    			break;
    		case 3:
    			break;
    		case 4:
    		case 5:
    		// Messages 4 and 5 come after audits, and 20 and 22 after delete requests. Each
    		// reloads page 1.
    		case 20:
    		case 22:
    			load_Thread(1,1,"1");
    			break;
    		default:
    			break;
    		}
    	}
    };
    
	private void refreshrenwugjlistview(String tmp_xml){
		// A full refresh clears the rows and resets paging to page 1 with a 20-row target, before
		// the first page is parsed.
		adapter.clean();
		coefficient = 1;
        m_cur_listitem = 0;   //当前显示到第几条记录了
        m_cur_listitemcount = 20;   //一次加载的数量
		c_cur_tmp_boolean = readwebrwgjdatatoxml(tmp_xml,"20",adapter);
        // Read after the parse because readwebrwgjdatatoxml sets the application flag; reading it
        // earlier would pick up the previous load's value.
        endOfAlbums = ((pubapplication) this.getApplication()).c_pub_tmp_boolean;
        adapter.notifyDataSetChanged();
        loadshowFramelayout.setVisibility(View.GONE);
        // Hiding is also sent through MSG_LOADJB, which hides the overlay again after 100 ms.
        Message msg = new Message();
        msg.what = MSG_LOADJB;
		load_handler.sendMessage(msg);
	}
	
	private void refreshdtnextlistview(String tmp_xml){
		// Appends the page to the rows already in the adapter, then hides the footer the scroll
		// listener showed.
		readwebrwgjdatatoxml(tmp_xml,"20",adapter);
        endOfAlbums = ((pubapplication) this.getApplication()).c_pub_tmp_boolean;
        adapter.notifyDataSetChanged();
        rlay_renwugjlist_footer.setVisibility(View.GONE);
	}
	
	
	/**
	 * Runs on the load_Thread worker for each selected entry, so the blocking POST stays off the
	 * main thread. tmp_f 4 approves and 5 rejects.
	 */
	private void auditrwgjdata(String tmp_id,String tmp_gjuser,int tmp_f){
		String tmp_flag="0";
		if(tmp_f==4){
			tmp_flag="1";
		}
		String tmp_lb="16",c_ac,c_ac2,return_error="",tmp_domain;
		boolean tmp_return = false;
		// c_ac hashes a prefix with the request type and today's date. c_ac2 also covers
		// submission id, task id, reviewer, author and flag, so the request is tied to those
		// values.
		c_ac = MD5.lowMD5("YOUR_SAVE_SALT_"+tmp_lb+((pubapplication) this.getApplication()).GetNowDate(1));
		c_ac2 = MD5.lowMD5("YOUR_AUDIT_SALT_"+tmp_lb+tmp_id+c_cur_rw_id+((pubapplication) this.getApplication()).c_pub_cur_user+tmp_gjuser+tmp_flag);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_id", tmp_id);
		map.put("c_rwid",c_cur_rw_id);
		map.put("c_rwuser",c_cur_rw_user);
		map.put("c_shuser",((pubapplication) this.getApplication()).c_pub_cur_user);
		map.put("c_gjuser",tmp_gjuser);
		map.put("c_flag",tmp_flag);
		map.put("c_text","");
		map.put("c_ac2", c_ac2);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication) this.getApplication()).GetNowDate(1));
		try {
			tmp_domain = ((pubapplication) this.getApplication()).c_cur_hdshow_domain;
	        // An empty per-event domain falls back to the general mobile domain; readwebrwgjdata
	        // does the same.
	        if(tmp_domain.length()==0){
	        	tmp_domain = ((pubapplication) this.getApplication()).c_pub_webdomain_m;
	        }
			String returnid = pubfunc.sendPostRequest(tmp_domain+((pubapplication) this.getApplication()).c_save_pubdata_m_url, map,"utf-8",6);
			if(returnid.length()>0){
				// Only the first character of the reply counts. 1 is success, 0, 2 and 3 give a
				// reason, and any other reply, an empty one or an exception fails with no reason.
				String tmp_return_a=returnid.substring(0, 1);
				if(((pubapplication) this.getApplication()).isNum(tmp_return_a)){
					switch(Integer.valueOf(tmp_return_a)){
					case 0:
						return_error="任务记录不存在";
						break;
					case 1:
						return_error="";
						tmp_return=true;
						break;
					case 2:
						return_error="任务金额不足";
						break;
					case 3:
						return_error="任务金额不足";
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		if(tmp_return){
  				((pubapplication) this.getApplication()).showpubToast("稿件审核成功！");
		}else{
			((pubapplication) this.getApplication()).showpubToast("稿件审核失败！"+return_error);
		}
	}
	
	
	/**
	 * tmp_lb selects the work and becomes the message code sent to load_handler. tmp_load 1 shows
	 * the full overlay. tmp_page is the page number as text.
	 */
	private void load_Thread(final int tmp_lb,final int tmp_load,final String tmp_page){
		if(((pubapplication) RenWuGJList.this.getApplication()).isNetworkAvailable()){
			cur_tmp_returnxml = "";
			if(tmp_load==1){
				closeloadshowpar(true);
			}
			// A full reload clears the end flag so that paging can start over.
			if(tmp_lb==1){
				endOfAlbums = false;
			}
		    Thread t = new Thread(new Runnable(){
		    	public void run(){
		    		// The worker thread prepares a Looper. It is quit before Looper.loop() at the
		    		// end, so the loop returns once the message is sent and the thread ends.
		    		Looper.prepare();
					Message msg = new Message();
                	msg.what = tmp_lb;
                	Bundle bundle=new Bundle();
                	String tmp_user;
                	switch(tmp_lb){
    	            case 1:
    	            case 2:
    	            	// The owner asks with an empty user id to get every submission; anyone
    	            	// else asks only for their own.
    	            	tmp_user=((pubapplication) RenWuGJList.this.getApplication()).c_pub_cur_user;
    	            	if(c_cur_rw_user.equalsIgnoreCase(((pubapplication) RenWuGJList.this.getApplication()).c_pub_cur_user)){
    	            		tmp_user="";
    	            	}
    	            	cur_tmp_returnxml = readwebrwgjdata("26",c_cur_rw_id,tmp_user,"20",tmp_page,0,"1");
    	            	// One retry when the first read returns nothing. Only the retry
    	            	// (tmp_readnum 1, random "2") shows the load-error toast.
    	            	if(cur_tmp_returnxml.length()<1){
    	            		cur_tmp_returnxml = readwebrwgjdata("26",c_cur_rw_id,tmp_user,"20",tmp_page,1,"2");
    	            	}
                		bundle.putString("msg_a", cur_tmp_returnxml);
                		msg.setData(bundle);
    	                break; 
    	            case 3:
    	            	boolean tmp_return=false;
    	            	// tmp_return is set to false just above, so this branch always puts an
    	            	// empty string.
    	            	if(tmp_return){
                    		bundle.putString("msg_a", "1");
    	            	}else{
                    		bundle.putString("msg_a", "");
                    	}
                		msg.setData(bundle);
                		break;
    	            case 4:
    	            case 5:
    	            	// The selection is cleared before the audits start. Example: ",7:a,9:b,"
    	            	// splits into "", "7:a" and "9:b", and Java drops the trailing empty
    	            	// string.
    	            	arr_users = c_tmp_rwgj_iduser_list.split(",");
    	            	c_tmp_rwgj_iduser_list=",";
      	            	for(int i=0;i<arr_users.length ;i++){
    		            	// The entry is cut at its first colon. Entries with no colon, or with
    		            	// the colon first (an empty id), are skipped.
    		            	if(arr_users[i].length()>0 && arr_users[i].indexOf(":")>0){
    		            		String tmp_ids = arr_users[i].substring(0,arr_users[i].indexOf(":"));
    		            		String tmp_users = arr_users[i].substring(arr_users[i].indexOf(":")+1);
    		            		// Audits run one after another on this thread. Only then is the
    		            		// message sent, and it reloads the list.
    		            		auditrwgjdata(tmp_ids,tmp_users,tmp_lb);
    		            	}
    		            }
      	            	break;
                	}
                	load_handler.sendMessage(msg); 
                	Looper.myLooper().quitSafely();
                	Looper.loop(); 
		         }
		    });
		    t.start();
		}else{
			((pubapplication) RenWuGJList.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/**
	 * Returns the server's XML, or "" on an HTTP 400 reply or any exception. The caller treats ""
	 * as a failed read and retries.
	 */
	private String readwebrwgjdata(String tmp_lb,String tmp_rwid,String tmp_uid,String tmp_num,String tmp_page,int tmp_readnum,String tmp_rand){
		String c_ac,tmp_return = "",tmp_url;
		try {
			// This request's check value hashes a prefix with today's date only, so it does not
			// depend on the task or the user.
			c_ac = MD5.lowMD5("YOUR_READ_SALT_"+((pubapplication) this.getApplication()).GetNowDate(1));
			Map<String, String> map = new HashMap<String, String>();
			map.put("c_lb", tmp_lb);
			map.put("c_rwid", tmp_rwid);
			map.put("c_uid", tmp_uid);
			map.put("i_num", tmp_num);
			map.put("page", tmp_page);
			map.put("c_ac", c_ac);
			map.put("c_acdate", ((pubapplication) this.getApplication()).GetNowDate(1));
			map.put("c_randomize", tmp_rand);
	        tmp_url = ((pubapplication) this.getApplication()).c_cur_hdshow_domain;
	        if(tmp_url.length()==0){
	        	tmp_url = ((pubapplication) this.getApplication()).c_pub_webdomain_m;
	        }
	        tmp_return = pubfunc.sendPostRequest(tmp_url+((pubapplication) this.getApplication()).c_read_pubxml_url, map,"utf-8",6);
	        if(tmp_return.equalsIgnoreCase("http_error_400")){
				if(tmp_readnum==1){
					((pubapplication) RenWuGJList.this.getApplication()).showpubToast(getResources().getString(R.string.net_loaderror));
				}
	        	tmp_return="";
	        }
		} catch (Exception e) {
			tmp_return="";
		}
        return tmp_return;
	}
	
	/**
	 * Returns true when the reply's date_count is not "0". It also sets the application flag
	 * c_pub_tmp_boolean, which the callers read as "no more pages".
	 */
	public boolean readwebrwgjdatatoxml(String tmp_xml,String tmp_num,ListMasterAdapter adapter){
        boolean tmp_return=false;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // 禁止DOCTYPE，防止外部实体注入
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
            }
            DocumentBuilder builder = dbf.newDocumentBuilder();
            InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
            // An empty or malformed reply throws here. The catch returns false and leaves the flag
            // as it was.
            Document dom = builder.parse(xmlss);
            Element root = dom.getDocumentElement();
            String date_count = root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue();
            String db_id,db_rwid,db_rwuid,db_uid,db_username,db_userpic,db_usersex,db_pic,db_pic2,db_pic3,db_text,db_date,db_price,db_audit;
            if(!date_count.equalsIgnoreCase("0")){
            	NodeList books = root.getElementsByTagName("lists");
            	if(books.getLength()>0){
	            	for (int i = 0; i <books.getLength(); i++){
	            		// Every lists element must have all fourteen child tags with text. A
	            		// missing or empty tag throws, and the rows added before it stay in the
	            		// adapter.
	            		Element book = (Element)books.item(i);
	            		db_id = book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue();
	            		db_rwid = book.getElementsByTagName("c_rwid").item(0).getFirstChild().getNodeValue();
	            		db_rwuid = book.getElementsByTagName("c_rwuid").item(0).getFirstChild().getNodeValue();
	            		db_uid = book.getElementsByTagName("c_uid").item(0).getFirstChild().getNodeValue();
	                	db_username = book.getElementsByTagName("c_username").item(0).getFirstChild().getNodeValue();
	                	db_userpic = book.getElementsByTagName("c_userpic").item(0).getFirstChild().getNodeValue();
	                	db_usersex = book.getElementsByTagName("c_usersex").item(0).getFirstChild().getNodeValue();
	                	db_pic = book.getElementsByTagName("c_rwpic").item(0).getFirstChild().getNodeValue();
	            		db_pic2 = book.getElementsByTagName("c_rwpic2").item(0).getFirstChild().getNodeValue();
	                	db_pic3 = book.getElementsByTagName("c_rwpic3").item(0).getFirstChild().getNodeValue();
	                	db_text = book.getElementsByTagName("c_text").item(0).getFirstChild().getNodeValue();
	                	db_date = book.getElementsByTagName("c_cdate").item(0).getFirstChild().getNodeValue();
	                	db_price = book.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
	                	db_audit = book.getElementsByTagName("c_audit").item(0).getFirstChild().getNodeValue();
	                	
	                	// Picture values shorter than two characters are treated as no picture.
	                	if(db_pic.length()<2){
	                		db_pic="";
	                	}
	                	if(db_pic2.length()<2){
	                		db_pic2="";
	                	}
	                	if(db_pic3.length()<2){
	                		db_pic3="";
	                	}
	                	
	                	adapter.addRenWuGJListView(6,db_id,db_rwid,db_rwuid,db_uid,db_username,db_userpic,db_usersex,db_pic,db_pic2,db_pic3,db_text,db_date,db_price,db_audit);
	 	            }
	            	tmp_return=true;
            	}else{
                	tmp_return=true;
            	}
            }
            // date_count is compared as text with the page size. Example: "13" against "20" sets
            // the flag to true (last page reached), and "20" sets it to false so paging goes on.
            if(!tmp_num.equalsIgnoreCase(date_count)){
        		((pubapplication) this.getApplication()).c_pub_tmp_boolean = true;
            }else{
                ((pubapplication) this.getApplication()).c_pub_tmp_boolean = false;
            }
        } catch (Exception e) {
        }
		return tmp_return;
    }
	
	/**
	 * Keeps the id in tmp_curdelid for the delete step and offers a one-item choice. Cancel only
	 * closes the dialog.
	 */
	private void deluserphotoselect(String tmp_id){
		tmp_curdelid=tmp_id;
		String[] choices =new String[1];
		choices[0]="删除图片";
		AlertDialog dialog = new AlertDialog.Builder(this)
    	.setIcon(android.R.drawable.ic_menu_more)  
    	.setTitle(R.string.app_name)
    	.setItems(choices, userdel_select) 
    	.setNegativeButton(R.string.quxiao_btn,  new DialogInterface.OnClickListener(){
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    		}
    	}).create(); 
    	dialog.show();
	}
	
    // 对话框处理
	DialogInterface.OnClickListener userdel_select = new DialogInterface.OnClickListener(){
    	@SuppressWarnings("deprecation")
		@Override 
    	public void onClick(DialogInterface dialog, int which) {
    		// Index 0 is the only item in the choices array, so this is the only case. It still
    		// checks that a user is logged in.
    		switch(which){
    		case 0://删除用户图片
    			if(((pubapplication) RenWuGJList.this.getApplication()).c_pub_cur_user.length()!=0){
    				delwebdtdata();
    			}else{
            		((pubapplication) RenWuGJList.this.getApplication()).showpubToast("您还没有登陆，不能删除图片！");
    			}
       			break;
    		}
    	}
    };

	private void delwebdtdata(){
		// Sends the message code that matches tmp_curdelly; load_handler treats 20 and 22 as a
		// reload.
		switch(tmp_curdelly){
		case 1:
			load_Thread(20,1,"1");
			break;
		case 2:
			((pubapplication) this.getApplication()).showpubToast("对不起，删除签名足迹请到我的行程公里数中去删除！");
			break;
		case 3:
			load_Thread(22,1,"1");
			break;
		}
	}
	
	/**
	 * true shows the overlay at once. false hides it after 100 ms through a Handler made on the
	 * calling thread, which is the main thread for every caller here.
	 */
	private void closeloadshowpar(boolean b_flag){
		if(b_flag){
			loadshowFramelayout.setVisibility(View.VISIBLE);
		}else{
			final Handler handler = new Handler();
			final Runnable runnable = new Runnable(){
		         @Override   
		         public void run() {
		    		  loadshowFramelayout.setVisibility(View.GONE);
		         }
		     };   
		     handler.postDelayed(runnable, 100);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		switch (requestCode) {
		case RETURN_ADD_CODE:
			// Only a confirmed result from the add screen reloads the list.
			if (resultCode == RESULT_OK) {
				load_Thread(1,1,"1");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@SuppressLint("HandlerLeak") 
	private Handler pull_mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    load_Thread(1,1,"1");
                	sendEmptyMessageDelayed(MSG_LOADED, 1000);
                    break;
                case MSG_LOADED:
                	pull_dataloaded();
                	break;
            }
        }
    };
    
    /**
     * Does nothing unless a pull refresh is in progress. It then hides the header, shows the arrow
     * again, and writes the update time.
     */
    private void pull_dataloaded() {
        if (mInLoading) {
        	mInLoading = false;
        	
            mPullLayout.setEnableStopInActionView(false);
            mPullLayout.hideActionView();
            
            mActionImage.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            // If the user is still holding the list pulled out, the header shows the release hint
            // and the arrow turns up again.
            if (mPullLayout.isPullOut()) {
                mActionText.setText(R.string.note_pull_refresh);
                mActionImage.clearAnimation();
                mActionImage.startAnimation(mRotateUpAnimation);
            } else {
                mActionText.setText(R.string.note_pull_down);
            }
            mTimeText.setText(getString(R.string.note_update_at, ((pubapplication) this.getApplication()).GetNowDate(2)));
        }
    }
	      
	@Override
	public void onPullOut() {
        // While a refresh is in progress the header keeps its loading text, so this arrow change
        // and the one in onPullIn are skipped.
        if (!mInLoading) {
            mActionText.setText(R.string.note_pull_refresh);
            mActionImage.clearAnimation();
            mActionImage.startAnimation(mRotateUpAnimation);
        }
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
    public void onSnapToTop() {
        // Starts one pull refresh. mInLoading blocks further snaps until pull_dataloaded clears
        // it.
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
    public void onShow() {
    }
    
    @Override
    public void onHide() {
    }
	
	@Override
	protected void onResume() {
		// With the starting value of 1, returning to this screen does not reload the list.
		if(i_cur_isread == 0){
			load_Thread(1,1,"1");
		}
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.photo_thum_120);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
