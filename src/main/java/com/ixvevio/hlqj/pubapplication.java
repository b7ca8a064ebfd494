/*
 * Application-wide state and helpers: public fields hold the logged-in user, server paths,
 * settings, directories and caches that activities share through the application object. Server
 * reads go through readpost, which signs each form with a date-based MD5 and posts it to
 * c_pub_webdomain_m + c_read_pubxml_url. XML replies are parsed with DOCTYPE refused, then copied
 * into fields (userlogin, readwebuseraddata, readwebauyousetdatatoxml) or into a list adapter.
 * Other helpers cover uploads and downloads over one OkHttp client, bitmap scaling and saving, a
 * local SQLite database and a bundled read-only one, WeChat image sharing, and toasts. onCreate
 * must run first because it sets the instance, server address and directories.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.ixvevio.hlqj.tools.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class pubapplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static pubapplication instance;
	/**
	 * Filled by addActivity and emptied by exitmain.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Main-looper handler, so showpubToast and progress_wait work when called from worker threads.
	 */
	private final Handler main_handler = new Handler(Looper.getMainLooper());
	/**
	 * One shared client with a 6 s connect and 20 s read timeout, used by the asynchronous list
	 * read, uploads and downloads.
	 */
	private static final OkHttpClient http_client = new OkHttpClient.Builder()
			.connectTimeout(6, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

	// 用户
	public String c_pub_cur_user = "";
	public String c_pub_cur_name = "";
	public String c_pub_cur_pic = "";
	public String c_pub_cur_sex = "";
	public String c_pub_cur_mob = "";
	public String c_pub_cur_area = "";
	public String c_pub_cur_areaname = "";
	public String c_pub_cur_uservip = "";
	public String c_pub_cur_tjuser = "";
	public String c_pub_cur_userqymp = "";
	public String c_pub_cur_userqykt = "";
	public String c_pub_cur_ismp = "";
	public String c_pub_cur_locpic = "";
	/**
	 * Counters are kept as decimal strings; userlogout resets them to "0".
	 */
	public String c_pub_userjf_count = "0";
	public String c_pub_userxj_count = "0";
	public String c_pub_cur_freenum = "0";
	public String c_pub_user_zxfalg = "";
	public int c_cur_useradset = 0;
	public String c_pub_userad_sort = "";
	public String c_pub_userad_css = "";
	public String c_pub_userad_name = "";
	public String c_pub_userad_http = "";
	public String c_pub_userad_pic = "";
	public String c_pub_userad_title = "";
	public String c_pub_userad_add = "";
	public String c_pub_userad_ismy = "";
	public String c_pub_userad_adwz = "";
	public String c_pub_userad_isxfyd = "";
	public String c_pub_userad_show = "";
	public String c_pub_userad_ktzt = "";

	// 运行状态与缓存
	public int c_pub_cur_displaymetrics = 0;
	public int c_pub_cur_displaymetrics_h = 0;
	public Bitmap c_pub_cur_main_bitmap = null;
	/**
	 * Written by webbaikedatatoxml: true means the last list page has been reached.
	 */
	public boolean c_pub_tmp_boolean = true;
	public int c_cur_auyouset = 0;
	public int c_cur_baike_add = 0;
	public int c_cur_item_isadd = 0;
	public String c_cur_isaddwz_flag = "";
	public String c_cur_baike_wzid = "";
	public String c_pub_wzhb_zfvalue = "";
	public String c_old_wzshow_domain = "";
	public String c_cur_web_imgurl = "";
	public String alioss_curExpir = "";
	public String c_cur_tmp_webwzxml = "";
	public String c_cur_tmp_webhlqjxml = "";
	public String c_cur_tmp_webbbxcxml = "";
	public String c_cur_tmp_webyqhxml = "";
	public String c_cur_tmp_webhkxml = "";
	public String c_cur_tmp_webcydzxml = "";
	public String c_cur_tmp_webhlallxml = "";
	public String c_cur_tmp_websjxml = "";
	public String c_cur_tmp_yjschbxml = "";
	public String c_cur_tmp_yjscqjxml = "";
	public String c_cur_tmp_fontsxml = "";
	public String c_wcj_sortmenu_soutag = "";
	public String c_wcj_sortmenu_soutag_en = "";
	public String c_wcj_sortmenu_tagpic = "";

	// 域名与路径：c_pub_webdomain_m 取自设置 R.string.pub_server_url，其余由设置应答填写
	public String c_pub_webdomain_m = "";
	public String c_pub_cur_webmain_m = "";
	public String c_cur_wzshow_domain = "";
	public String c_cur_hdshow_domain = "";
	public String c_cur_user_domain = "";
	public String c_cur_wbyzs_domain = "";
	public String c_cur_wcjzs_domain = "";
	public String c_cur_mbzs_domain = "";
	public String c_cur_down_domain = "";
	public String c_web_tmp_url = "";
	public String c_cur_video_domain = "";
	public String alioss_endpoint = "";
	public String c_wyx_wzzz_php = "";
	/**
	 * Relative paths appended to c_pub_webdomain_m for save and read requests.
	 */
	public String c_save_pubdata_m_url = "/save";
	public String c_read_pubxml_url = "/read";
	public String c_wyx_fabu_url = "";
	public String c_wyx_help_jfsm = "";
	public String c_wyx_help_jfgf = "";
	public String c_wyx_help_wx = "";
	public String c_wyx_help_xmsm = "";
	public String c_wyx_help_adset = "";
	public String c_wyx_help_adpyq = "";
	public String c_wyx_help_selad = "";
	public String c_wyx_help_hyfw = "";
	public String updatehttp = "";
	public String down_file = "";
	public String c_pub_App_updatemode = "";

	// 设置
	public String c_cur_sh_flag = "0";
	public String c_cur_dhcd_flag = "";
	public String c_cur_yjzz_flag = "";
	public String c_cur_cjcj_isxcs = "";
	public String c_cur_cjcj_issp = "";
	public String c_cur_cjcj_isdgxc = "";
	public String c_cur_cjcj_isdz = "";
	public String c_cur_main_showgn = "";
	public String c_cur_show_mbzt = "";
	public String c_cur_cj_taglist = "";
	/**
	 * readwebauyousetdatatoxml can overwrite this and the other public int fields when its reply
	 * has an element of the same name with a numeric value.
	 */
	public int c_cur_language = 1;
	public int c_cur_infoshowfs = 0;
	public String c_cur_jf_isadset = "";
	public String c_cur_jf_isktsy = "";
	public String c_cur_sy_freenum = "0";
	public String c_cur_adfw_ggys = "";
	public String c_cur_hyfy_wttg = "";
	public String c_cur_hyfy_gswmp = "";
	public String c_cur_hyhdr_flag = "";
	public String c_cur_hyhdr_sort = "";
	public String c_cur_hyhdr_xlsort = "";
	public String c_cur_hyhdr_price = "";
	public String c_cur_hyhdr_ishy = "";
	public String c_cur_xmset_zfsum = "";
	public String c_cur_xmset_zfone = "";
	public String c_cur_xmset_cxbzj = "";
	public String c_cur_xmset_cxyj = "";
	public String c_cur_xmset_tjsum = "";
	public String c_cur_xmset_tjone = "";
	public String c_cur_xmset_cbbzj = "";
	public String c_cur_xmset_cbyj = "";
	public String c_cur_tz_flag_d = "0";
	public String c_cur_tz_pic_d = "";
	public String c_cur_tz_azurl_d = "";
	public String c_moren_webuseragent = "";

	// 文件夹
	public String PIC_TEMP_PATH = "";
	public String PIC_TEMP_MYPATH = "";
	public String PUB_DCIM_PATH = "";
	public String VIDEO_TEMP_PATH = "";
	public String VIDEO_TEMP_PATH_MOB = "";

	// 数据库
	public SQLiteDatabase pub_database = null;
	public SQLiteOpenHelper pub_mOpenHelper = null;

	// 微信
	public String appID_wx = "YOUR_WX_APP_ID";
	public String c_APP_ID = "YOUR_WX_APP_ID";
	public Bundle weixin_bundle = null;
	public String c_pub_wxfxfs_flag = "0";
	public String c_pub_wxlogin_flag = "";
	public int c_cur_wyxreturn_flag = 0;
	public int c_cur_baike_sherelb = 0;

	public static pubapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		c_pub_webdomain_m = getString(R.string.pub_server_url);
		c_pub_cur_displaymetrics = getResources().getDisplayMetrics().widthPixels;
		c_pub_cur_displaymetrics_h = getResources().getDisplayMetrics().heightPixels;
		// getExternalFilesDir returns null when shared storage is unavailable; the internal files
		// directory is used instead.
		File ext = getExternalFilesDir(null);
		if (ext == null) {
			ext = getFilesDir();
		}
		PIC_TEMP_PATH = mkdirs(new File(ext, "pic")).getPath();
		// These paths get a trailing "/" but PIC_TEMP_PATH does not, so callers that append file
		// names must add it there.
		PIC_TEMP_MYPATH = mkdirs(new File(ext, "my")).getPath() + "/";
		PUB_DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/";
		VIDEO_TEMP_PATH = mkdirs(new File(ext, "video")).getPath() + "/";
		// Internal-storage video folder used when gethasSdcard is false; it is not created here,
		// and ttf_updatedown creates it before writing.
		VIDEO_TEMP_PATH_MOB = getFilesDir().getPath() + "/video/";
		pub_mOpenHelper = new DatabaseHelper(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The mkdirs result is ignored, so an existing folder is fine; the File is returned so the
	 * call can be chained to getPath.
	 */
	private static File mkdirs(File f) {
		f.mkdirs();
		return f;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes each registered activity that is not already finishing, then clears the list so
	 * finished activities are not held.
	 */
	public void exitmain() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}

	/**
	 * Resets what userlogin fills, plus the user-ad flag; c_pub_cur_locpic and the c_pub_userad_*
	 * values are left untouched.
	 */
	public void userlogout() {
		c_pub_cur_user = "";
		c_pub_cur_name = "";
		c_pub_cur_pic = "";
		c_pub_cur_sex = "";
		c_pub_cur_mob = "";
		c_pub_cur_area = "";
		c_pub_cur_areaname = "";
		c_pub_cur_uservip = "";
		c_pub_cur_tjuser = "";
		c_pub_cur_userqymp = "";
		c_pub_cur_userqykt = "";
		c_pub_cur_ismp = "";
		c_pub_userjf_count = "0";
		c_pub_userxj_count = "0";
		c_pub_cur_freenum = "0";
		c_pub_user_zxfalg = "";
		c_cur_useradset = 0;
	}

	// ---------------------------------------------------------------- 服务器
	/** 读取请求的签名：c_ac 与 c_acdate 用同一个日期 */
	private void readsign(Map<String, String> map) {
		String date = GetNowDate(1);
		map.put("c_ac", MD5.lowMD5("YOUR_READ_SALT_" + date));
		map.put("c_acdate", date);
	}

	/**
	 * Blocking, so it must be called off the main thread. The reply "http_error_400", in any case,
	 * and any exception both come back as "", so callers see "" for every failure.
	 */
	private String readpost(Map<String, String> map) {
		readsign(map);
		try {
			String tmp_return = pubfunc.sendPostRequest(c_pub_webdomain_m + c_read_pubxml_url, map, "utf-8", 6);
			return tmp_return.equalsIgnoreCase("http_error_400") ? "" : tmp_return;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Pairs consecutive arguments, so form("c_lb", "30") gives {c_lb=30}; an odd trailing key is
	 * dropped and a repeated key keeps its last value.
	 */
	private static Map<String, String> form(String... kv) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 设置与版本 */
	public String readwebauyousetdata() {
		return readpost(form("c_lb", "20", "c_app", getString(R.string.name_lm), "c_ver", getString(R.string.version)));
	}

	/**
	 * Form keys for the 17 positional arguments of readwebhlqjdata; hlqjform maps args[i] to
	 * hlqj_keys[i].
	 */
	private static final String[] hlqj_keys = { "c_lb", "c_uid", "c_p3", "c_sort", "c_p5", "c_xl", "c_p7", "c_key",
			"c_tag", "c_lana", "c_p11", "c_p12", "c_p13", "c_p14", "i_num", "page", "c_p17" };

	/**
	 * args must have at least as many entries as hlqj_keys, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Map<String, String> hlqjform(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < hlqj_keys.length; i++) {
			map.put(hlqj_keys[i], args[i]);
		}
		return map;
	}

	/** 模板列表 */
	public String readwebhlqjdata(String a1, String a2, String a3, String a4, String a5, String a6, String a7,
			String a8, String a9, String a10, String a11, String a12, String a13, String a14, String a15,
			String a16, String a17) {
		return readpost(hlqjform(new String[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17 }));
	}

	/** 模板列表，异步 */
	public void readwebhlqjdata(String a1, String a2, String a3, String a4, String a5, String a6, String a7,
			String a8, String a9, String a10, String a11, String a12, String a13, String a14, String a15,
			String a16, String a17, int attempt, final pubfunc.OkHttpUrlCallback cb) {
		// Same form as the blocking overload, plus the attempt number as c_randomize.
		Map<String, String> map = hlqjform(new String[] { a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17 });
		map.put("c_randomize", attempt + "");
		// Signed the same way as readpost, but sent straight through OkHttp so the call does not
		// block the caller.
		readsign(map);
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			body.add(e.getKey(), e.getValue());
		}
		Request request = new Request.Builder().url(c_pub_webdomain_m + c_read_pubxml_url).post(body.build()).build();
		// OkHttp calls these methods on its own background thread, so cb must post any UI work to
		// the main thread.
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				cb.onFailure(e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.close();
					// A non-2xx status becomes a failure with a message such as "http 500"; the
					// response is closed first.
					cb.onFailure(new IOException("http " + response.code()));
					return;
				}
				// string() reads the whole body and closes it, so the response needs no further
				// close on success.
				cb.onResponse(response.body().string());
			}
		});
	}

	/** 文章列表 */
	public String readwebbaikedata(String lb, String sort, String a3, String a4, String a5, String outsx, String a7,
			String a8, String a9, String pagesize, String page, int a12, String retry, String order) {
		// Same signed read as the other lists; the int a12 is sent as its decimal string.
		return readpost(form("c_lb", lb, "c_sort", sort, "c_p3", a3, "c_p4", a4, "c_p5", a5, "c_outsx", outsx,
				"c_p7", a7, "c_p8", a8, "c_p9", a9, "i_num", pagesize, "page", page, "c_p12", a12 + "",
				"c_randomize", retry, "c_order", order));
	}

	/** 专题列表 */
	public String readwebztmbdata(String user, String a2, String a3, String a4, String a5, String a6, String a7,
			String num, String page, String retry) {
		return readpost(form("c_lb", "23", "c_uid", user, "c_p2", a2, "c_p3", a3, "c_p4", a4, "c_p5", a5,
				"c_p6", a6, "c_p7", a7, "i_num", num, "page", page, "c_randomize", retry));
	}

	/** 字体列表 */
	public String readwebfontsdata() {
		return readpost(form("c_lb", "30"));
	}

	/** 用户广告与帐号状态 */
	public void readwebuseraddata(String lb, String user) {
		// Fields change only when the reply has a lists row; an empty or failed reply keeps the
		// previous values and leaves c_cur_useradset alone.
		Element row = firstrow(readpost(form("c_lb", lb, "c_uid", user)));
		if (row == null) {
			return;
		}
		// zero turns a "0" into "" for these fields, while c_ismy, c_adwz, c_isxfyd, c_show and
		// c_zxflag keep a literal "0".
		c_pub_userad_sort = zero(text(row, "c_sort"));
		c_pub_userad_css = zero(text(row, "c_css"));
		c_pub_userad_name = zero(text(row, "c_name"));
		c_pub_userad_http = zero(text(row, "c_http"));
		c_pub_userad_pic = zero(text(row, "c_pic"));
		c_pub_userad_title = zero(text(row, "c_title"));
		c_pub_userad_add = zero(text(row, "c_add"));
		c_pub_userad_ismy = text(row, "c_ismy");
		c_pub_userad_adwz = text(row, "c_adwz");
		c_pub_userad_isxfyd = text(row, "c_isxfyd");
		c_pub_userad_show = text(row, "c_show");
		c_pub_userad_ktzt = zero(text(row, "c_ktzt"));
		c_pub_user_zxfalg = text(row, "c_zxflag");
		c_cur_useradset = 1;
	}

	/** 阿里云临时凭证：应答为到期时间（秒） */
	public void readaliyunsts() {
		// Runs on a worker thread because readpost blocks on the network.
		new Thread() {
			public void run() {
				String tmp_return = readpost(form("c_lb", "31", "c_uid", c_pub_cur_user));
				// Only a reply of 1 to 9 digits replaces alioss_curExpir; a failed read gives ""
				// and the old value stays.
				if (isNum(tmp_return)) {
					alioss_curExpir = tmp_return;
				}
			}
		}.start();
	}

	/** 上传图片：方式1为文件，方式2为Bitmap；返回图片地址，失败为"" */
	public String uploadPicFile_b(String user, String a2, int mode, Bitmap bmp, String path, String a6, String a7,
			int a8, int a9, int quality, int a11, int a12, String pnum) {
		try {
			// Mode 2 uses the caller's bitmap; any other mode decodes path, and a null from either
			// returns "".
			Bitmap src = mode == 2 ? bmp : BitmapFactory.decodeFile(path);
			if (src == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			src.compress(Bitmap.CompressFormat.JPEG, quality, out);
			// Only the bitmap decoded here is recycled; a bitmap passed in by the caller stays
			// usable.
			if (mode != 2) {
				src.recycle();
			}
			// Multipart form with the user, c_pnum and the JPEG bytes as file "pic.jpg"; most
			// other parameters are not sent.
			RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
					.addFormDataPart("c_uid", user).addFormDataPart("c_pnum", pnum)
					.addFormDataPart("file", "pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()))
					.build();
			Request request = new Request.Builder().url(c_pub_webdomain_m + "/upload").post(body).build();
			Response response = http_client.newCall(request).execute();
			// A successful reply body is taken as the image address; any non-2xx status gives "".
			String url = response.isSuccessful() ? response.body().string() : "";
			response.close();
			return url;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Blocking; a non-2xx status throws IOException, and the finally block closes the response on
	 * every path.
	 */
	private byte[] download(String url) throws IOException {
		Response response = http_client.newCall(new Request.Builder().url(url).build()).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("http " + response.code());
			}
			return response.body().bytes();
		} finally {
			response.close();
		}
	}

	/** 网络图片的本地缓存文件 */
	public String getImageURI(String url, String x) throws Exception {
		// The cache name is the MD5 of the URL plus ".img", so the same URL reuses the stored file
		// without another download.
		File file = new File(getCacheDir(), MD5.lowMD5(url) + ".img");
		if (!file.exists()) {
			FileOutputStream out = new FileOutputStream(file);
			out.write(download(url));
			out.close();
		}
		return file.getPath();
	}

	/** 保存长按的网页图片到相册 */
	public void SaveWebViewImage() {
		// Read before the thread starts, so a later change to c_cur_web_imgurl does not change
		// which image this call saves.
		final String url = c_cur_web_imgurl;
		new Thread() {
			public void run() {
				try {
					byte[] data = download(url);
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "img_" + System.currentTimeMillis(), "");
					// insertImage returns null when the media store refuses the image, which shows
					// the same failure toast as an exception.
					showpubToast(uri != null ? getString(R.string.zppt_savephoto) : getString(R.string.nav_fail));
				} catch (Exception e) {
					showpubToast(getString(R.string.nav_fail));
				}
			}
		}.start();
	}

	/** 下载字体，完成后广播 drawboard_fonts_loc */
	public void ttf_updatedown(final Context ctx, String msg, final String fontfile, final int code) {
		new AlertDialog.Builder(ctx).setTitle(R.string.hint_title).setMessage(msg)
				.setPositiveButton(R.string.queren_btn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new Thread() {
							public void run() {
								try {
									// Uses the external video folder when storage is mounted,
									// otherwise the internal one.
									File dir = new File(gethasSdcard() ? VIDEO_TEMP_PATH : VIDEO_TEMP_PATH_MOB);
									dir.mkdirs();
									FileOutputStream out = new FileOutputStream(new File(dir, fontfile));
									out.write(download(c_pub_webdomain_m + "/fonts/" + fontfile));
									out.close();
									// Broadcast only after the font file is fully written,
									// carrying code so the listener knows which request finished.
									Intent intent = new Intent("android.intent.action.drawboard_fonts_loc");
									intent.putExtra("c_send_text", code + "");
									sendBroadcast(intent);
								} catch (Exception e) {
									showpubToast(getString(R.string.net_loaderror));
								}
							}
						}.start();
					}
				}).setNegativeButton(R.string.quxiao_btn, null).show();
	}

	// ---------------------------------------------------------------- 解析
	private static Document parsexml(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Documents that declare a DOCTYPE fail to parse, which callers handle as having no data.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * First lists element anywhere in the document, or null when the XML is empty, cannot be
	 * parsed or has no rows.
	 */
	private static Element firstrow(String xml) {
		try {
			NodeList rows = parsexml(xml).getElementsByTagName("lists");
			return rows.getLength() > 0 ? (Element) rows.item(0) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the first descendant element with that name, or "" when the element is missing or
	 * empty.
	 */
	private static String text(Element row, String name) {
		NodeList n = row.getElementsByTagName(name);
		if (n.getLength() == 0 || n.item(0).getFirstChild() == null) {
			return "";
		}
		return n.item(0).getFirstChild().getNodeValue();
	}

	private static String zero(String s) {
		return s.equals("0") ? "" : s;
	}

	/** 设置应答：按字段名填写本类的设置与域名；返回"@error@"、""（无更新）或更新提示 */
	public String readwebauyousetdatatoxml(String xml) {
		// "@error@" signals a failed or empty reply, as distinct from "" for no update.
		Element row = firstrow(xml);
		if (row == null) {
			return "@error@";
		}
		NodeList children = row.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String value = n.getFirstChild() == null ? "" : n.getFirstChild().getNodeValue();
			try {
				// Each child element whose name matches a public field is copied in: String fields
				// take the text, int fields only a 1 to 9 digit value, e.g.
				// <c_cur_language>2</c_cur_language> sets c_cur_language to 2. Names without a
				// matching field throw NoSuchFieldException and are skipped, so renaming a public
				// field changes which reply element it receives.
				Field f = pubapplication.class.getField(n.getNodeName());
				if (f.getType() == String.class) {
					f.set(this, value);
				} else if (f.getType() == int.class && isNum(value)) {
					f.setInt(this, Integer.valueOf(value));
				}
			} catch (Exception e) {
				// 不是设置字段
			}
		}
		String ver = text(row, "c_app_version");
		// The update text is returned only when the server's version is strictly newer than the
		// app's version resource.
		if (ver.length() > 0 && compareversion(ver, getString(R.string.version)) > 0) {
			return text(row, "c_app_updatetext");
		}
		return "";
	}

	/**
	 * Compares numbered segments from the left, treating missing or non-numeric segments as 0:
	 * "1.10" against "1.9" gives 1, and "2.0" against "2" gives 0.
	 */
	private static int compareversion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** 文章列表应答：每行加入adapter；c_pub_tmp_boolean为没有下一页 */
	public boolean webbaikedatatoxml(String xml, String pagesize, int mode, ListMasterAdapter adapter) {
		// Set first, so every early return, including a parse failure, leaves "no next page".
		c_pub_tmp_boolean = true;
		try {
			Document doc = parsexml(xml);
			NodeList count = doc.getElementsByTagName("date_count");
			// A missing date_count element throws, and the catch turns that into false.
			String date_count = count.item(0).getFirstChild().getNodeValue();
			if (date_count.equals("0")) {
				return false;
			}
			// A full page may have more after it: with pagesize "20", a count of "20" gives false
			// and "13" gives true; this is a string comparison, so "020" counts as not full.
			c_pub_tmp_boolean = !date_count.equals(pagesize);
			NodeList rows = doc.getElementsByTagName("lists");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) rows.item(i);
				// Integer.valueOf throws on a non-numeric c_sort, c_desc or c_ms, which returns
				// false, but rows added before that one stay in the adapter.
				adapter.addBaikeListView(Integer.valueOf(text(row, "c_sort")), text(row, "c_id"), text(row, "c_lb"),
						zero(text(row, "c_title")), zero(text(row, "c_pic")), text(row, "c_uid"),
						zero(text(row, "c_username")), zero(text(row, "c_userpic")), text(row, "c_usersex"),
						zero(text(row, "c_area")), zero(text(row, "c_areaname")), text(row, "c_cdate"),
						text(row, "c_count"), Integer.valueOf(text(row, "c_desc")), Integer.valueOf(text(row, "c_ms")));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- 文件与图片
	public boolean gethasSdcard() {
		// True only when shared storage is mounted read-write.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean Bitmaptofile(Bitmap bmp, String path, int quality) {
		return savebitmap(bmp, path, Bitmap.CompressFormat.JPEG, quality);
	}

	public String Bitmaptofile_png(Bitmap bmp, String path, int quality) {
		return savebitmap(bmp, path, Bitmap.CompressFormat.PNG, quality) ? path : "";
	}

	/**
	 * A null bitmap or an IOException gives false; otherwise the result is compress's own success
	 * flag.
	 */
	private static boolean savebitmap(Bitmap bmp, String path, Bitmap.CompressFormat format, int quality) {
		if (bmp == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bmp.compress(format, quality, out);
			out.close();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	public Bitmap PicdecodeFile_4(Bitmap src, int width) {
		// Keeps the aspect ratio, e.g. 800x600 scaled to width 400 becomes 400x300; the height
		// never drops below 1.
		int height = Math.max(1, src.getHeight() * width / src.getWidth());
		return Bitmap.createScaledBitmap(src, width, height, true);
	}

	public Bitmap PicdecodeBitmap(Bitmap src, int w, int h) {
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	public Bitmap PicdecodeFile_2(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Keeps the largest power-of-two sample that leaves both sides at least the target:
		// 4000x3000 for 1000x700 goes 1, 2, 4 and stops before 8 (500 px wide), so it decodes
		// about 1000x750.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public Bitmap getBitmapFromView(View v) {
		// An unlaid-out view has zero size and yields null instead of an exception from
		// createBitmap.
		if (v.getWidth() <= 0 || v.getHeight() <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	public Bitmap convertViewToBitmap(View v, int w, int h, int flag) {
		// Measured and laid out at an exact size first, so a view that was never attached to a
		// window can still be drawn.
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	/** 把文字逐行写成PNG */
	public boolean txtWriteImage(String path, int textsize, int width, int color, int a5, int a6,
			ArrayList<String> lines, Typeface tf) {
		if (lines == null || lines.size() == 0 || width <= 0) {
			return false;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textsize);
		paint.setColor(color == -1 ? Color.WHITE : color);
		if (tf != null) {
			paint.setTypeface(tf);
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Each line is as tall as the font's descent minus its ascent, and the image holds exactly
		// the given lines.
		int lineh = (int) Math.ceil(fm.descent - fm.ascent);
		Bitmap bmp = Bitmap.createBitmap(width, lineh * lines.size(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i < lines.size(); i++) {
			// ascent is negative, so each baseline sits far enough below its line top for tall
			// glyphs to fit inside the image.
			canvas.drawText(lines.get(i), 0, i * lineh - fm.ascent, paint);
		}
		boolean ok = savebitmap(bmp, path, Bitmap.CompressFormat.PNG, 100);
		bmp.recycle();
		return ok;
	}

	/** 复制后关闭两个流 */
	private static void copystream(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Reads until read returns 0 or -1; a failed read or write throws before the closes run.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}

	public boolean copyFile(String src, String dst) {
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			copystream(in, out);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * RELATIVE_PATH belongs to the scoped-storage media store API added in Android 10 (API 29);
	 * the file is written as image/jpeg under reldir.
	 */
	public Uri copyFileToPubStore(Context ctx, String src, String name, String reldir) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, reldir);
		Uri uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// A null insert means the media store refused the entry; nothing is copied and null is
		// returned.
		if (uri == null) {
			return null;
		}
		try {
			OutputStream out = ctx.getContentResolver().openOutputStream(uri);
			InputStream in = new FileInputStream(src);
			copystream(in, out);
			return uri;
		} catch (IOException e) {
			return null;
		}
	}

	/** 给微信读取的 content:// 地址 */
	public String getDSFFileUri(Context ctx, int type, String path) throws Exception {
		// The authority is the package name plus ".fileprovider", which must match the provider
		// declared in the manifest; read access is then granted to the WeChat package.
		Uri uri = androidx.core.content.FileProvider.getUriForFile(ctx, getPackageName() + ".fileprovider", new File(path));
		ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return uri.toString();
	}

	public String getRealFilePath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file or schemeless URI already holds the path; other URIs are resolved through the
		// media store's DATA column, giving null when no row matches.
		if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	// ---------------------------------------------------------------- 数据库
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Database version 1; onUpgrade just reruns onCreate, whose "if not exists" leaves
			// existing tables and rows unchanged.
			super(context, "hlqj.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table if not exists wyx_adset (cUid TEXT, cSort TEXT, cPic TEXT, cTitle TEXT, cName TEXT, cAdd TEXT, cUrl TEXT, cCss TEXT, cADWZ TEXT, cIsYD TEXT, cIsZF TEXT, cDate TEXT, cRemark TEXT)");
			db.execSQL("create table if not exists wyx_userfree (cUid TEXT primary key, cFreeNum TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}

	/** 检查本地表的列，缺少的补上 */
	public void checktablecolumn() {
		// Adds any listed column missing from wyx_adset with an empty default, so databases made
		// with fewer columns still accept full inserts.
		SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
		String[] columns = { "cUid", "cSort", "cPic", "cTitle", "cName", "cAdd", "cUrl", "cCss", "cADWZ", "cIsYD",
				"cIsZF", "cDate", "cRemark" };
		List<String> have = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(wyx_adset)", null);
		while (cursor.moveToNext()) {
			have.add(cursor.getString(1));
		}
		cursor.close();
		for (String c : columns) {
			if (!have.contains(c)) {
				db.execSQL("alter table wyx_adset add column " + c + " TEXT default ''");
			}
		}
	}

	public void UpdateSQLUserFreeVideo(String user, String freenum) {
		SQLiteDatabase db = pub_mOpenHelper.getWritableDatabase();
		// cUid is the primary key, so "insert or replace" keeps exactly one row per user and
		// overwrites the old count.
		db.execSQL("insert or replace into wyx_userfree (cUid, cFreeNum) values (?, ?)", new Object[] { user, freenum });
	}

	/** 黄历库：随应用发布的 assets/percal.db，首次使用时复制到数据库目录 */
	public SQLiteDatabase openDatadatabase() {
		return openpercal(getDatabasePath("percal.db"));
	}

	/** 外部存储上的黄历库 */
	public SQLiteDatabase openDatabase() {
		File ext = getExternalFilesDir(null);
		// null when shared storage is unavailable, as well as for any failure in openpercal.
		return ext == null ? null : openpercal(new File(ext, "percal.db"));
	}

	/**
	 * The asset is copied only when the target file is missing; the file is then opened read-only,
	 * and any failure returns null.
	 */
	private SQLiteDatabase openpercal(File file) {
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = getAssets().open("percal.db");
				OutputStream out = new FileOutputStream(file);
				copystream(in, out);
			}
			return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 微信
	public boolean checkApkExist(Context ctx, String packagename) {
		try {
			ctx.getPackageManager().getApplicationInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String weixin_buildTransaction(String type) {
		// The type followed by the current milliseconds, e.g. "img" plus the time, so two requests
		// made in different milliseconds differ.
		return type + System.currentTimeMillis();
	}

	public String weixin_getTransaction() {
		// Empty when no incoming request bundle has been stored in weixin_bundle.
		return weixin_bundle == null ? "" : new GetMessageFromWX.Req(weixin_bundle).transaction;
	}

	public boolean weixin_pubtobdimgsend(IWXAPI api, String text, Bitmap bmp, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
		msg.description = text;
		// The thumbnail is 150 px wide with the image's aspect ratio, e.g. 600x400 gives 150x100,
		// compressed as JPEG at 80, and the scaled copy is recycled.
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150 * bmp.getHeight() / bmp.getWidth(), true), true, 0, 80);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = weixin_buildTransaction("img");
		req.message = msg;
		// Scene 1 posts to the timeline; any other value sends to a chat.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	public byte[] bmpToByteArray(Bitmap bmp, boolean needrecycle, int a3, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		if (needrecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** 登录（read c_lb 2）：服务器认可时填写登录字段并返回 true */
	public boolean userlogin(String user, String pwd) {
		Element row = firstrow(readpost(form("c_lb", "2", "c_uid", user, "c_pwd", pwd)));
		// No row, or a row without c_uid, returns false and leaves every login field as it was.
		if (row == null || text(row, "c_uid").length() == 0) {
			return false;
		}
		c_pub_cur_user = text(row, "c_uid");
		c_pub_cur_name = zero(text(row, "c_name"));
		c_pub_cur_pic = zero(text(row, "c_pic"));
		c_pub_cur_sex = text(row, "c_sex");
		c_pub_cur_mob = zero(text(row, "c_mob"));
		c_pub_cur_area = zero(text(row, "c_area"));
		c_pub_cur_areaname = zero(text(row, "c_areaname"));
		c_pub_cur_uservip = text(row, "c_vip");
		c_pub_userjf_count = text(row, "c_jf");
		c_pub_userxj_count = text(row, "c_xj");
		// A non-numeric or missing free count becomes "0" so the comparison below can parse it.
		c_pub_cur_freenum = isNum(text(row, "c_freenum")) ? text(row, "c_freenum") : "0";
		// The local row for this user is read, and its count replaces the server's only when
		// numerically larger; the cursor is closed either way.
		Cursor free = pub_mOpenHelper.getReadableDatabase().rawQuery("select cFreeNum from wyx_userfree where cUid=?", new String[] { c_pub_cur_user });
		if (free.moveToFirst() && isNum(free.getString(0)) && Integer.parseInt(free.getString(0)) > Integer.parseInt(c_pub_cur_freenum)) {
			c_pub_cur_freenum = free.getString(0); // 本机已用的免费次数，登录不会清零
		}
		free.close();
		c_pub_cur_ismp = text(row, "c_ismp");
		c_pub_cur_userqymp = text(row, "c_qymp");
		c_pub_cur_userqykt = text(row, "c_qykt");
		c_pub_cur_tjuser = zero(text(row, "c_tjuser"));
		// Cleared for the new login; readwebuseraddata sets it to 1 once it fills the user-ad
		// fields.
		c_cur_useradset = 0;
		return true;
	}

	// ---------------------------------------------------------------- 其它
	public void showpubToast(final String msg) {
		// Posted to the main looper, so this can be called from any thread, including the worker
		// threads above.
		main_handler.post(new Runnable() {
			public void run() {
				Toast.makeText(pubapplication.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showpubDialog(Context ctx, String title, String msg) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton(R.string.queren_btn, null).show();
	}

	public void progress_wait(Context ctx, int ms, int resid) {
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(ctx.getString(resid));
		dialog.setCancelable(false);
		dialog.show();
		// The dialog cannot be dismissed by the user; it closes itself after ms milliseconds if it
		// is still showing.
		main_handler.postDelayed(new Runnable() {
			public void run() {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}, ms);
	}

	public boolean isNum(String str) {
		// Accepts 1 to 9 ASCII digits only, so the value always fits an int for parseInt; "",
		// "-1", "1.5" and ten-digit strings are rejected.
		return str != null && str.matches("\\d{1,9}");
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 1为日期（签名用），2为日期时间 */
	public String GetNowDate(int mode) {
		// Mode 2 gives date and time; any other mode gives the date alone, the form the signatures
		// use.
		String pattern = mode == 2 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	private static final String[] week_names = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** "2024-3-5" 的星期 */
	public String dateToWeek(String ymd) {
		// "2024-3-5" splits into year 2024, month index 2 and day 5; Calendar marks that Tuesday
		// as DAY_OF_WEEK 3, so the result is week_names[2].
		String[] p = ymd.split("-");
		Calendar cal = Calendar.getInstance();
		// clear zeroes the time fields so only the given date decides the weekday.
		cal.clear();
		cal.set(Integer.valueOf(p[0].trim()), Integer.valueOf(p[1].trim()) - 1, Integer.valueOf(p[2].trim()));
		return week_names[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public void startFlick(View v, int period) {
		// Fades between full and 20 percent opacity, each direction taking period ms, until
		// stopFlick clears the animation.
		Animation anim = new AlphaAnimation(1.0f, 0.2f);
		anim.setDuration(period);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		v.startAnimation(anim);
	}

	public void stopFlick(View v) {
		v.clearAnimation();
	}
}
