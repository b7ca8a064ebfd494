/*
 * Shows a paged, pull-to-refresh list of entries fetched through the application object, and opens
 * a web page screen when an entry is tapped. onCreate reads the launch extras, and onInit wires
 * the views, sort buttons, adapter and scroll listener, then starts the first load. load_Thread
 * reads the reply on a worker thread and posts it to load_handler with what 10 (first page) or 11
 * (next page). The handler then runs refreshtjlistview, which clears the adapter before filling
 * it, or refreshtjnextlistview, which fills it without clearing. The scroll listener and these
 * refresh methods share the paging fields, and pull_mHandler drives pull-to-refresh through the
 * PullRefreshLayout callbacks.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.PullRefreshLayout;
import com.umeng.analytics.MobclickAgent;

public class Listmain extends LanBaseActivity implements PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener
{
	/**
	 * Only pull_mHandler uses MSG_LOADING and MSG_LOADED, so their values never meet
	 * load_handler's 10, 11 and 99.
	 */
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED = 2;
	private PullRefreshLayout mPullLayout;
	private TextView mActionText;
	private TextView mTimeText;
	private View mProgress;
	private View mActionImage;
	private Animation mRotateUpAnimation;
	private Animation mRotateDownAnimation;
	private View loadshowFramelayout = null;//显示读入View
	/**
	 * c_afferent_type, c_afferent_value and c_afferent_wzsort come from the intent extras
	 * c_in_type, c_in_value and c_in_wzsort.
	 */
	private String c_afferent_type = "";// 传入类别
	private String c_afferent_value = "";// 传入值
	private String c_afferent_wzsort="";//文章类别
	String c_cur_tmp_user;//当前用户
	String c_cur_tmp_wzshowhint="网络";//文章
	FrameLayout flay_listmain_zfhint;//赏打开
	private String tmp_curdelid="";//当前删除项ID
	private String tmp_curdeluser="";//当前删除项用户
	/**
	 * Sent as the column argument of every load; onCreate replaces it with c_in_wzsort unless that
	 * value is "aa".
	 */
	private String c_cur_tmp_sort_bk="21";//当栏目类别
	/**
	 * Passed as the last argument of readwebbaikedata; the first sort button sets it to "1" and
	 * the second clears it.
	 */
	private String c_cur_tmp_sort_tj="";//推荐时间
	private boolean c_tmp_ispyq_open=false;//朋友圈打开
	RelativeLayout rlay_listmain_footer;//分页父视图
	//推荐LIST参数
	private int coefficient_tj = 1;//当前页码
	/**
	 * Page-on-scroll state: a new page is requested when the count of rows seen reaches
	 * m_cur_listitemcount_tj. Example: 20 rows are loaded and the list is scrolled so that
	 * firstVisibleItem 12 plus visibleItemCount 8 makes 20. Page 2 is then requested and the
	 * threshold becomes 40.
	 */
	private int m_cur_listitem_tj = 0;//列表项开始
	private  int m_cur_listitemcount_tj = 20;//列表项结束
	/**
	 * Copied from c_pub_tmp_boolean after each fill; while it is true the scroll listener requests
	 * no more pages.
	 */
	private boolean endOfAlbums_tj = false;//是否结束
	ListView mListView_tj;//视图1
	ListMasterAdapter adapter_tj;//适配1
	//非类别
	private boolean c_tmp_is_nolist_flag=false;//是否无列表
	private boolean c_tmp_is_nowz_flag=true;//是否有微众
	/**
	 * Only the first call to load_Thread sees true, because that call captures the flag and then
	 * clears it.
	 */
	private boolean c_tmp_is_opening=true;//打开时的首次读入
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must precede setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listmain);
		// Disk and network access on the main thread is only logged here.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		// A leaked SQLite object is logged and then ends the process.
		StrictMode.VmPolicy vmPolicy =new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
		// The launching intent must carry extras with c_in_wzsort set; a null value would throw at
		// equalsIgnoreCase.
		Bundle getbundle = this.getIntent().getExtras();
		c_afferent_type = getbundle.getString("c_in_type");
		c_afferent_value = getbundle.getString("c_in_value");
		c_afferent_wzsort = getbundle.getString("c_in_wzsort");
		if (!c_afferent_wzsort.equalsIgnoreCase("aa"))
		{
			c_cur_tmp_sort_bk=c_afferent_wzsort;
		}
		((pubapplication) getApplication()).c_pub_wzhb_zfvalue = "0";
		onInit();
	}
	/**
	 * Sent to load_handler once a first page is shown, so that the loading overlay is hidden after
	 * a delay.
	 */
	private final int MSG_LOADBK = 99;// 关闭读入状态
	private final int RETURN_CITY_CODE = 100;
	// 栏目list初始加载
	private void refreshtjlistview(String gettj)
	{
		// A fresh first page resets paging to page 1, with the next request due at 20 rows.
		adapter_tj.clean();//清空Adapter
		coefficient_tj = 1;// 当前页码
		m_cur_listitem_tj = 0;// 开始
		m_cur_listitemcount_tj = 20;// 结束
		((pubapplication) getApplication()).webbaikedatatoxml(gettj,
				"20", 1, adapter_tj);
		// Copied right after the fill call, as the end-of-list flag for the scroll listener.
		endOfAlbums_tj = ((pubapplication) getApplication()).c_pub_tmp_boolean;
		adapter_tj.notifyDataSetChanged();
		// The overlay is hidden at once here, and MSG_LOADBK hides it again one second later
		// through closeloadshowpar(false).
		loadshowFramelayout.setVisibility(View.GONE);
		Message msg = new Message();
		msg.what = MSG_LOADBK;
		load_handler.sendMessage(msg);
	}
	// 拖动分页refresh
	private void refreshtjnextlistview(String gettj)
	{
		((pubapplication) getApplication()).webbaikedatatoxml(gettj,
				"20", 1, adapter_tj);
		endOfAlbums_tj = ((pubapplication) getApplication()).c_pub_tmp_boolean;
		// Rows already shown stay, because the adapter is not cleared; only the paging footer is
		// hidden.
		adapter_tj.notifyDataSetChanged();
		rlay_listmain_footer.setVisibility(View.GONE);
	}
	// 加载数据thread
	private void load_Thread(final int tmp_lb, final int show_load,final String tmp_sort,final String tmp_page,final String tmp_extra)
	{
		// Without a network, only a toast is shown and no worker starts.
		if (((pubapplication) getApplication()).isNetworkAvailable())
		{
			if (show_load == 1)
			{
				closeloadshowpar(true);//显示读入状态
			}
			// A first-page load clears the end flag, so paging by scroll works again for the new
			// list.
			if (tmp_lb == 10)//列表
			{
				endOfAlbums_tj = false;
			}
			// Read and cleared on the UI thread before the worker starts, so no later load can
			// take the cache path.
			final boolean tmp_is_opening=c_tmp_is_opening;
			c_tmp_is_opening=false;
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The worker gets its own Looper; it is quit before Looper.loop() at the end,
					// so the loop returns and the thread ends.
					Looper.prepare();
					// Each load keeps its reply in its own variable, so an overlapping load
					// cannot overwrite it.
					String cur_tmp_returnxml="";
					// what carries the load type, which decides the refresh method that
					// load_handler calls.
					Message tmp_msg = new Message();
					tmp_msg.what = tmp_lb;
					Bundle tmp_bundle = new Bundle();
					if(tmp_lb==10||tmp_lb==11)//列表10列表
					{
						// Asks for non-local entries ("1") unless c_afferent_wzsort is non-empty,
						// in which case "0" is sent.
						String tmp_outsx="1";//读取外地文章，1是，0否
						if (c_afferent_wzsort.length() > 0)//来自邀请链接
						{
						  if(c_afferent_wzsort.equalsIgnoreCase("13"))//区域
						  {
						  }
						 tmp_outsx="0";//读取本地文章
						}
						((pubapplication) getApplication()).c_old_wzshow_domain = ((pubapplication) getApplication()).c_cur_wzshow_domain;	
						// Column "21" on page 1 is cached in the application. Only the screen's
						// opening load reuses it; the sort buttons and pull-to-refresh read the network.
						if(tmp_lb==10&&tmp_sort.equalsIgnoreCase("21")&&tmp_is_opening)//缓存数据
						{
						   // An empty cache is filled from the network, and the reply is stored
						   // even when it is empty, so the next opening load reads again.
						   if(((pubapplication) getApplication()).c_cur_tmp_webwzxml.length()==0)//无缓存时从网络读取
						   {
						       cur_tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata(
								           "17", tmp_sort, "", "","1", tmp_outsx, "" , "", "", "20",tmp_page,0,"",c_cur_tmp_sort_tj);
						       // An empty reply is retried once with the same request, except that
						       // "1" replaces "" in the argument before c_cur_tmp_sort_tj.
						       if(cur_tmp_returnxml.length()<1)
						       {
						    	   cur_tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata(
								           "17", tmp_sort, "", "","1", tmp_outsx, "" , "", "", "20",tmp_page,0,"1",c_cur_tmp_sort_tj);   
						       }
						       ((pubapplication) getApplication()).c_cur_tmp_webwzxml=cur_tmp_returnxml;
						   }
						   else
						   {
							   // The cached reply is reused with no network call.
							   cur_tmp_returnxml=((pubapplication) getApplication()).c_cur_tmp_webwzxml;
						   }
						}
						else
						{
						    cur_tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata(
						           "17", tmp_sort, "", "","1", tmp_outsx, "" , "", "", "20",tmp_page,0,"",c_cur_tmp_sort_tj);
						    // Same single retry with "1" as on the cached path.
						    if(cur_tmp_returnxml.length()<1)
						    {
						    	 cur_tmp_returnxml = ((pubapplication) getApplication()).readwebbaikedata(
								           "17", tmp_sort, "", "","1", tmp_outsx, "" , "", "", "20",tmp_page,0,"1",c_cur_tmp_sort_tj); 
						    }
					     }
						// load_handler reads the reply under the key "msg_a".
						tmp_bundle.putString("msg_a", cur_tmp_returnxml);
						tmp_msg.setData(tmp_bundle);
						if(tmp_lb==10)
						{
							if(cur_tmp_returnxml.length()==0)//无list
							{
							   c_tmp_is_nolist_flag=true;
							}
						}
					}
					// load_handler was created with the activity on the main thread, so the
					// refresh methods run on the UI thread.
					load_handler.sendMessage(tmp_msg);
					Looper.myLooper().quitSafely();
					Looper.loop();
				}
			}).start();
		}
		else
		{
			((pubapplication) getApplication())
					.showpubToast(getResources().getString(R.string.net_message));
		}
	}

	/**
	 * handler处理
	 */
	private Handler load_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle bundle;
			String tmp_listsetdata_data="";
			switch (msg.what)
			{
			// A first-page reply replaces the list contents.
			case 10:
				bundle = msg.getData();
				tmp_listsetdata_data = bundle.getString("msg_a");
				refreshtjlistview(tmp_listsetdata_data);
				break;	
			// A next-page reply is added after the existing rows.
			case 11:
				bundle = msg.getData();
				tmp_listsetdata_data = bundle.getString("msg_a");
				refreshtjnextlistview(tmp_listsetdata_data);
				break;
			case MSG_LOADBK:
				closeloadshowpar(false);
				break;
			}
		}
	};

	private void onInit()
	{
		// 载入loadshow布局文件
		loadshowFramelayout = super.getLayoutInflater()
		.inflate(R.layout.loadshow, null);
		// The loading overlay is stacked over the whole body at full size and stays hidden until a
		// load shows it.
		RelativeLayout wzsl_bodyLayout = (RelativeLayout) findViewById(R.id.listmain_RLayout);
		wzsl_bodyLayout.addView(loadshowFramelayout, ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		//取页尾视图
		rlay_listmain_footer =(RelativeLayout) findViewById(R.id.rlay_listmain_footer);
		// The paging footer and the hint frame both start hidden; the scroll listener shows the
		// footer when it requests a page.
		rlay_listmain_footer.setVisibility(View.GONE);
		flay_listmain_zfhint =(FrameLayout) findViewById(R.id.flay_listmain_zfhint);
		flay_listmain_zfhint.setVisibility(View.GONE);		
		// 高度
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
				.getDimensionPixelSize(R.dimen.photo_thum_120);	
		// 创建动画
		mRotateUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_up);
		mRotateDownAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_down);
		// 中间主布局定义
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container_listmain);
		// This activity gets both the pull-action and pull-state callbacks.
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);

		// 刷新时，底部显示的动画
		mProgress = findViewById(android.R.id.progress);
		// 刷新时，底部显示的文件
		mActionImage = findViewById(android.R.id.icon);
		// 状态文字：向上拉，松开刷新
		mActionText = (TextView) findViewById(R.id.pull_note);
		// 事件文字
		mTimeText = (TextView) findViewById(R.id.refresh_time);
		mActionText.setText(R.string.note_pull_down);

		c_cur_tmp_user = "";
		//取主布局
		RelativeLayout ray_listmain_menu=(RelativeLayout) findViewById(R.id.ray_listmain_menu);
		// The menu bar stays invisible but still takes up its space.
		ray_listmain_menu.setVisibility(View.INVISIBLE);
		//回退
		ImageView btn_listmain_return=(ImageView) findViewById(R.id.btn_listmain_return);
		btn_listmain_return.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 finish();
			}
         });
		//排序
		LinearLayout lay_listmain_sort= (LinearLayout) findViewById(R.id.lay_listmain_sort);
		lay_listmain_sort.setVisibility(View.VISIBLE);
		final Button btn_listmain_sort_a =  (Button) findViewById(R.id.btn_listmain_sort_a);
		final Button btn_listmain_sort_b =  (Button) findViewById(R.id.btn_listmain_sort_b);
		//最新
		btn_listmain_sort_a.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// "Newest" sets the sort value to "1", reloads page 1 of the current column and
				// highlights this button.
				c_cur_tmp_sort_tj="1";
				load_Thread(10, 1, c_cur_tmp_sort_bk,"1","");
				btn_listmain_sort_a.setBackgroundResource(R.drawable.switch_line_effect);
				btn_listmain_sort_b.setBackgroundResource(R.drawable.switch_line);
			} 
        });
		//最早
		btn_listmain_sort_b.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// "Earliest" clears the sort value and reloads page 1, with the highlight moved to
				// this button.
				c_cur_tmp_sort_tj="";
				load_Thread(10, 1,c_cur_tmp_sort_bk,"1","");
				btn_listmain_sort_a.setBackgroundResource(R.drawable.switch_line);
				btn_listmain_sort_b.setBackgroundResource(R.drawable.switch_line_effect);
			}
         });
		mListView_tj = (ListView) findViewById(R.id.lview_listmain_tj);
		// 创建或获取Adapter
		adapter_tj = new ListMasterAdapter(null, this, mListView_tj,null, loadshowFramelayout,"",((pubapplication) getApplication()).c_pub_cur_displaymetrics,(pubapplication) getApplication());
		// 设置Adapter
		mListView_tj.setAdapter(adapter_tj);
		mListView_tj.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3)
			{
				// A position equal to the adapter count has no model behind it, so nothing opens.
				if (position != adapter_tj.getCount())
				{
					ListViewModel emp = (ListViewModel) adapter_tj.getItem(position);
					// Only entries whose list_model_sort is 1 and whose id is non-empty open a
					// page.
					if (emp.list_model_id.length()>0)
					{
						if(emp.list_model_sort==1)//微众
						{
							if (((pubapplication) getApplication()).isNetworkAvailable())
							{
								closeloadshowpar(true);
							        Intent intent = new Intent();
									intent.setClass(Listmain.this, coopwebmain.class);
									Bundle bundle = new Bundle();
									//参数
									String wzshowuser=((pubapplication) getApplication()).c_pub_cur_user;
									// When c_pub_cur_userqymp is "2" and c_pub_cur_userqykt is
									// "1", the id sent in the URL is c_pub_cur_tjuser instead of
									// the current user.
									if(((pubapplication) getApplication()).c_pub_cur_userqymp.equalsIgnoreCase("2")&&((pubapplication) getApplication()).c_pub_cur_userqykt.equalsIgnoreCase("1"))
									{
										wzshowuser=((pubapplication) getApplication()).c_pub_cur_tjuser;
									}
									//文章显示域名
									String wzurl=((pubapplication) getApplication()).c_cur_wzshow_domain;
							   		 // An empty display domain falls back to c_pub_webdomain_m.
							   		 if(wzurl.length()==0)
							   		 {
							   			wzurl=((pubapplication) getApplication()).c_pub_webdomain_m;
							   		 }
							   		 // Two URL forms, with id 5 and user u: if c_cur_infoshowfs is
							   		 // 1, domain/wenzhang/info.asp?c_id=5&c_zid=u&c_app=a plus
							   		 // name_lm; otherwise domain/wenzhang/info_5_u~a plus name_lm,
							   		 // then .html. An empty user drops the c_zid part or the _u
							   		 // part.
							   		 if(((pubapplication) getApplication()).c_cur_infoshowfs==1)
									 {
							   			wzurl+="/wenzhang/info.asp?c_id="+emp.list_model_id;
							   			if(wzshowuser.length()!=0)
							   			{
							   				wzurl+="&c_zid="+wzshowuser;	
							   			}
							   		    wzurl+="&c_app=a"+Listmain.this.getResources().getString(R.string.name_lm);
									 }
									 else
									 {
										 wzurl+="/wenzhang/info_"+emp.list_model_id;										
							              if(wzshowuser.length()!=0)
										  {
											 wzurl+="_"+wzshowuser;	
										  }
										  wzurl+="~a"+Listmain.this.getResources().getString(R.string.name_lm);
										  wzurl+=".html";
									  }
									
									bundle.putString("c_cur_url", wzurl);//查看地址
									bundle.putString("c_cur_user", emp.list_model_user);//查看用户
									bundle.putString("c_cur_username", emp.list_model_username);//查看用户名称
									bundle.putString("c_cur_userpic", emp.list_model_userpic);//查看用户头像
									bundle.putString("c_cur_usersex", emp.list_model_usersex);//查看用户性别
									bundle.putString("c_cur_area", emp.list_model_area);//查看区域
									bundle.putString("c_cur_areaname", emp.list_model_areaname);//查看区域名称
									bundle.putString("c_cur_wzgrade", emp.list_model_desc+"");//文章评级
									bundle.putInt("c_share", 1);//文章分享
									bundle.putString("c_share_pic", emp.list_model_pic);//文章图

									// list_model_lb must hold a decimal integer, or
									// Integer.valueOf throws.
									bundle.putInt("c_share_sort", Integer.valueOf(emp.list_model_lb));//文章类别
									bundle.putInt("c_share_ms", emp.list_model_isms);//文章免赏
									intent.putExtras(bundle);
									startActivity(intent);
									// The overlay shown before startActivity is hidden one second
									// after the launch.
									closeloadshowpar(false);
							   }
							   else
							   {
								  ((pubapplication) getApplication()).showpubToast(getResources()
									.getString(R.string.net_message));
							   }
						   }
					   }
				   }
		    }
		});
		//滚动时
		mListView_tj.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// This is the count of rows up to the last visible one, compared with the paging
				// threshold.
				int current_listitemcount = firstVisibleItem + visibleItemCount;// 视图为底部
				if (current_listitemcount > 0 && totalItemCount > 0)
				{
					if (current_listitemcount == m_cur_listitemcount_tj
							&& endOfAlbums_tj == false)
					{
						// onScroll fires many times at the same position, and remembering the
						// trigger count makes each threshold request only one page.
						if (m_cur_listitem_tj != current_listitemcount)
						{
							m_cur_listitem_tj = current_listitemcount;
							rlay_listmain_footer.setVisibility(View.VISIBLE);
							m_cur_listitemcount_tj += 20;// 一次读20笔记录
							coefficient_tj += 1;// 当前页码
							load_Thread(11, 0, c_cur_tmp_sort_bk,
									String.valueOf(coefficient_tj),"");// 读下一页
						}
					}
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1)
			{

			}
		});
		// Coming from an invitation link, the first load uses the current column; otherwise it
		// sends an empty column.
		if (c_afferent_wzsort.length() > 0)//来自邀请链接
		{
			// 列表ajax异步显示
			load_Thread(10, 1,c_cur_tmp_sort_bk,"1","");
		}
		else
		{
			// 列表ajax异步显示
			load_Thread(10, 1,"","1","");
		}
	}
	//读入显示
	private void closeloadshowpar(boolean isbegin)
	{
		if (isbegin)
		{
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else
		{
			// Hiding is delayed by one second on a Handler bound to the calling (main) thread.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1 * 1000);// 1秒后关闭
		}
	}
	@Override
	protected void onResume()
	{
		// TOP_SHOW_HEIGHT is static, so it is set again on every resume for this screen's pull
		// layout.
		PullRefreshLayout.TOP_SHOW_HEIGHT = getResources()
				.getDimensionPixelSize(R.dimen.photo_thum_120);
		((pubapplication) getApplication()).c_cur_baike_wzid = "";// 读取ID
		super.onResume();
		// MobclickAgent needs onResume and onPause to be paired to track the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * True while a pull refresh runs, from onSnapToTop until pull_dataloaded, and it blocks a
	 * second one.
	 */
	private boolean mInLoading;

	private Handler pull_mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_LOADING:
				// Starts a first-page reload, and the pull UI is reset after a fixed second, not
				// when the reply arrives.
				load_Thread(10, 1, c_cur_tmp_sort_bk,"1","");
				pull_mHandler.sendEmptyMessageDelayed(MSG_LOADED, 1000);
				break;
			case MSG_LOADED:
				pull_dataloaded();
				break;
			}
		}
	};
	// 下拉刷新完成
	private void pull_dataloaded()
	{
		// The reset runs only for an active refresh and puts the arrow, text and time label back.
		if (mInLoading)
		{
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			// If the user is still pulling, the UI goes straight back to the "release to refresh"
			// state.
			if (mPullLayout.isPullOut())
			{
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else
			{
				mActionText.setText(R.string.note_pull_down);
			}
			mTimeText.setText(getString(R.string.note_update_at,
					((pubapplication) getApplication()).GetNowDate(2)));
		}
	}

	@Override
	public void onPullOut()
	{
		// Pull state text and arrow animations are changed only while no refresh is running.
		if (!mInLoading)
		{
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}

	}

	@Override
	public void onPullIn()
	{
		if (!mInLoading)
		{
			mActionText.setText(R.string.note_pull_down);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateDownAnimation);
		}
	}

	@Override
	public void onSnapToTop()
	{

		// This starts the refresh: the arrow is swapped for the spinner, the action view is kept
		// open and MSG_LOADING is sent.
		if (!mInLoading)
		{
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
	public void onHide()
	{
	}

	@Override
	public void onShow()
	{
	}
}
