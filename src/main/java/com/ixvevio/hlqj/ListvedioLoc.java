package com.ixvevio.hlqj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.tools.ClipPicture;
import com.ixvevio.hlqj.tools.MMAlert;
import com.ixvevio.hlqj.tools.MMAlert.OnAlertSelectId;
import com.ixvevio.hlqj.tools.TimeChange;
import com.ixvevio.hlqj.tools.VideoView;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("ShowToast")
public class ListvedioLoc extends Activity {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	Receiver_DownFonts_Loc down_receiver;
	/**
	 * The current scan result. Message 1 replaces it with each finished scan, and the same list
	 * object is handed to the adapter, so row clicks that read bit.get(position) see the row's own
	 * entry.
	 */
	private List<BitmapEntity> bit = new ArrayList<BitmapEntity>();// origin data
	private ListView mListView;
	private VideodetailListviewAdapter adapter;
	/**
	 * Screen size is read once in onCreate; onPrepared uses it to fit the played video.
	 */
	private int c_screen_w = 0;
	private int c_screen_h = 0;
	EditText edt_framexspsy_sytxt, edt_framexspsy_sytxt2, edt_framexspsy_sytxt3,edt_framexspsy_sytxt4,edt_framexspsy_sytxt5;
	ImageView img_framexspsy_sypic, img_framexspsy_sypic2,img_framexspsy_sypic3,img_framexspsy_sypic4,img_framexspsy_sypic5;
	private VideoView mVideoView_pop;
	MediaController mMediaCtrl_pop;
	ImageButton img_frameviewshow_play;
	/**
	 * Path of the last generated video. It is cleared when an FFmpeg run starts and set on
	 * success; the replay button refuses to play while it is empty.
	 */
	String c_cur_videoplay_url = "";
	Button btn_frameviewshow_queren, btn_framexspsy_ttfys, btn_framexspsy_ttfzt;
	private boolean isPaused_pop = false;
	LinearLayout lay_framexspsy_imgdx,lay_framexspsy_txtttf;
	/**
	 * Bitmaps for the extra images in image switching mode. onRestart fills it, the confirm button
	 * writes each one to a PNG, and picrecycle recycles and clears it.
	 */
	List<Bitmap> bitmain_list = new ArrayList<Bitmap>();
	/**
	 * Paths of the extra overlay PNGs used by switching mode. Confirm fills it for image mode, and
	 * the generate button rebuilds it for text mode.
	 */
	List<String> string_list = new ArrayList<String>();
	/**
	 * Scratch list of wrapped text lines, overwritten by every text-to-image render.
	 */
	ArrayList<String> tmp_list = new ArrayList<String>();
	RadioGroup chk_framexspsy_yd;
	SimpleAdapter adapter_fonts;
	InputMethodManager tmp_cur_imm;
	/**
	 * Rows for the font list. getfontsData appends to it and returns this same list, so callers
	 * clear it before rebuilding.
	 */
	List<Map<String, Object>> fontslist_data = new ArrayList<Map<String, Object>>();
	ListView listV_framelistviewlist;
	/**
	 * File name of the chosen font, looked up under c_cur_vediopath; empty means the default
	 * typeface is used.
	 */
	String c_cur_tmp_sel_fonts = "";
	/**
	 * Text colour passed to the text renderer; it stays -1 until a colour is picked from the
	 * dialog.
	 */
	int c_cur_tmp_sel_color = -1;
	EditText edt_framexspsy_syttfdx;
	/**
	 * Working directory for videos; font files are also looked for here.
	 */
	String c_cur_vediopath;
	String c_cur_sy_where = "1";//1文字水印2图片水印3片头4片尾
	int c_cur_sy_wz = 1;//左上为1，左下为2，右上为3，右下为4
	int c_cur_sy_fs = 1;//缩放为1，铺底为2，闪现为3，切换为4
	/**
	 * Which picture option is pending: 0 none, 1 plain pick or album, 2 pick followed by cropping.
	 * onRestart and onActivityResult branch on it.
	 */
	private int c_cur_sel_where=0;
	CheckBox chk_useradset_spset;
	/**
	 * Upper limit passed to the album picker and shown in its title.
	 */
	private int c_cur_sel_num=5;
	/**
	 * Frame size handed to the crop screen; the edit button fills both values from the chosen
	 * video's metadata.
	 */
	private int c_cur_sel_vedio_w=400;
	private int c_cur_sel_vedio_h=400;
	//开发者FFMPEG功能
	FFmpeg ffmpeg; //FFMPEG工具
	private ProgressDialog progressDialog;
	/**
	 * Cleared when the FFmpeg binary fails to load; the edit button then refuses to open the
	 * editor.
	 */
	boolean c_tmp_noffmpeg_flag=true;//是否不支持FFMPEG
	String c_cur_sypic_url="";//水印图片路径
	/**
	 * The four overlay panels inflated in onCreate; each one is shown or hidden by changing its
	 * visibility.
	 */
	private View loadshowFramelayout = null;
	private View xspsyFramelayout = null;
	private View viewshowFramelayout = null;
	private View listviewlistFramelayout = null;
	protected void onCreate(Bundle savedInstanceState) {  	        
	    // Window features must be requested before content is set, so this stays ahead of
	    // setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listvedioloc);
		if (android.os.Build.VERSION.SDK_INT > 10)
		{
			// Debug policies: main-thread disk and network access is only logged, but a leaked
			// SQLite object kills the process through penaltyDeath.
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
		// Clears image selections left by other screens, so onRestart does not act on a stale pick
		// when this screen first returns to the front.
		Bimp.tempSelectBitmap.clear();//清空选择图片
		Bimp.max = 0;
		((pubapplication)getApplication()).c_pub_cur_main_bitmap=null;
		c_screen_w = this.getWindowManager().getDefaultDisplay().getWidth();
		c_screen_h = this.getWindowManager().getDefaultDisplay().getHeight();
	    // Held for hiding the soft keyboard when the editor closes or is confirmed.
	    tmp_cur_imm=(InputMethodManager)ListvedioLoc.this.getApplicationContext().getSystemService(ListvedioLoc.this.getApplicationContext().INPUT_METHOD_SERVICE); 
	    // Five fixed PNG paths: the first holds the main watermark or rendered text, and the
	    // others hold extra images 2 to 5 for switching mode. Each generation overwrites them.
	    SD_CARD_PNGPATH=((pubapplication)getApplication()).PIC_TEMP_PATH+File.separator+"wyx_android_wztmpPhoto.png";
	    SD_CARD_PNGPATH2=((pubapplication)getApplication()).PIC_TEMP_PATH+File.separator+"wyx_android_wztmpPhoto2.png";
	    SD_CARD_PNGPATH3=((pubapplication)getApplication()).PIC_TEMP_PATH+File.separator+"wyx_android_wztmpPhoto3.png";
	    SD_CARD_PNGPATH4=((pubapplication)getApplication()).PIC_TEMP_PATH+File.separator+"wyx_android_wztmpPhoto4.png";
	    SD_CARD_PNGPATH5=((pubapplication)getApplication()).PIC_TEMP_PATH+File.separator+"wyx_android_wztmpPhoto5.png";
		// If the application's picture temp directory is missing, the PNGs go to the external
		// storage root instead.
		File f1 = new File(((pubapplication)getApplication()).PIC_TEMP_PATH);
	    if (!f1.exists()) {
	    	SD_CARD_PNGPATH=Environment.getExternalStorageDirectory()+File.separator+"wyx_android_wztmpPhoto.png";
	    	SD_CARD_PNGPATH2=Environment.getExternalStorageDirectory()+File.separator+"wyx_android_wztmpPhoto2.png";
	    	SD_CARD_PNGPATH3=Environment.getExternalStorageDirectory()+File.separator+"wyx_android_wztmpPhoto3.png";
	    	SD_CARD_PNGPATH4=Environment.getExternalStorageDirectory()+File.separator+"wyx_android_wztmpPhoto4.png";
	    	SD_CARD_PNGPATH5=Environment.getExternalStorageDirectory()+File.separator+"wyx_android_wztmpPhoto5.png";
	    }
	    // Without an SD card, videos and fonts use the mobile path. mkdir only creates the last
	    // directory level, so its parent must already exist.
	    c_cur_vediopath=((pubapplication)getApplication()).VIDEO_TEMP_PATH;
	    if(!((pubapplication)getApplication()).gethasSdcard()){
	    	c_cur_vediopath=((pubapplication)getApplication()).VIDEO_TEMP_PATH_MOB;
	    	File f2 = new File(((pubapplication)getApplication()).VIDEO_TEMP_PATH_MOB);
			if (!f2.exists()) {
				f2.mkdir();
			}
	    }
		// Panels are added in this order, so later ones draw above earlier ones: the loading cover
		// sits over the player, which sits over the font list and the editor.
		RelativeLayout listvedioloc_RLayout=(RelativeLayout)findViewById(R.id.listvedioloc_RLayout);
		//视频水印修改界面初始化          
		xspsyFramelayout = super.getLayoutInflater().inflate(R.layout.framexspsy, null);
		listvedioloc_RLayout.addView(xspsyFramelayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		xspsyFramelayout.setVisibility(View.GONE);
		// Each init method runs after its panel is inflated, because it looks up views inside that
		// panel.
		onXSPSYInit();
		//字体列表界面初始化         
		listviewlistFramelayout = super.getLayoutInflater().inflate(R.layout.framelistviewlist, null);
		listvedioloc_RLayout.addView(listviewlistFramelayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		listviewlistFramelayout.setVisibility(View.GONE);
		onListFontsInit();
		//视频播放页面初始化          
		viewshowFramelayout = super.getLayoutInflater().inflate(R.layout.frameviewshow, null);
		listvedioloc_RLayout.addView(viewshowFramelayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		viewshowFramelayout.setVisibility(View.GONE);
		// onDZVideoInit assigns mVideoView_pop, which the MediaController setup further down
		// depends on.
		onDZVideoInit();
		//加载页面初始化          
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		listvedioloc_RLayout.addView(loadshowFramelayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		loadshowFramelayout.setVisibility(View.GONE);
        onLoadShowInit();
        //注册字体下载广播
        down_receiver=new Receiver_DownFonts_Loc();
		// The receiver only reacts to this custom action, and only when its c_send_text extra is
		// "5".
		IntentFilter filter=new IntentFilter();  
        //指定BroadcastReceiver监听的Action  
        filter.addAction("android.intent.action.drawboard_fonts_loc");
        //注册BroadcastReceiver  
        ListvedioLoc.this.registerReceiver(down_receiver , filter);  
		//FFMPEG加载
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
        // loadFFMpegBinary reports a failure only by clearing c_tmp_noffmpeg_flag; nothing here
        // waits for the load to finish.
        ffmpeg=FFmpeg.getInstance(ListvedioLoc.this);	
        loadFFMpegBinary();
		//返回
		ImageView img_listvedioloc_return = (ImageView) findViewById(R.id.img_listvedioloc_return);
		img_listvedioloc_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				closepub();
			}
		});
		//刷新
		RelativeLayout ray_listvedioloc_refresh = (RelativeLayout) findViewById(R.id.ray_listvedioloc_refresh);
		ray_listvedioloc_refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reloadviedo();
			}
		});
		final FrameLayout flay_listvedioloc_txlhint = (FrameLayout) findViewById(R.id.flay_listvedioloc_txlhint);
		final TextView txt_listvedioloc_txlhint = (TextView) findViewById(R.id.txt_listvedioloc_txlhint);
		// Membership codes 1, 2, 3, 5 and 6 count as members. Anyone else sees the free-use hint
		// with the quota from the application. The generate button checks the same set of codes.
		if(!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")&&
				!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")&&
				!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("3")&&
				!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")&&
				!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){
				if(((pubapplication)getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")){
				    txt_listvedioloc_txlhint.setText("可添加水印广告到视频中,免费会员可生成"+
				    		((pubapplication)getApplication()).c_cur_sy_freenum+"次(普通会员无限次)");
				}else{
				    txt_listvedioloc_txlhint.setText("可添加水印广告到视频中,免费会员可生成"+
				    		((pubapplication)getApplication()).c_cur_sy_freenum+"次(VIP会员无限次)");	
				}
		}else{
			txt_listvedioloc_txlhint.setText("上面列出本手机上所有视频,可添加水印广告到视频中");	
		}
		ImageView img_listvedioloc_txlhintdel = (ImageView) findViewById(R.id.img_listvedioloc_txlhintdel);
		img_listvedioloc_txlhintdel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flay_listvedioloc_txlhint.setVisibility(View.GONE);
			}
		});
		mListView = (ListView) findViewById(R.id.listview_listvedioloc);
		// The controller is attached only here, after onDZVideoInit, because before that
		// mVideoView_pop is still null.
		mMediaCtrl_pop = new MediaController(ListvedioLoc.this,false);
		mMediaCtrl_pop.setAnchorView(mVideoView_pop);
		mMediaCtrl_pop.setMediaPlayer(mVideoView_pop);  
	    mVideoView_pop.setMediaController(mMediaCtrl_pop);  
		// The media store scan runs on a worker thread; its result returns through mHandler.
		new Search_photo().start();
	}	
	//获取广播数据
	public class Receiver_DownFonts_Loc extends BroadcastReceiver {
			/**
			 * Shows the success dialog only when the broadcast's c_send_text is "5"; any other
			 * value is ignored.
			 */
			public void onReceive(Context context, Intent intent) {
				if(intent.getStringExtra("c_send_text").toString().equalsIgnoreCase("5")){
					//下载成功
					((pubapplication)getApplication()).showpubDialog(ListvedioLoc.this, "提示", "字体下载成功！");
				}
			}
	 }
	/**
	 * Wires the watermark editor. The type radios (text, image, opening, closing) set
	 * c_cur_sy_where and show the matching controls. The position radios set c_cur_sy_wz, and the
	 * motion radios set c_cur_sy_fs.
	 */
	private void onXSPSYInit(){
		ImageView bth_del_framexspsy = (ImageView) xspsyFramelayout.findViewById(R.id.bth_del_framexspsy);
		bth_del_framexspsy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                // Hides the keyboard before the panel goes, so it does not stay over the list.
                if(tmp_cur_imm.isActive()){
                	tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
				xspsyFramelayout.setVisibility(View.GONE);
			}
		});
		final TextView txthint_framexspsy = (TextView) xspsyFramelayout.findViewById(R.id.txthint_framexspsy);
		txthint_framexspsy.setText(getResources().getString(R.string.spsy_txt)+"，注意确认后必须点生成水印视频按钮才会进行添加水印到视频上(成功后会存在你的手机上)");
		lay_framexspsy_imgdx =  (LinearLayout) xspsyFramelayout.findViewById(R.id.lay_framexspsy_imgdx);
		lay_framexspsy_imgdx.setVisibility(View.GONE);	
		chk_framexspsy_yd =  (RadioGroup) xspsyFramelayout.findViewById(R.id.chk_framexspsy_yd);
		chk_useradset_spset =  (CheckBox) xspsyFramelayout.findViewById(R.id.chk_useradset_spset);
		final EditText edt_framexspsy_syimg_w =  (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_syimg_w);
		lay_framexspsy_txtttf =  (LinearLayout) xspsyFramelayout.findViewById(R.id.lay_framexspsy_txtttf);
		edt_framexspsy_syttfdx = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_syttfdx);
		edt_framexspsy_sytxt = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_sytxt);
		edt_framexspsy_sytxt2 = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_sytxt2);
		edt_framexspsy_sytxt2.setVisibility(View.GONE);
		edt_framexspsy_sytxt3 = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_sytxt3);
		edt_framexspsy_sytxt3.setVisibility(View.GONE);
		edt_framexspsy_sytxt4 = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_sytxt4);
		edt_framexspsy_sytxt4.setVisibility(View.GONE);
		edt_framexspsy_sytxt5 = (EditText) xspsyFramelayout.findViewById(R.id.edt_framexspsy_sytxt5);
		edt_framexspsy_sytxt5.setVisibility(View.GONE);
		// All five image slots share one rule. In image mode with switching motion they open the
		// multi-image album picker; in every other case they open the single-image chooser.
		img_framexspsy_sypic=(ImageView)xspsyFramelayout.findViewById(R.id.img_framexspsy_sypic);
		img_framexspsy_sypic.setVisibility(View.GONE);
		img_framexspsy_sypic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
						startMorePicture();
					}else{
						startTakeaPicture();
					}	
			}
		});   
		img_framexspsy_sypic2=(ImageView)xspsyFramelayout.findViewById(R.id.img_framexspsy_sypic2);
		img_framexspsy_sypic2.setVisibility(View.GONE);
		img_framexspsy_sypic2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
						startMorePicture();
					}else{
						startTakeaPicture();
					}	
			}
		});
		img_framexspsy_sypic3=(ImageView)xspsyFramelayout.findViewById(R.id.img_framexspsy_sypic3);
		img_framexspsy_sypic3.setVisibility(View.GONE);
		img_framexspsy_sypic3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
						startMorePicture();
					}else{
						startTakeaPicture();
					}	
			}
		});
		img_framexspsy_sypic4=(ImageView)xspsyFramelayout.findViewById(R.id.img_framexspsy_sypic4);
		img_framexspsy_sypic4.setVisibility(View.GONE);
		img_framexspsy_sypic4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
						startMorePicture();
					}else{
						startTakeaPicture();
					}	
			}
		});
		img_framexspsy_sypic5=(ImageView)xspsyFramelayout.findViewById(R.id.img_framexspsy_sypic5);
		img_framexspsy_sypic5.setVisibility(View.GONE);
		img_framexspsy_sypic5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
						startMorePicture();
					}else{
						startTakeaPicture();
					}	
			}
		});  
		// Rebuilds the font list on every open, so the downloaded marks and the tick on the
		// current font are fresh.
		btn_framexspsy_ttfzt =  (Button) xspsyFramelayout.findViewById(R.id.btn_framexspsy_ttfzt);
		btn_framexspsy_ttfzt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// getfontsData appends to fontslist_data, so it is cleared first to avoid
					// duplicate rows.
					fontslist_data.clear();
					adapter_fonts = null;
					adapter_fonts = new SimpleAdapter(ListvedioLoc.this, getfontsData(),
							R.layout.city_list_item_3, new String[] { "db_context" },
							new int[] { R.id.txt_list_item_3 });
					listV_framelistviewlist.setAdapter(adapter_fonts);
					adapter_fonts.notifyDataSetChanged();	
					listviewlistFramelayout.setVisibility(View.VISIBLE);
			}
		});
		btn_framexspsy_ttfys =  (Button) xspsyFramelayout.findViewById(R.id.btn_framexspsy_ttfys);
		btn_framexspsy_ttfys.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showcolorwhere();
			}
		});
		final RadioGroup chk_framexspsy_wz =  (RadioGroup) xspsyFramelayout.findViewById(R.id.chk_framexspsy_wz);
		final RadioButton chk_framexspsy_yd_qh =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_yd_qh);
		final RadioButton chk_framexspsy_txt =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_txt);
		// Text mode shows the text box and the font and colour row, and hides the image slots. The
		// extra text boxes follow the switching radio's current state.
		chk_framexspsy_txt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_where="1";
				edt_framexspsy_sytxt.setVisibility(View.VISIBLE);
				chk_framexspsy_yd_qh.setText("多字切换");
				if(chk_framexspsy_yd_qh.isChecked()){
						moretxtshow(View.VISIBLE);
				}else{
						moretxtshow(View.GONE);
				}
				img_framexspsy_sypic.setVisibility(View.GONE);
				morepicshow(View.GONE);
				lay_framexspsy_txtttf.setVisibility(View.VISIBLE);
				lay_framexspsy_imgdx.setVisibility(View.GONE);
				chk_framexspsy_yd.setVisibility(View.VISIBLE);
				chk_framexspsy_wz.setVisibility(View.VISIBLE);
				txthint_framexspsy.setText(getResources().getString(R.string.spsy_txt)+"，注意确认后必须点生成水印视频按钮才会进行添加水印到视频上(成功后会存在你的手机上)");
			}
		});
		// Image mode hides the text box (kept INVISIBLE so the layout holds its space) and shows
		// the size row and the image slots. The extra slots follow the switching radio.
		RadioButton chk_framexspsy_img =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_img);
		chk_framexspsy_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_where="2";
				edt_framexspsy_sytxt.setVisibility(View.INVISIBLE);
				chk_framexspsy_yd_qh.setText("多图切换");
				moretxtshow(View.GONE);
				img_framexspsy_sypic.setVisibility(View.VISIBLE);
					if(chk_framexspsy_yd_qh.isChecked()){
						morepicshow(View.VISIBLE);
				}else{
						morepicshow(View.GONE);
				}
				lay_framexspsy_txtttf.setVisibility(View.GONE);
				lay_framexspsy_imgdx.setVisibility(View.VISIBLE);
				chk_framexspsy_yd.setVisibility(View.VISIBLE);
				chk_framexspsy_wz.setVisibility(View.VISIBLE);
				txthint_framexspsy.setText(getResources().getString(R.string.spsy_img)+"，注意确认后必须点生成水印视频按钮才会进行添加水印到视频上(成功后会存在你的手机上)");
			}
		});
		// Opening-image mode (code 3) needs only the single image slot. Motion and position do not
		// apply, so both radio groups are hidden.
		RadioButton chk_framexspsy_left =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_left);
		chk_framexspsy_left.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_where="3";
				edt_framexspsy_sytxt.setVisibility(View.INVISIBLE);
				moretxtshow(View.GONE);
				img_framexspsy_sypic.setVisibility(View.VISIBLE);
				morepicshow(View.GONE);
				lay_framexspsy_txtttf.setVisibility(View.GONE);
				lay_framexspsy_imgdx.setVisibility(View.GONE);
				chk_framexspsy_yd.setVisibility(View.GONE);
				chk_framexspsy_wz.setVisibility(View.GONE);
				txthint_framexspsy.setText(getResources().getString(R.string.spsy_pt)+"，注意确认后必须点生成水印视频按钮才会进行添加水印到视频上(成功后会存在你的手机上)");
			}
		});
		// Closing-image mode (code 4) uses the same controls as the opening-image mode.
		RadioButton chk_framexspsy_right =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_right);
		chk_framexspsy_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_where="4";
				edt_framexspsy_sytxt.setVisibility(View.INVISIBLE);
				moretxtshow(View.GONE);
				img_framexspsy_sypic.setVisibility(View.VISIBLE);
				morepicshow(View.GONE);
				lay_framexspsy_txtttf.setVisibility(View.GONE);
				lay_framexspsy_imgdx.setVisibility(View.GONE);
				chk_framexspsy_yd.setVisibility(View.GONE);
				chk_framexspsy_wz.setVisibility(View.GONE);
				txthint_framexspsy.setText(getResources().getString(R.string.spsy_pw)+"，注意确认后必须点生成水印视频按钮才会进行添加水印到视频上(成功后会存在你的手机上)");
			}
		});
		RadioButton chk_framexspsy_nosy =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_nosy);
		chk_framexspsy_nosy.setVisibility(View.GONE);
		// Position codes: 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right, matching the
		// c_cur_sy_wz comment.
		RadioButton chk_framexspsy_wz_lefttop = (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_wz_lefttop);
		chk_framexspsy_wz_lefttop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_wz=1;
			}
		});
		RadioButton chk_framexspsy_wz_leftbottom = (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_wz_leftbottom);
			chk_framexspsy_wz_leftbottom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_wz=2;
			}
		});
		RadioButton chk_framexspsy_wz_righttop = (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_wz_righttop);
		chk_framexspsy_wz_righttop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_wz=3;
			}
		});
		RadioButton chk_framexspsy_wz_rightbottom = (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_wz_rightbottom);
		chk_framexspsy_wz_rightbottom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_wz=4;
			}
		});
		// Codes 1 to 3 (fixed, scroll, flash) use a single watermark, so the extra text boxes and
		// image slots are hidden.
		RadioButton chk_framexspsy_yd_gd =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_yd_gd);
		chk_framexspsy_yd_gd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_fs=1;
				morepicshow(View.GONE);
				moretxtshow(View.GONE);
			}
		});
		RadioButton chk_framexspsy_yd_zy =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_yd_zy);
		chk_framexspsy_yd_zy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_fs=2;
				morepicshow(View.GONE);
				moretxtshow(View.GONE);
			}
		});
		RadioButton chk_framexspsy_yd_sx =  (RadioButton) xspsyFramelayout.findViewById(R.id.chk_framexspsy_yd_sx);
		chk_framexspsy_yd_sx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_fs=3;
				morepicshow(View.GONE);
				moretxtshow(View.GONE);
			}
		});
		// Code 4 switches between several watermarks. It reveals the extra inputs for the current
		// type: text boxes in text mode, image slots otherwise.
		chk_framexspsy_yd_qh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_cur_sy_fs=4;
				if(c_cur_sy_where.equalsIgnoreCase("1")){
					moretxtshow(View.VISIBLE);
					morepicshow(View.GONE);
				}else{
					morepicshow(View.VISIBLE);
					moretxtshow(View.GONE);
				}
			}
		});
		// Confirm stores the settings and refreshes the list so each row shows a preview. Nothing
		// is encoded until a row's generate button is pressed.
		Button btn_framexspsy_queren =  (Button) xspsyFramelayout.findViewById(R.id.btn_framexspsy_queren);
		btn_framexspsy_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//确认
				btn_frameviewshow_queren.setText("关闭窗体");
				// Text mode needs only non-blank text here; the text is rendered to an image
				// later, at generation time.
				if(c_cur_sy_where.equalsIgnoreCase("1")){
					if(edt_framexspsy_sytxt.getText().toString().trim().length()>0){
						adapter.notifyDataSetChanged();
						xspsyFramelayout.setVisibility(View.GONE);
					}else{
						((pubapplication)getApplication()).showpubToast("请输入要添加或修改的水印内容。");
					}
				}else{
					if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){
						String tmp_width=edt_framexspsy_syimg_w.getText().toString();
						String loc_name="";
						// An empty width box falls back to 60 before it is passed to
						// PicdecodeFile_4.
						if(tmp_width.length()==0){
							tmp_width="60";
						}
						if(c_cur_sy_where.equalsIgnoreCase("2")){//图片
							if(c_cur_sy_fs==4){
								// Switching with images needs at least one extra bitmap from the
								// album picker; with none it shows a hint and stops without
								// saving.
								if(bitmain_list==null||bitmain_list.size()<=0){
									((pubapplication)getApplication()).showpubToast("多图切换时必须选择2张以上的水印图片。");
									return;
								}else{
									if(string_list!=null){
										string_list.clear();
									}
									// Extra bitmap i is written to path i+2, for example two
									// extras go to PATH2 and PATH3, leaving SD_CARD_PNGPATH for
									// the main image.
									String tmp_pngpath=SD_CARD_PNGPATH;
									for(int i=0;i<bitmain_list.size();i++){
										switch(i){
											case 0:
												tmp_pngpath=SD_CARD_PNGPATH2;
												break;
											case 1:
												tmp_pngpath=SD_CARD_PNGPATH3;
												break;
											case 2:
												tmp_pngpath=SD_CARD_PNGPATH4;
												break;	
											case 3:
												tmp_pngpath=SD_CARD_PNGPATH5;
												break;
										}
										// Each extra bitmap goes through PicdecodeFile_4 with the
										// entered width and is saved as a PNG; the returned path
										// is kept for the FFmpeg inputs.
										string_list.add(((pubapplication)getApplication()).Bitmaptofile_png(
								    			((pubapplication)getApplication()).PicdecodeFile_4(bitmain_list.get(i),Integer.valueOf(tmp_width)),tmp_pngpath,100));
									}
									
								}
							}
							// The main image goes through the same PicdecodeFile_4 call with the
							// entered width and is saved to SD_CARD_PNGPATH; the row previews and
							// the command then use that file.
							loc_name=((pubapplication)getApplication()).Bitmaptofile_png(
					    			((pubapplication)getApplication()).PicdecodeFile_4(((pubapplication)getApplication()).c_pub_cur_main_bitmap,Integer.valueOf(tmp_width)),SD_CARD_PNGPATH,100);
						}else{//片头、片尾
							    // Opening and closing images are saved at their current size here;
							    // the generate button resizes them to the video's frame size.
							    loc_name=((pubapplication)getApplication()).Bitmaptofile_png(
	    							   ((pubapplication)getApplication()).c_pub_cur_main_bitmap,SD_CARD_PNGPATH,100);
						}
						c_cur_sypic_url=loc_name;
						adapter.notifyDataSetChanged();
						xspsyFramelayout.setVisibility(View.GONE);
						// For opening or closing images, the player's close button becomes a link
						// to the membership page. The close button's handler in onDZVideoInit uses this.
						if(c_cur_sy_where.equalsIgnoreCase("3")||c_cur_sy_where.equalsIgnoreCase("4")){
							btn_frameviewshow_queren.setText("定制片头或片尾图片");
						}
					}else{
						((pubapplication)getApplication()).showpubToast("请先选择要添加或修改的水印图片。");
					}
				}
				// Closes the keyboard whether or not the confirm was accepted.
				if(tmp_cur_imm.isActive()){
                	tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
			}
		});
	}
	/**
	 * Wires the font list panel. Both close controls only hide it; a row tap either asks to
	 * download the font or selects it.
	 */
	private void onListFontsInit(){
		TextView btn_no_framelistviewlist = (TextView) listviewlistFramelayout.findViewById(R.id.txt_no_framelistviewlist);
		btn_no_framelistviewlist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listviewlistFramelayout.setVisibility(View.GONE);
			}
		});
		ImageView img_framelistviewlist = (ImageView) listviewlistFramelayout.findViewById(R.id.img_framelistviewlist);
		img_framelistviewlist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listviewlistFramelayout.setVisibility(View.GONE);
			}
		});
		TextView txt_framelistviewlist = (TextView) listviewlistFramelayout.findViewById(R.id.txt_framelistviewlist);
		txt_framelistviewlist.setText("下面是可引用的字体列表");
		listV_framelistviewlist = (ListView) listviewlistFramelayout.findViewById(R.id.listV_framelistviewlist);
		listV_framelistviewlist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				// Positions index fontslist_data directly, which lines up because the adapter was
				// built on that same list.
				String tmp_flag=fontslist_data.get(position).get("db_flag").toString();
				c_cur_tmp_sel_fonts=fontslist_data.get(position).get("db_fonts").toString();
				// Flag "0" means the font file was not found locally. The download prompt goes out
				// with result code 5, the code the broadcast receiver reacts to, and the selection
				// is cleared because the font is not usable yet.
				if(tmp_flag.equalsIgnoreCase("0")){//要下载
					((pubapplication)getApplication()).ttf_updatedown(ListvedioLoc.this, "该字体还没有下载，是否确认下载该字体？", c_cur_tmp_sel_fonts, 5);
					c_cur_tmp_sel_fonts="";
				}else{
					// The button shows the plain title, not the decorated row text.
					btn_framexspsy_ttfzt.setText(fontslist_data.get(position).get("db_title").toString());
				}
				listviewlistFramelayout.setVisibility(View.GONE);
			}});
	}
	/**
	 * Builds the font rows from XML cached in the application. The XML is fetched once, when the
	 * cache is empty, and reused afterwards. A root date_count of "0" yields no rows. Every lists
	 * element must carry c_id, c_title, c_size, c_fonts and c_pic. Any parse error, including a
	 * missing tag, is swallowed and keeps the rows added so far.
	 */
	private List<Map<String, Object>> getfontsData() {
			//检查表中是否有数据，有就直接显示，没有则重网络获取
		    if(((pubapplication)getApplication()).c_cur_tmp_fontsxml.length()==0){
		    	((pubapplication)getApplication()).c_cur_tmp_fontsxml=((pubapplication)getApplication()).readwebfontsdata();
		    }		      
		    if(((pubapplication)getApplication()).c_cur_tmp_fontsxml.length()>0){
					// 将字符串转换成xml文档。
					try {
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// 不展开实体引用
						dbf.setExpandEntityReferences(false);
						DocumentBuilder builder = dbf.newDocumentBuilder();
                        // getBytes uses the platform default charset, so the cached text must
                        // encode the same way the XML declares.
                        InputStream xmlss = new ByteArrayInputStream(((pubapplication)getApplication()).c_cur_tmp_fontsxml.getBytes());
						Document doc = builder.parse(xmlss);
						Element root = doc.getDocumentElement();
						// 检查是否有满足条件的记录，有则添加
                        if(!root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue().equalsIgnoreCase("0")){
                        	NodeList books = root.getElementsByTagName("lists");
    						if (books.getLength() > 0) {
    							for (int i = 0; i < books.getLength(); i++) {
    								Element book = (Element) books.item(i);
    								Map<String, Object> item = new HashMap<String, Object>();
    								item.put("db_id",book.getElementsByTagName("c_id").item(0).getFirstChild().getNodeValue());
    								String tmp_title=book.getElementsByTagName("c_title").item(0).getFirstChild().getNodeValue();
    								item.put("db_title",tmp_title);
    								String tmp_size=book.getElementsByTagName("c_size").item(0).getFirstChild().getNodeValue();
    								String tmp_fonts=book.getElementsByTagName("c_fonts").item(0).getFirstChild().getNodeValue();
    								// Row text example: title, two full-width spaces, size, then a
    								// downloaded or not-downloaded mark, and a tick when this is
    								// the selected font.
    								tmp_title+="　　"+tmp_size;
    								// The font file name is appended directly to c_cur_vediopath,
    								// the same lookup used when rendering text.
    								File f1 = new File(c_cur_vediopath+tmp_fonts);
        							if (f1.exists()) {
        								item.put("db_flag", "1");
        								tmp_title+="　(已下载)";
        							}else{
        								item.put("db_flag", "0");
        								tmp_title+="　(未下载)";
        							}
        							if(c_cur_tmp_sel_fonts.equalsIgnoreCase(tmp_fonts)){
        								tmp_title+="　√";
                                    }
    								item.put("db_context",tmp_title);
    								item.put("db_size",tmp_size);
    								item.put("db_fonts", tmp_fonts);
    								item.put("db_pic",book.getElementsByTagName("c_pic").item(0).getFirstChild().getNodeValue());
    								fontslist_data.add(item);
    							}
    						}
                        }
					} catch (Exception e) {
					}
			}else{
				((pubapplication)getApplication()).showpubToast("网络错误，无法加载字体数据！稍后再试。");
			}
			return fontslist_data;
	}
	/**
	 * Shows the colour picker with a tick on the current choice. The current choice is read back
	 * from the button's label, so the labels here and in color_select must match exactly.
	 */
	private void showcolorwhere(){
		String tmp_h_p0="　",tmp_h_p1="　",tmp_h_p2="　",tmp_h_p3="　",tmp_h_p4="　",tmp_h_p5="　",tmp_h_p6="　",tmp_h_p7="　",tmp_h_p8="　";
		String tmp_text=btn_framexspsy_ttfys.getText().toString();
		if(tmp_text.equalsIgnoreCase("白色")){
			tmp_h_p0="√ ";
		}else if(tmp_text.equalsIgnoreCase("黑色")){
			tmp_h_p1="√ ";
		}else if(tmp_text.equalsIgnoreCase("红色")){
			tmp_h_p2="√ ";
		}else if(tmp_text.equalsIgnoreCase("橙色")){
			tmp_h_p3="√ ";
		}else if(tmp_text.equalsIgnoreCase("黄色")){
			tmp_h_p4="√ ";
		}else if(tmp_text.equalsIgnoreCase("绿色")){
			tmp_h_p5="√ ";
		}else if(tmp_text.equalsIgnoreCase("青色")){
			tmp_h_p6="√ ";
		}else if(tmp_text.equalsIgnoreCase("蓝色")){
			tmp_h_p7="√ ";
		}else if(tmp_text.equalsIgnoreCase("紫色")){
			tmp_h_p8="√ ";
		}
		// Item order is the contract with color_select: index 0 white through index 8 purple.
		String color_h[] = {tmp_h_p0+"白色",tmp_h_p1+"黑色",tmp_h_p2+"红色",tmp_h_p3+"橙色",tmp_h_p4+"黄色",tmp_h_p5+"绿色",tmp_h_p6+"青色",tmp_h_p7+"蓝色",tmp_h_p8+"紫色"};
		AlertDialog dialog  = new AlertDialog.Builder(ListvedioLoc.this)
		.setIcon(android.R.drawable.ic_menu_more)
		.setTitle("请选择字体颜色")
		.setItems(color_h, color_select)
		.setNegativeButton(R.string.quxiao_btn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				}
		}).create();	
		dialog.show();
	}
	/**
	 * Maps the picked index to a colour resource and a button label. The label drives the tick the
	 * next time the dialog opens, and the colour goes to the text renderer.
	 */
	DialogInterface.OnClickListener color_select = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {    
            switch (which) {
            case 0:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.white_n);
            	btn_framexspsy_ttfys.setText("白色");
                break;
            case 1:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.black);
            	btn_framexspsy_ttfys.setText("黑色");
                break;	
            case 2:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.red);
            	btn_framexspsy_ttfys.setText("红色");
                break;
            case 3:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.orange);
            	btn_framexspsy_ttfys.setText("橙色");
                break;
            case 4:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.yellow);
            	btn_framexspsy_ttfys.setText("黄色");
                break;	
            case 5:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.green_4);
            	btn_framexspsy_ttfys.setText("绿色");
                break;
            case 6:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.teal);
            	btn_framexspsy_ttfys.setText("青色");
                break;	
            case 7:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.blue);
            	btn_framexspsy_ttfys.setText("蓝色");
                break;
            case 8:
            	c_cur_tmp_sel_color=getResources().getColor(R.color.purple);
            	btn_framexspsy_ttfys.setText("紫色");
                break;	                          
            }
		}
    };	
	/**
	 * Shows or hides image slots 2 to 5 together; slot 1 is managed separately.
	 */
	private void morepicshow(int visibility){
		img_framexspsy_sypic2.setVisibility(visibility);
		img_framexspsy_sypic3.setVisibility(visibility);
		img_framexspsy_sypic4.setVisibility(visibility);
		img_framexspsy_sypic5.setVisibility(visibility);
	}
	/**
	 * Shows or hides text boxes 2 to 5 together; the first text box is managed separately.
	 */
	private void moretxtshow(int visibility){
		edt_framexspsy_sytxt2.setVisibility(visibility);
		edt_framexspsy_sytxt3.setVisibility(visibility);
		edt_framexspsy_sytxt4.setVisibility(visibility);
		edt_framexspsy_sytxt5.setVisibility(visibility);
	}
	//视频播放初始话         
  	private void onDZVideoInit(){
		TextView txt_no_frameviewshow = (TextView) viewshowFramelayout.findViewById(R.id.txt_no_frameviewshow);
		txt_no_frameviewshow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		            // Rewinding before stopping keeps a later start from resuming mid-file.
		            isPaused_pop=false;
		            mVideoView_pop.seekTo(0);
		            mVideoView_pop.stopPlayback();
					viewshowFramelayout.setVisibility(View.GONE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
		final TextView txt_frameviewshow_hint = (TextView) viewshowFramelayout.findViewById(R.id.txt_frameviewshow_hint);
		txt_frameviewshow_hint.setText("下面是您添加水印后的视频(重新生成时会覆盖原来生成过视频)：");
        img_frameviewshow_play = (ImageButton) viewshowFramelayout.findViewById(R.id.img_frameviewshow_play); 
		img_frameviewshow_play.setVisibility(View.GONE);
		img_frameviewshow_play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//开始加载
				if(c_cur_videoplay_url.length()>0){
					btn_frameviewshow_queren.setVisibility(View.GONE);
					img_frameviewshow_play.setVisibility(View.GONE);
                    mVideoView_pop.requestFocus();      
                    if (isPaused_pop) {      
                    	mVideoView_pop.start();      
                    	isPaused_pop = false;    
                    	loadshowFramelayout.setVisibility(View.GONE);
                    } else {    
                    	// Setting the path starts preparation; onPrepared then hides the loading
                    	// cover and starts the video.
                    	mVideoView_pop.setVideoPath(c_cur_videoplay_url);
                    	isPaused_pop = false;    
                    }     
				}else{
					((pubapplication) getApplication()).showpubToast("请先添加水印生成视频处理后才能播放");
				}
			}
		});
		btn_frameviewshow_queren = (Button) viewshowFramelayout.findViewById(R.id.btn_frameviewshow_queren);
		btn_frameviewshow_queren.setText("关闭窗体");
		btn_frameviewshow_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                    	isPaused_pop = false;   
                        mVideoView_pop.seekTo(0);
                        mVideoView_pop.stopPlayback();
						viewshowFramelayout.setVisibility(View.GONE);
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						// For opening and closing images, closing the player opens the membership
						// page. It passes c_go_lb 1 and, as the link id, the opening or closing
						// label.
						if(c_cur_sy_where.equalsIgnoreCase("3")||c_cur_sy_where.equalsIgnoreCase("4")){
	        				Intent intent=new Intent();
							intent.setClass(ListvedioLoc.this, UserHyfw.class);
							Bundle bundle=new Bundle();
							bundle.putInt("c_go_lb",1);
							bundle.putString("c_go_value","");
							if(c_cur_sy_where.equalsIgnoreCase("3")){
								bundle.putString("c_go_linkid","片头");
							}else{
								bundle.putString("c_go_linkid","片尾");
							}
							intent.putExtras(bundle);
	        				startActivity(intent);
	        			}
			}
		});
        mVideoView_pop = (VideoView) viewshowFramelayout.findViewById(R.id.vdo_viewshow);      
        // At the end of playback the player rewinds and stops, and the replay and close buttons
        // are shown again.
        mVideoView_pop.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {      
            public void onCompletion(MediaPlayer mp) {  
            	if(mVideoView_pop!=null){
                  mVideoView_pop.seekTo(0); 
            	  mVideoView_pop.stopPlayback();
            	  isPaused_pop = false; 
            	  loadshowFramelayout.setVisibility(View.GONE);
            	  btn_frameviewshow_queren.setVisibility(View.VISIBLE);
            	  img_frameviewshow_play.setVisibility(View.VISIBLE);
            	}
            }      
        }); 
        mVideoView_pop.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){      
            public void onPrepared(MediaPlayer mp) {
	            // Playback starts only while the player panel is visible, so a panel closed during
	            // preparation stays silent.
	            if(viewshowFramelayout.getVisibility()==View.VISIBLE){
					loadshowFramelayout.setVisibility(View.GONE);
    	            mVideoView_pop.start();
	            	if (mVideoView_pop.getVideoWidth() > 0 && mVideoView_pop.getVideoHeight() > 0) { // 如果分辨率没有获取到就不处理                    
	            		int mVideoWidth = mVideoView_pop.getVideoWidth();  // 获取视频原始的宽度                    
	            		int mVideoHeight = mVideoView_pop.getVideoHeight();// 获取视频原始的高度   
	            		int tmp_Height=0;
						int  tmp_Width=0;
	            		
	            		// In landscape the video gets the full screen height and its width is
	            		// scaled by aspect ratio. Example: screen 1920×1080 and video 640×360 give
	            		// width 1080/360×640 = 1920.
	            		if(c_screen_w>c_screen_h){
		            		tmp_Height=c_screen_h;
							if(c_screen_w>mVideoWidth){
								tmp_Width=(int)(((double)c_screen_h/mVideoHeight)*mVideoWidth);
							}else{
								tmp_Width=c_screen_w;
							}
						}else{
							// In portrait the video gets the full screen width and its height is
							// scaled. Example: screen 1080×1920 and video 640×360 give height
							// 1080/640×360 = 607 after truncation.
							tmp_Width=c_screen_w;
							if(c_screen_h>mVideoHeight){
								tmp_Height=(int)(((double)c_screen_w/mVideoWidth)*mVideoHeight); 
							}else{
								tmp_Height=c_screen_h;
							}	
						}
	            		  mVideoView_pop.setVideoScale(tmp_Width,tmp_Height);  // 设置满屏时的大小                
	            	}
	            }
            }
        });
  	}
	//加载页面初始化
	private void onLoadShowInit(){
	    // Tapping the loading cover while the player is open cancels playback the same way the
	    // close button does.
	    TextView txt_loadshow_background = (TextView) loadshowFramelayout.findViewById(R.id.txt_loadshow_background);
	    txt_loadshow_background.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(viewshowFramelayout.getVisibility()==View.VISIBLE){
                	isPaused_pop = false;
                	mVideoView_pop.seekTo(0);
                	mVideoView_pop.stopPlayback();
					viewshowFramelayout.setVisibility(View.GONE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					loadshowFramelayout.setVisibility(View.GONE);
                }
			}
		});
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==1){//加载数据
					// A new adapter is built for every scan result, replacing the one from any
					// earlier scan.
					bit = (List<BitmapEntity>) msg.obj;
					if(bit!=null){
						adapter = new VideodetailListviewAdapter(ListvedioLoc.this,bit);
						mListView.setAdapter(adapter);
					}
				}
				if(msg.what==2){//播放视频文件及分享
					btn_frameviewshow_queren.setVisibility(View.GONE);
					img_frameviewshow_play.setVisibility(View.GONE);
					// Opens the player fullscreen with the loading cover on top; onPrepared
					// removes the cover.
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					viewshowFramelayout.setVisibility(View.VISIBLE);
					loadshowFramelayout.setVisibility(View.VISIBLE);
                    mVideoView_pop.requestFocus();      
                    if (isPaused_pop) {      
                    	mVideoView_pop.start();      
                    	isPaused_pop = false;    
                    	loadshowFramelayout.setVisibility(View.GONE);
                    } else {      
                    	mVideoView_pop.setVideoPath(c_cur_videoplay_url);      
                    	isPaused_pop = false;  
                    }
                    //视频添加水印成功后免费次数加1
            		if(((pubapplication)getApplication()).c_pub_cur_freenum.length()>0){
            			((pubapplication)getApplication()).c_pub_cur_freenum=String.valueOf(Integer.valueOf(((pubapplication)getApplication()).c_pub_cur_freenum)+1);
            		}else{
            			((pubapplication)getApplication()).c_pub_cur_freenum="1";
            		}
            		((pubapplication)getApplication()).UpdateSQLUserFreeVideo(((pubapplication)getApplication()).c_pub_cur_user,((pubapplication)getApplication()).c_pub_cur_freenum);
				}
			}
	};
	/**
	 * Worker thread that reads every video row from the external media store into BitmapEntity
	 * objects. It does nothing when external storage is not mounted or the query returns null.
	 */
	class Search_photo extends Thread {
		public void run() {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 扫描SD卡，sql查询条件
				// 获取sdcard的的cursor
				Uri originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				ContentResolver contentResolver = getApplicationContext().getContentResolver();
				Cursor cursor = contentResolver.query(originalUri, null, null,
						null, null);
				if (cursor != null) {
					List<BitmapEntity> found = new ArrayList<BitmapEntity>();
					// Walks the rows from last to first, so the list is in reverse of the
					// provider's order. On an empty cursor isBeforeFirst is already true, so an
					// empty list is posted.
					cursor.moveToLast();
					while (!cursor.isBeforeFirst()) {
						String title = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
						String path = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
						String v_w = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
						String v_h = cursor.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
						// A size the media store lacks is kept as "", which the editor and the
						// opening and closing images take as missing.
						if(v_w==null){v_w="";}
						if(v_h==null){v_h="";}
						long size = cursor.getLong(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
						// Duration is in milliseconds; later code divides it by 1000 for seconds.
						long duration = cursor.getInt(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
						int id = cursor.getInt(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
						// One thumbnail query per video, matched on VIDEO_ID. The last matching
						// row's file path is used, and an empty string means no thumbnail.
						String[] projection = new String[] {
								MediaStore.Video.Thumbnails.DATA,
								MediaStore.Video.Thumbnails.VIDEO_ID };
						String selection = MediaStore.Video.Thumbnails.VIDEO_ID
								+ "=?";
						String[] selectionArgs = new String[] { id + "" };
						Cursor cursor_image = getApplicationContext()
								.getContentResolver().query(
										MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
										projection, selection, selectionArgs,
										null);
						String uri_thumb = "";
						if (cursor_image != null) {
							if (cursor_image.moveToLast()) {
								uri_thumb = cursor_image
										.getString(cursor_image
												.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
							}
							// Each per-video cursor is closed inside the loop, so only one
							// thumbnail cursor is open at a time.
							cursor_image.close();
						}
						BitmapEntity bitmapEntity;
						if(uri_thumb.length()==0){
						    bitmapEntity = new BitmapEntity(title, path,size,uri_thumb,duration,v_w,v_h);
						}else{
						    bitmapEntity = new BitmapEntity(title, path,size,uri_thumb,duration,v_w,v_h);
						}	
						found.add(bitmapEntity);
						cursor.moveToPrevious();
					}
					// The scan fills its own list; the list adapter is built on it on the UI
					// thread through message 1, because this scan runs on a worker thread.
					if (cursor != null) {
						cursor.close();
						cursor = null;
						mHandler.obtainMessage(1, found).sendToTarget();//加载主缩略图界面
					}
				}
			}
		}
	}
	/**
	 * Empties the visible list at once, then rescans; message 1 installs the new result.
	 */
	private void reloadviedo() {
		if(bit!=null){
		    bit.clear();
		}	
		// The adapter was given the same list object as bit, so clearing both clears one list.
		// Before the first scan has finished there is no adapter yet.
		if(adapter!=null){
			adapter.clean();
			adapter.notifyDataSetChanged();
		}
		new Search_photo().start();
	}
	/**
	 * One video's metadata for a list row. Width and height stay strings because the media store
	 * may not have them. The scan uses the thumbnail-path constructor, so bitmap stays null and
	 * rows load the thumbnail file instead.
	 */
	class BitmapEntity {
		private Bitmap bitmap;
		private String name;
		private String uri;
		private String uri_thumb;
		private String v_width;
		private String v_height;
		private long size;
		private long duration;
		public String getUri_thumb() {
			return uri_thumb;
		}
		public void setUri_thumb(String uri_thumb) {
			this.uri_thumb = uri_thumb;
		}
		public BitmapEntity(String name, String uri,long size,String uri_thumb,long duration,String v_width,String v_height) {
			this.name = name;
			this.uri = uri;
			this.size = size;
			this.uri_thumb=uri_thumb;
			this.duration=duration;
			this.v_width=v_width;
			this.v_height=v_height;
		}
		public BitmapEntity(Bitmap bitmap, String name, String uri,long size,long duration,String v_width,String v_height) {
			this.bitmap = bitmap;
			this.name = name;
			this.uri = uri;
			this.size = size;
			this.duration=duration;
			this.v_width=v_width;
			this.v_height=v_height;
		}
		public BitmapEntity(Bitmap bitmap, String name, long size,long duration) {
			this.bitmap = bitmap;
			this.name = name;
			this.size = size;
			this.duration=duration;
		}
		public long getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
		public long getDuration() {
			return duration;
		}
		public void setDuration(long duration) {
			this.duration = duration;
		}
		public BitmapEntity() {
			super();
		}
		public BitmapEntity(Bitmap bitmap, String name, String uri) {
			this.bitmap = bitmap;
			this.name = name;
			this.uri = uri;
		}
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUri() {
			return uri;
		}
		public void setUri(String uri) {
			this.uri = uri;
		}
		public String getWidth() {
			return v_width;
		}
		public void setWidth(String v_width) {
			this.v_width = v_width;
		}
		public String getHeight() {
			return v_height;
		}
		public void setHeight(String v_height) {
			this.v_height = v_height;
		}
	}
	/**
	 * Renders one row per scanned video with a thumbnail, a watermark preview and buttons to open,
	 * edit and generate. The row buttons read the activity's current watermark settings, not
	 * settings stored per row.
	 */
	class VideodetailListviewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;
		private List<BitmapEntity> objects = new ArrayList<BitmapEntity>();
		public VideodetailListviewAdapter(Context context,List<BitmapEntity> objects) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
			// Keeps the caller's list object; the activity's bit and this adapter then share one
			// list.
			this.objects = objects;
		}
		public List<BitmapEntity> setObjects(List<BitmapEntity> objects) {
			return this.objects = objects;
		}
		public int getCount() {
			return objects.size();
		}
		public BitmapEntity getItem(int position) {
			return objects.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		// 清除数据
		public void clean() {
			objects.clear();
		}
		// 清除某条记录
		public void clear(int position) {
			objects.remove(position);
		}
		protected class ViewHolder {
			private ImageView img_top,imgv,sypic;
			private ImageButton img_topplay;
			private TextView tv;
			private TextView  size;
			private TextView  duration;
			private TextView sytxt,xgsy,down;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder viewHolder;
			// A fresh row is inflated on every call, so the holder set as tag is used only within
			// this call.
			view = layoutInflater.inflate(R.layout.listvediolocview, null);
			viewHolder = new ViewHolder();
			viewHolder.img_top = (ImageView) view.findViewById(R.id.img_listvediolocview_top);
			viewHolder.img_topplay = (ImageButton) view.findViewById(R.id.img_listvediolocview_playbtn);
			viewHolder.imgv = (ImageView) view.findViewById(R.id.img_listvediolocview_pic);
			viewHolder.tv = (TextView) view.findViewById(R.id.txt_listvediolocview_title);
			viewHolder.size = (TextView) view.findViewById(R.id.txt_listvediolocview_size);
			viewHolder.duration = (TextView) view.findViewById(R.id.txt_listvediolocview_time);
			viewHolder.sypic=(ImageView)view.findViewById(R.id.img_listvediolocview_sypic);
			viewHolder.sytxt = (TextView) view.findViewById(R.id.txt_listvediolocview_sytxt);
			viewHolder.xgsy = (TextView) view.findViewById(R.id.txt_listvediolocview_xgsy);
			viewHolder.down= (TextView) view.findViewById(R.id.txt_listvediolocview_down);
			view.setTag(viewHolder);
			// Only row 0 carries the top banner. It shows the default background unless a notice
			// is active and has a picture URL, in which case that image is loaded.
			if(position==0){
				viewHolder.img_top.setBackgroundResource(R.drawable.icbdspbj);
				if(!((pubapplication) getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("0")){//有通知
					if(((pubapplication) getApplication()).c_cur_tz_pic_d.length()>1){
						viewHolder.img_top.setBackgroundResource(0);
						viewHolder.img_top.setImageDrawable(null);
						ImageManager2.from(ListvedioLoc.this).displayImage(
								viewHolder.img_top, ((pubapplication) getApplication()).c_cur_tz_pic_d,
								-1, 0, 0, 1, 1);
					}
					
				}
				viewHolder.img_top.setVisibility(View.VISIBLE);
				// The play overlay appears only for a type-5 notice that has a URL; readpicaddata
				// then plays it in the player panel.
				if(((pubapplication) getApplication()).c_cur_tz_azurl_d.length()>1&&((pubapplication) getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("5")){//有通知
					viewHolder.img_topplay.setVisibility(View.VISIBLE);
				}else{
					viewHolder.img_topplay.setVisibility(View.GONE);
				}
			}else{
				viewHolder.img_topplay.setVisibility(View.GONE);
				viewHolder.img_top.setVisibility(View.GONE);
			}
			initializeViews(getItem(position), viewHolder);
			// The preview follows the current mode: the typed text in text mode, a note for
			// opening and closing images, and the saved watermark image in image mode once its
			// path is set.
			if(c_cur_sy_where.equalsIgnoreCase("1")){
				viewHolder.sytxt.setText(edt_framexspsy_sytxt.getText().toString());
				viewHolder.sytxt.setVisibility(View.VISIBLE);
				viewHolder.sypic.setVisibility(View.GONE);
			}else{
				if(c_cur_sy_where.equalsIgnoreCase("3")||c_cur_sy_where.equalsIgnoreCase("4")){
					viewHolder.sytxt.setText("设置片头片尾时只有在生成后才能看效果");
					viewHolder.sytxt.setVisibility(View.VISIBLE);
					viewHolder.sypic.setVisibility(View.GONE);
				}else{
					if(c_cur_sypic_url.length()>1){
					    ImageManager2.from(ListvedioLoc.this).displayImage(viewHolder.sypic, c_cur_sypic_url,
					    		-1, 0, 0, 0, 1);
					    viewHolder.sypic.setVisibility(View.VISIBLE);
					}else{
						viewHolder.sypic.setImageResource(0);
						viewHolder.sypic.setVisibility(View.GONE);
					}
					viewHolder.sytxt.setVisibility(View.GONE);
				}
			}
			viewHolder.img_top.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					readpicaddata();
				}
			});
			viewHolder.img_topplay.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					readpicaddata();
				}
			});
			// Tapping the thumbnail hands the file to an external player as a file URI with type
			// video/mp4.
			viewHolder.imgv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
				    String type = "video/mp4";
					Uri uri = Uri.parse("file://" + bit.get(position).getUri());
					intent.setDataAndType(uri, type);
					startActivity(intent);
				}
			});
			viewHolder.xgsy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The editor opens only if the FFmpeg binary loaded; otherwise a "not
					// supported" dialog appears.
					if(c_tmp_noffmpeg_flag){
						// Frame size for the crop screen comes from the media store. Missing values
						// and values below 10 fall back to 400×400.
						c_cur_sel_vedio_w=((pubapplication)getApplication()).isNum(bit.get(position).getWidth())?Integer.valueOf(bit.get(position).getWidth()):0;
						c_cur_sel_vedio_h=((pubapplication)getApplication()).isNum(bit.get(position).getHeight())?Integer.valueOf(bit.get(position).getHeight()):0;
						if(c_cur_sel_vedio_w<10){
							c_cur_sel_vedio_w=400;	
						}
						if(c_cur_sel_vedio_h<10){
							c_cur_sel_vedio_h=400;	
						}
						xspsyFramelayout.setVisibility(View.VISIBLE);
					}else{
						((pubapplication)getApplication()).showpubDialog(ListvedioLoc.this, "提示", "对不起，您的手机设备不支持！");
					}
				}
			});
			// Generate: a user who is not logged in goes to the login screen. Non-members stop
			// once their used count reaches the free quota, for example used 3 with a quota of 3.
			// Otherwise an FFmpeg command is built for the current mode and run on this row's
			// file.
			viewHolder.down.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(((pubapplication)getApplication()).c_pub_cur_user.length()==0){
						Intent mainIntent = new Intent();         
						mainIntent.setClass(ListvedioLoc.this, UserLogin.class);             
						startActivity(mainIntent);
					}else{
						if(!((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1")&&
						   !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2")&&
						   !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("3")&&
						   !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5")&&
						   !((pubapplication)getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")){//非会员
							if(Integer.valueOf(((pubapplication)getApplication()).c_pub_cur_freenum).intValue()
									>=Integer.valueOf(((pubapplication)getApplication()).c_cur_sy_freenum).intValue()){//次数超过不可以添加水印
								String tmp_hint="对不起，必须"+getResources().getString(R.string.txt_kt_qymp)+"才能生成水印视频！";
	                   		    ((pubapplication)getApplication()).showpubDialog(ListvedioLoc.this, "提示", tmp_hint);
	                   		    return;
							}
						}
						// Splits the path into a directory with its trailing slash and a file
						// name. Example: /sdcard/DCIM/a.mp4 gives /sdcard/DCIM/ and a.mp4, and the
						// output goes to the same directory as user_shuiyin_a.mp4.
						String tmp_path = bit.get(position).getUri();
						String tmp_name = bit.get(position).getUri();
						tmp_name = tmp_name.substring(tmp_name.lastIndexOf('/') + 1);
						tmp_path = tmp_path.substring(0, tmp_path.lastIndexOf('/') + 1);
						String tmp_outname = ((pubapplication)getApplication()).c_pub_cur_user+"_shuiyin_"+tmp_name;
						String tmp_cur_command="";
						String tmp_sptxt=edt_framexspsy_sytxt.getText().toString().trim();
						// Text mode needs non-blank text; the image modes need a saved watermark
						// path, which is set by confirm or by an earlier render.
						if((c_cur_sy_where.equalsIgnoreCase("1")&&tmp_sptxt.length()>0)||
								((c_cur_sy_where.equalsIgnoreCase("2")||c_cur_sy_where.equalsIgnoreCase("3")||c_cur_sy_where.equalsIgnoreCase("4"))&&
										c_cur_sypic_url.length()>0)){
							// The codec options are padded with spaces because the command is
							// later split on single spaces. The checked option re-encodes video
							// with libx264 at 200k and copies the audio stream.
							String tmp_libx=" ";
							if(chk_useradset_spset.isChecked()){
								tmp_libx=" -acodec copy -vcodec libx264 -b:v 200k ";
							}
							if(c_cur_sy_where.equalsIgnoreCase("1")){
									// Font size defaults to 20 when the box is not a number.
									String tmp_ztdx1=edt_framexspsy_syttfdx.getText().toString();
									if(!((pubapplication)getApplication()).isNum(tmp_ztdx1)){
										tmp_ztdx1="20";
									}
									int i_w=Integer.valueOf(bit.get(position).getWidth());
									// Characters per line are the video width divided by the font
									// size. Example: 640/20 = 32. For the right-hand positions the
									// width is halved and one is added: 320/20+1 = 17.
									int i_tnum=i_w/Integer.valueOf(tmp_ztdx1);
									String tmp_spwz="overlay=5:5 ";
									switch(c_cur_sy_wz){
										case 2:
											tmp_spwz="overlay=5:main_h-overlay_h-5 ";
											break;
										case 3:
											tmp_spwz="overlay=main_w-overlay_w-2:5 ";
											i_w=Integer.valueOf(bit.get(position).getWidth())/2;
											i_tnum=i_w/Integer.valueOf(tmp_ztdx1)+1;
											break;	
										case 4:
											tmp_spwz="overlay=main_w-overlay_w-2:main_h-overlay_h-5 ";
											i_w=Integer.valueOf(bit.get(position).getWidth())/2;
											i_tnum=i_w/Integer.valueOf(tmp_ztdx1)+1;
											break;
									}
									
									// Scroll mode renders the text on a half-width image but keeps
									// the earlier characters-per-line value.
									if(c_cur_sy_fs==2){
										i_w=Integer.valueOf(bit.get(position).getWidth())/2;
									}
									String tmp_line="";
									tmp_list.clear();
									// Wraps the text. Whenever (i+1) is a multiple of i_tnum, the
									// current line is pushed and that character starts the next
									// one. Example: i_tnum 4 and "abcdefgh" give "abc", "defg",
									// "h".
									for(int i=0;i<tmp_sptxt.length();i++){
										if( (i+1) % i_tnum == 0 ){
											tmp_list.add(tmp_line);
											tmp_line=tmp_sptxt.charAt(i)+"";
										}else{
											tmp_line+=tmp_sptxt.charAt(i);
										}
									}
									tmp_list.add(tmp_line);
									//先生成图片在添加
									Typeface tmp_typeface=null;
									if(c_cur_tmp_sel_fonts.length()>0){
										File f1 = new File(c_cur_vediopath+c_cur_tmp_sel_fonts);
										if (f1.exists()) {
											tmp_typeface=Typeface.createFromFile(c_cur_vediopath+c_cur_tmp_sel_fonts);
										}
									}
									// Renders the wrapped lines at the given size, width and
									// colour into the main PNG. From here on the text is treated
									// exactly like an image watermark.
									Boolean tmp_written=((pubapplication)getApplication()).txtWriteImage(SD_CARD_PNGPATH, Integer.valueOf(tmp_ztdx1), i_w, c_cur_tmp_sel_color, 0, 0, tmp_list,tmp_typeface);
									if(tmp_written){
										c_cur_sypic_url=SD_CARD_PNGPATH;
										switch(c_cur_sy_fs){
											case 2:
												 //左右铺满
												 if(c_cur_sy_wz!=2&&c_cur_sy_wz!=4){
													 // Scroll: x = (t-1)*80 - w, so the image enters from
													 // the left at 80 px per second starting at one
													 // second. Once x reaches the frame width it stays at
													 // 0. Example: w 200 gives x -200 at t=1 and x 0 at
													 // t=3.5. The position picks top (y 2) or bottom.
													 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(gte(((t-1)*80)-w\\,W)\\,0\\,((t-1)*80)-w):y=2 "+tmp_path+tmp_outname;
												 }else{
													 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(gte(((t-1)*80)-w\\,W)\\,0\\,((t-1)*80)-w):y=main_h-overlay_h-2 "+tmp_path+tmp_outname;
												 }
												 break;
											case 3:
												 //闪现
												 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=(main_w-overlay_w)/2:y=if(gte(((t-2)*80)-h\\,H)\\,0\\,((t-2)*80)-h) "+tmp_path+tmp_outname;
												 break;
											case 4:
												 //切换
												 if(string_list!=null){
													string_list.clear();	 
												 }
												 String tmp_p="";
												 if(edt_framexspsy_sytxt2.getText().toString().trim().length()>0){
													 tmp_p=readtxttopic(edt_framexspsy_sytxt2.getText().toString().trim(),i_tnum,i_w,tmp_ztdx1,SD_CARD_PNGPATH2);
													 if(tmp_p.length()>0){
														 string_list.add(tmp_p);
													 }
												 }
												 if(edt_framexspsy_sytxt3.getText().toString().trim().length()>0){
													 tmp_p=readtxttopic(edt_framexspsy_sytxt3.getText().toString().trim(),i_tnum,i_w,tmp_ztdx1,SD_CARD_PNGPATH3);
													 if(tmp_p.length()>0){
														 string_list.add(tmp_p);
													 }
												 }
												 if(edt_framexspsy_sytxt4.getText().toString().trim().length()>0){
													 tmp_p=readtxttopic(edt_framexspsy_sytxt4.getText().toString().trim(),i_tnum,i_w,tmp_ztdx1,SD_CARD_PNGPATH4);
													 if(tmp_p.length()>0){
														 string_list.add(tmp_p);
													 }
												 }
												 if(edt_framexspsy_sytxt5.getText().toString().trim().length()>0){
													 tmp_p=readtxttopic(edt_framexspsy_sytxt5.getText().toString().trim(),i_tnum,i_w,tmp_ztdx1,SD_CARD_PNGPATH5);
													 if(tmp_p.length()>0){
														 string_list.add(tmp_p);
													 }
												 }
												 String tmp_qh_wz="2";
												 String tmp_qh_zy="2";
												 if(c_cur_sy_wz==2||c_cur_sy_wz==4){
														tmp_qh_wz="main_h-overlay_h-2";
												 }
												 if(c_cur_sy_wz==3||c_cur_sy_wz==4){
														tmp_qh_zy="main_w-overlay_w-2";
												 }
												 int tmp_t=0;//取显示图片重数
												 tmp_t = string_list.size() +1;
											     // The clip length in whole seconds, for example
											     // 95000 ms → 95 s.
											     int tmp_t_all=(int)(bit.get(position).getDuration()/1000);
											     // The clip is split evenly among the main image and
											     // the extras. Example: 95 s with two extras gives 3
											     // slots of 31 s, shown at 0–31, 31–62 and 62–93 s.
											     int tmp_t_x=tmp_t_all/tmp_t;//每个图片显示时长
											     // Outside its window each overlay gets x = NAN,
											     // which keeps it off the frame. The backslash-commas
											     // keep FFmpeg from reading those commas as filter
											     // separators.
											     String tmp_qh_a="x=if(between(t\\,0\\,"+tmp_t_x+")\\,"+tmp_qh_zy+"\\,NAN):y="+tmp_qh_wz+"";
												 String tmp_qh_b="";
												 // Input order matters: 0 is the video, 1 the main
												 // image, then the extras. Each overlay in the comma
												 // chain takes the next image input.
												 tmp_cur_command="-y -i "+tmp_path+tmp_name+" -i "+c_cur_sypic_url;
												 for(int i=0;i<string_list.size();i++){
													 tmp_cur_command+=" -i "+string_list.get(i);
													 tmp_qh_b+=",overlay=x=if(between(t\\,"+((i+1)*tmp_t_x)+"\\,"+((i+2)*tmp_t_x)+")\\,"+tmp_qh_zy+"\\,NAN):y="+tmp_qh_wz+"";
												 }
												 tmp_cur_command+=tmp_libx+"-filter_complex overlay="+tmp_qh_a+tmp_qh_b+" "+tmp_path+tmp_outname;
												 break;	
											default:
												 // Fixed mode places the image at the corner chosen
												 // by tmp_spwz, with a 5 px margin (2 px on the right
												 // for text).
												 tmp_cur_command="-y -i "+tmp_path+tmp_name+" -i "+c_cur_sypic_url+tmp_libx+"-filter_complex "+tmp_spwz+tmp_path+tmp_outname;							
												 break;
										}
									}else{
										((pubapplication)getApplication()).showpubToast("对不起，生成文字水印失败(可能没有权限写临时图片)！");
										return;
									}
							}else if(c_cur_sy_where.equalsIgnoreCase("3")){//片头水印
								// Opening image: the shared bitmap is resized to the video's frame
								// size, or 60 for a missing dimension, and saved. Without a bitmap
								// the earlier saved path is reused.
								if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){
						    		String tmp_width = bit.get(position).getWidth();
									String tmp_height = bit.get(position).getHeight();
						    		String loc_name="";
						    		if(tmp_width.length()==0){
						    			tmp_width="60";
						    		}
						    		if(tmp_height.length()==0){
						    			tmp_height="60";
						    		}
						    		loc_name=((pubapplication)getApplication()).Bitmaptofile_png(
						    			((pubapplication)getApplication()).PicdecodeBitmap(((pubapplication)getApplication()).c_pub_cur_main_bitmap,Integer.valueOf(tmp_width),Integer.valueOf(tmp_height)),SD_CARD_PNGPATH,100);
						    		c_cur_sypic_url=loc_name;
						    	}
								// The opening image covers the frame from 0,0 between seconds 1
								// and 3, and is hidden elsewhere.
								tmp_cur_command="-y -i "+tmp_path+tmp_name+" -vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(between(t\\,1\\,3)\\,0\\,NAN):y=0 "+tmp_path+tmp_outname;
							}else if(c_cur_sy_where.equalsIgnoreCase("4")){//片尾水印
								// The closing image shows for the last two seconds, up to one
								// second past the end. Example: a 95 s clip gives a window from 93
								// to 96.
								int tmp_t=2;//片尾图片显示的秒数
								int tmp_t_all=(int)(bit.get(position).getDuration()/1000);
								if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){
						    		String tmp_width = bit.get(position).getWidth();
									String tmp_height = bit.get(position).getHeight();
						    		String loc_name="";
						    		if(tmp_width.length()==0){
						    			tmp_width="60";
						    		}
						    		if(tmp_height.length()==0){
						    			tmp_height="60";
						    		}
						    		loc_name=((pubapplication)getApplication()).Bitmaptofile_png(
						    			((pubapplication)getApplication()).PicdecodeBitmap(((pubapplication)getApplication()).c_pub_cur_main_bitmap,Integer.valueOf(tmp_width),Integer.valueOf(tmp_height)),SD_CARD_PNGPATH,100);
						    		c_cur_sypic_url=loc_name;
						    	}
								tmp_cur_command="-y -i "+tmp_path+tmp_name+" -vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(between(t\\,"+(tmp_t_all-tmp_t)+"\\,"+(tmp_t_all+1)+")\\,0\\,NAN):y=0 "+tmp_path+tmp_outname;
							}else{
								//图片水印
								String tmp_spwz="overlay=5:5 ";
								switch(c_cur_sy_wz){
									case 2:
										tmp_spwz="overlay=5:main_h-overlay_h-5 ";
										break;
									case 3:
										tmp_spwz="overlay=main_w-overlay_w-5:5 ";
										break;	
									case 4:
										tmp_spwz="overlay=main_w-overlay_w-5:main_h-overlay_h-5 ";
										break;
								}
								switch(c_cur_sy_fs){
									case 2:
										 //左右铺满
										 if(c_cur_sy_wz!=2&&c_cur_sy_wz!=4){
											 // Image scroll works like text scroll but starts at
											 // two seconds, so x = (t-2)*80 - w.
											 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(gte(((t-2)*80)-w\\,W)\\,0\\,((t-2)*80)-w):y=2 "+tmp_path+tmp_outname;
										 }else{
											 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=if(gte(((t-2)*80)-w\\,W)\\,0\\,((t-2)*80)-w):y=main_h-overlay_h-2 "+tmp_path+tmp_outname;
										 }
										 break;
									case 3:
										 //闪现
										 tmp_cur_command="-y -i "+tmp_path+tmp_name+tmp_libx+"-vf movie="+c_cur_sypic_url+"[logo];[in][logo]overlay=x=(main_w-overlay_w)/2:y=if(gte(((t-2)*80)-h\\,H)\\,0\\,((t-2)*80)-h) "+tmp_path+tmp_outname;
										 break;
									case 4:
										 //切换
										 String tmp_qh_wz="2";
										 String tmp_qh_zy="2";
										 if(c_cur_sy_wz==2||c_cur_sy_wz==4){
												tmp_qh_wz="main_h-overlay_h-2";
										 }
										 if(c_cur_sy_wz==3||c_cur_sy_wz==4){
												tmp_qh_zy="main_w-overlay_w-2";
										 }
										 int tmp_t=0;//取显示图片重数
										 // String_list here holds the extra PNGs written by the
										 // confirm button.
										 tmp_t = string_list.size() +1;
									     // Applies the same clip length in seconds and the same
									     // even split as the text switching mode. Here
									     // string_list holds the extra images saved when the
									     // watermark settings were confirmed.
									     int tmp_t_all=(int)(bit.get(position).getDuration()/1000);
									     int tmp_t_x=tmp_t_all/tmp_t;//每个图片显示时长
									     String tmp_qh_a="x=if(between(t\\,0\\,"+tmp_t_x+")\\,"+tmp_qh_zy+"\\,NAN):y="+tmp_qh_wz+"";
										 String tmp_qh_b="";
										 tmp_cur_command="-y -i "+tmp_path+tmp_name+" -i "+c_cur_sypic_url;
										 for(int i=0;i<string_list.size();i++){
											 tmp_cur_command+=" -i "+string_list.get(i);
											 tmp_qh_b+=",overlay=x=if(between(t\\,"+((i+1)*tmp_t_x)+"\\,"+((i+2)*tmp_t_x)+")\\,"+tmp_qh_zy+"\\,NAN):y="+tmp_qh_wz+"";
										 }
										 tmp_cur_command+=tmp_libx+"-filter_complex overlay="+tmp_qh_a+tmp_qh_b+" "+tmp_path+tmp_outname;
										 break;
									default:
										 tmp_cur_command="-y -i "+tmp_path+tmp_name+" -i "+c_cur_sypic_url+tmp_libx+"-filter_complex "+tmp_spwz+tmp_path+tmp_outname;
										 break;
								}
							}
							// Arguments are split on single spaces, so the file paths and filter
							// text must contain no spaces to stay one argument each.
							String[] command = tmp_cur_command.split(" ");
							if (command.length != 0) {
								execFFmpegBinary(command,tmp_path,tmp_outname,tmp_name);
							}	
						}else{
							//没有生成的水印不让它生成视频
				    		((pubapplication)getApplication()).showpubDialog(ListvedioLoc.this, "提示", "您没有添加水印内容无法生成水印视频！");
						}
					}
				}});
			return view;
		}
		/**
		 * Fills a row. An entity's own bitmap wins, then its thumbnail file through ImageLoader,
		 * then a placeholder. Size and duration are formatted by TimeChange.
		 */
		private void initializeViews(BitmapEntity object, ViewHolder holder) {
			if (object.getBitmap() != null) {
				holder.imgv.setImageBitmap(object.getBitmap());
			} else {
				if(object.getUri_thumb().length()>0){
					ImageLoader.getInstance().displayImage("file://"+ object.getUri_thumb(), holder.imgv);	
				}else{
					holder.imgv.setImageResource(R.drawable.no_pic);
				}
			}
			holder.tv.setText(object.getName());
			holder.size.setText(TimeChange.bytes2kb(object.getSize())+"");
			holder.duration.setText(TimeChange.setTime(object.getDuration()));
		}
	}
    //退出系统
    private void closepub(){      
		for(int i=0;i<PublicWay.activityList.size();i++){
			if(PublicWay.activityList.get(i)!=null){
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
	  }	
	/**
	 * Opens webmain with the URL, zoom and share extras, but only when the network is available;
	 * otherwise it shows the network message.
	 */
	private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url,String tmp_s_name,String tmp_s_text,int tmp_fh){
		Intent intent=new Intent();
		if(((pubapplication)getApplication()).isNetworkAvailable()){
				intent.setClass(ListvedioLoc.this, webmain.class);
				Bundle bundle=new Bundle();
				bundle.putInt("c_zoom",tmp_z);
				bundle.putInt("c_share",tmp_s);
				bundle.putString("c_cur_url", c_url);
				bundle.putString("c_share_url",tmp_s_url);
				bundle.putString("c_share_name",tmp_s_name);
				bundle.putString("c_share_text",tmp_s_text);
				intent.putExtras(bundle);
				startActivity(intent);	
		}else{
				((pubapplication)getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}	
	}
	private String SD_CARD_PNGPATH="";
	private String SD_CARD_PNGPATH2="";
	private String SD_CARD_PNGPATH3="";
	private String SD_CARD_PNGPATH4="";
	private String SD_CARD_PNGPATH5="";
	/**
	 * Request codes that tell the crop result apart from the gallery pick in onActivityResult.
	 */
	private final int RETURN_CLIP_CODE=1003;//裁剪图片返回
	private final int RETURN_PIC_CODE=1004;//从相册返回标志
	//定制图片及添加图片开始       
	private void startTakeaPicture() {
			c_cur_sel_where=0;
			MMAlert.showAlert(ListvedioLoc.this, getString(R.string.select_photo),
					getResources().getStringArray(R.array.select_photo_item_xc), null,
					new OnAlertSelectId() {
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								c_cur_sel_where=1;
								Intent intent = new Intent(Intent.ACTION_PICK);
				                intent.setType("image/*");//选择图片
				                startActivityForResult(intent, RETURN_PIC_CODE);
								break;
							case 1:
								c_cur_sel_where=2;
								Intent intent2 = new Intent(Intent.ACTION_PICK);
				                intent2.setType("image/*");//选择图片
				                startActivityForResult(intent2, RETURN_PIC_CODE);
								break;	
							}
						}
					});
	}
	/**
	 * The album picker is started without a result code. Its choices come back in
	 * Bimp.tempSelectBitmap and are handled in onRestart when this screen returns.
	 */
	private void startMorePicture() {
		c_cur_sel_where=0;
		MMAlert.showAlert(ListvedioLoc.this, getString(R.string.select_photo)+"(最多可选"+c_cur_sel_num+"张图)",
				getResources().getStringArray(R.array.select_photo_item_one), null,
				new OnAlertSelectId() {
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							c_cur_sel_where=1;
							Intent intent=new Intent(ListvedioLoc.this,AlbumSelPhoto.class);
						    intent.putExtra("c_num", c_cur_sel_num);
			                startActivity(intent);	
							break;
						}
					}
				});
}
	//判断是用户裁剪后，给予下步操作
	private void readclippic(){
		Intent intent=new Intent();
		intent.setClass(ListvedioLoc.this, ClipPicture.class);
		Bundle bundle=new Bundle();
	 		bundle.putInt("c_go_width",c_cur_sel_vedio_w);
	 		bundle.putInt("c_go_height",c_cur_sel_vedio_h);
	 		bundle.putString("c_go_bs","0");
	 		bundle.putInt("c_go_where",1);//来自本地
	 	intent.putExtras(bundle);
        startActivityForResult(intent, RETURN_CLIP_CODE);
	}
	/**
	 * Renders one extra text line set to tmp_path using the same wrapping, font and colour as the
	 * main text. It returns tmp_path on success and "" on failure, and overwrites tmp_list.
	 */
	private String readtxttopic(String tmp_sptxt,int i_tnum,int i_w,String tmp_ztdx1,String tmp_path){
		String tmp_return="";
		tmp_list.clear();
		String tmp_line="";
		for(int i=0;i<tmp_sptxt.length();i++){
			if( (i+1) % i_tnum == 0 ){
				tmp_list.add(tmp_line);
				tmp_line=tmp_sptxt.charAt(i)+"";
			}else{
				tmp_line+=tmp_sptxt.charAt(i);
			}
		}
		tmp_list.add(tmp_line);
		Typeface tmp_typeface=null;
		if(c_cur_tmp_sel_fonts.length()>0){
			File f1 = new File(c_cur_vediopath+c_cur_tmp_sel_fonts);
			if (f1.exists()) {
				tmp_typeface=Typeface.createFromFile(c_cur_vediopath+c_cur_tmp_sel_fonts);
			}
		}
		Boolean tmp_written=((pubapplication)getApplication()).txtWriteImage(tmp_path, Integer.valueOf(tmp_ztdx1), i_w, c_cur_tmp_sel_color, 0, 0, tmp_list,tmp_typeface);
		if(tmp_written){
			tmp_return=tmp_path;
		}
		return tmp_return;
	}
	@Override
	protected void onRestart() {
		// Runs only when the album picker left a selection; picrecycle first drops the earlier
		// images and resets every slot.
		if(Bimp.tempSelectBitmap.size()>0){
			picrecycle();
			// Plain album choice: item 0 supplies the shared main image and is shown in slot 1. In
			// image switching mode items 1 to 4 feed bitmain_list and slots 2 to 5; any further
			// items are added to the list but shown in no slot.
			if(c_cur_sel_where==1){
				Bimp.tempSelectBitmap.get(0).setBitmap(null);
				((pubapplication)getApplication()).c_pub_cur_main_bitmap=Bimp.tempSelectBitmap.get(0).getBitmap();
				insertBitmap(Bimp.tempSelectBitmap.get(0).getImagePath());
				if(c_cur_sy_where.equalsIgnoreCase("2")&&c_cur_sy_fs==4){
					if(bitmain_list!=null){
						bitmain_list.clear();
					}
					for(int i=1;i<Bimp.tempSelectBitmap.size();i++){
						Bimp.tempSelectBitmap.get(i).setBitmap(null);
						bitmain_list.add(Bimp.tempSelectBitmap.get(i).getBitmap());
						switch(i){
							case 1:
								ImageManager2.from(ListvedioLoc.this).displayImage(
										img_framexspsy_sypic2, Bimp.tempSelectBitmap.get(i).getImagePath(),
										R.drawable.panel_add_icon, 50, 50, 0, 1);
								break;
							case 2:
								ImageManager2.from(ListvedioLoc.this).displayImage(
										img_framexspsy_sypic3, Bimp.tempSelectBitmap.get(i).getImagePath(),
										R.drawable.panel_add_icon, 50, 50, 0, 1);
								break;
							case 3:
								ImageManager2.from(ListvedioLoc.this).displayImage(
										img_framexspsy_sypic4, Bimp.tempSelectBitmap.get(i).getImagePath(),
										R.drawable.panel_add_icon, 50, 50, 0, 1);
								break;	
							case 4:
								ImageManager2.from(ListvedioLoc.this).displayImage(
										img_framexspsy_sypic5, Bimp.tempSelectBitmap.get(i).getImagePath(),
										R.drawable.panel_add_icon, 50, 50, 0, 1);
								break;	
						}
					}
				}
				// The selection is cleared so the next restart does not process it again.
				Bimp.tempSelectBitmap.clear();//清空选择图片
				Bimp.max = 0;
			}else if(c_cur_sel_where==2){
				Bimp.tempSelectBitmap.get(0).setBitmap(null);
				((pubapplication)getApplication()).c_pub_cur_main_bitmap=Bimp.tempSelectBitmap.get(0).getBitmap();
				if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){
					  Bimp.tempSelectBitmap.clear();//清空选择图片
					  Bimp.max = 0;
					  readclippic();
				}else{
					((pubapplication)getApplication()).showpubToast("图片加载错误!");
				}
			}
		}
		super.onRestart();    
	}
	private void insertBitmap(String imagePath) {
		ImageManager2.from(ListvedioLoc.this).displayImage(
				img_framexspsy_sypic, imagePath,
				R.drawable.panel_add_icon, 50, 50, 0, 1);
	}
	//从手机相册返回数据
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 switch (requestCode) {
         case RETURN_CLIP_CODE:
        	 img_framexspsy_sypic.setImageBitmap(((pubapplication)getApplication()).c_pub_cur_main_bitmap);  
             break;
		 case RETURN_PIC_CODE:
             //判断返回代码是否=RESULT_OK
             if (resultCode == RESULT_OK) {
            	     // Old bitmaps are freed before the new one is decoded, so only one main image
            	     // is held at a time.
            	     picrecycle();
            	     Uri mImageUri = intent.getData();
            	     ((pubapplication)getApplication()).c_pub_cur_main_bitmap=BitmapFactory.decodeFile(((pubapplication)getApplication()).getRealFilePath(mImageUri),null);
            	     if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){	
	            	   if(c_cur_sel_where==2){
	            		   readclippic();
	            	   }else{//相册选取
	                       img_framexspsy_sypic.setImageBitmap(((pubapplication)getApplication()).c_pub_cur_main_bitmap);       	       
	            	   }
            	   }else{
            		   ((pubapplication)getApplication()).showpubToast("图片加载错误!");
            	   }
              }
            break;
	      }
	}
	//图片内存回收
	private void picrecycle(){
		if(((pubapplication)getApplication()).c_pub_cur_main_bitmap!=null){
			if(!((pubapplication)getApplication()).c_pub_cur_main_bitmap.isRecycled()){
				((pubapplication)getApplication()).c_pub_cur_main_bitmap.recycle();
				((pubapplication)getApplication()).c_pub_cur_main_bitmap=null;
			}
		}		  
		img_framexspsy_sypic.setImageResource(R.drawable.panel_add_icon);
		img_framexspsy_sypic2.setImageResource(R.drawable.panel_add_icon);
		img_framexspsy_sypic3.setImageResource(R.drawable.panel_add_icon);
		img_framexspsy_sypic4.setImageResource(R.drawable.panel_add_icon);
		img_framexspsy_sypic5.setImageResource(R.drawable.panel_add_icon);
		if(bitmain_list!=null){
			for(int i=0;i<bitmain_list.size();i++){
				bitmain_list.get(i).recycle();
			}
			bitmain_list.clear();
			System.gc();
		}
		if(string_list!=null){
			string_list.clear();
		}  
	}
	/**
	 * Unregisters the receiver and frees the bitmaps, then drops the list references; later
	 * callbacks on this activity would find them null.
	 */
	protected void onDestroy() {
		//解除字体下载广播
		ListvedioLoc.this.unregisterReceiver(down_receiver);
		picrecycle();
		if(bitmain_list!=null){
			bitmain_list.clear();
			bitmain_list=null;
		}
		if(string_list!=null){
			string_list.clear();
			string_list=null;
		}
		if(tmp_list!=null){
			tmp_list.clear();
			tmp_list=null;
		}
		System.gc();
		super.onDestroy();
	}   
	//FFMPEG加载库文件
	 private void loadFFMpegBinary() {
	        try {
	            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
	                @Override
	                public void onFailure() {
	                	c_tmp_noffmpeg_flag=false;
	                }
	            });
	        } catch (FFmpegNotSupportedException e) {
	        	c_tmp_noffmpeg_flag=false;
	        }
	 }
   //FFMPEG执行库文件
	 private void execFFmpegBinary(final String[] command,final String tmp_path,final String tmp_outname,final String tmp_oldname) {
	        try {
	            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
	                @Override
	                public void onFailure(String s) {
	                    ((pubapplication)getApplication()).showpubToast("小视频添加水印失败！");
	                }
	                @Override
	                public void onSuccess(String s) {
	                	//执行成功
	                	try {
			                MediaStore.Images.Media.insertImage(getContentResolver(), tmp_path , tmp_outname, null);
			            } catch (FileNotFoundException e) {
			            }
			            // The scan broadcast adds the new output file to the media store so other
			            // apps can see it.
			            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			            Uri uri = Uri.fromFile(new File(tmp_path+tmp_outname));
			            intent.setData(uri);
			            sendBroadcast(intent);
	                	((pubapplication)getApplication()).showpubToast("水印小视频已生成在您的手机上，路径："+tmp_path+tmp_outname);
	                	((pubapplication)getApplication()).showpubToast("水印小视频已生成在您的手机上，路径："+tmp_path+tmp_outname);
	                	// Set before message 2, which reads it to load the player.
	                	c_cur_videoplay_url=tmp_path+tmp_outname;
	                    mHandler.sendEmptyMessage(2);//添加完水印播放并分享
	                }
	                @Override
	                public void onProgress(String s) {
	                }
	                @Override
	                public void onStart() {
	                    progressDialog.setMessage("正在添加水印，请不要关闭窗体，请稍等...");
	                    progressDialog.setCanceledOnTouchOutside(false);
	                    progressDialog.show();
	                    c_cur_videoplay_url="";
	                }
	                @Override
	                public void onFinish() {
	                	// onFinish closes the dialog whether the run succeeded or failed.
	                	progressDialog.setCanceledOnTouchOutside(true);
	                    progressDialog.dismiss();
	                }
	            });
	        } catch (FFmpegCommandAlreadyRunningException e) {
	        }
	 }
    //获取视频帧图片
    private Bitmap getwebvideoBitmap(String mUri) {  
        Bitmap m_bitmap = null;  
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();  
        try {  
            mmr.setDataSource(mUri);  
            m_bitmap = mmr.getFrameAtTime();   
        } catch (Exception e) {  
        } finally {   
            try {
                mmr.release();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return m_bitmap;  
    }
    /*打开网页功能*/
    private void readpicaddata(){
    	 	if(!((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("0")){//有通知
    	 		if(((pubapplication)getApplication()).c_cur_tz_azurl_d.length()>1){
       	 			if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("1")){//打开指定网址
       	 				callopenweb(((pubapplication)getApplication()).c_cur_tz_azurl_d,0,0,"","","",0);
        	 		}else if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("4")){//打开个人网址
    	 				String tmp_url=((pubapplication)getApplication()).c_cur_tz_azurl_d;
    	 				if(((pubapplication)getApplication()).c_pub_cur_user.length()>0){
    	 					tmp_url=tmp_url+((pubapplication)getApplication()).c_pub_cur_user;
    	 				}
    	 				callopenweb(tmp_url,0,0,"","","",0);
        	 		}else if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("2")){//打开软件
        	 			Uri uri = Uri.parse(((pubapplication)getApplication()).c_cur_tz_azurl_d);
        	 		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        	 		    startActivity(intent);
        	 		}else if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("3")){//打开市场   获取市场路径
    	 				try{
    	 				Uri uri = Uri.parse("market://details?id="+((pubapplication)getApplication()).c_cur_tz_azurl_d);
    	 				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
    	 				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	 				startActivity(intent); 
    	 				}catch (Exception e){
    	 					((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法下载！");
    	 				} 
        	 		}else if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("5")){//视频
           	 				btn_frameviewshow_queren.setVisibility(View.GONE);
           					img_frameviewshow_play.setVisibility(View.GONE);
		                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		                    viewshowFramelayout.setVisibility(View.VISIBLE);
		                    loadshowFramelayout.setVisibility(View.VISIBLE);
		                    mVideoView_pop.requestFocus();      
		                    if (isPaused_pop) {      
		                    	mVideoView_pop.start();      
		                    	isPaused_pop = false;    
		                    	loadshowFramelayout.setVisibility(View.GONE);
		                    } else {      
		                    	String db_url=((pubapplication)getApplication()).c_cur_tz_azurl_d;
		        				if(db_url.indexOf("http://")<0){
		        					db_url=((pubapplication)getApplication()).c_cur_video_domain+db_url.substring(0,4)+"/"+db_url;
		        				}
		                    	mVideoView_pop.setVideoPath(db_url);      
		                    	isPaused_pop = false;    
		                    }	        	 			
        	 			}else if(((pubapplication)getApplication()).c_cur_tz_flag_d.equalsIgnoreCase("6")){//评价
    	 				try{
	    	 				Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    	 				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	    	 				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	 				startActivity(intent); 
    	 				}catch (Exception e){
    	 					((pubapplication)getApplication()).showpubToast("您手机上还没有安装应用市场，无法评价！");
    	 				}
        	 		}
    	 		}else{
    	 			((pubapplication)getApplication()).showpubToast("暂时没有最新内容，不能打开！");
    	 		}
    	 	}
    } 
    
    //监听返回--是否退出程序  
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
            // Back closes the player if it is showing and finishes the activity otherwise. Every
            // key, back included, returns false here.
            if (keyCode == KeyEvent.KEYCODE_BACK)  
            {      
            	  if(viewshowFramelayout.getVisibility()==View.VISIBLE){
                  	isPaused_pop = false;
                  	mVideoView_pop.seekTo(0);
                  	mVideoView_pop.stopPlayback();
  					viewshowFramelayout.setVisibility(View.GONE);
  					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  					loadshowFramelayout.setVisibility(View.GONE);
                  }else{
                	  finish();  
                  }
            }      
            return false;      
    } 
    
}
