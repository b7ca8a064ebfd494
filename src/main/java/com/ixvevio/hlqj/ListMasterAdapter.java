/*
 * Adapter for a list holding two row kinds in one Vector of ListViewModel. addBaikeListView
 * appends article rows and addRenWuGJListView appends task-draft rows. getView picks a layout by
 * list_model_sort. Callers fill it and then notify it themselves; clean empties it. Of the
 * constructor arguments only the context is kept.
 */
package com.ixvevio.hlqj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Vector;

/** 文章（类型1）与任务稿件（类型6）列表 */
public class ListMasterAdapter extends BaseAdapter {

	private final Vector<ListViewModel> mModels = new Vector<ListViewModel>();
	private final Context mContext;
	private final LayoutInflater mInflater;

	public ListMasterAdapter(IWXAPI wx, Context context, ListView listview, Object tag, View loadview, String user,
			int screenwidth, pubapplication app) {
		// The context serves both for inflating rows and for Glide loads.
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void clean() {
		mModels.clear();
	}

	/** 文章行 */
	public void addBaikeListView(int sort, String id, String lb, String title, String pic, String user,
			String username, String userpic, String usersex, String area, String areaname, String date, String count,
			int desc, int isms) {
		ListViewModel model = new ListViewModel();
		model.list_model_sort = sort;
		model.list_model_id = id;
		model.list_model_lb = lb;
		model.list_model_title = title;
		model.list_model_pic = pic;
		model.list_model_user = user;
		model.list_model_username = username;
		model.list_model_userpic = userpic;
		model.list_model_usersex = usersex;
		model.list_model_area = area;
		model.list_model_areaname = areaname;
		model.list_model_date = date;
		model.list_model_count = count;
		model.list_model_desc = desc;
		model.list_model_isms = isms;
		mModels.add(model);
	}

	/** 任务稿件行 */
	public void addRenWuGJListView(int type, String id, String rwid, String rwuid, String uid, String username,
			String userpic, String usersex, String pic, String pic2, String pic3, String text, String date,
			String price, String audit) {
		ListViewModel model = new ListViewModel();
		// The type passed here lands in list_model_sort, and a value of 6 is what selects the
		// draft layout in getView.
		model.list_model_sort = type;
		model.list_model_id = id;
		// Draft rows reuse model fields: the task id goes in list_model_hlid, the task owner id in
		// list_model_wxid and the audit state in list_model_isfs.
		model.list_model_hlid = rwid;
		model.list_model_wxid = rwuid;
		model.list_model_user = uid;
		model.list_model_username = username;
		model.list_model_userpic = userpic;
		model.list_model_usersex = usersex;
		model.list_model_pic = pic;
		model.list_model_pic2 = pic2;
		model.list_model_pic3 = pic3;
		model.list_model_title = text;
		model.list_model_date = date;
		model.list_model_price = price;
		model.list_model_isfs = audit;
		mModels.add(model);
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the list recycle a convertView only into a row of the same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Sort 6 is type 1 and any other sort is type 0, matching the layout choice in getView.
		return mModels.get(position).list_model_sort == 6 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewModel model = mModels.get(position);
		// This is the same test as getItemViewType, so a recycled convertView already has the
		// draft layout.
		if (model.list_model_sort == 6) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listmasterview_rwgj, parent, false);
			}
			CheckedTextView chk = (CheckedTextView) convertView.findViewById(R.id.chk_renwugjlistview);
			chk.setText(model.list_model_username + "：" + model.list_model_title);
			((TextView) convertView.findViewById(R.id.txt_listmasterview_rwgj_info)).setText(model.list_model_date
					+ "  ￥" + model.list_model_price + "  " + (model.list_model_isfs.equals("0") ? "待审核" : "已审核"));
			showpic((ImageView) convertView.findViewById(R.id.img_listmasterview_rwgj_pic), model.list_model_pic);
			return convertView;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listmasterview_bk, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_listmasterview_bk_title)).setText(model.list_model_title);
		((TextView) convertView.findViewById(R.id.txt_listmasterview_bk_info)).setText(model.list_model_username
				+ "  " + model.list_model_areaname + "  " + model.list_model_date);
		showpic((ImageView) convertView.findViewById(R.id.img_listmasterview_bk_pic), model.list_model_pic);
		return convertView;
	}

	private void showpic(ImageView view, String url) {
		// A null URL or one shorter than two characters hides the image instead of loading it.
		if (url == null || url.length() < 2) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(url).into(view);
		}
	}
}
