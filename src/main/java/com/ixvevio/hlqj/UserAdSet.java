/*
 * Lets a signed-in user choose one of six ad kinds (1 txt, 2 pic, 3 ewm, 4 xf, 5 tw, 6 mp), edit
 * that kind's text, link, style and picture, preview it in a web page and save it. The form is
 * filled first from the user's rows in the local wyx_adset table, then from the application
 * object's c_pub_userad_* fields for the kind it currently holds. saveadset validates and hands
 * off to a worker thread, where saveuseraddata uploads any new picture, posts the fields and, on
 * success, updates the application object and all six local rows. Camera or album pictures are
 * cropped by ClipPicture into the slot named by c_tmp_pic_iswhere.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ixvevio.hlqj.photo.util.ImageItem;
import com.ixvevio.hlqj.photo.util.PublicWay;
import com.ixvevio.hlqj.tools.ClipPicture;
import com.ixvevio.hlqj.tools.MD5;
import com.ixvevio.hlqj.tools.MMAlert;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class UserAdSet extends Activity {
	
	/**
	 * Web view inside webviewFramelayout. startTakeaPicture loads the picker page into it, and the
	 * overlay's confirm button reads the loaded page's title as a picture URL.
	 */
	private WebView mFrameWebView = null;
	/**
	 * Overlays that onInit lays over the whole form. After that, code only shows or hides them
	 * through their visibility.
	 */
	private View txtcssFramelayout = null;
	private View ewmcssFramelayout = null;
	private View webviewFramelayout = null;
	
	/**
	 * Kind buttons for txt, pic, tw, mp, ewm and xf. The group listener registered in onInit tells
	 * them apart by their text, and rdo_check_set checks one of them by code.
	 */
	RadioButton rdo_useradset_txt;
	RadioButton rdo_useradset_pic;
	RadioButton rdo_useradset_tw;
	RadioButton rdo_useradset_mp;
	RadioButton rdo_useradset_ewm;
	RadioButton rdo_useradset_xf;
	RadioButton rdo_useradset_zfz_yes;
	RadioButton rdo_useradset_zfz_no;
	RadioButton rdo_useradset_adwz_1;
	RadioButton rdo_useradset_adwz_4;
	RadioButton rdo_useradset_xfyd_1;
	RadioButton rdo_useradset_xfyd_2;
	/**
	 * Kind number (1 to 6, as in saveadset's switch) that was active when the screen opened.
	 * chkexit compares it with c_tmp_new_radio, and the kind listener re-checks its button when a
	 * locked kind is chosen.
	 */
	private int c_tmp_old_radio=1;
	/**
	 * Kind currently selected. Only the kind group's listener changes it, and saveadset,
	 * prevshowuseradpic, saveuseraddata and load_handler all switch on it. It starts at 1 to match
	 * the txt panel.
	 */
	private int c_tmp_new_radio=1;
	/**
	 * One panel per kind, plus the click-position row (adwz) and the xfyd row. lay_show_set keeps
	 * exactly one kind panel visible.
	 */
	LinearLayout lay_useradset_txt;
	LinearLayout lay_useradset_pic;
	LinearLayout lay_useradset_tw;
	LinearLayout lay_useradset_mp;
	LinearLayout lay_useradset_ewm;
	LinearLayout lay_useradset_xf;
	LinearLayout lay_useradset_adwz;
	LinearLayout lay_useradset_xfyd;
	
	/**
	 * Options sent with every save as c_ismy, c_adwz and c_isxfyd. Their radio listeners keep them
	 * at "1"/"0", "1"/"4" and "1"/"2", and onCreate seeds them from the application object.
	 */
	private String tmp_chk_zfz="1";
	private String tmp_chk_adwz="1";
	private String tmp_chk_xfyd="1";
	
	Button txt_useradset_txt_css;
	EditText txt_useradset_txt_name;
	TextView txt_useradset_txt_show;
	EditText txt_useradset_txt_url;
	/**
	 * Each kind keeps its own style code (tmp_*_css) and label (tmp_*_cssname). The code is what
	 * gets saved and put into the preview URL. The label only names the style on its button.
	 */
	private String tmp_txt_css="ad_txt_ys1";
	private String tmp_txt_cssname="紫色配橙";
	
	Button txt_useradset_pic_css;
	ImageView img_useradset_pic_show;
	ImageView img_useradset_pic_add;
	EditText txt_useradset_pic_url;
	private String tmp_pic_css="ad_pic_auto";
	private String tmp_pic_cssname="宽480×高90 或 宽640×高120";
	
	RadioButton rdo_useradset_tw_css_1;
	RadioButton rdo_useradset_tw_css_2;
	CheckBox chk_useradset_tw_picfd;
	ImageView img_useradset_tw_show;
	ImageView img_useradset_tw_add;
	EditText txt_useradset_tw_title;
	EditText txt_useradset_tw_name;
	EditText txt_useradset_tw_url;
	private String tmp_tw_css="ad_img_text_ys1";
	private String tmp_tw_cssname="图左字右";
	
	RadioButton rdo_useradset_mp_css_1;
	RadioButton rdo_useradset_mp_css_2;
	CheckBox chk_useradset_mp_picfd;
	ImageView img_useradset_mp_show;
	ImageView img_useradset_mp_add;
	EditText txt_useradset_mp_title;
	EditText txt_useradset_mp_name;
	EditText txt_useradset_mp_add;
	EditText txt_useradset_mp_url;
	private String tmp_mp_css="ad_mp_ys1";
	private String tmp_mp_cssname="图左字右";
	
	CheckBox chk_useradset_ewm_picfd;
	TextView chk_useradset_ewm_pichint;
	Button txt_useradset_ewm_css;
	ImageView img_useradset_ewm_show;
	ImageView img_useradset_ewm_add;
	EditText txt_useradset_ewm_name;
	EditText txt_useradset_ewm_url;
	private String tmp_ewm_css="ad_ewm_ys1";
	private String tmp_ewm_cssname="图左字右";
	
	RadioButton rdo_useradset_xf_css_1;
	RadioButton rdo_useradset_xf_css_2;
	ImageView img_useradset_xf_show;
	ImageView img_useradset_xf_add;
	EditText txt_useradset_xf_url;
	private String tmp_xf_css="ad_xf_ys3";
	private String tmp_xf_cssname="悬浮图左";

	Button btn_useradset_zxfw;
	Button btn_useradset_adhelp;
	
	TextView txt_useradset_adaddhint;
	TextView txt_useradset_error;
	/**
	 * Style code of the kind being saved or previewed. saveadset and prevshowuseradpic copy it
	 * from the matching tmp_*_css. tmp_chk_cssname holds only the label that onCreate looks up.
	 */
	private String tmp_chk_css;
	private String tmp_chk_cssname;
	
	/**
	 * Full-screen loading overlay, toggled by closeloadshowpar around screen switches and network
	 * saves.
	 */
	private View loadshowFramelayout = null;
	
	private IWXAPI weixin_api;
	
	ImageItem c_tmp_ImageItem_pic;
	ImageItem c_tmp_ImageItem_ewm;
	ImageItem c_tmp_ImageItem_xf;
	ImageItem c_tmp_ImageItem_tw;
	ImageItem c_tmp_ImageItem_mp;
	/**
	 * Request codes that onActivityResult tells apart: 1005 returns from the camera and 1006 from
	 * ClipPicture.
	 */
	private final int RETURN_PHOTO_CODE=1005;//调用相机
	private final int RETURN_CLIP_CODE = 1006;//裁切图片
	/**
	 * Fixed path of one JPEG on external storage, set at the end of onInit. The camera writes to
	 * it and onActivityResult reads it back, so every capture reuses the same file.
	 */
	private String SD_CARD_TEMP_DIR;
	/**
	 * Fetched at the end of onInit. saveadset uses it to hide the soft keyboard before the worker
	 * thread starts.
	 */
	InputMethodManager tmp_cur_imm;  
	/**
	 * Server URL of each kind's picture as last loaded or saved; empty means no uploaded picture
	 * yet. A kind passes the picture check in saveadset when either this URL or the matching
	 * tmp_*_bitmap is set.
	 */
	private String c_web_upload_pic="";  
	private String c_web_upload_ewm="";  
	private String c_web_upload_xf="";  
	private String c_web_upload_tw="";  
	private String c_web_upload_mp="";  
	/**
	 * Picture slot the next crop result belongs to: 2 pic, 3 ewm, 4 xf, 5 tw, 6 mp. Each add
	 * button sets it before startTakeaPicture. Slot 2 also switches the picker list and the crop
	 * size to the banner variant.
	 */
	private int c_tmp_pic_iswhere=2;
	/**
	 * Passed to the album screen as c_num.
	 */
	private int cur_pic_sel_num=1;//本次可选图片个数
	
	/**
	 * Cropped pictures not yet uploaded, one per slot. A non-null value makes saveuseraddata
	 * upload that bitmap instead of reusing the matching c_web_upload_* URL. picrecycle only drops
	 * these references.
	 */
	private Bitmap tmp_pic_bitmap=null;
	private Bitmap tmp_ewm_bitmap=null;
	private Bitmap tmp_xf_bitmap=null;
	private Bitmap tmp_tw_bitmap=null;
	private Bitmap tmp_mp_bitmap=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The no-title feature has to be requested before any content view is set, so it comes
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useradset);
		
		pubapplication.getInstance().addActivity(this);
		
		// On API levels above 10, StrictMode logs disk and network use on the main thread. The VM
		// policy ends the process when a SQLite object leaks, so every Cursor opened in this class
		// has to be closed.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites()
					.detectNetwork().penaltyLog().build()); 
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.penaltyLog() 
			.penaltyDeath()
			.build()); 
		}  
		
		// An empty c_pub_cur_user means nobody is signed in. The login screen is started and this
		// one finished, and none of the form setup below runs.
		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user.length()==0) {
			// 未登录时跳转到登录页面
			Intent mainIntent = new Intent();
			mainIntent.setClass(UserAdSet.this, UserLogin.class);
			UserAdSet.this.startActivity(mainIntent);
			UserAdSet.this.finish(); 
		} else {	
			
		// Order matters. onInit finds the views and registers the radio listeners, so the
		// setChecked calls in onReadLocAdSet and further down already fire those listeners. That
		// rewrites the tw, mp and xf style codes and the visible panel.
		onInit();
		onReadLocAdSet();
		
		// When the application object's c_cur_useradset is 0, it is asked through
		// readwebuseraddata, with code "18" and the current user, to load ad data before the
		// c_pub_userad_* fields below are read.
		if (((pubapplication)UserAdSet.this.getApplication()).c_cur_useradset==0) {
			((pubapplication)UserAdSet.this.getApplication()).readwebuseraddata("18",((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user);
		}
		
		// A non-empty c_pub_userad_sort names the kind the application object holds. That kind's
		// panel is filled from the object, overwriting what onReadLocAdSet put there. Any sort
		// value other than 1, 2, 3, 4 or 6 ends in the kind 5 branch.
		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.length()>0) {
			
			tmp_chk_css=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css;
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.equalsIgnoreCase("1")) {
				c_tmp_old_radio=1;
				// tmp_chk_cssname is only a label. An unknown style code gives an empty string and
				// so a blank style button.
				tmp_chk_cssname=readradiotxtname(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css);
				// Styles ys19 and ys20 are the two that show the extra txt_show hint, the same
				// rule the text style overlay applies.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_txt_ys19")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_txt_ys20")) {
					txt_useradset_txt_show.setVisibility(View.VISIBLE);
				} else {
					txt_useradset_txt_show.setVisibility(View.GONE);
				}
				
				txt_useradset_txt_css.setText(tmp_chk_cssname);
				txt_useradset_txt_name.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_name);
				txt_useradset_txt_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);
				
				// Checking the kind button also fires the kind listener. lay_show_set then makes
				// the txt panel the only one visible.
				rdo_check_set(rdo_useradset_txt);
				lay_show_set(lay_useradset_txt);
				
			} else if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.equalsIgnoreCase("2")) {
				c_tmp_old_radio=2;
				// A picture value of zero or one character counts as no picture. Only a longer
				// value is kept in c_web_upload_pic, so a later save without a new picture reuses
				// it.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic.length()>1) {
					c_web_upload_pic=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic;
					// The random rnd query parameter gives each load a different URL, so a cached
					// copy of an older picture at the same address is not reused.
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_pic_show,((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic+"?rnd="+Math.random(),  
	                        R.drawable.main_btn_c12, 480, 90,0,1);   // 默认图片,,
				}
				txt_useradset_pic_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);
				
				rdo_check_set(rdo_useradset_pic);
				lay_show_set(lay_useradset_pic);
				
			} else if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.equalsIgnoreCase("3")) {
				c_tmp_old_radio=3;
				tmp_chk_cssname=readradioewmname(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css);
				txt_useradset_ewm_css.setText(tmp_chk_cssname);
				// ys7 and ys8 are the ewm styles stored with the picfd box ticked. saveadset turns
				// a ticked ys1/ys2 into ys7/ys8 and an unticked ys7/ys8 back into ys1/ys2. Every
				// other style hides the box here.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_ewm_ys7")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_ewm_ys8")) {
					chk_useradset_ewm_picfd.setChecked(true);
					chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
					chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
				} else {
					chk_useradset_ewm_picfd.setChecked(false);
					chk_useradset_ewm_picfd.setVisibility(View.GONE);  
					chk_useradset_ewm_pichint.setVisibility(View.GONE);  
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic.length()>1) {
					c_web_upload_ewm=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic;
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_ewm_show,((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic+"?rnd="+Math.random(),  
	                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
				}
				txt_useradset_ewm_name.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_name);  
				txt_useradset_ewm_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);  

				rdo_check_set(rdo_useradset_ewm);
				lay_show_set(lay_useradset_ewm);
				
			} else if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.equalsIgnoreCase("4")) {
				c_tmp_old_radio=4;
				// Only ad_xf_ys3 selects the first xf style button; any other code selects the
				// second. Each setChecked fires the xf style listener, which rewrites tmp_xf_css
				// as ys3 or ys4.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_xf_ys3")) {
					rdo_useradset_xf_css_1.setChecked(true);
					rdo_useradset_xf_css_2.setChecked(false);
				} else {
					rdo_useradset_xf_css_1.setChecked(false);
					rdo_useradset_xf_css_2.setChecked(true);
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic.length()>1) {
					c_web_upload_xf=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic;
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_xf_show,((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic+"?rnd="+Math.random(),  
	                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
				}
				txt_useradset_xf_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);  
				
				lay_useradset_adwz.setVisibility(View.GONE);  
				
				rdo_check_set(rdo_useradset_xf);
				lay_show_set(lay_useradset_xf);
				
			} else if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort.equalsIgnoreCase("6")) {
				c_tmp_old_radio=6;
				tmp_chk_cssname=readradiompname(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css);  
				// ys1 and ys3 use the first mp layout and ys2 and ys4 the second. ys3 and ys4 also
				// tick the picfd box. The style listener reduces tmp_mp_css to ys1 or ys2, and
				// saveadset folds the box back in.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_mp_ys1")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_mp_ys3")) {
							rdo_useradset_mp_css_1.setChecked(true);  
							rdo_useradset_mp_css_2.setChecked(false);  
				} else {
							rdo_useradset_mp_css_1.setChecked(false);  
							rdo_useradset_mp_css_2.setChecked(true);  
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_mp_ys3")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_mp_ys4")) {
					chk_useradset_mp_picfd.setChecked(true);  
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic.length()>1) {
					c_web_upload_mp=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic;
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_mp_show,((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic+"?rnd="+Math.random(),  
	                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
				}  
				txt_useradset_mp_title.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_title);  
				txt_useradset_mp_name.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_name);  
				txt_useradset_mp_add.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_add);  
				txt_useradset_mp_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);  

				rdo_check_set(rdo_useradset_mp);
				lay_show_set(lay_useradset_mp);
				
			} else {
				// Kind 5 is the fallback for every non-empty sort value not matched above.
				c_tmp_old_radio=5;
				tmp_chk_cssname=readradiotwname(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css);  
				// Same two-part code as mp: ys1/ys3 pick the first tw layout, and ys3/ys4 mean the
				// picfd box is ticked.
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_img_text_ys1")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_img_text_ys3")) {
							rdo_useradset_tw_css_1.setChecked(true);  
							rdo_useradset_tw_css_2.setChecked(false);  
				} else {
							rdo_useradset_tw_css_1.setChecked(false);  
							rdo_useradset_tw_css_2.setChecked(true);  
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_img_text_ys3")
						|| ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css.equalsIgnoreCase("ad_img_text_ys4")) {
					chk_useradset_tw_picfd.setChecked(true);  
				}
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic.length()>1) {
					c_web_upload_tw=((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic;
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_tw_show,((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic+"?rnd="+Math.random(),  
	                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
				}  
				txt_useradset_tw_title.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_title);  
				txt_useradset_tw_name.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_name);  
				txt_useradset_tw_url.setText(((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http);  

				rdo_check_set(rdo_useradset_tw);
				lay_show_set(lay_useradset_tw);
				
			}
			
			// Only "1" counts as yes for c_pub_userad_ismy. Any other value, empty included,
			// selects no and stores "0".
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ismy.equalsIgnoreCase("1")) {
				tmp_chk_zfz="1";
				rdo_useradset_zfz_yes.setChecked(true);
				rdo_useradset_zfz_no.setChecked(false);
			} else {
				tmp_chk_zfz="0";
				rdo_useradset_zfz_yes.setChecked(false);
				rdo_useradset_zfz_no.setChecked(true);
			}
			
			// Only adwz "1" keeps position 1 and hides the xfyd row. Any other stored value
			// becomes "4" and shows it.
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_adwz.equalsIgnoreCase("1")) {
				tmp_chk_adwz="1";
				rdo_useradset_adwz_1.setChecked(true);
				rdo_useradset_adwz_4.setChecked(false);
				lay_useradset_xfyd.setVisibility(View.GONE);
			} else {
				tmp_chk_adwz="4";
				rdo_useradset_adwz_1.setChecked(false);
				rdo_useradset_adwz_4.setChecked(true);
				lay_useradset_xfyd.setVisibility(View.VISIBLE);
			}
			// Only "1" keeps xfyd "1"; anything else becomes "2".
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_isxfyd.equalsIgnoreCase("1")) {
				tmp_chk_xfyd="1";
				rdo_useradset_xfyd_1.setChecked(true);
				rdo_useradset_xfyd_2.setChecked(false);
			} else {
				tmp_chk_xfyd="2";
				rdo_useradset_xfyd_1.setChecked(false);
				rdo_useradset_xfyd_2.setChecked(true);
			}
			
		} else {
			// With no saved kind, the txt button is checked. Through the kind listener this shows
			// the txt panel and keeps c_tmp_new_radio at 1.
			rdo_check_set(rdo_useradset_txt);
		}
		
		// Clears any album selection left in the shared Bimp state, so onRestart does not take it
		// for a new pick made from this screen.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		
	  }
	}
	
	/**
	 * Inflates the loading, text-style, ewm-style and web-picker overlays, finds every form view,
	 * sets defaults, and registers all click, text and radio listeners. It must run before
	 * anything calls setChecked on the form's radio buttons, because those calls depend on the
	 * listeners set here.
	 */
	private void onInit() {
		
        /** 应用程序注册到微信 */
		weixin_api = WXAPIFactory.createWXAPI(UserAdSet.this, ((pubapplication)UserAdSet.this.getApplication()).c_APP_ID);
		
		// Each overlay is added to the root RelativeLayout at full size after the form, so it
		// draws above the form. It starts hidden.
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		RelativeLayout useradset_RLayout = (RelativeLayout) findViewById(R.id.useradset_RLayout);
		useradset_RLayout.addView(loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);
		
		txtcssFramelayout = super.getLayoutInflater().inflate(R.layout.frametxtcss, null);
		useradset_RLayout.addView(txtcssFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);  
		txtcssFramelayout.setVisibility(View.GONE); 
		// onTxtCssInit looks up views inside txtcssFramelayout, so it has to follow the inflate
		// above. The same holds for the ewm and web view init calls that follow.
		onTxtCssInit();
        
		ewmcssFramelayout = super.getLayoutInflater().inflate(R.layout.frameewmcss, null);
		useradset_RLayout.addView(ewmcssFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);  
		ewmcssFramelayout.setVisibility(View.GONE); 
		onewmCssInit();
				
		webviewFramelayout = super.getLayoutInflater().inflate(R.layout.framewebview, null);
		useradset_RLayout.addView(webviewFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);  
		webviewFramelayout.setVisibility(View.GONE); 
		onWebviewInit();
		
		rdo_useradset_txt = (RadioButton) findViewById(R.id.rdo_useradset_txt);
		rdo_useradset_pic = (RadioButton) findViewById(R.id.rdo_useradset_pic);
		rdo_useradset_tw = (RadioButton) findViewById(R.id.rdo_useradset_tw);
		rdo_useradset_mp = (RadioButton) findViewById(R.id.rdo_useradset_mp);
		rdo_useradset_ewm = (RadioButton) findViewById(R.id.rdo_useradset_ewm);
		rdo_useradset_xf = (RadioButton) findViewById(R.id.rdo_useradset_xf);
		rdo_useradset_zfz_yes = (RadioButton) findViewById(R.id.rdo_useradset_zfz_yes);
		rdo_useradset_zfz_no = (RadioButton) findViewById(R.id.rdo_useradset_zfz_no);
		rdo_useradset_adwz_1 = (RadioButton) findViewById(R.id.rdo_useradset_adwz_1);
		rdo_useradset_adwz_4 = (RadioButton) findViewById(R.id.rdo_useradset_adwz_4);
		rdo_useradset_xfyd_1 = (RadioButton) findViewById(R.id.rdo_useradset_xfyd_1);
		rdo_useradset_xfyd_2 = (RadioButton) findViewById(R.id.rdo_useradset_xfyd_2);
 		lay_useradset_txt = (LinearLayout) findViewById(R.id.lay_useradset_txt);
		lay_useradset_pic = (LinearLayout) findViewById(R.id.lay_useradset_pic);
		lay_useradset_tw = (LinearLayout) findViewById(R.id.lay_useradset_tw);
		lay_useradset_mp = (LinearLayout) findViewById(R.id.lay_useradset_mp);
		lay_useradset_ewm = (LinearLayout) findViewById(R.id.lay_useradset_ewm);
		lay_useradset_xf = (LinearLayout) findViewById(R.id.lay_useradset_xf);
		lay_useradset_adwz = (LinearLayout) findViewById(R.id.lay_useradset_adwz);
		lay_useradset_xfyd = (LinearLayout) findViewById(R.id.lay_useradset_xfyd);
		// The xfyd row starts hidden. Only choosing position 4, or a stored adwz other than "1",
		// shows it.
		lay_useradset_xfyd.setVisibility(View.GONE);
		txt_useradset_txt_css = (Button) findViewById(R.id.txt_useradset_txt_css);
		txt_useradset_txt_name = (EditText) findViewById(R.id.txt_useradset_txt_name);  
		txt_useradset_txt_show = (TextView) findViewById(R.id.txt_useradset_txt_show);
		txt_useradset_txt_show.setVisibility(View.GONE);
		txt_useradset_txt_url = (EditText) findViewById(R.id.txt_useradset_txt_url);  
		txt_useradset_pic_css = (Button) findViewById(R.id.txt_useradset_pic_css);
		img_useradset_pic_show = (ImageView) findViewById(R.id.img_useradset_pic_show);
		img_useradset_pic_add = (ImageView) findViewById(R.id.img_useradset_pic_add);
		txt_useradset_pic_url = (EditText) findViewById(R.id.txt_useradset_pic_url);  
		rdo_useradset_tw_css_1 = (RadioButton) findViewById(R.id.rdo_useradset_tw_css_1);
		rdo_useradset_tw_css_2 = (RadioButton) findViewById(R.id.rdo_useradset_tw_css_2);
		chk_useradset_tw_picfd = (CheckBox) findViewById(R.id.chk_useradset_tw_picfd);
		img_useradset_tw_show = (ImageView) findViewById(R.id.img_useradset_tw_show);
		img_useradset_tw_add = (ImageView) findViewById(R.id.img_useradset_tw_add);
		txt_useradset_tw_title = (EditText) findViewById(R.id.txt_useradset_tw_title);  
		txt_useradset_tw_name = (EditText) findViewById(R.id.txt_useradset_tw_name);  
		txt_useradset_tw_url = (EditText) findViewById(R.id.txt_useradset_tw_url);  
		rdo_useradset_mp_css_1 = (RadioButton) findViewById(R.id.rdo_useradset_mp_css_1);
		rdo_useradset_mp_css_2 = (RadioButton) findViewById(R.id.rdo_useradset_mp_css_2);  
		chk_useradset_mp_picfd = (CheckBox) findViewById(R.id.chk_useradset_mp_picfd);  
		img_useradset_mp_show = (ImageView) findViewById(R.id.img_useradset_mp_show);
		img_useradset_mp_add = (ImageView) findViewById(R.id.img_useradset_mp_add);
		txt_useradset_mp_title = (EditText) findViewById(R.id.txt_useradset_mp_title);  
		txt_useradset_mp_name = (EditText) findViewById(R.id.txt_useradset_mp_name);  
		txt_useradset_mp_add = (EditText) findViewById(R.id.txt_useradset_mp_add);  
		txt_useradset_mp_url = (EditText) findViewById(R.id.txt_useradset_mp_url);  
		chk_useradset_ewm_picfd = (CheckBox) findViewById(R.id.chk_useradset_ewm_picfd);
		chk_useradset_ewm_pichint = (TextView) findViewById(R.id.chk_useradset_ewm_pichint);
		txt_useradset_ewm_css = (Button) findViewById(R.id.txt_useradset_ewm_css);
		img_useradset_ewm_show = (ImageView) findViewById(R.id.img_useradset_ewm_show);
		img_useradset_ewm_add = (ImageView) findViewById(R.id.img_useradset_ewm_add);
		txt_useradset_ewm_name = (EditText) findViewById(R.id.txt_useradset_ewm_name);  
		txt_useradset_ewm_url = (EditText) findViewById(R.id.txt_useradset_ewm_url);  
		rdo_useradset_xf_css_1 = (RadioButton) findViewById(R.id.rdo_useradset_xf_css_1);
		rdo_useradset_xf_css_2 = (RadioButton) findViewById(R.id.rdo_useradset_xf_css_2);
		img_useradset_xf_show = (ImageView) findViewById(R.id.img_useradset_xf_show);
		img_useradset_xf_add = (ImageView) findViewById(R.id.img_useradset_xf_add);
		txt_useradset_xf_url = (EditText) findViewById(R.id.txt_useradset_xf_url);  
		txt_useradset_error = (TextView) findViewById(R.id.txt_useradset_error);
		txt_useradset_txt_css.setText(tmp_txt_cssname);
		txt_useradset_pic_css.setText(tmp_pic_cssname);
		txt_useradset_ewm_css.setText(tmp_ewm_cssname);
		
		// When c_pub_cur_ismp is "1", the mp link is prefilled as <site>/mp/<user id>, with <site>
		// taken from c_pub_cur_webmain_m or, if that is empty, c_pub_webdomain_m. For example,
		// site S and user 42 give S/mp/42. A non-empty stored mp link read later replaces it.
		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_ismp.equalsIgnoreCase("1")) {
			String tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_webmain_m;
			if (tmp_weburl.length()==0) {
			    tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_webdomain_m;
			}
			txt_useradset_mp_url.setText(tmp_weburl+"/mp/"+((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user);
		}
		// All six link fields share one watcher, which removes a typed character outside printable
		// ASCII.
		txt_useradset_txt_url.addTextChangedListener(adlinktextWatcher);
		txt_useradset_pic_url.addTextChangedListener(adlinktextWatcher);
		txt_useradset_tw_url.addTextChangedListener(adlinktextWatcher);
		txt_useradset_mp_url.addTextChangedListener(adlinktextWatcher);
		txt_useradset_ewm_url.addTextChangedListener(adlinktextWatcher);
		txt_useradset_xf_url.addTextChangedListener(adlinktextWatcher);
		
		txt_useradset_txt_css.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				txtcssFramelayout.setVisibility(View.VISIBLE); 
			}
		});
		txt_useradset_pic_css.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
			}
		});
		txt_useradset_ewm_css.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				ewmcssFramelayout.setVisibility(View.VISIBLE); 
			}
		});
		ImageView btn_useradset_return =(ImageView) findViewById(R.id.btn_useradset_return);
		// The back image runs chkexit, like the hardware back key in onKeyDown.
		btn_useradset_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				chkexit();
			}
		});
		RelativeLayout ray_useradset_save =(RelativeLayout) findViewById(R.id.ray_useradset_save);
		// Both save controls run saveadset with their own view, whose window token is used to hide
		// the keyboard.
		ray_useradset_save.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveadset(v);
			}
		});
		Button btn_useradset_save1 =(Button) findViewById(R.id.btn_useradset_save1);
		btn_useradset_save1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveadset(v);
			}
		});
		RelativeLayout ray_useradset_help =(RelativeLayout) findViewById(R.id.ray_useradset_help);
		ray_useradset_help.setVisibility(View.INVISIBLE);
		ray_useradset_help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the help page c_wyx_help_adpyq in webmain with zoom and sharing off. The
				// base URL falls back to c_pub_webdomain_m when c_pub_cur_webmain_m is empty.
				String tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length()==0) {
				    tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_webdomain_m;
				}
				// The loading overlay is shown before the start and hidden one second later by
				// closeloadshowpar(false), covering the switch.
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserAdSet.this, webmain.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("c_zoom", 0); // 不需要缩放按钮
				mBundle.putInt("c_share", 0); // 不用分享
				mBundle.putString("c_cur_url", tmp_weburl+((pubapplication)UserAdSet.this.getApplication()).c_wyx_help_adpyq);
				mBundle.putString("c_share_url", "");
				mBundle.putString("c_share_name", "");
				mBundle.putString("c_share_text", ""); 
				mainIntent.putExtras(mBundle);
				UserAdSet.this.startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		btn_useradset_adhelp =(Button) findViewById(R.id.btn_useradset_adhelp);
		btn_useradset_adhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same pattern as the help row, opening c_wyx_help_adset. Unlike callopenweb, it
				// does not check the network first.
				String tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length()==0) {
				    tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_webdomain_m;
				}
				closeloadshowpar(true);
				Intent mainIntent = new Intent();
				mainIntent.setClass(UserAdSet.this, webmain.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("c_zoom", 0); // 不需要缩放按钮
				mBundle.putInt("c_share", 0); // 不用分享
				mBundle.putString("c_cur_url", tmp_weburl+((pubapplication)UserAdSet.this.getApplication()).c_wyx_help_adset);
				mBundle.putString("c_share_url", "");
				mBundle.putString("c_share_name", "");
				mBundle.putString("c_share_text", ""); 
				mainIntent.putExtras(mBundle);
				UserAdSet.this.startActivity(mainIntent);
				closeloadshowpar(false);
			}
		});
		
		img_useradset_pic_add = (ImageView) findViewById(R.id.img_useradset_pic_add);
		// Each add button records its slot in c_tmp_pic_iswhere, because the crop result is routed
		// by that value. If an album selection is pending it is reset, and when the slot already
		// holds a cropped bitmap its ImageItem is put back at index 0.
		img_useradset_pic_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				c_tmp_pic_iswhere=2;
				if (Bimp.tempSelectBitmap.size()>0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					if (tmp_pic_bitmap!=null) {
						Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_pic);
					}
				}
				startTakeaPicture();
			}
		});
		img_useradset_ewm_add = (ImageView) findViewById(R.id.img_useradset_ewm_add);
		img_useradset_ewm_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Slot 3 (ewm), with the same selection handling as the pic button.
				c_tmp_pic_iswhere=3;
				if (Bimp.tempSelectBitmap.size()>0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					if (tmp_ewm_bitmap!=null) {
						Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_ewm);
					}
				}
				startTakeaPicture();
			}
		});
		img_useradset_xf_add = (ImageView) findViewById(R.id.img_useradset_xf_add);
		img_useradset_xf_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Slot 4 (xf), with the same selection handling as the pic button.
				c_tmp_pic_iswhere=4;
				if (Bimp.tempSelectBitmap.size()>0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					if (tmp_xf_bitmap!=null) {
						Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_xf);
					}
				}
				startTakeaPicture();
			}
		});
		img_useradset_tw_add = (ImageView) findViewById(R.id.img_useradset_tw_add);
		img_useradset_tw_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Slot 5 (tw), with the same selection handling as the pic button.
				c_tmp_pic_iswhere=5;
				if (Bimp.tempSelectBitmap.size()>0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					if (tmp_tw_bitmap!=null) {
						Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_tw);
					}
				}
				startTakeaPicture();
			}
		});
		img_useradset_mp_add = (ImageView) findViewById(R.id.img_useradset_mp_add);
		img_useradset_mp_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Slot 6 (mp), with the same selection handling as the pic button.
				c_tmp_pic_iswhere=6;
				if (Bimp.tempSelectBitmap.size()>0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;
					if (tmp_mp_bitmap!=null) {
						Bimp.tempSelectBitmap.add(0,c_tmp_ImageItem_mp);
					}
				}
				startTakeaPicture();
			}
		});
		
		txt_useradset_adaddhint = (TextView) findViewById(R.id.txt_useradset_adaddhint);
		// Fixed explanatory text on how ads are shown, set in code rather than from a string
		// resource.
		txt_useradset_adaddhint.setText("广告展示规则：\n\n"
				+"1、自己发布的文章传播到朋友圈、微博等，文章只展示自己的广告。\n"
				+"2、转发别人的文章传播到朋友圈、微博等，您可以获得90%比例的广告展示，10%的比例展示文章发布者设置的广告。\n\n"
				+"注：鼓励会员发布原创内容，通过自己及别人的转发来传播广告。\n\n"
				+"商务合作可联系QQ：100000000\n\n"
				+"注：保存好你设置的广告样式到“文章活动”频道直接转发里面的文章到您的朋友圈等就会自动带上您的广告了，您也可以通过“发表文章”功能自己发布或是转载来自朋友圈中看到的文章再转发到朋友圈，同样会自动带上您的广告。详细可查看帮助说明，如有问题可咨询QQ：100000000\n\n");
		
		btn_useradset_zxfw = (Button) findViewById(R.id.btn_useradset_zxfw);
		// The button's label and target both belong to the paid-feature path. jumpuserfw opens
		// UserAdDZ with the price c_cur_hyfy_gswmp.
		btn_useradset_zxfw.setText(getResources().getString(R.string.txt_kt_qymp));
		btn_useradset_zxfw.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				jumpuserfw(0);
			}
		});
		LinearLayout lay_useradset_zxtg = (LinearLayout) findViewById(R.id.lay_useradset_zxtg);
		// The promotion row is hidden when c_cur_hyfy_wttg is "0". Its button only shows an
		// explanatory dialog.
		if (((pubapplication)UserAdSet.this.getApplication()).c_cur_hyfy_wttg.equalsIgnoreCase("0")) {
			lay_useradset_zxtg.setVisibility(View.GONE);
		}
		Button btn_useradset_zxtg = (Button) findViewById(R.id.btn_useradset_zxtg);
		btn_useradset_zxtg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((pubapplication)UserAdSet.this.getApplication()).showpubDialog(UserAdSet.this,"提示","广告设置保存后进入文章列表页面，随便打开一篇文章转发出去，你设置的广告就会自动展示在上面，别人查看该文章时就会看到，而且他们如果也转发出去了(一层层转发下去)都会显示您的广告。");
			}
		});
		Button btn_useradset_wttg =(Button)findViewById(R.id.btn_useradset_wttg);  
		btn_useradset_wttg.setOnClickListener(new OnClickListener() {
			// Opens UserHyfw with c_go_lb 7 and an empty value and link id.
			public void onClick(View v) {
				Intent mainIntent = new Intent();  
				Bundle mBundle=new Bundle();
				mainIntent.setClass(UserAdSet.this, UserHyfw.class);
				mBundle.putInt("c_go_lb", 7);
				mBundle.putString("c_go_value", "");
				mBundle.putString("c_go_linkid", "");  
				mainIntent.putExtras(mBundle);  
				UserAdSet.this.startActivity(mainIntent);   
			}
		});
		Button btn_useradset_show=(Button)findViewById(R.id.btn_useradset_show);  
		btn_useradset_show.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				prevshowuseradpic();
			}
		});
		RadioGroup rdo_useradset_group =(RadioGroup) findViewById(R.id.rdo_useradset_group);
		// Identifies the chosen kind by its button text, compared with the ad_sort_* string
		// resources, then decides whether it may be used. No check runs when c_pub_userad_show is
		// "2" or c_pub_userad_ktzt contains "a,". Otherwise, with c_cur_adfw_ggys "0" only xf is
		// locked. With any other value, pic, tw, mp, ewm and xf need "2,", "5,", "6,", "3," and
		// "4," in c_pub_userad_ktzt. Example: ktzt "2,3," lets pic and ewm through but locks tw.
		rdo_useradset_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
				  boolean tmp_zx=true;
				  
				  int radioButtonId = group.getCheckedRadioButtonId();    
				  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
				  String tmp_chk_sort=rb.getText().toString();
				  if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_show.equalsIgnoreCase("2") 
						  || ((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("a,")>=0) {
						  // 不判断是否开通的会员功能
				  } else {
					  // 会员判断是否开通
					  if (((pubapplication)UserAdSet.this.getApplication()).c_cur_adfw_ggys.equalsIgnoreCase("0")) {
						  if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_xf))) {
							  // A locked choice is undone by re-checking the button of
							  // c_tmp_old_radio, which fires this listener again for that kind.
							  // The dialog then offers the feature, and tmp_zx false stops this
							  // call from changing c_tmp_new_radio or the panel.
							  if (c_tmp_old_radio==1) {
								  rdo_useradset_txt.setChecked(true);
							  } else if (c_tmp_old_radio==2) {
								  rdo_useradset_pic.setChecked(true);
							  } else if (c_tmp_old_radio==3) {
								  rdo_useradset_ewm.setChecked(true);
							  } else if (c_tmp_old_radio==5) {
								  rdo_useradset_tw.setChecked(true);
							  } else if (c_tmp_old_radio==6) {
								  rdo_useradset_mp.setChecked(true);
							  }
							  jumpuservipdialog(5); 
							  tmp_zx=false;
						  }
					  } else {  // 判断开通了哪些功能
						 if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_pic))) {
							 if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("2,")<0) {
								 if (c_tmp_old_radio==1) {
									  rdo_useradset_txt.setChecked(true);
								  } else if (c_tmp_old_radio==2) {
									  rdo_useradset_pic.setChecked(true);
								  } else if (c_tmp_old_radio==3) {
									  rdo_useradset_ewm.setChecked(true);
								  } else if (c_tmp_old_radio==5) {
									  rdo_useradset_tw.setChecked(true);
								  } else if (c_tmp_old_radio==6) {
									  rdo_useradset_mp.setChecked(true);
								  }
								 jumpuservipdialog(2); 
								 tmp_zx=false;
							 }
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_tw))) {
							 if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("5,")<0) {
								 if (c_tmp_old_radio==1) {
									  rdo_useradset_txt.setChecked(true);
								  } else if (c_tmp_old_radio==2) {
									  rdo_useradset_pic.setChecked(true);
								  } else if (c_tmp_old_radio==3) {
									  rdo_useradset_ewm.setChecked(true);
								  } else if (c_tmp_old_radio==5) {
									  rdo_useradset_tw.setChecked(true);
								  } else if (c_tmp_old_radio==6) {
									  rdo_useradset_mp.setChecked(true);
								  }
								 jumpuservipdialog(5); 
								 tmp_zx=false;
							 }
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_mp))) {
							 if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("6,")<0) {
								 if (c_tmp_old_radio==1) {
									  rdo_useradset_txt.setChecked(true);
								  } else if (c_tmp_old_radio==2) {
									  rdo_useradset_pic.setChecked(true);
								  } else if (c_tmp_old_radio==3) {
									  rdo_useradset_ewm.setChecked(true);
								  } else if (c_tmp_old_radio==5) {
									  rdo_useradset_tw.setChecked(true);
								  } else if (c_tmp_old_radio==6) {
									  rdo_useradset_mp.setChecked(true);
								  }
								  jumpuservipdialog(6); 
								  tmp_zx=false;
							 }
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_ewm))) {
							 if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("3,")<0) {
								 if (c_tmp_old_radio==1) {
									  rdo_useradset_txt.setChecked(true);
								  } else if (c_tmp_old_radio==2) {
									  rdo_useradset_pic.setChecked(true);
								  } else if (c_tmp_old_radio==3) {
									  rdo_useradset_ewm.setChecked(true);
								  } else if (c_tmp_old_radio==5) {
									  rdo_useradset_tw.setChecked(true);
								  } else if (c_tmp_old_radio==6) {
									  rdo_useradset_mp.setChecked(true);
								  }
								  jumpuservipdialog(3); 
								  tmp_zx=false;
							 }
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_xf))) {
							 if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ktzt.indexOf("4,")<0) {
								 if (c_tmp_old_radio==1) {
									  rdo_useradset_txt.setChecked(true);
								  } else if (c_tmp_old_radio==2) {
									  rdo_useradset_pic.setChecked(true);
								  } else if (c_tmp_old_radio==3) {
									  rdo_useradset_ewm.setChecked(true);
								  } else if (c_tmp_old_radio==5) {
									  rdo_useradset_tw.setChecked(true);
								  } else if (c_tmp_old_radio==6) {
									  rdo_useradset_mp.setChecked(true);
								  }
								  jumpuservipdialog(4); 
								  tmp_zx=false;
							 }
						}
					  }
				  }
				  
				  // Only an allowed choice moves c_tmp_new_radio and shows its panel. Text
				  // matching none of txt, pic, ewm, xf or mp falls through to kind 5.
				  if (tmp_zx) {
					    if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_txt))) {
							  c_tmp_new_radio=1;
							  lay_show_set(lay_useradset_txt);
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_pic))) {
							  c_tmp_new_radio=2;
							  lay_show_set(lay_useradset_pic);
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_ewm))) {
							  c_tmp_new_radio=3;
							  lay_show_set(lay_useradset_ewm);
							  // On entering the ewm panel, the picfd box follows the current
							  // style: ys7/ys8 show it ticked, ys1/ys2 show it unticked, and any
							  // other style hides it with its hint.
							  if (tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys7")
									  || tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys8")) {
										chk_useradset_ewm_picfd.setChecked(true);
										chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
										chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
							  } else 
							    if (tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys1")
									  || tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys2")) {
										chk_useradset_ewm_picfd.setChecked(false);
										chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
										chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
								  } else {
									    chk_useradset_ewm_picfd.setChecked(false);
										chk_useradset_ewm_picfd.setVisibility(View.GONE);  
										chk_useradset_ewm_pichint.setVisibility(View.GONE);  
								  }
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_xf))) {
							  c_tmp_new_radio=4;
							  lay_show_set(lay_useradset_xf);
							  // 悬浮广告时，隐藏点击位置和勾选
							  lay_useradset_adwz.setVisibility(View.GONE);  
							  lay_useradset_xfyd.setVisibility(View.GONE);  
						} else if (tmp_chk_sort.equalsIgnoreCase(getResources().getString(R.string.ad_sort_mp))) {
							  c_tmp_new_radio=6;
							  lay_show_set(lay_useradset_mp);
						} else {
							  c_tmp_new_radio=5;
							  lay_show_set(lay_useradset_tw);
						}
				  }
				  // A shown save error is cleared on every kind change, including a refused one.
				  txt_useradset_error.setText("");
			   }
		});
		RadioGroup rdo_useradset_tw_css =(RadioGroup) findViewById(R.id.rdo_useradset_tw_css);
		// The tw style buttons choose only between ys1 and ys2, by button text (ad_twcss_l gives
		// ys1). saveadset folds the picfd box in later.
		rdo_useradset_tw_css.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_twcss_l))) {
				 tmp_tw_css="ad_img_text_ys1";
			  } else {
				 tmp_tw_css="ad_img_text_ys2";
			  }
			  
			  }
		});
		RadioGroup rdo_useradset_mp_css =(RadioGroup) findViewById(R.id.rdo_useradset_mp_css);
		// Uses the same label resource, ad_twcss_l, to choose between ad_mp_ys1 and ad_mp_ys2.
		rdo_useradset_mp_css.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_twcss_l))) {
				 tmp_mp_css="ad_mp_ys1";
			  } else {
				 tmp_mp_css="ad_mp_ys2";
			  }
			  }
		});
		RadioGroup rdo_useradset_xf_css =(RadioGroup) findViewById(R.id.rdo_useradset_xf_css);
		// ad_xfcss_l gives ad_xf_ys3; the other button gives ad_xf_ys4.
		rdo_useradset_xf_css.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_xfcss_l))) {
				 tmp_xf_css="ad_xf_ys3";
			  } else {
				 tmp_xf_css="ad_xf_ys4";
			  }
			  
			  }
		});
		RadioGroup rdo_useradset_pub_zfz =(RadioGroup) findViewById(R.id.rdo_useradset_pub_zfz);
		// ad_zfdr_yes gives "1"; the other button gives "0".
		rdo_useradset_pub_zfz.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_zfdr_yes))) {
				 tmp_chk_zfz="1";
			  } else {
				 tmp_chk_zfz="0";
			  }
			  }
		});
		RadioGroup rdo_useradset_pub_adwz =(RadioGroup) findViewById(R.id.rdo_useradset_pub_adwz);
		// Position "1" hides the xfyd row. The other button gives "4" and shows the row, so xfyd
		// can only be edited for position 4.
		rdo_useradset_pub_adwz.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_adwz_u))) {
				 tmp_chk_adwz="1";
				 lay_useradset_xfyd.setVisibility(View.GONE);
			  } else {
				 tmp_chk_adwz="4";
				 lay_useradset_xfyd.setVisibility(View.VISIBLE);
			  }
			  }
		});
		RadioGroup rdo_useradset_pub_xfyd =(RadioGroup) findViewById(R.id.rdo_useradset_pub_xfyd);
		// ad_xfyd_gd gives "1"; the other button gives "2".
		rdo_useradset_pub_xfyd.setOnCheckedChangeListener(new OnCheckedChangeListener() {    
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
			  int radioButtonId = group.getCheckedRadioButtonId();    
			  RadioButton rb = (RadioButton) UserAdSet.this.findViewById(radioButtonId);
			  String tmp_chk_name=rb.getText().toString();
			  if (tmp_chk_name.equalsIgnoreCase(getResources().getString(R.string.ad_xfyd_gd))) {
				 tmp_chk_xfyd="1";
			  } else {
				 tmp_chk_xfyd="2";
			  }
			  }
		});
		
		// 原图片保存路径
        SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "wyx_android_tmpPhoto.jpg";
		// InputMethodManager ，用于隐藏软键盘
		tmp_cur_imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	}
	
	private TextWatcher adlinktextWatcher = new TextWatcher() {
	    public void beforeTextChanged(CharSequence s, 
	    int start, int count, int after) {
	    }
	 
	    public void onTextChanged(CharSequence s, int start,
	    int before, int count) {
	    }
	 
	    // Only the last character is tested, so each typed character is checked as it arrives. One
	    // outside 32 to 126 (printable ASCII) is removed and a toast is shown. Example: typing "a"
	    // then "中" leaves "a". The delete changes the text again and re-enters this method, which
	    // then tests the new last character.
	    public void afterTextChanged(Editable edt) {
	    	try{
	    	String temp = edt.toString();
	    	// Empty text, for example after the field is cleared, has no last character to test.
	    	if (temp.length()==0) {
	    		return;
	    	}
	    	// Pasted text is judged only by its final character here. saveadset later scans the
	    	// whole link.
	    	String tem = temp.substring(temp.length() - 1, temp.length());  
	    	char charAt = tem.toCharArray()[0];
	    	if ((charAt<32 || charAt >126)) {
	    		((pubapplication)UserAdSet.this.getApplication()).showpubToast("输入错误！只能输入网址，不能输入中文及特殊字符!");
	    		edt.delete(temp.length() - 1, temp.length()); 
	    	}
	    	} catch (Exception e) {
	    		((pubapplication)UserAdSet.this.getApplication()).showpubToast("输入错误！只能输入网址，不能输入中文及特殊字符!");
	    	}
	    }  
	};
	
	/**
	 * Unchecks all six kind buttons, then checks the given one, so it ends up the only checked
	 * kind button.
	 */
	private void rdo_check_set(RadioButton tmp_rdo) {
		rdo_useradset_txt.setChecked(false);
		rdo_useradset_pic.setChecked(false);
		rdo_useradset_tw.setChecked(false);
		rdo_useradset_mp.setChecked(false);
		rdo_useradset_ewm.setChecked(false);
		rdo_useradset_xf.setChecked(false);
		 
		tmp_rdo.setChecked(true); 
	}
	/**
	 * Hides all six kind panels and shows the given one. It also shows lay_useradset_adwz, so a
	 * caller showing the xf panel must hide that row afterwards.
	 */
	private void lay_show_set(LinearLayout tmp_lay) {
		lay_useradset_txt.setVisibility(View.GONE);
		lay_useradset_pic.setVisibility(View.GONE);
		lay_useradset_tw.setVisibility(View.GONE);
		lay_useradset_mp.setVisibility(View.GONE);
		lay_useradset_ewm.setVisibility(View.GONE);
		lay_useradset_xf.setVisibility(View.GONE);
		// 正常图文显示一般广告位置和勾选
		lay_useradset_adwz.setVisibility(View.VISIBLE);
		
		tmp_lay.setVisibility(View.VISIBLE); 
	}
	
	/**
	 * Collects the fields of kind c_tmp_new_radio and checks that kind's required fields, then
	 * checks the link. The last error set wins, so a link error replaces a missing-field error.
	 * With no error left, it hides the keyboard and starts load_Thread with code 1, passing
	 * tmp_url as the link.
	 */
	private void saveadset(View v) {
		String tmp_pic="";
		String tmp_name="";
		String tmp_title="";
		String tmp_add="";
		String tmp_url="";
		String tmp_error="";
		
		// Cases 1 to 6 match the kind numbers. Any other value leaves every field empty, which
		// then fails the link check.
		switch ( c_tmp_new_radio ) {
		    case 1:
		    	tmp_chk_css=tmp_txt_css;
				tmp_url=txt_useradset_txt_url.getText().toString();
				tmp_name=txt_useradset_txt_name.getText().toString();
				if (tmp_url.length()==0 || tmp_name.length()==0) {
					tmp_error = "请先设置广告内容和链接地址！";
				}
		        break;
		    case 2:
		    	tmp_chk_css=tmp_pic_css;
		    	tmp_pic=c_web_upload_pic;
		    	tmp_url=txt_useradset_pic_url.getText().toString();
				// A picture counts as present if either a new cropped bitmap or an uploaded URL
				// exists.
				if (tmp_url.length()==0|| (tmp_pic_bitmap==null && tmp_pic.length()==0)) {
					tmp_error = "请先设置广告图片和链接地址！";
				}
		        break;
		    case 3:
		    	// The picfd box counts only while it is visible. Ticked: ys1 or ys7 become ys7,
		    	// and any other style becomes ys8. Unticked: ys7 goes back to ys1 and ys8 to ys2.
		    	// Example: ys2 ticked becomes ys8; a stored ys8 unticked becomes ys2.
		    	if (chk_useradset_ewm_picfd.getVisibility()==View.VISIBLE && chk_useradset_ewm_picfd.isChecked()) {
		    		if (tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys1") || tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys7")) {
		    			tmp_ewm_css="ad_ewm_ys7";
		    		} else {
		    			tmp_ewm_css="ad_ewm_ys8";
		    		}
		    	} else if (tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys7")) {
		    		tmp_ewm_css="ad_ewm_ys1";
		    	} else if (tmp_ewm_css.equalsIgnoreCase("ad_ewm_ys8")) {
		    		tmp_ewm_css="ad_ewm_ys2";
		    	}
		    	tmp_chk_css=tmp_ewm_css;
		    	tmp_pic=c_web_upload_ewm;
		    	tmp_url=txt_useradset_ewm_url.getText().toString();
		    	tmp_name=txt_useradset_ewm_name.getText().toString();
				// ewm requires a name and a picture but no link at this point. An empty link is
				// still rejected by the link check below unless it is "#".
				if (tmp_name.length()==0 || (tmp_ewm_bitmap==null && tmp_pic.length()==0)) {
					tmp_error = "请先设置二维码图片和二维码广告说明！";
				}
				break;
		    case 4:
		    	tmp_chk_css=tmp_xf_css;
		    	tmp_pic=c_web_upload_xf;
		    	tmp_url=txt_useradset_xf_url.getText().toString();
				if (tmp_url.length()==0 || (tmp_xf_bitmap==null && tmp_pic.length()==0)) {
					tmp_error = "请先设置广告图片和链接地址！";
				}
		        break;
		    case 5:
		    	// tw folds its picfd box into the style. Ticked turns ys1 or ys3 into ys3 and
		    	// anything else into ys4. Unticked maps ys3 to ys1 and ys4 to ys2.
		    	if (chk_useradset_tw_picfd.isChecked()) {
					if (tmp_tw_css.equalsIgnoreCase("ad_img_text_ys1") || tmp_tw_css.equalsIgnoreCase("ad_img_text_ys3")) {
						tmp_tw_css = "ad_img_text_ys3";
					} else {
						tmp_tw_css = "ad_img_text_ys4";
					}
				} else if (tmp_tw_css.equalsIgnoreCase("ad_img_text_ys3")) {
					tmp_tw_css = "ad_img_text_ys1";
				} else if (tmp_tw_css.equalsIgnoreCase("ad_img_text_ys4")) {
					tmp_tw_css = "ad_img_text_ys2";
				}
				tmp_chk_css = tmp_tw_css;
				tmp_pic = c_web_upload_tw;
				tmp_url = txt_useradset_tw_url.getText().toString();
				tmp_title = txt_useradset_tw_title.getText().toString();
				tmp_name = txt_useradset_tw_name.getText().toString();
				if (tmp_url.length()==0 || tmp_name.length()==0 || (tmp_tw_bitmap==null && tmp_pic.length()==0)) {
					tmp_error = "请先设置广告图片、广告说明和链接地址！";
				}
				break;
		    case 6:
		    	// Same folding as tw, with the mp codes: ticked gives ys3 or ys4, unticked maps
		    	// ys3 to ys1 and ys4 to ys2.
		    	if (chk_useradset_mp_picfd.isChecked()) {
					if (tmp_mp_css.equalsIgnoreCase("ad_mp_ys1") || tmp_mp_css.equalsIgnoreCase("ad_mp_ys3")) {
						tmp_mp_css = "ad_mp_ys3";
					} else {
						tmp_mp_css = "ad_mp_ys4";
					}
				} else if (tmp_mp_css.equalsIgnoreCase("ad_mp_ys3")) {
					tmp_mp_css = "ad_mp_ys1";
				} else if (tmp_mp_css.equalsIgnoreCase("ad_mp_ys4")) {
					tmp_mp_css = "ad_mp_ys2";
				}
				tmp_chk_css = tmp_mp_css;
				tmp_pic = c_web_upload_mp;
				tmp_url = txt_useradset_mp_url.getText().toString();
				tmp_title = txt_useradset_mp_title.getText().toString();
				tmp_name = txt_useradset_mp_name.getText().toString();
				tmp_add = txt_useradset_mp_add.getText().toString();
				// mp requires link, title, name and picture. The address field tmp_add may stay
				// empty.
				if (tmp_url.length()==0 || tmp_title.length()==0 || tmp_name.length()==0 || (tmp_mp_bitmap==null && tmp_pic.length()==0)) {
					tmp_error = "请先设置名片图片、名片名称、名片电话和链接地址！";
				}
				break;
		}
		if (tmp_url.length()>7) {
			if (tmp_url.substring(0,7).toLowerCase().equalsIgnoreCase("http://")
					|| tmp_url.substring(0,7).toLowerCase().equalsIgnoreCase("https:/")) {
				if (tmp_url.length()==7) {
					tmp_error = "您设置广告链接地址不正确！如果没有，可填写“#”号。";   
				} else {
					char charAt;
					// The full scan also catches non-ASCII characters the text watcher let
					// through, such as ones pasted ahead of the last character.
					for(int i=0;i<tmp_url.length();i++){
						charAt = tmp_url.charAt(i);
					    if (charAt<32 || charAt >126) {
					    	tmp_error = "您设置广告链接地址不正确！不能输入中文及特殊字符,如:http://www.adsite.example/";   
					    	break;
					    }
					}
				}
			} else {
				if (tmp_url.equalsIgnoreCase("#")==false) {
					tmp_error = "您设置广告链接地址不正确！如果没有，可填写“#”号。";   
				}
			}	
		} else {
			if (tmp_url.equalsIgnoreCase("#")==false) {
				tmp_error = "您设置广告链接地址不正确！如果没有，可填写“#”号。";
			}
		}
		
		// The error appears both under the form, prefixed with 错误：, and as a toast. Nothing is
		// sent.
		if (tmp_error.length()>0) {
			txt_useradset_error.setText("错误："+tmp_error);   
			((pubapplication)UserAdSet.this.getApplication()).showpubToast(tmp_error);
		} else {
			
			/**隐藏软键盘*/
			if(tmp_cur_imm.isActive()){
				 // The keyboard is hidden through the clicked view's window token before the
				 // loading overlay and the thread start.
				 tmp_cur_imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			
			/** 调用上传服务器线程 */
			load_Thread(1,String.valueOf(c_tmp_new_radio),tmp_chk_css,tmp_name,
					tmp_url,tmp_pic,tmp_title,tmp_add,tmp_chk_zfz,tmp_chk_adwz,tmp_chk_xfyd);
			
		}
	}
	
	/**
	 * Builds a preview URL for the selected kind from the current, unsaved form and opens it
	 * through callopenweb. Each user value goes through Uri.encode, so characters such as & or
	 * spaces cannot split the query. Example for kind 4 with link "#" and no uploaded picture:
	 * <domain>/wenzhang/prevshow.html?c_n=1&lb=4&css=ad_xf_ys3&iszf=1&iswz=1&isyd=1&url=%23&pic=.
	 */
	private void prevshowuseradpic() {
		String pre_url="";
		String tmp_pic="";
		// The three option flags are sent whatever the kind.
		String pre_other="&iszf="+tmp_chk_zfz+"&iswz="+tmp_chk_adwz+"&isyd="+tmp_chk_xfyd;
		String tmp_lb=String.valueOf(c_tmp_new_radio);
		String tmp_url="";  
		String tmp_name=""; 
		String tmp_title="";  
		switch ( c_tmp_new_radio ) {
		    case 1:
		    	tmp_chk_css=tmp_txt_css;
		    	tmp_url=txt_useradset_txt_url.getText().toString();
		    	tmp_name=txt_useradset_txt_name.getText().toString();
		    	pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&name="+Uri.encode(tmp_name);
		        break;
		    case 2:
		    	tmp_chk_css=tmp_pic_css;
		    	// The web page cannot show a bitmap that has not been uploaded yet. With a new
		    	// bitmap the picture parameter stays empty, and the toast below says another
		    	// picture is shown until the save.
		    	if (tmp_pic_bitmap==null) {
					tmp_pic=c_web_upload_pic;
				}
				tmp_url=txt_useradset_pic_url.getText().toString();
				pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&pic="+Uri.encode(tmp_pic);
		        break;
		    case 3:
		    	tmp_chk_css=tmp_ewm_css;
		    	if (tmp_ewm_bitmap==null) {
					tmp_pic=c_web_upload_ewm;
				}
				tmp_url=txt_useradset_ewm_url.getText().toString();
				tmp_name=txt_useradset_ewm_name.getText().toString();  
				pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&pic="+Uri.encode(tmp_pic)+"&name="+Uri.encode(tmp_name);
				break;
		    case 4:
		    	tmp_chk_css=tmp_xf_css;
		    	if (tmp_xf_bitmap==null) {
					tmp_pic=c_web_upload_xf;
				}
				tmp_url=txt_useradset_xf_url.getText().toString();
				pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&pic="+Uri.encode(tmp_pic);
		        break;
		    case 5:
		    	tmp_chk_css=tmp_tw_css;
		    	if (tmp_tw_bitmap==null) {
					tmp_pic=c_web_upload_tw;
				}
				tmp_url=txt_useradset_tw_url.getText().toString();
				tmp_title=txt_useradset_tw_title.getText().toString();  
				tmp_name=txt_useradset_tw_name.getText().toString();  
				pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&pic="+Uri.encode(tmp_pic)+"&title="+Uri.encode(tmp_title)+"&name="+Uri.encode(tmp_name);
				break;
		    case 6:
		    	tmp_chk_css=tmp_mp_css;
		    	if (tmp_mp_bitmap==null) {
					tmp_pic=c_web_upload_mp;
				}
				tmp_url=txt_useradset_mp_url.getText().toString();
				tmp_title=txt_useradset_mp_title.getText().toString();  
				tmp_name=txt_useradset_mp_name.getText().toString();  
				String tmp_add=txt_useradset_mp_add.getText().toString();  
				pre_other=pre_other+"&url="+Uri.encode(tmp_url)+"&pic="+Uri.encode(tmp_pic)+"&title="+Uri.encode(tmp_title)+"&name="+Uri.encode(tmp_name)+"&add="+Uri.encode(tmp_add);
				break;
		}
		
		// c_cur_wzshow_domain is used when non-empty, otherwise c_pub_webdomain_m.
		String tmp_domain=((pubapplication)UserAdSet.this.getApplication()).c_cur_wzshow_domain;
		if (tmp_domain.length()==0) {
			tmp_domain=((pubapplication)UserAdSet.this.getApplication()).c_pub_webdomain_m;
		}
		pre_url=tmp_domain+"/wenzhang/prevshow.html?c_n=1&lb="+tmp_lb+"&css="+tmp_chk_css+pre_other;
		callopenweb(pre_url,0,0,"","","",0);
		
		// Kind 1 has no picture, so the warning concerns only kinds 2 to 6 with an empty picture
		// parameter.
		if (c_tmp_new_radio!=1) {
			if (tmp_pic.length()==0) {
				((pubapplication)UserAdSet.this.getApplication()).showpubToast("由于图片还没有上传，图片效果默认由其它图片代替(保存后会自动更新)！");
				((pubapplication)UserAdSet.this.getApplication()).showpubToast("由于图片还没有上传，图片效果默认由其它图片代替(保存后会自动更新)！");
			}
		}
	}
	
	/**
	 * Starts webmain with the URL and the zoom, share and share-text extras when
	 * isNetworkAvailable is true. Otherwise it only shows the net_message toast.
	 */
	private void callopenweb(String c_url,int tmp_z,int tmp_s,String tmp_s_url
			,String tmp_s_name,String tmp_s_text,int tmp_fh) {
		// The loading overlay is shown before the start and hidden one second later through
		// closeloadshowpar.
		if (((pubapplication)UserAdSet.this.getApplication()).isNetworkAvailable()) {
			closeloadshowpar(true);
			Intent mainIntent = new Intent();   
			mainIntent.setClass(UserAdSet.this, webmain.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("c_zoom", tmp_z); // 不需要缩放按钮
			mBundle.putInt("c_share", tmp_s); // 是否分享类型
			mBundle.putString("c_cur_url", c_url);
			mBundle.putString("c_share_url", tmp_s_url); 
			mBundle.putString("c_share_name", tmp_s_name);
			mBundle.putString("c_share_text", tmp_s_text); 
			mainIntent.putExtras(mBundle);
			startActivity(mainIntent);
			closeloadshowpar(false);
		} else {
			((pubapplication)UserAdSet.this.getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
/**
 * The twenty text style buttons in txtcssFramelayout. There is no 18, and 21 is wired after 17.
 * setradiotxtfalg calls setChecked on every one of them, so each must be found in the overlay.
 */
private RadioButton rdo_frametxtcss_1;
private RadioButton rdo_frametxtcss_2;
private RadioButton rdo_frametxtcss_3;
private RadioButton rdo_frametxtcss_4;
private RadioButton rdo_frametxtcss_5;
private RadioButton rdo_frametxtcss_6;
private RadioButton rdo_frametxtcss_7;
private RadioButton rdo_frametxtcss_8;
private RadioButton rdo_frametxtcss_9;
private RadioButton rdo_frametxtcss_10;
private RadioButton rdo_frametxtcss_11;
private RadioButton rdo_frametxtcss_12;
private RadioButton rdo_frametxtcss_13;
private RadioButton rdo_frametxtcss_14;
private RadioButton rdo_frametxtcss_15;
private RadioButton rdo_frametxtcss_16;
private RadioButton rdo_frametxtcss_17;
private RadioButton rdo_frametxtcss_19;
private RadioButton rdo_frametxtcss_20;
private RadioButton rdo_frametxtcss_21;	
	
	/**
	 * Wires the text style overlay. The two close controls hide it. Each style button clears the
	 * others through setradiotxtfalg (which also closes the overlay), checks itself, stores its
	 * ad_txt_ysN code in tmp_txt_css and copies its own text onto the style button. When choosing,
	 * the label comes from the layout; when loading, readradiotxtname supplies it.
	 */
	private void onTxtCssInit() {
		
		TextView txt_no_frametxtcss =(TextView) txtcssFramelayout.findViewById(R.id.txt_no_frametxtcss);
		txt_no_frametxtcss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtcssFramelayout.setVisibility(View.GONE);
			}
		});
		
		ImageView bth_del_frametxtcss =(ImageView) txtcssFramelayout.findViewById(R.id.bth_del_frametxtcss);
		bth_del_frametxtcss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				txtcssFramelayout.setVisibility(View.GONE);
			}
		});
		
		rdo_frametxtcss_1 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_1);
		rdo_frametxtcss_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_1.setChecked(true);
				tmp_txt_css="ad_txt_ys1";
				txt_useradset_txt_css.setText(rdo_frametxtcss_1.getText().toString());
			}
		});
		rdo_frametxtcss_2 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_2);
		rdo_frametxtcss_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_2.setChecked(true);
				tmp_txt_css="ad_txt_ys2";
				txt_useradset_txt_css.setText(rdo_frametxtcss_2.getText().toString());
			}
		});
		rdo_frametxtcss_3 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_3);
		rdo_frametxtcss_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_3.setChecked(true);
				tmp_txt_css="ad_txt_ys3";
				txt_useradset_txt_css.setText(rdo_frametxtcss_3.getText().toString());
			}
		});
		rdo_frametxtcss_4 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_4);
		rdo_frametxtcss_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_4.setChecked(true);
				tmp_txt_css="ad_txt_ys4";
				txt_useradset_txt_css.setText(rdo_frametxtcss_4.getText().toString());
			}
		});
		rdo_frametxtcss_5 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_5);
		rdo_frametxtcss_5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_5.setChecked(true);
				tmp_txt_css="ad_txt_ys5";
				txt_useradset_txt_css.setText(rdo_frametxtcss_5.getText().toString());
			}
		});
		rdo_frametxtcss_6 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_6);
		rdo_frametxtcss_6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_6.setChecked(true);
				tmp_txt_css="ad_txt_ys6";
				txt_useradset_txt_css.setText(rdo_frametxtcss_6.getText().toString());
			}
		});
		rdo_frametxtcss_7 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_7);
		rdo_frametxtcss_7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_7.setChecked(true);
				tmp_txt_css="ad_txt_ys7";
				txt_useradset_txt_css.setText(rdo_frametxtcss_7.getText().toString());
			}
		});
		rdo_frametxtcss_8 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_8);
		rdo_frametxtcss_8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_8.setChecked(true);
				tmp_txt_css="ad_txt_ys8";
				txt_useradset_txt_css.setText(rdo_frametxtcss_8.getText().toString());
			}
		});
		rdo_frametxtcss_9 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_9);
		rdo_frametxtcss_9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_9.setChecked(true);
				tmp_txt_css="ad_txt_ys9";
				txt_useradset_txt_css.setText(rdo_frametxtcss_9.getText().toString());
			}
		});
		rdo_frametxtcss_10 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_10);
		rdo_frametxtcss_10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_10.setChecked(true);
				tmp_txt_css="ad_txt_ys10";
				txt_useradset_txt_css.setText(rdo_frametxtcss_10.getText().toString());
			}
		});
		rdo_frametxtcss_11 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_11);
		rdo_frametxtcss_11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_11.setChecked(true);
				tmp_txt_css="ad_txt_ys11";
				txt_useradset_txt_css.setText(rdo_frametxtcss_11.getText().toString());
			}
		});
		rdo_frametxtcss_12 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_12);
		rdo_frametxtcss_12.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_12.setChecked(true);
				tmp_txt_css="ad_txt_ys12";
				txt_useradset_txt_css.setText(rdo_frametxtcss_12.getText().toString());
			}
		});
		rdo_frametxtcss_13 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_13);
		rdo_frametxtcss_13.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_13.setChecked(true);
				tmp_txt_css="ad_txt_ys13";
				txt_useradset_txt_css.setText(rdo_frametxtcss_13.getText().toString());
			}
		});
		rdo_frametxtcss_14 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_14);
		rdo_frametxtcss_14.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_14.setChecked(true);
				tmp_txt_css="ad_txt_ys14";
				txt_useradset_txt_css.setText(rdo_frametxtcss_14.getText().toString());
			}
		});
		rdo_frametxtcss_15 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_15);
		rdo_frametxtcss_15.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_15.setChecked(true);
				tmp_txt_css="ad_txt_ys15";
				txt_useradset_txt_css.setText(rdo_frametxtcss_15.getText().toString());
			}
		});
		rdo_frametxtcss_16 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_16);
		rdo_frametxtcss_16.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_16.setChecked(true);
				tmp_txt_css="ad_txt_ys16";
				txt_useradset_txt_css.setText(rdo_frametxtcss_16.getText().toString());
			}
		});
		rdo_frametxtcss_17 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_17);
		rdo_frametxtcss_17.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_17.setChecked(true);
				tmp_txt_css="ad_txt_ys17";
				txt_useradset_txt_css.setText(rdo_frametxtcss_17.getText().toString());
			}
		});
		rdo_frametxtcss_21 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_21);
		rdo_frametxtcss_21.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_21.setChecked(true);
				tmp_txt_css="ad_txt_ys21";
				txt_useradset_txt_css.setText(rdo_frametxtcss_21.getText().toString());
			}
		});
		rdo_frametxtcss_19 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_19);
		rdo_frametxtcss_19.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// setradiotxtfalg hides txt_useradset_txt_show, so styles 19 and 20 must show it
				// again after that call.
				setradiotxtfalg();
				rdo_frametxtcss_19.setChecked(true);
				txt_useradset_txt_show.setVisibility(View.VISIBLE);
				tmp_txt_css="ad_txt_ys19";
				txt_useradset_txt_css.setText(rdo_frametxtcss_19.getText().toString());
			}
		});
		rdo_frametxtcss_20 =(RadioButton) txtcssFramelayout.findViewById(R.id.rdo_frametxtcss_20);
		rdo_frametxtcss_20.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradiotxtfalg();
				rdo_frametxtcss_20.setChecked(true);
				txt_useradset_txt_show.setVisibility(View.VISIBLE);
				tmp_txt_css="ad_txt_ys20";
				txt_useradset_txt_css.setText(rdo_frametxtcss_20.getText().toString());
			}
		});
		
	}	
	
	/**
	 * Unchecks every text style button, hides the txt_show hint and closes the overlay. Callers
	 * that need the hint make it visible afterwards.
	 */
	private void setradiotxtfalg() {
		rdo_frametxtcss_1.setChecked(false);
		rdo_frametxtcss_2.setChecked(false);
		rdo_frametxtcss_3.setChecked(false);
		rdo_frametxtcss_4.setChecked(false);
		rdo_frametxtcss_5.setChecked(false);
		rdo_frametxtcss_6.setChecked(false);
		rdo_frametxtcss_7.setChecked(false);
		rdo_frametxtcss_8.setChecked(false);
		rdo_frametxtcss_9.setChecked(false);
		rdo_frametxtcss_10.setChecked(false);
		rdo_frametxtcss_11.setChecked(false);
		rdo_frametxtcss_12.setChecked(false);
		rdo_frametxtcss_13.setChecked(false);
		rdo_frametxtcss_14.setChecked(false);
		rdo_frametxtcss_15.setChecked(false);
		rdo_frametxtcss_16.setChecked(false);
		rdo_frametxtcss_17.setChecked(false);
		rdo_frametxtcss_21.setChecked(false);
		rdo_frametxtcss_19.setChecked(false);
		rdo_frametxtcss_20.setChecked(false);
		txt_useradset_txt_show.setVisibility(View.GONE);
		
		txtcssFramelayout.setVisibility(View.GONE);
	}
	
	/**
	 * Maps a stored text style code to its label for the style button. Matching ignores case, and
	 * an empty or unknown code returns an empty string.
	 */
	private String readradiotxtname(String tmp_css) {
		String tmp_name="";
		if (tmp_css.length()>0) {
			if (tmp_css.equalsIgnoreCase("ad_txt_ys1")) {
				tmp_name="紫色配橙";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys2")) {
				tmp_name="橙色配白";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys3")) {
				tmp_name="青色配绿";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys4")) {
				tmp_name="粉色配黄";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys5")) {
				tmp_name="黑色配橙";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys6")) {
				tmp_name="红色配白";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys7")) {
				tmp_name="蓝色配橙";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys8")) {
				tmp_name="紫色配黄";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys9")) {
				tmp_name="褐色配蓝";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys10")) {
				tmp_name="绿色配白";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys11")) {
				tmp_name="黄色配红";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys12")) {
				tmp_name="蓝色配绿";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys13")) {
				tmp_name="黄色配黑";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys14")) {
				tmp_name="粉色配蓝";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys15")) {
				tmp_name="绿色配橙";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys16")) {
				tmp_name="红色配白";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys17")) {
				tmp_name="紫色配白";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys21")) {
				tmp_name="显示屏效果";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys19")) {
				tmp_name="有查看按钮(靠右)";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_ys20")) {
				tmp_name="有查看按钮(靠左)";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp1")) {
				tmp_name="图片背景1";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp2")) {
				tmp_name="图片背景2";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp3")) {
				tmp_name="图片背景3";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp4")) {
				tmp_name="图片背景4";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp5")) {
				tmp_name="图片背景5";
			} else if (tmp_css.equalsIgnoreCase("ad_txt_tp6")) {
				tmp_name="图片背景6";
			}
		}
		return tmp_name;
	}
	
	/**
	 * Sets up the web picker overlay, reached through the fourth choice of the pic slot's picture
	 * dialog. The confirm button takes the loaded page's title as the chosen picture's URL. A
	 * title under 20 characters counts as nothing chosen; a longer one becomes c_web_upload_pic
	 * and is shown in the pic preview.
	 */
	private void onWebviewInit() {
		
		TextView txt_no_framewebview =(TextView) webviewFramelayout.findViewById(R.id.txt_no_framewebview);
		txt_no_framewebview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webviewFramelayout.setVisibility(View.GONE);
			}
		});
		
		ImageView bth_del_framewebview =(ImageView) webviewFramelayout.findViewById(R.id.bth_del_framewebview);
		bth_del_framewebview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				webviewFramelayout.setVisibility(View.GONE);
			}
		});
		
		Button btn_framewebview_queren =(Button) webviewFramelayout.findViewById(R.id.btn_framewebview_queren);
		btn_framewebview_queren.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The page title carries the picture URL, so the length test works on that title.
				// Example: a 15-character title is refused with a toast and the overlay stays
				// open.
				String tmp_pic=mFrameWebView.getTitle();
				if (tmp_pic.length()<20) {
					((pubapplication)UserAdSet.this.getApplication()).showpubToast("请先选择您想引用的图片！"); 
				} else {
					// Only c_web_upload_pic changes. If tmp_pic_bitmap is set, saveuseraddata
					// still uploads that bitmap instead of this URL.
					c_web_upload_pic=tmp_pic;
					ImageManager2.from(UserAdSet.this).displayImage(img_useradset_pic_show,tmp_pic,  
	                        R.drawable.main_btn_c12, 480, 90,0,1);   // 默认图片,,
					webviewFramelayout.setVisibility(View.GONE);
				}
			}
		});
		
		//= = = = = = = = = = = = = WebView初始化
        mFrameWebView = (WebView) webviewFramelayout.findViewById(R.id.wv_framewebview);
        // JavaScript is turned on for the picker page, and its zoom buttons are turned off.
        mFrameWebView.getSettings().setJavaScriptEnabled(true);
        mFrameWebView.getSettings().setBuiltInZoomControls(false);// 不需要缩放
        mFrameWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}
	
	private RadioButton rdo_frameewmcss_1;
	private RadioButton rdo_frameewmcss_2;
	private RadioButton rdo_frameewmcss_3;
	private RadioButton rdo_frameewmcss_4;
	private RadioButton rdo_frameewmcss_5;
	private RadioButton rdo_frameewmcss_6;	
		
	/**
	 * Same scheme as the text overlay for the six ewm styles: each button clears the others
	 * through setradioewmfalg, stores ad_ewm_ysN and copies its text to the style button. Styles 1
	 * and 2 show the picfd box and its hint unticked, and styles 3 to 6 hide both. So the box is
	 * offered only where saveadset can turn it into ys7 or ys8.
	 */
	private void onewmCssInit() {
		TextView txt_no_frameewmcss =(TextView) ewmcssFramelayout.findViewById(R.id.txt_no_frameewmcss);
		txt_no_frameewmcss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ewmcssFramelayout.setVisibility(View.GONE);
			}
		});
		
		ImageView bth_del_frameewmcss =(ImageView) ewmcssFramelayout.findViewById(R.id.bth_del_frameewmcss);
		bth_del_frameewmcss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ewmcssFramelayout.setVisibility(View.GONE);
			}
		});

		rdo_frameewmcss_1 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_1);
		rdo_frameewmcss_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_1.setChecked(true);
				tmp_ewm_css="ad_ewm_ys1";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_1.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
				chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
			}
		});  
		rdo_frameewmcss_2 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_2);
		rdo_frameewmcss_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_2.setChecked(true);
				tmp_ewm_css="ad_ewm_ys2";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_2.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
				chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
			}
		});    
		rdo_frameewmcss_3 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_3);
		rdo_frameewmcss_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_3.setChecked(true);
				tmp_ewm_css="ad_ewm_ys3";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_3.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.GONE);  
				chk_useradset_ewm_pichint.setVisibility(View.GONE);  
			}
		});
		rdo_frameewmcss_4 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_4);
		rdo_frameewmcss_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_4.setChecked(true);
				tmp_ewm_css="ad_ewm_ys4";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_4.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.GONE);  
				chk_useradset_ewm_pichint.setVisibility(View.GONE);  
			}
		});
		rdo_frameewmcss_5 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_5);
		rdo_frameewmcss_5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_5.setChecked(true);
				tmp_ewm_css="ad_ewm_ys5";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_5.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.GONE);  
				chk_useradset_ewm_pichint.setVisibility(View.GONE);  
			}
		});
		rdo_frameewmcss_6 =(RadioButton) ewmcssFramelayout.findViewById(R.id.rdo_frameewmcss_6);
		rdo_frameewmcss_6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setradioewmfalg();
				rdo_frameewmcss_6.setChecked(true);
				tmp_ewm_css="ad_ewm_ys6";
				txt_useradset_ewm_css.setText(rdo_frameewmcss_6.getText().toString());
				chk_useradset_ewm_picfd.setChecked(false);
				chk_useradset_ewm_picfd.setVisibility(View.GONE);  
				chk_useradset_ewm_pichint.setVisibility(View.GONE);  
			}
		});
	}
	
	/**
	 * Unchecks all six ewm style buttons and closes the overlay.
	 */
	private void setradioewmfalg() {
		rdo_frameewmcss_1.setChecked(false);
		rdo_frameewmcss_2.setChecked(false);
		rdo_frameewmcss_3.setChecked(false);
		rdo_frameewmcss_4.setChecked(false);
		rdo_frameewmcss_5.setChecked(false);
		rdo_frameewmcss_6.setChecked(false);
		
		ewmcssFramelayout.setVisibility(View.GONE);
	}
	
	/**
	 * ys7 and ys8 share the labels of ys1 and ys2, since they differ only by the ticked picfd box.
	 * An unknown or empty code gives an empty label.
	 */
	private String readradioewmname(String tmp_css) {
		String tmp_name="";
		if (tmp_css.length()>0) {
			if (tmp_css.equalsIgnoreCase("ad_ewm_ys1")) {
				tmp_name="图左字右";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys2")) {
				tmp_name="字左图右";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys3")) {
				tmp_name="字左图中";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys4")) {
				tmp_name="字右图中";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys5")) {
				tmp_name="按钮方式(右)";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys6")) {
				tmp_name="按钮方式(左)";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys7")) {
				tmp_name="图左字右";
			} else if (tmp_css.equalsIgnoreCase("ad_ewm_ys8")) {
				tmp_name="字左图右";
			}
		}
		return tmp_name;
	}
	/**
	 * Returns labels for ad_img_text_ys1 and ys2 only. Any other code, ys3 and ys4 included, gives
	 * an empty string.
	 */
	private String readradiotwname(String tmp_css) {
		String tmp_name="";
		if (tmp_css.length()>0) {
			if (tmp_css.equalsIgnoreCase("ad_img_text_ys1")) {
				tmp_name="图左字右";
			} else if (tmp_css.equalsIgnoreCase("ad_img_text_ys2")) {
				tmp_name="字左图右";
			}
		}
		return tmp_name;
	}
	/**
	 * Returns labels for ad_mp_ys1 and ys2 only. Any other code gives an empty string.
	 */
	private String readradiompname(String tmp_css) {
		String tmp_name="";
		if (tmp_css.length()>0) {
			if (tmp_css.equalsIgnoreCase("ad_mp_ys1")) {
				tmp_name="图左字右";
			} else if (tmp_css.equalsIgnoreCase("ad_mp_ys2")) {
				tmp_name="字左图右";
			}
		}
		return tmp_name;
	}
	
	/**
	 * Runs on the worker thread started by load_Thread. For kinds 2 to 6, a new cropped bitmap is
	 * uploaded first through uploadPicFile_b and its reply replaces tmp_pic. The fields are then
	 * posted to c_save_pubdata_m_url on c_cur_user_domain (or c_pub_webdomain_m), and a reply of
	 * "1" means saved. In every outcome a message 99 carries the error text to load_handler; the
	 * text is empty on success.
	 */
	private void saveuseraddata(String tmp_sort,String tmp_css,String tmp_name,String tmp_http,String tmp_pic,String tmp_title,String tmp_add,String tmp_ismy,String tmp_adwz,String tmp_isxfyd) { 
		boolean tmp_return=false;
		String tmp_errhint="";
		String tmp_pnum="";
		String c_ac="";
		Bitmap tmp_bitmap=null;
		// Kind 1 has no picture and keeps tmp_bitmap null. Kind 2 leaves tmp_pnum empty, while
		// kinds 3 to 6 pass their own kind number.
		switch ( c_tmp_new_radio ) {
		case 2:
			tmp_bitmap=tmp_pic_bitmap;
			break;
		case 3:
			tmp_pnum="3";
			tmp_bitmap=tmp_ewm_bitmap;
			break;
		case 4:
			tmp_pnum="4";
			tmp_bitmap=tmp_xf_bitmap;
			break;
		case 5:
			tmp_pnum="5";
			tmp_bitmap=tmp_tw_bitmap;
			break;
		case 6:
			tmp_pnum="6";
			tmp_bitmap=tmp_mp_bitmap;
			break;
		}
		// Without a new bitmap, the picture URL from saveadset is sent unchanged. For kind 1 that
		// URL is empty.
		if (c_tmp_new_radio!=1 && tmp_bitmap!=null) {
			tmp_pic=((pubapplication)UserAdSet.this.getApplication()).uploadPicFile_b(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"",2,tmp_bitmap,"","","0",0,0,100,1,1,tmp_pnum);
			if (tmp_pic.length()<=7 || (tmp_pic.substring(0,7).toLowerCase().equalsIgnoreCase("http://")
					|| tmp_pic.substring(0,7).toLowerCase().equalsIgnoreCase("https:/"))==false) {
			} else {
				tmp_return=true;
			}
		} else {
			tmp_return=true;
		}
		if (tmp_return) {
				tmp_return=false;
				String tmp_lb="5";
				// c_ac is the lower-case MD5 of the fixed text ixvevio_savepuddata_, then c_lb
				// "5", then GetNowDate(1). The same date is sent as c_acdate. Example: if
				// GetNowDate(1) returns D, the hashed text is ixvevio_savepuddata_5D.
				c_ac=MD5.lowMD5("ixvevio_savepuddata_"+tmp_lb+((pubapplication)UserAdSet.this.getApplication()).GetNowDate(1));    
				Map<String, String> map = new HashMap<String, String>();
				map.put("c_lb", tmp_lb);
				map.put("c_uid", ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user); 
				map.put("c_sort", tmp_sort);   
				map.put("c_pic",tmp_pic);
				map.put("c_title",tmp_title);
				map.put("c_name", tmp_name);     
				map.put("c_add", tmp_add);     
				map.put("c_http", tmp_http);     
	        	map.put("c_ismy", tmp_ismy);
	        	map.put("c_adwz", tmp_adwz);
	        	map.put("c_isxfyd", tmp_isxfyd);
				map.put("c_css", tmp_css);    
				map.put("c_ac", c_ac);           
				map.put("c_acdate", ((pubapplication)UserAdSet.this.getApplication()).GetNowDate(1)); 
				
				String return_hint="";
				try {
					
					String tmp_domain=((pubapplication) UserAdSet.this.getApplication()).c_cur_user_domain;
					if (tmp_domain.length()==0) {
						tmp_domain = ((pubapplication) UserAdSet.this.getApplication()).c_pub_webdomain_m;
					}
					// Only "1" counts as saved. "http_error_400" adds a specific hint, any other
					// reply gives only the general failure text, and an exception sets its own
					// hint.
					String returnid=pubfunc.sendPostRequest(tmp_domain+((pubapplication)UserAdSet.this.getApplication()).c_save_pubdata_m_url, map, "utf-8",6); 
					if (returnid.equalsIgnoreCase("http_error_400")) {
						return_hint="服务器链接有误或提交内容有特殊字符！";
					} else if (returnid.equalsIgnoreCase("1")) {
						tmp_return = true;
					}
				} catch (Exception e) {
					return_hint="提交保存参数有误或提交内容有特殊字符！";
				}
			
				// On success the application object takes the saved values, so the next onCreate
				// selects and fills this kind from them.
				if (tmp_return) {
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_sort=tmp_sort;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_css=tmp_css;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_name=tmp_name;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_http=tmp_http;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_pic=tmp_pic;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_title=tmp_title;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_add=tmp_add;
					
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_ismy=tmp_ismy;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_adwz=tmp_adwz;
					((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_isxfyd=tmp_isxfyd;
					
					// The saved kind's c_web_upload_* receives the URL that was sent, which after
					// an upload is the new server URL. The local bitmap stays set.
					switch ( c_tmp_new_radio ) {
					case 2: c_web_upload_pic=tmp_pic; break;
					case 3: c_web_upload_ewm=tmp_pic; break;
					case 4: c_web_upload_xf=tmp_pic; break;
					case 5: c_web_upload_tw=tmp_pic; break;
					case 6: c_web_upload_mp=tmp_pic; break;
					}
					// From here the tmp_* parameters are reused as scratch values. All six local
					// rows are rewritten from the current form, not only the saved kind, each with
					// the shared adwz, isxfyd and ismy flags. Panels other than the saved kind are
					// stored as they are, without the checks saveadset applied. The txt row always
					// stores an empty picture.
					tmp_pic="";
					tmp_name=txt_useradset_txt_name.getText().toString();
					tmp_http=txt_useradset_txt_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"1",tmp_pic,"",tmp_name,"",tmp_http,tmp_txt_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					tmp_pic=c_web_upload_pic;
					tmp_http=txt_useradset_pic_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"2",tmp_pic,"","","",tmp_http,tmp_pic_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					tmp_pic=c_web_upload_ewm;
					tmp_name=txt_useradset_ewm_name.getText().toString();
					tmp_http=txt_useradset_ewm_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"3",tmp_pic,"",tmp_name,"",tmp_http,tmp_ewm_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					tmp_pic=c_web_upload_xf;
					tmp_http=txt_useradset_xf_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"4",tmp_pic,"","","",tmp_http,tmp_xf_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					tmp_title=txt_useradset_tw_title.getText().toString();
					tmp_pic=c_web_upload_tw;
					tmp_name=txt_useradset_tw_name.getText().toString();
					tmp_http=txt_useradset_tw_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"5",tmp_pic,tmp_title,tmp_name,"",tmp_http,tmp_tw_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					tmp_title=txt_useradset_mp_title.getText().toString();
					tmp_add=txt_useradset_mp_add.getText().toString();
					tmp_pic=c_web_upload_mp;
					tmp_name=txt_useradset_mp_name.getText().toString();
					tmp_http=txt_useradset_mp_url.getText().toString();
					UpdateSQLWyxAdSet(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"6",tmp_pic,tmp_title,tmp_name,tmp_add,tmp_http,tmp_mp_css,tmp_adwz,tmp_isxfyd,tmp_ismy);
					
					((pubapplication)UserAdSet.this.getApplication()).showpubToast("广告设置成功！");
					// RESULT_OK tells the caller a save happened. closepub then finishes this
					// screen together with every activity in PublicWay.activityList.
					setResult(Activity.RESULT_OK);
					closepub();
				} else {
					tmp_errhint = "广告设置失败！请检查您广告设置的内容是否有误！"+return_hint;   
					((pubapplication)UserAdSet.this.getApplication()).showpubToast(tmp_errhint);
				}	
		} else {
			tmp_errhint="广告图片上传失败！请重新上传。";   
			((pubapplication)UserAdSet.this.getApplication()).showpubToast(tmp_errhint);
		}
		/* Message */ 
		Message msg = new Message();
		// Message 99 goes out even after a success, with an empty text that load_handler ignores.
		// load_Thread then sends its own message 1, which hides the loading overlay.
		msg.what = 99;  
		Bundle b = new Bundle();// 存放数据
		b.putString("msg_a", tmp_errhint);
		
		msg.setData(b);  
		load_handler.sendMessage(msg);
	}
	
	//==================================================================
    private void load_Thread(final int tmp_lb,final String tmp_sort,final String tmp_css,final String tmp_name,final String tmp_text,final String tmp_pic,final String tmp_title,final String tmp_add,final String tmp_ismy,final String tmp_adwz,final String tmp_isxfyd) {
		// Shows the loading overlay on the calling main thread, then does the network work on a
		// new thread. Code 1 saves through saveuseraddata. Code 2 re-uploads c_web_upload_pic by
		// URL and returns the reply in msg_a. Either way, a message whose what equals the code
		// reaches load_handler when the work ends.
		closeloadshowpar(true);
		Thread t = new Thread(new Runnable() {
			public void run() {
				// Looper.prepare gives this worker thread a message queue, which Android requires
				// before code on it creates a Handler or a Toast.
				Looper.prepare();
				Message msg = new Message();
				msg.what = tmp_lb;  
				
				switch (tmp_lb) {
				case 1:
					saveuseraddata(tmp_sort,tmp_css,tmp_name,tmp_text,tmp_pic,tmp_title,tmp_add,tmp_ismy,tmp_adwz,tmp_isxfyd);
					break;
				case 2:
					Bundle b = new Bundle();// 存放数据 
					
					// Mode 1 with a null bitmap and c_web_upload_pic as the source, unlike the
					// bitmap mode 2 used in saveuseraddata.
					String tmp_return=((pubapplication)UserAdSet.this.getApplication()).uploadPicFile_b(((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user,"",1,null,c_web_upload_pic,"","0",0,0,100,1,1,"");
					
					b.putString("msg_a", tmp_return); 
					msg.setData(b);
					break;
				}
				UserAdSet.this.load_handler.sendMessage(msg);
				
				// Calling quitSafely before loop() makes loop() return once the queue has no due
				// messages, so the thread ends instead of waiting.
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		});
		t.start();
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main Looper and handleMessage runs there. Code 1 hides the loading overlay. Code 2 shows a
	 * returned picture URL in the preview of kind c_tmp_new_radio. Code 99 shows a non-empty error
	 * under the form.
	 */
	private Handler load_handler = new Handler() {
		public void handleMessage(Message msg) {
			String tmp_return="";
			switch (msg.what) {
			case 1:
				closeloadshowpar(false);
				break;
			case 2:
				tmp_return = msg.getData().getString("msg_a"); 
				// Replies of seven characters or fewer are treated as failures and leave the
				// preview as it was.
				if (tmp_return.length()>7) {
					switch ( c_tmp_new_radio ) {
						case 2:
							ImageManager2.from(UserAdSet.this).displayImage(img_useradset_pic_show,tmp_return,  
			                        R.drawable.main_btn_c12, 480, 90,0,1);   // 默认图片,,
							break;
						case 3:
							ImageManager2.from(UserAdSet.this).displayImage(img_useradset_ewm_show,tmp_return,  
			                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
							break;
						case 4:
							ImageManager2.from(UserAdSet.this).displayImage(img_useradset_xf_show,tmp_return,  
			                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
							break;
						case 5:
							ImageManager2.from(UserAdSet.this).displayImage(img_useradset_tw_show,tmp_return,  
			                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
							break;
						case 6:
							ImageManager2.from(UserAdSet.this).displayImage(img_useradset_mp_show,tmp_return,  
			                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
							break;
					}
				}
				closeloadshowpar(false);
				break;
			// Sent by saveuseraddata. A non-empty text means the save failed, and the text
			// replaces the error line under the form.
			case 99:
				tmp_return = msg.getData().getString("msg_a");
				if (tmp_return.length()>0) {
					txt_useradset_error.setText("错误："+tmp_return);
				}
				break;
			}
		}
	};
    
    /**
     * Fills each kind's panel from the current user's rows in wyx_adset, one row per cSort value 1
     * to 6. Rows with other sort values are skipped. Style codes are copied into tmp_*_css before
     * the radios are set, but checking tw and mp radios fires their listeners, which cut
     * tmp_tw_css and tmp_mp_css back to ys1 or ys2.
     */
    private void onReadLocAdSet(){
		// The cursor is closed at the end. That matters because the VM policy set in onCreate ends
		// the process on leaked SQLite objects.
		SQLiteDatabase db = ((pubapplication)UserAdSet.this.getApplication()).pub_mOpenHelper.getWritableDatabase();
		String db_sort;
		String strsql = "SELECT * FROM wyx_adset where cUid=?";  
		Cursor myCursor_read = db.rawQuery(strsql,new String[]{((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_user});
		if (myCursor_read.moveToFirst()) {
			do { //cSort,cPic,cTitle,cName,cAdd,cUrl,cCss,cADWZ,cIsYD,cIsZF,cDate,cRemark
				String db_pic=myCursor_read.getString(myCursor_read.getColumnIndex("cPic"));
				String db_title=myCursor_read.getString(myCursor_read.getColumnIndex("cTitle"));
				String db_name=myCursor_read.getString(myCursor_read.getColumnIndex("cName"));
				String db_add=myCursor_read.getString(myCursor_read.getColumnIndex("cAdd"));
				String db_url=myCursor_read.getString(myCursor_read.getColumnIndex("cUrl"));
				String db_css=myCursor_read.getString(myCursor_read.getColumnIndex("cCss"));
				
				// cSort decides which panel the row's cPic, cTitle, cName, cAdd, cUrl and cCss go
				// to.
				db_sort=myCursor_read.getString(myCursor_read.getColumnIndex("cSort"));
				if (db_sort.equalsIgnoreCase("1")) {
					
					if (db_css.equalsIgnoreCase("ad_txt_ys19")) {
						// 有查看按钮(靠右)
						txt_useradset_txt_show.setVisibility(View.VISIBLE);
					} else if (db_css.equalsIgnoreCase("ad_txt_ys20")) {
						// 有查看按钮(靠左)
						txt_useradset_txt_show.setVisibility(View.VISIBLE);
					} else {
						txt_useradset_txt_show.setVisibility(View.GONE);
					}
					
					tmp_txt_css=db_css;
					txt_useradset_txt_css.setText(readradiotxtname(db_css));
					txt_useradset_txt_name.setText(db_name);  
					// A stored link replaces the field only when non-empty, so defaults such as
					// the prefilled mp link survive an empty column.
					if (db_url.length()>0) {  
						txt_useradset_txt_url.setText(db_url);  
					}
				} else if (db_sort.equalsIgnoreCase("2")) {
					if (db_pic.length()>1) {
						c_web_upload_pic=db_pic;
						ImageManager2.from(UserAdSet.this).displayImage(img_useradset_pic_show,db_pic,  
		                        R.drawable.main_btn_c12, 480, 90,0,1);   // 默认图片,,
					}
					// The pic kind has a single style, so its label is always the default
					// tmp_pic_cssname.
					txt_useradset_pic_css.setText(tmp_pic_cssname);  
					if (db_url.length()>0) {
						txt_useradset_pic_url.setText(db_url);  
					}
				} else if (db_sort.equalsIgnoreCase("3")) {
					tmp_ewm_css=db_css;
					txt_useradset_ewm_css.setText(readradioewmname(db_css));
					if (db_css.equalsIgnoreCase("ad_ewm_ys7")
							|| db_css.equalsIgnoreCase("ad_ewm_ys8")) {
						chk_useradset_ewm_picfd.setChecked(true);
						chk_useradset_ewm_picfd.setVisibility(View.VISIBLE);  
						chk_useradset_ewm_pichint.setVisibility(View.VISIBLE);  
					} else {
						chk_useradset_ewm_picfd.setChecked(false);
						chk_useradset_ewm_picfd.setVisibility(View.GONE);  
						chk_useradset_ewm_pichint.setVisibility(View.GONE);  
					}
					if (db_pic.length()>1) {
						c_web_upload_ewm=db_pic;
						ImageManager2.from(UserAdSet.this).displayImage(img_useradset_ewm_show,db_pic,  
		                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
					}
					txt_useradset_ewm_name.setText(db_name);  
					if (db_url.length()>0) {
						txt_useradset_ewm_url.setText(db_url);  
					}
				} else if (db_sort.equalsIgnoreCase("4")) {
					// Setting the xf radios fires their listener, which sets tmp_xf_css to ys3 or
					// ys4 to match.
					tmp_xf_css=db_css;
					if (db_css.equalsIgnoreCase("ad_xf_ys3")) {
						rdo_useradset_xf_css_1.setChecked(true);
						rdo_useradset_xf_css_2.setChecked(false);
					} else {
						rdo_useradset_xf_css_1.setChecked(false);
						rdo_useradset_xf_css_2.setChecked(true);
					}
					if (db_pic.length()>1) {
						c_web_upload_xf=db_pic;
						ImageManager2.from(UserAdSet.this).displayImage(img_useradset_xf_show,db_pic,  
		                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
					}
					if (db_url.length()>0) {
						txt_useradset_xf_url.setText(db_url);  
					}
				} else if (db_sort.equalsIgnoreCase("5")){
					// tmp_tw_css is set from the row, then narrowed to ys1 or ys2 by the style
					// listener that the radio calls below fire.
					tmp_tw_css=db_css;
					if (db_css.equalsIgnoreCase("ad_img_text_ys1") 
							|| db_css.equalsIgnoreCase("ad_img_text_ys3")) {
							rdo_useradset_tw_css_1.setChecked(true);  
							rdo_useradset_tw_css_2.setChecked(false);  
					} else {
							rdo_useradset_tw_css_1.setChecked(false);  
							rdo_useradset_tw_css_2.setChecked(true);  
					}
					if (db_css.equalsIgnoreCase("ad_img_text_ys3") 
							|| db_css.equalsIgnoreCase("ad_img_text_ys4")) {
								// The picfd box is ticked for ys3 and ys4. This code never unticks
								// it.
								chk_useradset_tw_picfd.setChecked(true);  
					}
					if (db_pic.length()>1) {
						c_web_upload_tw=db_pic;
						ImageManager2.from(UserAdSet.this).displayImage(img_useradset_tw_show,db_pic,  
		                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
					}  
					txt_useradset_tw_title.setText(db_title);  
					txt_useradset_tw_name.setText(db_name);  
					if (db_url.length()>0) {
						txt_useradset_tw_url.setText(db_url);  
					}
				} else if (db_sort.equalsIgnoreCase("6")){
					tmp_mp_css=db_css;
					if (db_css.equalsIgnoreCase("ad_mp_ys1") 
							|| db_css.equalsIgnoreCase("ad_mp_ys3")) {
							rdo_useradset_mp_css_1.setChecked(true);  
							rdo_useradset_mp_css_2.setChecked(false);  
					} else {
							rdo_useradset_mp_css_1.setChecked(false);  
							rdo_useradset_mp_css_2.setChecked(true);  
					}
					if (db_css.equalsIgnoreCase("ad_mp_ys3") 
							|| db_css.equalsIgnoreCase("ad_mp_ys4")) {
								chk_useradset_mp_picfd.setChecked(true);  
					}
					if (db_pic.length()>1) {
						c_web_upload_mp=db_pic;
						ImageManager2.from(UserAdSet.this).displayImage(img_useradset_mp_show,db_pic,  
		                        R.drawable.main_btn_c12, 80, 80,0,1);   // 默认图片,,
					}  
					txt_useradset_mp_title.setText(db_title);  
					txt_useradset_mp_name.setText(db_name);  
					txt_useradset_mp_add.setText(db_add);  
					if (db_url.length()>0) {
						txt_useradset_mp_url.setText(db_url);  
					}
				}
			} while (myCursor_read.moveToNext());	
		}
		myCursor_read.close();
    }
    
    /**
     * Upserts one row keyed by user and sort. If a row exists, its nine value columns are updated.
     * Otherwise all columns are inserted, with cDate from GetNowDate(2) and an empty cRemark.
     * Values are bound as arguments, so quotes in user text cannot break the SQL. Returns true
     * when execSQL succeeds; an SQLException is caught and gives false.
     */
    private boolean UpdateSQLWyxAdSet(String tmp_user,String tmp_sort,String tmp_pic,String tmp_title,String tmp_name,String tmp_add,String tmp_url,String tmp_css,String tmp_adwz,String tmp_isyd,String tmp_zfz) {
		boolean tmp_return=false;
		SQLiteDatabase db = ((pubapplication)UserAdSet.this.getApplication()).pub_mOpenHelper.getWritableDatabase();	
        // The existence check uses the same user and sort pair that the UPDATE's where clause
        // matches.
        String strsql = "SELECT * FROM wyx_adset where cUid=? and cSort=?";
        Cursor myCursor_insert = db.rawQuery(strsql,new String[]{tmp_user,tmp_sort});
        Object[] bindArgs;
        if (myCursor_insert.moveToFirst()) {
        	strsql="UPDATE wyx_adset set ";
        	strsql=strsql+" cPic=?,cTitle=?,cName=?,cAdd=?,cUrl=?,cCss=?,cADWZ=?,cIsYD=?,cIsZF=?";
        	strsql=strsql+" where cUid=? and cSort=?";
        	bindArgs=new Object[]{tmp_pic,tmp_title,tmp_name,tmp_add,tmp_url,tmp_css,tmp_adwz,tmp_isyd,tmp_zfz,tmp_user,tmp_sort};
        } else {
        	strsql="insert into wyx_adset (cUid,cSort,cPic,cTitle,cName,cAdd,cUrl,cCss,cADWZ,cIsYD,cIsZF,cDate,cRemark) values(";
        	// Twelve placeholders match the twelve bind values, user through cDate. The thirteenth
        	// column, cRemark, gets the literal ''.
        	strsql=strsql+"?,?,?,?,?,?,?,?,?,?,?,?,";
        	strsql=strsql+"'');";
        	bindArgs=new Object[]{tmp_user,tmp_sort,tmp_pic,tmp_title,tmp_name,tmp_add,tmp_url,tmp_css,tmp_adwz,tmp_isyd,tmp_zfz,
        			((pubapplication)UserAdSet.this.getApplication()).GetNowDate(2)};
        }
        // The cursor is closed after the statement whether or not it succeeded, as the StrictMode
        // policy requires.
        try{
        db.execSQL(strsql,bindArgs); 
        tmp_return=true;
        } catch(SQLException e){}
        myCursor_insert.close();
        return tmp_return;
	}
    //==================================================================
    
    private void chkexit() {
    	// Leaving asks for confirmation only when the selected kind differs from the one loaded at
    	// start. Edits within the same kind close the screen without asking.
    	if (c_tmp_old_radio==c_tmp_new_radio) {
    		closepub();
    	} else {
    		chkexiteditdialog();
    	}
    }
    
    /**
     * Opens UserAdDZ in its paid-feature mode (c_go_lb 0) with the price c_cur_hyfy_gswmp, the
     * txt_kt_qymp title and a fixed notice text.
     */
    private void jumpuserfw(int tmp_num) {
    	// 提示开通收费功能
		Intent mainIntent = new Intent(); 
		Bundle mBundle=new Bundle();
		mainIntent.setClass(UserAdSet.this,UserAdDZ.class);
		mBundle.putInt("c_go_lb", 0);  
		mBundle.putString("c_go_grade", "0");    
		mBundle.putString("c_go_price", ((pubapplication)UserAdSet.this.getApplication()).c_cur_hyfy_gswmp);   
		mBundle.putString("c_go_num", "");  
		mBundle.putString("c_go_type", ""); 
		mBundle.putString("c_go_title", getResources().getString(R.string.txt_kt_qymp));  
		mBundle.putString("c_go_text",
				"注：在线开通充值后工作日2天内会有我司专业人员与你联系向你索取相关需求与相关素材。"
			    +"目前是通过支付宝进行充值支付(充值的钱不能直接提现，会涉及到刷卡套现、网银来回手续费及年费)。"
			    +"支付成功后自动会把费用充值到你的钱包中。如有疑问请致电000-00000000咨询或QQ咨询：100000000，谢谢！"
			    +"\n\nwww.adsite.example\n示例科技 提供支持");  
		mainIntent.putExtras(mBundle);  
		UserAdSet.this.startActivity(mainIntent); 
    }
    
	/**
	 * Shown when the kind listener refuses a kind. Confirming opens the paid-feature screen
	 * through jumpuserfw; cancelling only closes the dialog, leaving the earlier kind checked.
	 */
	private void jumpuservipdialog(final int tmp_num) {
		new AlertDialog.Builder(UserAdSet.this).setTitle(R.string.hello)
		.setMessage("您还没有"+getResources().getString(R.string.txt_kt_qymp)+"功能，还不能设置，是否进入开通？").setPositiveButton(
			R.string.queren_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UserAdSet.this.jumpuserfw(tmp_num);
				}
			}).setNegativeButton(
			R.string.quxiao_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create().show();
	}
    
	/**
	 * Confirming calls closepub, which also finishes every activity in PublicWay.activityList.
	 * Cancelling keeps the screen open.
	 */
	private void chkexiteditdialog() {
		new AlertDialog.Builder(UserAdSet.this).setTitle(R.string.hello)
		.setMessage("广告设置还没有保存，是否确认离开？").setPositiveButton(
			R.string.queren_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UserAdSet.this.closepub();
				}
			}).setNegativeButton(
			R.string.quxiao_btn, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).create().show();
	}
	
	/**
	 * true shows the loading overlay at once. false hides it after 1000 ms through a new Handler
	 * on the calling thread, so the call must come from a thread with a Looper, such as the main
	 * thread.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			new Handler().postDelayed(new Runnable() {  
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}
	
	/**
	 * Offers picture sources for slot c_tmp_pic_iswhere. The pic slot (2) uses the
	 * select_photo_item_ada list with a 640x120 size hint; other slots use select_photo_item_cla
	 * with 80x80. Choice 0 opens UserAdDZ with c_go_lb 1, choice 1 the camera and choice 2 the
	 * album. Choice 3 acts only for the pic slot, opening the web picker overlay.
	 */
	private void startTakeaPicture() {
		String tmp_pic_dx="(建议图片大小:80x80)";
		int tmp_item=R.array.select_photo_item_cla;  
		if (c_tmp_pic_iswhere==2) {
			tmp_item=R.array.select_photo_item_ada;   
			tmp_pic_dx="(建议图片大小:640x120)";
		}
			MMAlert.showAlert(UserAdSet.this, getString(R.string.select_photo)+tmp_pic_dx,
					getResources().getStringArray(tmp_item), null,
					new MMAlert.OnAlertSelectId() {
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
							{
								Intent mainIntent = new Intent();  
								Bundle mBundle=new Bundle();  
								mainIntent.setClass(UserAdSet.this,UserAdDZ.class);
								mBundle.putInt("c_go_lb", 1);
								mBundle.putString("c_go_grade", "0");    
								mBundle.putString("c_go_price", "0");    
								mBundle.putString("c_go_num", "");  
								mBundle.putString("c_go_type", ""); 
								mBundle.putString("c_go_title", ""); 
								mBundle.putString("c_go_text", "");  
								mainIntent.putExtras(mBundle);  
								UserAdSet.this.startActivity(mainIntent);  
								break;
							}
							case 1: { // 相机
								
								// Clearing the album selection first keeps onRestart, which runs
								// before the camera result arrives, from cropping an old
								// selection.
								if (Bimp.tempSelectBitmap.size()>0) {
									Bimp.tempSelectBitmap.clear();
									Bimp.max = 0;
								}
		                        //下面这句指定调用相机拍照后的照片存储的路径
		                        Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                        // EXTRA_OUTPUT makes the camera write the full picture to
		                        // SD_CARD_TEMP_DIR, where onActivityResult reads it.
		                        cIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));
		                        startActivityForResult(cIntent, RETURN_PHOTO_CODE);
								break; 
							}
							case 2: {  // 相册
								
								// The album screen is started without a request code. Its pick
								// comes back through Bimp.tempSelectBitmap and is handled in
								// onRestart.
								Intent intent = new Intent(UserAdSet.this,
										AlbumSelPhoto.class);
								intent.putExtra("c_num", cur_pic_sel_num);
								UserAdSet.this.startActivity(intent);
								
								break; 	
							}
							default:
								// c_wyx_help_selad is appended to c_pub_cur_webmain_m, or to
								// c_pub_webdomain_m when that is empty, and loaded into the picker
								// overlay.
								if (c_tmp_pic_iswhere==2) {
									if (whichButton==3) {
										String tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_webmain_m;
										if (tmp_weburl.length()==0) {
										    tmp_weburl=((pubapplication)UserAdSet.this.getApplication()).c_pub_webdomain_m;
										}
										mFrameWebView.loadUrl(tmp_weburl+((pubapplication)UserAdSet.this.getApplication()).c_wyx_help_selad);
										webviewFramelayout.setVisibility(View.VISIBLE); 
									}
								}
								break;
							}
						}
					});
	}
    
    /**
     * Opens ClipPicture on the bitmap in c_pub_cur_main_bitmap with a target size and a slot code.
     * Every slot except pic asks for 200x200 with where 0. The crop comes back under
     * RETURN_CLIP_CODE.
     */
    private void readclippic() { 
    	int tmp_w=200; // 图片宽
		int tmp_h=200; // 图片高
		int tmp_where=0; // 需要剪切的图片
		
		switch ( c_tmp_pic_iswhere ) {
		case 2:
			tmp_where = 2;
			tmp_w=640;
			tmp_h=120;
			// The pic banner is 640x120, reduced when c_pub_cur_displaymetrics is smaller. From
			// 600 to 639 it becomes 600x113, 120 scaled by 600/640 (112.5, rounded up). Below 600
			// it becomes 480x90. Example: 720 keeps 640x120, 620 gives 600x113, 540 gives 480x90.
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_displaymetrics < tmp_w) {
				if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_displaymetrics >= 600) {
					tmp_w=600;
					tmp_h=113;
				} else {
					tmp_w=480;
					tmp_h=90;
				}
			}
			break;
		}
		Intent mainIntent = new Intent(); 
		mainIntent.setClass(UserAdSet.this, ClipPicture.class);
		Bundle mBundle=new Bundle();
		mBundle.putInt("c_go_width", tmp_w);  
		mBundle.putInt("c_go_height", tmp_h);  
		mBundle.putString("c_go_bs","0");  
		mBundle.putInt("c_go_where", tmp_where);  
		
		mainIntent.putExtras(mBundle);  
		startActivityForResult(mainIntent, RETURN_CLIP_CODE);
    }
    
    /**
     * Finishes every non-null activity in PublicWay.activityList, then this one.
     */
    private void closepub() {
		for (int i = 0; i < PublicWay.activityList.size(); i++) {
			if (null != PublicWay.activityList.get(i)) {
				PublicWay.activityList.get(i).finish();
			}
		}
		finish();
    }
	
    /**
     * Runs when returning from another screen, such as the album. A pending selection becomes the
     * new picture: its first bitmap goes into c_pub_cur_main_bitmap, the selection is cleared so
     * it is not used twice, and readclippic starts the crop. picrecycle(1) drops the previous main
     * bitmap reference first.
     */
    protected void onRestart() {
    	if (Bimp.tempSelectBitmap.size()>0) {
			
    		picrecycle(1);
    		((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap=Bimp.tempSelectBitmap.get(0).getBitmap();  
    		// A null first bitmap keeps the selection and shows a load-error toast instead of
    		// cropping.
    		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap!=null) {
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				readclippic();
			} else {
				((pubapplication)UserAdSet.this.getApplication()).showpubToast("图片加载错误!");
			}
		}
        super.onRestart();
	}

    /**
     * Camera results are turned into c_pub_cur_main_bitmap and sent on to the crop screen. Crop
     * results are copied into the slot bitmap chosen by c_tmp_pic_iswhere and shown in that slot's
     * preview.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case RETURN_PHOTO_CODE: // 1005
			if (resultCode == Activity.RESULT_OK) {
                try {
                    File f = new File(SD_CARD_TEMP_DIR);
                    Uri capturedImage=null;
                    try {
						// insertImage copies the captured file into the media store and returns
						// its content URI as a string. The query below turns that URI back into a
						// file path.
						capturedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} 
                    String[] proj1 = { MediaStore.Images.Media.DATA };  
                    Cursor cursor1 = getContentResolver().query(capturedImage, proj1, null, null, null);   
                    int column_index1 = cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                    cursor1.moveToFirst();    
                    String path1 = cursor1.getString(column_index1);
                    // Everything up to and including the first "/mnt" is cut off. Example:
                    // /mnt/sdcard/DCIM/a.jpg becomes /sdcard/DCIM/a.jpg.
                    if (path1.indexOf("/mnt")>=0) {
                    	path1=path1.substring(path1.indexOf("/mnt")+4);
                    }
                    cursor1.close(); 
                    

                    // The old shared bitmap reference is dropped before the decoded file takes its
                    // place. A failed decode shows the load-error toast instead of cropping.
                    picrecycle(1);
                    ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap=BitmapFactory.decodeFile(path1,null);
	        		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap!=null) {
	                    // 剪切图片
		        		readclippic();
		    		} else {
		    			((pubapplication)UserAdSet.this.getApplication()).showpubToast("图片加载错误!");
		    		}
                } catch (Exception e) {
                    ((pubapplication)UserAdSet.this.getApplication()).showpubToast("图片加载错误!");
                }
			}
			break;
		case RETURN_CLIP_CODE:  // 1006
			// The crop screen leaves its result in c_pub_cur_main_bitmap. The previous slot bitmap
			// reference is dropped, then the new one is kept and shown.
			if (c_tmp_pic_iswhere==2) {
				picrecycle(2);
				tmp_pic_bitmap = ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap;
				img_useradset_pic_show.setImageBitmap(tmp_pic_bitmap);
			} else if (c_tmp_pic_iswhere==3) {
				picrecycle(3);
				tmp_ewm_bitmap = ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap;
				img_useradset_ewm_show.setImageBitmap(tmp_ewm_bitmap);
			} else if (c_tmp_pic_iswhere==4) {
				picrecycle(4);
				tmp_xf_bitmap = ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap;
				img_useradset_xf_show.setImageBitmap(tmp_xf_bitmap);
			} else if (c_tmp_pic_iswhere==5) {
				picrecycle(5);
				tmp_tw_bitmap = ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap;
				img_useradset_tw_show.setImageBitmap(tmp_tw_bitmap);
			} else if (c_tmp_pic_iswhere==6) {
				picrecycle(6);
				tmp_mp_bitmap = ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap;
				img_useradset_mp_show.setImageBitmap(tmp_mp_bitmap);
			}
			break;
		}
	}
	
	/**
	 * Back is routed to chkexit without calling super.onKeyDown. Returning false reports every key
	 * as not handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			chkexit();
		}
		return false; 
	}
	
	/**
	 * c_pub_userad_show "2" hides the paid-feature button. This is checked again each time the
	 * screen comes back. MobclickAgent.onResume here pairs with its onPause call.
	 */
	protected void onResume() {
		
		if (((pubapplication)UserAdSet.this.getApplication()).c_pub_userad_show.equalsIgnoreCase("2")) {
			btn_useradset_zxfw.setVisibility(View.GONE);
		}
		
		super.onResume();
		MobclickAgent.onResume(UserAdSet.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(UserAdSet.this);
	}
	
	/**
	 * Clears one bitmap reference: 1 is the application's c_pub_cur_main_bitmap, 2 to 6 are the
	 * slot bitmaps. The reference is dropped only when the bitmap is not already recycled, and
	 * recycle() is never called. So the pixels are freed once nothing else, such as an ImageView,
	 * still holds the bitmap.
	 */
	private void picrecycle(int tmp_w) {
		switch (tmp_w) {
		case 1:
			if (((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap!=null && ((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap.isRecycled()==false) {
				((pubapplication)UserAdSet.this.getApplication()).c_pub_cur_main_bitmap=null;  
			}
			break;
		case 2:
			if (tmp_pic_bitmap!=null && tmp_pic_bitmap.isRecycled()==false) {
				tmp_pic_bitmap=null;
			}
			break;
		case 3:
			if (tmp_ewm_bitmap!=null && tmp_ewm_bitmap.isRecycled()==false) {
				tmp_ewm_bitmap=null;
			}
			break;
		case 4:
			if (tmp_xf_bitmap!=null && tmp_xf_bitmap.isRecycled()==false) {
				tmp_xf_bitmap=null;
			}
			break;
		case 5:
			if (tmp_tw_bitmap!=null && tmp_tw_bitmap.isRecycled()==false) {
				tmp_tw_bitmap=null;
			}
			break;
		case 6:
			if (tmp_mp_bitmap!=null && tmp_mp_bitmap.isRecycled()==false) {
				tmp_mp_bitmap=null;
			}
			break;
		}
	}
	
	/**
	 * Drops the shared main bitmap and all five slot bitmap references before the activity is
	 * destroyed.
	 */
	protected void onDestroy() {
		picrecycle(1);
		picrecycle(2);
		picrecycle(3);
		picrecycle(4);
		picrecycle(5);
		picrecycle(6);
		super.onDestroy();
	}
}
