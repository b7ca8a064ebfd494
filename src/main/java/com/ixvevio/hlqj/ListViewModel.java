package com.ixvevio.hlqj;

import android.net.Uri;

/**
 * Plain holder for one list row. Every field except the picture array starts as null or zero, so
 * readers of the String fields must allow for null.
 */
public class ListViewModel
{
	public String list_model_id;//列表ID
	public String list_model_hlid;//红流ID
	public String list_model_wxid;//微信ID
	public String list_model_lb;//信息类别
	public int list_model_lmlb;//栏目id
	public String list_model_isfx;//是否绕过
	public String list_model_title;//主标题
	public String list_model_isfs;//是否封顶。s：封顶
	public String list_model_sdate;//开始时间
	public String list_model_area;//区域
	public String list_model_areaname;//区域名称
    public String list_model_tag;//标签
    public String list_model_remark;//评论
    public String list_model_kyjf;//可用绩分
    public String list_model_yyjf;//已用绩分
    public int list_model_sort;//列表类别
    
    public int list_model_isys;//优选
    
    public String list_model_istj;//推荐
    public String list_model_date;//时间
    
	public int list_model_desc;//重要描述
	public int list_model_isms;//是否免赏
	public String list_model_count;//浏览次数
	public String list_model_monery;//赏金
	public String list_model_pic;//缩略图
	public String list_model_pic2;//缩略图
	public String list_model_pic3;//缩略图
	public String list_model_pic4;//缩略图
	public String list_model_pic5;//缩略图
	public String list_model_pic6;//缩略图
	public String list_model_pic7;//缩略图
	public String list_model_pic8;//缩略图
	public String list_model_pic9;//缩略图
	public long list_model_dura;//视频长度
	public long list_model_size;//视频
	public String list_model_userpic;//用户头像
	/**
	 * Always six slots, pre-filled with empty strings, so indexing 0 to 5 never meets a null or
	 * runs out of bounds until a slot is assigned.
	 */
	public String[] c_cur_array_pic=new String[]{"","","","","",""};//图片
	
	public String list_model_user;//用户名 
	public String list_model_username;//用户昵称 
	public String list_model_usersex;//用户性别 
	public String list_model_price;//价格
	public String list_model_edate;//结束时间
	public String list_model_http;//链接
	public Uri list_model_uri;
}
