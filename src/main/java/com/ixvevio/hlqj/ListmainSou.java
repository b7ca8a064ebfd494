/*
 * Template grid shared by many screens. onCreate lets a subclass fill the c_afferent_* query
 * fields through readafferent, builds the grid and starts the first page load. Each load runs
 * readlistxml on a new thread and hands the XML to load_handler on the main thread, which turns
 * each lists element into a row with readrow and appends it to SouAdapter. Scrolling to the last
 * item loads the next page unless a load is running or the previous page was short. Tapping a row
 * calls onrowclick, which opens it through openrow.
 */
package com.ixvevio.hlqj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.hlqj.tools.LanBaseActivity;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 模板搜索结果，也是各模板列表的共用部分：子类只在 readafferent 里把自己的传入值换成查询条件
 * （分类 c_sort、类别 c_xl、关键字、标签、作者），列表、分页与点击打开都在这里。
 */
public class ListmainSou extends LanBaseActivity {

	/**
	 * Query fields, each "" by default; readafferent sets them before the first load and they stay
	 * fixed afterwards.
	 */
	protected String c_afferent_tag = "";
	protected String c_afferent_soukey = "";
	protected String c_afferent_sort = "";
	protected String c_afferent_xl = "";
	protected String c_afferent_user = "";
	/**
	 * Empty means readlistxml follows the app language; any other value is sent as it is.
	 */
	protected String c_afferent_lana = "";
	protected String c_afferent_title = "";

	protected GridView mListView;
	protected TextView txt_listmainsou_hint;
	protected SouAdapter adapter;
	/**
	 * Number of the last requested page, starting at 1.
	 */
	private int c_cur_page = 1;
	/**
	 * True from the start of a load until load_handler finishes, so scrolling cannot start a
	 * second load meanwhile.
	 */
	private boolean c_cur_loading = false;
	/**
	 * Set when the last reply did not bring exactly 20 rows or failed to parse.
	 */
	private boolean endOfList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layoutid());
		Bundle bundle_afferent = this.getIntent().getExtras();
		// A missing extras bundle becomes an empty one, so readafferent and str never see null.
		readafferent(bundle_afferent == null ? new Bundle() : bundle_afferent);

		((TextView) findViewById(R.id.txt_listmainsou_title)).setText(c_afferent_title);
		View img_listmainsou_return = findViewById(R.id.img_listmainsou_return);
		// Some subclass layouts have no return button, hence the null check.
		if (img_listmainsou_return != null) {
			img_listmainsou_return.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		txt_listmainsou_hint = (TextView) findViewById(R.id.txt_listmainsou_hint);
		// Columns are c_pub_cur_displaymetrics divided by the photo_thum_136 size, truncated: e.g.
		// 1080 and 300 give 3 columns, and a result of 0 is raised to 1.
		int tmp_colnum = ((pubapplication) getApplication()).c_pub_cur_displaymetrics
				/ getResources().getDimensionPixelSize(R.dimen.photo_thum_136);
		mListView = (GridView) findViewById(R.id.gview_listmainsou);
		mListView.setNumColumns(Math.max(tmp_colnum, 1));
		adapter = new SouAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemsCount, int totalItemsCount) {
				// totalItemsCount > 0 keeps an empty grid from paging; the first page is started
				// directly at the end of onCreate.
				if (totalItemsCount > 0 && firstVisibleItem + visibleItemsCount == totalItemsCount && !endOfList
						&& !c_cur_loading) {
					// The page advances before loading, and load_handler steps it back if that
					// load fails.
					c_cur_page = c_cur_page + 1;
					load_Thread();
				}
			}
		});
		load_Thread();
	}

	protected int layoutid() {
		return R.layout.listmainsou;
	}

	/** 传入值：标签 c_in_tag（显示为 c_in_showtag）或关键字 c_in_soukey，可选分类 c_in_sort、类别 c_in_sortxl */
	protected void readafferent(Bundle b) {
		c_afferent_tag = str(b, "c_in_tag");
		c_afferent_soukey = str(b, "c_in_soukey");
		c_afferent_sort = str(b, "c_in_sort");
		c_afferent_xl = str(b, "c_in_sortxl");
		c_afferent_lana = str(b, "c_in_lana");
		c_afferent_title = str(b, "c_in_title");
		// The title falls back in order: c_in_title, then c_in_showtag, then the tag, then the
		// keyword.
		if (c_afferent_title.length() == 0) {
			c_afferent_title = str(b, "c_in_showtag");
		}
		if (c_afferent_title.length() == 0) {
			c_afferent_title = c_afferent_tag.length() > 0 ? c_afferent_tag : c_afferent_soukey;
		}
	}

	protected static String str(Bundle b, String key) {
		String s = b.getString(key);
		// Missing string extras become "", so callers can call length and equals without null
		// checks.
		return s == null ? "" : s;
	}

	private void load_Thread() {
		c_cur_loading = true;
		// The page is captured as a string before the thread starts, so a later change to
		// c_cur_page does not affect this request.
		final String tmp_page = c_cur_page + "";
		new Thread() {
			public void run() {
				// readlistxml runs off the main thread, and only the handler touches the adapter.
				Message m = load_handler.obtainMessage(1, readlistxml(tmp_page));
				load_handler.sendMessage(m);
			}
		}.start();
	}

	/** 读一页（20条）；空应答重试一次 */
	protected String readlistxml(String page) {
		pubapplication app = (pubapplication) getApplication();
		// With an empty c_afferent_lana, app language 1 sends "1" and any other language sends
		// "2"; subclasses that set "0" send "0".
		String lana = c_afferent_lana.length() > 0 ? c_afferent_lana : (app.c_cur_language == 1 ? "1" : "2");
		String xml = "";
		// At most two attempts, stopping at the first non-empty reply.
		for (int i = 0; i < 2 && xml.length() < 1; i++) {
			xml = app.readwebhlqjdata("46", app.c_pub_cur_user, c_afferent_user, c_afferent_sort, "0", c_afferent_xl, "",
					c_afferent_soukey, c_afferent_tag, lana, "", "", "0", "", "20", page, "1");
		}
		return xml;
	}

	private Handler load_handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			String xml = (String) msg.obj;
			// -1 marks a failed parse or a missing count; it stays -1 if anything before the count
			// throws.
			int tmp_count = -1;
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
				// The count is the text of the first date_count element. A count of 0 adds no rows
				// even if lists elements are present.
				tmp_count = Integer.valueOf(root.getElementsByTagName("date_count").item(0).getFirstChild().getNodeValue());
				NodeList date_list = root.getElementsByTagName("lists");
				for (int i = 0; tmp_count > 0 && i < date_list.getLength(); i++) {
					// A null from readrow skips that row. An exception part way through keeps the
					// rows already added and ends the loop.
					ListViewModel model = readrow((Element) date_list.item(i));
					if (model != null) {
						adapter.mModels.add(model);
					}
				}
			} catch (Exception e) {
				;
			}
			// Only a full page of 20 allows more paging: 20 keeps going, 7 ends it, and -1 from a
			// failure ends it too.
			endOfList = tmp_count != 20;
			// A failed later page is rolled back so the page number matches the last page that
			// loaded; page 1 is never lowered.
			if (tmp_count < 0 && c_cur_page > 1) {
				c_cur_page = c_cur_page - 1;
			}
			adapter.notifyDataSetChanged();
			if (adapter.getCount() > 0) {
				txt_listmainsou_hint.setVisibility(View.GONE);
			} else {
				// With no rows at all, a failure shows the load-error text and an empty but
				// successful reply shows the no-data text.
				txt_listmainsou_hint.setText(tmp_count < 0 ? R.string.net_loaderror : R.string.sou_nodata);
				txt_listmainsou_hint.setVisibility(View.VISIBLE);
			}
			// Cleared at the end of every reply, success or failure, which re-enables paging
			// unless endOfList is set.
			c_cur_loading = false;
		}
	};

	protected static String text(Element item, String name) {
		// Reads the first element of that name. A missing element, or one without a text child,
		// throws; callers such as load_handler catch this.
		String s = item.getElementsByTagName(name).item(0).getFirstChild().getNodeValue();
		// The value "0" is treated as empty, compared case-insensitively, so zero-valued fields
		// read as "".
		return s.equalsIgnoreCase("0") ? "" : s;
	}

	/** 模板行；字段与 HLhbmain 轮播的 addQJMBListView 相同。返回 null 则不显示 */
	protected ListViewModel readrow(Element item) {
		pubapplication app = (pubapplication) getApplication();
		ListViewModel model = new ListViewModel();
		model.list_model_id = text(item, "c_id");
		model.list_model_lb = text(item, "c_type");
		model.list_model_isfs = text(item, "c_sort");
		model.list_model_edate = text(item, "c_xl");
		model.list_model_wxid = text(item, "c_sceneid");
		String url = text(item, "c_sceneurl");
		// Relative scene paths get a domain chosen by c_type: "5" or "6" use c_cur_wbyzs_domain,
		// "1" or "3" use c_cur_wcjzs_domain, and others use c_cur_mbzs_domain. For example, "abc"
		// with type "1" becomes c_cur_wcjzs_domain + "/v/abc".
		if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
			String type = model.list_model_lb;
			if (type.equals("5") || type.equals("6")) {
				url = app.c_cur_wbyzs_domain + "/v/" + url;
			} else if (type.equals("1") || type.equals("3")) {
				url = app.c_cur_wcjzs_domain + "/v/" + url;
			} else {
				url = app.c_cur_mbzs_domain + "/v/" + url;
			}
		}
		model.list_model_http = url;
		model.list_model_title = text(item, "c_title");
		// Price and c_addset are read raw, so a "0" stays "0" and the adapter can show the free
		// label.
		model.list_model_price = item.getElementsByTagName("c_price").item(0).getFirstChild().getNodeValue();
		model.list_model_count = text(item, "c_dzcount");
		model.list_model_remark = text(item, "c_formset");
		model.list_model_sdate = item.getElementsByTagName("c_addset").item(0).getFirstChild().getNodeValue();
		model.list_model_yyjf = text(item, "c_xcsset");
		model.list_model_usersex = text(item, "c_smurl");
		model.list_model_pic6 = text(item, "c_dzurl");
		model.list_model_pic7 = text(item, "c_isglid");
		model.list_model_pic8 = text(item, "c_ptnum");
		model.list_model_pic9 = text(item, "c_cynum");
		String w = text(item, "c_pagew"), h = text(item, "c_pageh");
		// Page width and height go into list_model_isms and list_model_isys, defaulting to 320 and
		// 486 when not numeric; openrow passes them on as c_in_width and c_in_height.
		model.list_model_isms = app.isNum(w) ? Integer.valueOf(w) : 320;
		model.list_model_isys = app.isNum(h) ? Integer.valueOf(h) : 486;
		String pic = text(item, "c_pic"), bpic = text(item, "c_bpic");
		// Equal width and height, e.g. 640x640, select the padded resize suffix.
		boolean square = model.list_model_isms == model.list_model_isys;
		String resize = "?x-oss-process=image/resize,m_pad,w_316,h_480,color_fafafa";
		// A big picture wins, and it gets the pad-resize suffix only when the page is square. A
		// small picture gets a suffix only if it has no image-processing query yet: pad-resize
		// when square, the crop otherwise. Anything else, including one-character values, is used
		// as it is.
		if (bpic.length() > 1) {
			model.list_model_pic = square ? bpic + resize : bpic;
		} else if (pic.length() > 1 && pic.indexOf("?x-oss-process=") < 0) {
			model.list_model_pic = pic + (square ? resize : "?x-oss-process=image/crop,w_316,h_480,x_92,y_10,r_1");
		} else {
			model.list_model_pic = pic;
		}
		return model;
	}

	/** 点击模板：有关联图（c_isglid）时打开海报 HBPTView，否则在 webeditshow 中打开场景 */
	protected void onrowclick(ListViewModel model) {
		openrow(model, 4, 2);
	}

	/** fs 为 HBPTView 的 c_in_fs（14 一键制作海报，4 有关联图时才用；0 总是场景），edit 为 webeditshow 的 c_go_edit */
	protected void openrow(ListViewModel model, int fs, int edit) {
		pubapplication app = (pubapplication) getApplication();
		// For fs 4, c_isglid must be longer than one character to open HBPTView.
		if (fs == 14 || (fs == 4 && model.list_model_pic7.length() > 1)) {
			Intent intent = new Intent(this, HBPTView.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_in_fs", fs);
			// c_ptnum defaults to 1 when it is not numeric.
			bundle.putInt("c_in_num", app.isNum(model.list_model_pic8) ? Integer.valueOf(model.list_model_pic8) : 1);
			bundle.putInt("c_in_width", model.list_model_isms);
			bundle.putInt("c_in_height", model.list_model_isys);
			bundle.putString("c_in_linkid", model.list_model_pic7);
			bundle.putString("c_in_hlid", model.list_model_id);
			bundle.putString("c_in_type", model.list_model_lb);
			bundle.putString("c_in_sort", model.list_model_isfs);
			bundle.putString("c_in_xl", model.list_model_edate);
			bundle.putString("c_in_piclist", "");
			bundle.putString("c_in_title", model.list_model_title);
			bundle.putString("c_in_pic", model.list_model_pic);
			bundle.putString("c_in_tag", "");
			bundle.putString("c_in_locpic", "");
			bundle.putString("c_in_price", model.list_model_price);
			bundle.putString("c_in_flag", "0");
			bundle.putString("c_in_lochbid", "");
			bundle.putString("c_in_loctext", "");
			bundle.putString("c_in_mrtxt", "");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (app.isNetworkAvailable()) {
			Intent intent = new Intent(this, webeditshow.class);
			Bundle bundle = new Bundle();
			bundle.putString("c_cur_url", model.list_model_http);
			bundle.putString("c_go_hlid", model.list_model_id);
			bundle.putString("c_go_type", model.list_model_lb);
			bundle.putString("c_go_sort", model.list_model_isfs);
			bundle.putString("c_go_xl", model.list_model_edate);
			bundle.putString("c_go_cjid", model.list_model_wxid);
			bundle.putString("c_go_yycjid", "");
			bundle.putString("c_go_title", model.list_model_title);
			bundle.putString("c_go_desc", "");
			bundle.putString("c_go_pic", model.list_model_pic);
			bundle.putString("c_go_price", model.list_model_price);
			bundle.putInt("c_go_payflag", 0);
			bundle.putString("c_go_flag", "0");
			bundle.putString("c_go_form", model.list_model_remark);
			bundle.putString("c_go_add", model.list_model_sdate);
			bundle.putString("c_go_xcs", model.list_model_yyjf);
			bundle.putString("c_go_smurl", model.list_model_usersex);
			bundle.putString("c_go_dzurl", model.list_model_pic6);
			bundle.putString("c_go_cynum", model.list_model_pic9);
			bundle.putInt("c_go_edit", edit);
			bundle.putInt("c_go_ismj", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			app.showpubToast(getResources().getString(R.string.net_message));
		}
	}

	class SouAdapter extends BaseAdapter {
		/**
		 * Filled only by load_handler on the main thread and never cleared here, so pages
		 * accumulate.
		 */
		Vector<ListViewModel> mModels = new Vector<ListViewModel>();

		public int getCount() {
			return mModels.size();
		}

		public Object getItem(int position) {
			return mModels.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ListmainSou.this).inflate(R.layout.listmainsouview, parent, false);
			}
			final ListViewModel model = mModels.get(position);
			ImageView vh_pic = (ImageView) convertView.findViewById(R.id.img_listmainsouview_pic);
			String title = model.list_model_title;
			((TextView) convertView.findViewById(R.id.txt_listmainsouview_name))
					.setText(title.length() > 8 ? title.substring(0, 8) + "..." : title);
			TextView vh_price = (TextView) convertView.findViewById(R.id.txt_listmainsouview_price);
			if (model.list_model_price == null) {
				vh_price.setVisibility(View.GONE);
			} else {
				// A price of "0" shows the free label; any other value is prefixed with "￥".
				vh_price.setText(model.list_model_price.equals("0") ? getResources().getString(R.string.nav_free)
						: "￥" + model.list_model_price);
			}
			// Same two-character threshold as HBPTView; shorter values show no_pic directly.
			if (model.list_model_pic.length() > 2) {
				Glide.with(ListmainSou.this).load(model.list_model_pic).placeholder(getResources().getDrawable(R.drawable.plugin_camera_choose_back, null))
						.error(getResources().getDrawable(R.drawable.no_pic, null)).into(vh_pic);
			} else {
				vh_pic.setImageResource(R.drawable.no_pic);
			}
			// The listener is set again on every bind, so a recycled view opens its current row
			// rather than the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onrowclick(model);
				}
			});
			return convertView;
		}
	}
}
