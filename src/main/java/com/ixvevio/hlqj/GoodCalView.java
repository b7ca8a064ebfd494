/*
 * Shows a month calendar built from a local almanac table, marks the days whose "suit" text
 * contains the chosen event word, and lets the user share or save the selected day as a picture
 * card. Category buttons, the month picker and calendar page swipes all set c_cur_ymdate and
 * c_cur_ymtxt and then call load_Thread. load_Thread only posts a message to load_handler on the
 * main thread, and the handler's dymcalinit rebinds the calendar listeners and runs readcaldata
 * and readprecaldata to rebuild the marked-date list and the two per-day lookup maps. Tapping a
 * day reads those maps back into the header and the share card, and the share rows render that
 * card to a bitmap or a JPEG for WeChat, QQ, Weibo or the gallery.
 */
package com.ixvevio.hlqj;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.DateTimePickDialogUtil;
import com.ixvevio.hlqj.tools.LanBaseActivity;
import com.ixvevio.hlqj.tools.MMAlert;
import com.bumptech.glide.Glide;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All reading and view work runs on the main thread. The worker started in load_Thread does
 * nothing but post a message, so the fields below are only read and written from UI callbacks.
 */
public class GoodCalView extends LanBaseActivity {
    /**
     * Header views for the chosen day: the day number, the solar date with its weekday, the lunar
     * date with any festival, the stem-branch year, month and day, and the suit/avoid text.
     */
    TextView txt_goodcalview_title,
     txt_goodcalview_jrhint,
     txt_goodcalview_curday,txt_goodcalview_curdate,txt_goodcalview_curlunr,
     txt_goodcalview_curgzymr,txt_goodcalview_cursuit;
    /**
     * Buttons a to f each pick an event word for c_cur_ymtxt; btn_goodcalview_qj opens a template
     * list keyed on the current day's festival or on that event word.
     */
    Button btn_goodcalview_a,btn_goodcalview_b,btn_goodcalview_c,btn_goodcalview_d,btn_goodcalview_e,btn_goodcalview_f,btn_goodcalview_qj;
    /**
     * Reassigned by dymcalinit on every load; it is looked up again by the same layout id each
     * time.
     */
    CalendarView cal_goodcalview_view;
    RelativeLayout ray_goodcalview_share;
    EditText edt_goodcalview_data;
    /**
     * Full-screen share panel. It starts hidden and is shown by the share area, then hidden by its
     * cancel row or by the back key.
     */
    FrameLayout  flay_goodcalview_share;
    /**
     * Views of the share card. They are filled by readprecaldata for today and by the
     * single-choose listener for a tapped day.
     */
    TextView txt_goodcalview_share_ym,
     txt_goodcalview_share_day,txt_goodcalview_share_jjr,
     txt_goodcalview_share_date,txt_goodcalview_share_gz,txt_goodcalview_share_hint;
    ImageView img_goodcalview_share_ewm;
    /**
     * The container that getBitmapFromView renders for every share and save, so whatever it shows
     * ends up in the picture.
     */
    LinearLayout lay_goodcalview_share_conent;

    /**
     * Created in onCreate with the application's WeChat app id and used by readweixinimg and
     * readweixin to send requests.
     */
    private IWXAPI weixin_api;
    /**
     * Loading overlay inflated in onCreate and laid over the root layout; closeloadshowpar toggles
     * its visibility.
     */
    private View loadshowFramelayout = null;
    /**
     * Taken from the c_in_lb extra. Only the value 1 makes onCreate fill the month field and start
     * the first load.
     */
    private int c_afferent_lb = 1;//分类
    private String c_afferent_title = ""; //标题

    /**
     * Year and month as "year-month" without zero padding, e.g. "2024-5". readprecaldata pads it
     * for the query, and readcaldata turns it into "2024.5" for the calendar.
     */
    private String c_cur_ymdate = ""; //当前查询日期 年月
    /**
     * Event word of the selected category. It is searched for in each day's suit text to decide
     * the marked days, and mapped to a template keyword when the chosen day has no festival.
     */
    private String c_cur_ymtxt = "结婚"; //当前查询 提示

    /**
     * Path of the last JPEG written by savelaypic. The share rows delete that file before writing
     * a new one, and onDestroy deletes it on exit.
     */
    private String c_tmp_save_pathname = ""; //临时保存路径
    /**
     * Festival or solar-term name of the chosen day, or empty. It feeds the share card badge and
     * the template button.
     */
    private String c_tmp_jr_key = ""; //当前日期 节日
    /**
     * Set to "节气" only when a tapped day's name came from its solar term. The template button then
     * searches by that word instead of the name.
     */
    private String c_tmp_jq_key = ""; //当前日期 节气


    //标记日期数组
    private int[] cCurDate = CalendarUtil.getCurrentDate();
    /**
     * Dates to mark, as "year.month.day" strings such as "2024.5.18". The list is cleared and
     * refilled on every load before setMultiDate receives it.
     */
    private List c_cur_dylist = new ArrayList<>();
    //定义HashMap对象
    HashMap<String, String> cur_hashCal = new HashMap<String, String>();
    /**
     * Both maps are keyed by "year-month-day" without padding. cur_hashCal holds the suit/avoid
     * text and this map holds the stem-branch line. They keep the entries of every month loaded so
     * far, overwrite a repeated date, and are emptied only in onDestroy.
     */
    HashMap<String, String> cur_hashGZ = new HashMap<String, String>();
    //当前位置数据
    String c_tmp_cur_lat = "";//纬度
    String c_tmp_cur_lng = "";//经度

    /**
     * The order of steps matters here. The title feature is requested before the content view is
     * set, the share views are bound before any listener can show them, and the first load comes
     * last, after every view the handler writes to has been looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodcalview);
        //以避免像 Application Not Responding（ANR）这样的东西的发生
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        // The thread policy only logs disk and network use on the main thread. The almanac query
        // runs there through load_handler, so it shows up in that log.
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build();
        // This VM policy ends the process when a leaked SQLite object is detected, so every Cursor
        // this screen opens has to be closed.
        StrictMode.setVmPolicy(vmpolicy);
        // The launching intent must carry extras. getInt returns 0 when c_in_lb is missing, and
        // then no first load starts below.
        Bundle b=this.getIntent().getExtras();
        c_afferent_lb = b.getInt("c_in_lb");//分类
        c_afferent_title = b.getString("c_in_title");//标题

        //判断数据库
        if(((pubapplication) this.getApplication()).pub_database == null) {
            ((pubapplication) this.getApplication()).pub_database = ((pubapplication) this.getApplication()).openDatadatabase();
            // Opening falls back in two steps: the first helper, then, if a storage card is
            // present, the second. The handle lives on the application, so readprecaldata and
            // other screens share it. If both attempts fail it stays null; the query in
            // readprecaldata then throws inside its try block, and the calendar shows no marks.
            if (((pubapplication) this.getApplication()).pub_database==null) {
                if(((pubapplication) this.getApplication()).gethasSdcard()) {
                    ((pubapplication) this.getApplication()).pub_database = ((pubapplication) this.getApplication()).openDatabase();
                }
            }
        }
        //注册appid
        weixin_api = WXAPIFactory.createWXAPI(this,((pubapplication) this.getApplication()).appID_wx);
        //创建loading
        loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
        RelativeLayout rLayout = findViewById(R.id.goodcalview_RLayout);
        // The overlay is added at full width and height on top of the root layout, then hidden
        // until load_Thread asks for it.
        rLayout.addView(loadshowFramelayout,FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        loadshowFramelayout.setVisibility(View.GONE);

        //共享
        onInitShareFrame();

        txt_goodcalview_title = findViewById(R.id.txt_goodcalview_title);
        // The title comes straight from the c_in_title extra.
        txt_goodcalview_title.setText(c_afferent_title);
        //返回
        ImageView img_goodcalview_return = findViewById(R.id.img_goodcalview_return);
        img_goodcalview_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        //按钮
        btn_goodcalview_a = findViewById(R.id.btn_goodcalview_a);
        // Each category button takes the same steps. It resets all six backgrounds, highlights
        // itself, builds the hint from three string resources, sets the event word, relabels the
        // template button, and reloads with the overlay shown. The reload keeps c_cur_ymdate, so
        // the visible month stays the same.
        btn_goodcalview_a.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_a.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrjq)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "结婚";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });
        btn_goodcalview_b = findViewById(R.id.btn_goodcalview_b);
        btn_goodcalview_b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_b.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrdh)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "订婚";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });
        btn_goodcalview_c = findViewById(R.id.btn_goodcalview_c);
        // Button c is hidden but stays wired, so sortselview and its click handler still work if
        // it is shown again.
        btn_goodcalview_c.setVisibility(View.GONE);
        btn_goodcalview_c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_c.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrnx)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "纳婿";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });
        btn_goodcalview_d = findViewById(R.id.btn_goodcalview_d);
        btn_goodcalview_d.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_d.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrbxj)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "搬新房";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });
        btn_goodcalview_e = findViewById(R.id.btn_goodcalview_e);
        btn_goodcalview_e.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_e.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrky)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "开业";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });
        btn_goodcalview_f = findViewById(R.id.btn_goodcalview_f);
        btn_goodcalview_f.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortselview();
                btn_goodcalview_f.setBackgroundResource(R.drawable.switch_line_effect);
                txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrsl)+getResources().getString(R.string.sr_dqshb));
                c_cur_ymtxt = "上梁";
                btn_goodcalview_qj.setText("查看"+c_cur_ymtxt+"请柬");
                load_Thread(1, 1);
            }
        });

        ray_goodcalview_share = findViewById(R.id.ray_goodcalview_share);
        // Tapping the share area only shows the share panel; the picture is rendered later, when a
        // share row is tapped.
        ray_goodcalview_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flay_goodcalview_share.setVisibility(View.VISIBLE);
            }
        });

        txt_goodcalview_jrhint = findViewById(R.id.txt_goodcalview_jrhint);
        // This default hint uses the same resource as button a, which matches the initial event
        // word "结婚".
        txt_goodcalview_jrhint.setText(getResources().getString(R.string.sr_dqsha)+ getResources().getString(R.string.sr_jrjq)+getResources().getString(R.string.sr_dqshb));
        txt_goodcalview_curday = findViewById(R.id.txt_goodcalview_curday);
        txt_goodcalview_curdate = findViewById(R.id.txt_goodcalview_curdate);
        txt_goodcalview_curlunr = findViewById(R.id.txt_goodcalview_curlunr);
        txt_goodcalview_curgzymr = findViewById(R.id.txt_goodcalview_curgzymr);
        txt_goodcalview_cursuit = findViewById(R.id.txt_goodcalview_cursuit);

        btn_goodcalview_qj = findViewById(R.id.btn_goodcalview_qj);
        btn_goodcalview_qj.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //先看节日和节气
                String str_cur_key = c_tmp_jr_key.replace("节","");
                if (c_tmp_jq_key.length()>0)
                    str_cur_key = c_tmp_jq_key;
                if (str_cur_key.length() == 0) {
                    if (c_cur_ymtxt.equalsIgnoreCase("搬新房") || c_cur_ymtxt.equalsIgnoreCase("上梁"))
                        str_cur_key = "乔迁";
                    else if (c_cur_ymtxt.equalsIgnoreCase("开业"))
                        str_cur_key = "开业";
                    else if (c_cur_ymtxt.equalsIgnoreCase("订婚"))
                        str_cur_key = "订婚";
                    else
                        str_cur_key = "婚礼";
                }

                // ListmainSou receives the edited keyword as c_in_tag and the unedited festival
                // name as c_in_showtag. The other search fields are empty and c_in_fs is 1.
                Intent intent = new Intent();
                intent.setClass(GoodCalView.this, ListmainSou.class);
                Bundle bundle = new Bundle();
                bundle.putString("c_in_tag", str_cur_key);//查询分组/关键字
                bundle.putString("c_in_showtag", c_tmp_jr_key);//显示分组
                bundle.putString("c_in_soukey","");//搜索关键字
                bundle.putString("c_in_type", "");//搜索大类
                bundle.putString("c_in_sort", "");//搜索二级大类
                bundle.putString("c_in_sortxl", "");
                bundle.putString("c_in_cynum", "");
                bundle.putString("c_in_title", "");//标题
                bundle.putString("c_in_lana", "");//文本分析
                bundle.putInt("c_in_fs", 1);//分类
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        edt_goodcalview_data = findViewById(R.id.edt_goodcalview_data);
        edt_goodcalview_data.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker writes its result straight into edt_goodcalview_data, and the
                // TextWatcher below reacts to that text.
                DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(GoodCalView.this, "", 1,0);
                dateTimePickDialog.dateTimePicKDialog(edt_goodcalview_data);
            }
        });
        edt_goodcalview_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String e_txt = s.toString();
                // Only text with a dash after its first character counts as a picker result. For
                // example, "2024-5-18" splits into "2024", "5" and "18"; the field is rewritten
                // with year and month words, any day part is dropped, and c_cur_ymdate becomes
                // "2024-5". Writing the field back fires this watcher again, but that second pass
                // reloads nothing unless the new text still holds a dash.
                if (e_txt.indexOf("-")>0) {
                    String[] arr_e_text = e_txt.split("-");
                    edt_goodcalview_data.setText(arr_e_text[0]+getResources().getString(R.string.sr_enspace)+getResources().getString(R.string.sr_year)+getResources().getString(R.string.sr_enspace)
                            +arr_e_text[1]+getResources().getString(R.string.sr_enspace)+getResources().getString(R.string.sr_month));
                    c_cur_ymdate = arr_e_text[0]+"-"+arr_e_text[1];
                    // The reload is started without showing the overlay; the handler still
                    // schedules its delayed hide.
                    load_Thread(1, 0);
                }
            }
        });
        // Today's year and month, taken from cCurDate as unpadded numbers, e.g. "2024-5".
        c_cur_ymdate = cCurDate[0] + "-" + cCurDate[1];
        if (c_afferent_lb == 1) { //日历
            // This text holds no dash, so the watcher ignores it; that is why the first load is
            // started explicitly on the next line.
            edt_goodcalview_data.setText(cCurDate[0] + getResources().getString(R.string.sr_year) + cCurDate[1] + getResources().getString(R.string.sr_month));
            load_Thread(1, 1);
        }
    }

    //分享窗体
    private void onInitShareFrame() {
        // Binds the share card and the share panel rows. onCreate calls this before any code can
        // make the panel visible.
        flay_goodcalview_share = findViewById(R.id.flay_goodcalview_share);
        flay_goodcalview_share.setVisibility(View.GONE);
        txt_goodcalview_share_ym = findViewById(R.id.txt_goodcalview_share_ym);
        txt_goodcalview_share_day = findViewById(R.id.txt_goodcalview_share_day);
        txt_goodcalview_share_jjr = findViewById(R.id.txt_goodcalview_share_jjr);
        txt_goodcalview_share_date = findViewById(R.id.txt_goodcalview_share_date);
        txt_goodcalview_share_gz = findViewById(R.id.txt_goodcalview_share_gz);
        txt_goodcalview_share_hint = findViewById(R.id.txt_goodcalview_share_hint);
        img_goodcalview_share_ewm = findViewById(R.id.img_goodcalview_share_ewm);
        lay_goodcalview_share_conent = findViewById(R.id.lay_goodcalview_share_conent);

        // Glide loads this image asynchronously, so a share started right after opening may render
        // the card before the image has arrived.
        Glide.with(GoodCalView.this).load("https://imgs.app.example/pubimg/2019/xcx_dzqj_jr.png").into(img_goodcalview_share_ewm);

        LinearLayout lay_no_goodcalview_share = findViewById(R.id.lay_no_goodcalview_share);
        lay_no_goodcalview_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flay_goodcalview_share.setVisibility(View.GONE);
            }
        });

        //微信邀请好友
        LinearLayout lay_goodcalview_share_wxhy = findViewById(R.id.lay_goodcalview_share_wxhy);
        // The WeChat rows first write the card to a JPEG, then pass that file's path on. Scene 0
        // here sends to a chat, and the next row uses 1 for the timeline.
        lay_goodcalview_share_wxhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享的主题
                File tmp_file = new File(c_tmp_save_pathname);
                // savelaypic creates a new timestamped name every time. Deleting the previous file
                // first keeps at most one temporary image from these rows.
                if (tmp_file.exists()) {
                    tmp_file.delete();
                }
                boolean blsave = savelaypic(0);
                if (blsave) { //生成图片
                    readweixinimg(0,c_tmp_save_pathname);
                } else {
                    ((pubapplication) getApplication()).showpubDialog(GoodCalView.this,getResources().getString(R.string.hint_title),"分享失败(图片生成失败)。");
                }
            }
        });
        //微信朋友圈
        LinearLayout lay_goodcalview_share_wxpyq = findViewById(R.id.lay_goodcalview_share_wxpyq);
        lay_goodcalview_share_wxpyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享的主题
                File tmp_file = new File(c_tmp_save_pathname);
                if (tmp_file.exists()) {
                    tmp_file.delete();
                }
                boolean blsave = savelaypic(0);
                if (blsave) { //生成图片
                    readweixinimg(1,c_tmp_save_pathname);
                } else {
                    ((pubapplication) getApplication()).showpubDialog(GoodCalView.this,getResources().getString(R.string.hint_title),"分享失败(图片生成失败)。");
                }
            }
        });
        //QQ
        LinearLayout lay_goodcalview_share_qq = findViewById(R.id.lay_goodcalview_share_qq);
        lay_goodcalview_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ and Weibo get the rendered bitmap directly, with no temporary file. If
                // rendering returns null, nothing happens and no message is shown.
                Bitmap m_bitmap = ((pubapplication) GoodCalView.this.getApplication()).getBitmapFromView(lay_goodcalview_share_conent);
                if (m_bitmap !=null) {
                    UMImage img = new UMImage(GoodCalView.this, m_bitmap);
                    new ShareAction(GoodCalView.this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(img)
                        .setCallback(umShareListener)
                         .share();
                }
            }
        });
        //微博
        LinearLayout lay_goodcalview_share_sina = findViewById(R.id.lay_goodcalview_share_sina);
        lay_goodcalview_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap m_bitmap = ((pubapplication) GoodCalView.this.getApplication()).getBitmapFromView(lay_goodcalview_share_conent);
                if (m_bitmap !=null) {
                    UMImage img = new UMImage(GoodCalView.this, m_bitmap);
                    new ShareAction(GoodCalView.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(img)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });
        //保存
        LinearLayout lay_goodcalview_share_save = findViewById(R.id.lay_goodcalview_share_save);
        lay_goodcalview_share_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File tmp_file = new File(c_tmp_save_pathname);
                if (tmp_file.exists()) {
                    tmp_file.delete();
                }
                // Flag 1 also copies the JPEG into the public gallery, so the dialog's success or
                // failure message reflects that copy.
                boolean blsave = savelaypic(1);
                if (blsave) { //生成图片
                    ((pubapplication) getApplication()).showpubDialog(GoodCalView.this,getResources().getString(R.string.hint_title),"保存成功，图片已保存到手机相册中。");
                } else {
                    ((pubapplication) getApplication()).showpubDialog(GoodCalView.this,getResources().getString(R.string.hint_title),"保存失败。");
                }
            }
        });
    }

    //分类按钮选择
    private void sortselview() {
        // Resets all six category buttons, including the hidden c, to the unselected background;
        // each click handler then highlights only its own button.
        btn_goodcalview_a.setBackgroundResource(R.drawable.switch_line);
        btn_goodcalview_b.setBackgroundResource(R.drawable.switch_line);
        btn_goodcalview_c.setBackgroundResource(R.drawable.switch_line);
        btn_goodcalview_d.setBackgroundResource(R.drawable.switch_line);
        btn_goodcalview_e.setBackgroundResource(R.drawable.switch_line);
        btn_goodcalview_f.setBackgroundResource(R.drawable.switch_line);
    }

    /**
     * Runs on the main thread through load_handler. It removes the calendar's page-change
     * listeners, looks the view up again, and attaches fresh pager and single-choose listeners
     * before readcaldata sets up the month. ymDate is "year-month" and sel_type is the event word
     * to mark.
     */
    private void dymcalinit(String ymDate,String sel_type) {
        if (cal_goodcalview_view != null) {
            cal_goodcalview_view.clearOnPageChangeListeners();
            cal_goodcalview_view = null;
        }
        cal_goodcalview_view = findViewById(R.id.cal_goodcalview_view);
        cal_goodcalview_view.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // A swipe writes the month into the field without a dash, so the watcher stays
                // quiet. This listener then sets c_cur_ymdate itself and reloads without the
                // overlay.
                edt_goodcalview_data.setText(date[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                        + date[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month));
                c_cur_ymdate = date[0] + "-" + date[1];
                load_Thread(1, 0);
            }
        });
        cal_goodcalview_view.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // The key is built from unpadded ints, e.g. [2024, 5, 18] becomes "2024-5-18".
                // That is the same form readprecaldata uses for the map keys, so lookups match.
                String tmp_cur_date = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                // Name priority is lunar festival, then solar festival, then solar term. Only the
                // solar-term case sets c_tmp_jq_key, which switches the template button to search
                // by "节气".
                c_tmp_jq_key = "";
                if (date.getLunarHoliday().length()>0){
                    c_tmp_jr_key = date.getLunarHoliday(); //农历节日
                } else if (date.getSolarHoliday().length()>0) {
                    c_tmp_jr_key = date.getSolarHoliday();
                } else if (date.getTerm().length()>0) {
                    c_tmp_jr_key = date.getTerm();//24节气
                    c_tmp_jq_key = "节气";
                } else {
                    c_tmp_jr_key = "";
                }
                String tmp_cur_week = ((pubapplication) GoodCalView.this.getApplication()).dateToWeek(tmp_cur_date);
                txt_goodcalview_curday.setText(""+date.getSolar()[2]);
                txt_goodcalview_curdate.setText( date.getSolar()[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                        + date.getSolar()[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month) + " " +tmp_cur_week);
                txt_goodcalview_curlunr.setText( date.getLunar()[0] + date.getLunar()[1]+ " " + c_tmp_jr_key);
                // Only days present in cur_hashCal update the suit, stem-branch and share card
                // views. A day from a month not yet loaded changes only the three date lines above
                // and leaves the rest as it was.
                if (cur_hashCal.get(tmp_cur_date) != null) { //宜
                    String str_Hint_cur_suit = cur_hashCal.get(tmp_cur_date);
                    txt_goodcalview_cursuit.setText(str_Hint_cur_suit);

                    // The plain suit/avoid text is turned into HTML for the share card.
                    // "宜：A\n\n忌：B" becomes coloured 宜 and 忌 labels with the blank line as
                    // <br><br>.
                    str_Hint_cur_suit = str_Hint_cur_suit.replace("宜：","<font color='#ff7300'>宜</font>：");
                    str_Hint_cur_suit = str_Hint_cur_suit.replace("忌：","<font color='#1c86f0'>忌</font>：");
                    str_Hint_cur_suit = str_Hint_cur_suit.replace("\n\n","<br><br>");
                    txt_goodcalview_share_hint.setText(Html.fromHtml(str_Hint_cur_suit));

                    //干支
                    String str_Hint_cur_gz = cur_hashGZ.get(tmp_cur_date);
                    txt_goodcalview_curgzymr.setText(str_Hint_cur_gz);
                    txt_goodcalview_share_gz.setText(str_Hint_cur_gz);

                    //图片
                    txt_goodcalview_share_ym.setText(date.getSolar()[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                            + date.getSolar()[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month));
                    txt_goodcalview_share_day.setText(""+date.getSolar()[2]);
                    txt_goodcalview_share_date.setText(date.getLunar()[0] + date.getLunar()[1]+"　"+ tmp_cur_week);
                    // With a festival or term, the button label names it. Otherwise the label maps
                    // the event word the same way the template button's click handler does.
                    if (c_tmp_jr_key.length()>0) {
                        txt_goodcalview_share_jjr.setText(c_tmp_jr_key);
                        txt_goodcalview_share_jjr.setVisibility(View.VISIBLE);
                        btn_goodcalview_qj.setText("查看"+c_tmp_jr_key+"的请柬");
                    } else {
                        txt_goodcalview_share_jjr.setVisibility(View.INVISIBLE);
                        String str_cur_key = "婚礼";
                        if (c_cur_ymtxt.equalsIgnoreCase("搬新房") || c_cur_ymtxt.equalsIgnoreCase("上梁"))
                            str_cur_key = "乔迁";
                        else if (c_cur_ymtxt.equalsIgnoreCase("开业"))
                            str_cur_key = "开业";
                        else if (c_cur_ymtxt.equalsIgnoreCase("订婚"))
                            str_cur_key = "订婚";
                        btn_goodcalview_qj.setText("查看"+str_cur_key+"请柬");
                    }
                }
            }
        });
        // Listeners are attached before the month data is loaded and the calendar initialised.
        readcaldata(ymDate,sel_type);
    }

    //读取日历数据
    private void readcaldata(String ymDate,String sel_type) {
        // Clears the marks and lets readprecaldata refill them and the maps. It then hands the
        // calendar the month as "year.month" (e.g. "2024-5" becomes "2024.5") together with the
        // marked list, calling init() last, after both values are set.
        c_cur_dylist.clear();
        readprecaldata(ymDate,sel_type);
        cal_goodcalview_view.setInitDate(ymDate.replace("-", ".")).
                setMultiDate(c_cur_dylist).
                init();
    }

    //预读取日历数据
    private void readprecaldata(String ymDate,String sel_type) {
        // Reads one month's almanac JSON from table percal. Each day becomes a possible marked
        // date and two map entries; today's entry also fills the header and the share card.
        String QueryCaljson = "";
        Cursor dbCursor = null;
        try {
            String str_ymd = ymDate;
            // Pads a one-digit month for the cYM lookup: "2024-5" has length 6 and becomes
            // "2024-05", while "2024-12" is already 7 long and stays as it is.
            if (str_ymd.length()<7)
                str_ymd = str_ymd.replace("-","-0");
            // The month is bound as a parameter, and only the first matching row is read.
            String sql = "SELECT cYM,cJHText FROM percal where cYM = ?";
            dbCursor = ((pubapplication) GoodCalView.this.getApplication()).pub_database.rawQuery(sql,new String[]{str_ymd});
            if (dbCursor != null) {
                if (dbCursor.moveToFirst()) {
                    QueryCaljson = dbCursor.getString(dbCursor.getColumnIndex("cJHText"));
                }
                // The cursor is closed whether or not a row was found, which the StrictMode VM
                // policy set in onCreate relies on.
                try {dbCursor.close();} catch (Exception ex) {}
            }
        } catch (Exception e) {
        }
        // With no row or no JSON, nothing below runs; the maps keep their earlier entries and the
        // marked list stays empty.
        if (QueryCaljson.length()>0) {
            try {
                JSONObject jsonObject = new JSONObject(QueryCaljson);
                String tmp_cur_almanac = jsonObject.optString("almanac","");
                // "almanac" is read with optString and parsed again, so it may be stored either as
                // a JSON array or as a string holding one. Any parse error ends the loop silently,
                // and days handled before the error stay in the list and maps.
                final JSONArray jsonArray = new JSONArray(tmp_cur_almanac);
                JSONObject cur_obj;
                for (int i=0; i < jsonArray.length(); i++) {
                    cur_obj = jsonArray.getJSONObject(i);
                    String cur_year = cur_obj.optString("year","");
                    String cur_month = cur_obj.optString("month","");
                    String cur_day = cur_obj.optString("day","");
                    String cur_suit = cur_obj.optString("suit","");
                    String cur_avoid = cur_obj.optString("avoid","");
                    String cur_term = cur_obj.optString("term","");
                    String cur_animal = cur_obj.optString("animal","");
                    String cur_gzyear = cur_obj.optString("gzYear","");
                    String cur_gzmonth = cur_obj.optString("gzMonth","");
                    String cur_gzdate = cur_obj.optString("gzDate","");
                    String cur_lmonth = cur_obj.optString("lMonth","");
                    String cur_ldate = cur_obj.optString("lDate","");
                    // An empty suit or avoid is shown as "无". That word cannot contain an event
                    // word, so such days are never marked.
                    if (cur_suit.length() == 0) cur_suit = "无";
                    if (cur_avoid.length() == 0) cur_avoid = "无";
                    String st_findsuit = "@"+cur_suit;
                    // The "@" prefix makes every real match land at index 1 or later. A suit
                    // starting with the event word, e.g. "结婚 出行" for "结婚", therefore still passes
                    // the "> 0" test, and a miss returns -1.
                    String st_cur_findText = st_findsuit.indexOf(sel_type) >0 ?  sel_type:"";

                    if (st_cur_findText.length()>0)
                        c_cur_dylist.add(cur_year+"."+cur_month+"."+cur_day); //设置多个多选日期
                    // Today is matched as unpadded "year-month-day" text, so this branch only
                    // fires when the JSON year, month and day are stored without leading zeros.
                    if ((cCurDate[0]+"-"+cCurDate[1]+"-"+cCurDate[2]).equalsIgnoreCase(cur_year+"-"+cur_month+"-"+cur_day)){
                        String tmp_cur_date = cCurDate[0]+"-"+cCurDate[1]+"-"+cCurDate[2];
                        String tmp_cur_week = ((pubapplication) GoodCalView.this.getApplication()).dateToWeek(tmp_cur_date);
                        //日期
                        txt_goodcalview_curday.setText(""+cCurDate[2]);
                        txt_goodcalview_curdate.setText(cCurDate[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                                + cCurDate[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month) + " " +tmp_cur_week);
                        String luncal = cur_lmonth+"月"+cur_ldate+" "+ cur_term;
                        txt_goodcalview_curlunr.setText(luncal);
                        String gzcal = cur_gzyear+ getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + cur_gzmonth+ getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month) + cur_gzdate + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_day);
                        txt_goodcalview_curgzymr.setText(gzcal);
                        txt_goodcalview_cursuit.setText("宜："+cur_suit+"\n\n忌："+cur_avoid);

                        //图片
                        txt_goodcalview_share_ym.setText(cCurDate[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                                + cCurDate[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month));
                        txt_goodcalview_share_day.setText(""+cCurDate[2]);
                        txt_goodcalview_share_date.setText(cur_lmonth+"月"+cur_ldate+"　"+ tmp_cur_week);
                        String gz_share_calendar = cur_gzyear+ getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace) + cur_gzmonth +  getResources().getString(R.string.sr_month) + getResources().getString(R.string.sr_enspace)
                                + cur_gzdate+ getResources().getString(R.string.sr_day)+" 属"+ cur_animal;
                        txt_goodcalview_share_gz.setText(gz_share_calendar);
                        txt_goodcalview_share_hint.setText(Html.fromHtml("<font color='#ff7300'>宜</font>："+cur_suit+"<br><br><font color='#1c86f0'>忌</font>："+cur_avoid));
                        // A solar term of today replaces the festival name. c_tmp_jq_key is
                        // cleared, so the template button treats today's term like a festival name
                        // and not as "节气".
                        if (cur_term.length()>0)
                            c_tmp_jr_key = cur_term;//节气
                        c_tmp_jq_key = "";
                        if (c_tmp_jr_key.length()>0) {
                            txt_goodcalview_share_jjr.setText(c_tmp_jr_key);
                            txt_goodcalview_share_jjr.setVisibility(View.VISIBLE);
                            btn_goodcalview_qj.setText("查看"+c_tmp_jr_key+"的请柬");
                        } else {
                            txt_goodcalview_share_jjr.setVisibility(View.INVISIBLE);
                            String str_cur_key = "婚礼";
                            if (c_cur_ymtxt.equalsIgnoreCase("搬新房") || c_cur_ymtxt.equalsIgnoreCase("上梁"))
                                str_cur_key = "乔迁";
                            else if (c_cur_ymtxt.equalsIgnoreCase("开业"))
                                str_cur_key = "开业";
                            else if (c_cur_ymtxt.equalsIgnoreCase("订婚"))
                                str_cur_key = "订婚";
                            btn_goodcalview_qj.setText("查看"+str_cur_key+"请柬");
                        }
                    }
                    //定义HashMap对象
                    cur_hashCal.put(cur_year+"-"+cur_month+"-"+cur_day, "宜："+cur_suit+"\n\n忌："+cur_avoid);
                    // This runs for every day, today included, so tapping any parsed day later
                    // finds its suit text and stem-branch line.
                    cur_hashGZ.put(cur_year+"-"+cur_month+"-"+cur_day, cur_gzyear+ getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace) + cur_gzmonth + getResources().getString(R.string.sr_month) + getResources().getString(R.string.sr_enspace)
                            + cur_gzdate+ getResources().getString(R.string.sr_day)+" 属"+ cur_animal);
                }
            } catch (Exception e) {}
        }
    }

    //读取日历数据 预读取全年的日历数据
    private void readprecalall(String ymDate,String sel_type) {
        // Does the same per-day processing as readprecaldata, but over up to 24 rows of percal
        // whose iYear is at least the year in ymDate's first four characters. Marks and maps then
        // cover several months at once. ymDate must have at least four characters, or substring
        // throws into the outer catch.
        c_cur_dylist.clear();
        Cursor dbCursor = null;
        try {
            String sql = "SELECT cYM,cJHText FROM percal where iYear >= " + ymDate.substring(0,4)+" limit 24";
            dbCursor = ((pubapplication) GoodCalView.this.getApplication()).pub_database.rawQuery(sql,null);
            if (dbCursor.moveToFirst()) {
                // Rows are processed one after another until moveToNext fails. Each row has its
                // own try block, so bad JSON in one row skips only that row.
                while (true) {
                    String QueryCaljson = dbCursor.getString(dbCursor.getColumnIndex("cJHText"));
                    try {
                        JSONObject jsonObject = new JSONObject(QueryCaljson);
                        String tmp_cur_almanac = jsonObject.optString("almanac","");
                        final JSONArray jsonArray = new JSONArray(tmp_cur_almanac);
                        JSONObject cur_obj;
                        for (int i=0; i < jsonArray.length(); i++) {
                            cur_obj = jsonArray.getJSONObject(i);
                            String cur_year = cur_obj.optString("year","");
                            String cur_month = cur_obj.optString("month","");
                            String cur_day = cur_obj.optString("day","");
                            String cur_suit = cur_obj.optString("suit","");
                            String cur_avoid = cur_obj.optString("avoid","");
                            String cur_term = cur_obj.optString("term","");
                            String cur_animal = cur_obj.optString("animal","");
                            String cur_gzyear = cur_obj.optString("gzYear","");
                            String cur_gzmonth = cur_obj.optString("gzMonth","");
                            String cur_gzdate = cur_obj.optString("gzDate","");
                            String cur_lmonth = cur_obj.optString("lMonth","");
                            String cur_ldate = cur_obj.optString("lDate","");
                            if (cur_suit.length() == 0) cur_suit = "无";
                            if (cur_avoid.length() == 0) cur_avoid = "无";
                            String st_findsuit = "@"+cur_suit;
                            String st_cur_findText = st_findsuit.indexOf(sel_type) >0 ?  sel_type:"";

                            if (st_cur_findText.length()>0)
                                c_cur_dylist.add(cur_year+"."+cur_month+"."+cur_day); //设置多个多选日期
                            if ((cCurDate[0]+"-"+cCurDate[1]+"-"+cCurDate[2]).equalsIgnoreCase(cur_year+"-"+cur_month+"-"+cur_day)){
                                String tmp_cur_date = cCurDate[0]+"-"+cCurDate[1]+"-"+cCurDate[2];
                                String tmp_cur_week = ((pubapplication) GoodCalView.this.getApplication()).dateToWeek(tmp_cur_date);
                                //日期
                                txt_goodcalview_curday.setText(""+cCurDate[2]);
                                txt_goodcalview_curdate.setText(cCurDate[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                                        + cCurDate[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month) + " " +tmp_cur_week);
                                String luncal = cur_lmonth+"月"+cur_ldate+" "+ cur_term;
                                txt_goodcalview_curlunr.setText(luncal);
                                String gzcal = cur_gzyear + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + cur_gzmonth+ getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month) + cur_gzdate + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_day);
                                txt_goodcalview_curgzymr.setText(gzcal);
                                txt_goodcalview_cursuit.setText("宜："+cur_suit+"\n\n忌："+cur_avoid);

                                //图片
                                txt_goodcalview_share_ym.setText(cCurDate[0] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace)
                                        + cCurDate[1] + getResources().getString(R.string.sr_enspace) + getResources().getString(R.string.sr_month));
                                txt_goodcalview_share_day.setText(""+cCurDate[2]);
                                txt_goodcalview_share_date.setText(cur_lmonth+"月"+cur_ldate+"　"+ tmp_cur_week);
                                String gz_share_calendar = cur_gzyear+ getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace) + cur_gzmonth +  getResources().getString(R.string.sr_month) + getResources().getString(R.string.sr_enspace)
                                        + cur_gzdate+ getResources().getString(R.string.sr_day)+ " 属"+ cur_animal;
                                txt_goodcalview_share_gz.setText(gz_share_calendar);
                                txt_goodcalview_share_hint.setText(Html.fromHtml("<font color='#ff7300'>宜</font>："+cur_suit+"<br><br><font color='#1c86f0'>忌</font>："+cur_avoid));
                                if (cur_term.length()>0)
                                    c_tmp_jr_key = cur_term;//节气
                                c_tmp_jq_key = "";
                                if (c_tmp_jr_key.length()>0) {
                                    txt_goodcalview_share_jjr.setText(c_tmp_jr_key);
                                    txt_goodcalview_share_jjr.setVisibility(View.VISIBLE);
                                    btn_goodcalview_qj.setText("查看"+c_tmp_jr_key+"的请柬");
                                } else {
                                    txt_goodcalview_share_jjr.setVisibility(View.INVISIBLE);
                                    String str_cur_key = "婚礼";
                                    if (c_cur_ymtxt.equalsIgnoreCase("搬新房") || c_cur_ymtxt.equalsIgnoreCase("上梁"))
                                        str_cur_key = "乔迁";
                                    else if (c_cur_ymtxt.equalsIgnoreCase("开业"))
                                        str_cur_key = "开业";
                                    else if (c_cur_ymtxt.equalsIgnoreCase("订婚"))
                                        str_cur_key = "订婚";
                                    btn_goodcalview_qj.setText("查看"+str_cur_key+"请柬");
                                }
                            }
                            //定义HashMap对象
                            cur_hashCal.put(cur_year+"-"+cur_month+"-"+cur_day, "宜："+cur_suit+"\n\n忌："+cur_avoid);
                            cur_hashGZ.put(cur_year+"-"+cur_month+"-"+cur_day, cur_gzyear+getResources().getString(R.string.sr_year) + getResources().getString(R.string.sr_enspace) + cur_gzmonth +  getResources().getString(R.string.sr_month) + getResources().getString(R.string.sr_enspace)
                                    + cur_gzdate+ getResources().getString(R.string.sr_day)+" 属"+ cur_animal);
                        }
                    } catch (Exception e) {}
                    if(!dbCursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        // The cursor is closed once, after the last row.
        try {dbCursor.close();} catch (Exception ex) {}
    }

    //加载数据
    private void load_Thread(final int lb,int loadshow){
        // The calendar comes from the local database, so it loads with or without a network;
        // without one the user is still told so.
        if (!((pubapplication) this.getApplication()).isNetworkAvailable()) {
            ((pubapplication) this.getApplication()).showpubToast(this.getResources().getString(R.string.net_message));
        }
        // With loadshow 1 the overlay appears at once; every handled load then hides it a second
        // later through closeloadshowpar(false).
        if (loadshow == 1)
            closeloadshowpar(true);
        // The worker only builds a Message whose what is lb and posts it. The query, the parsing
        // and the calendar setup all run later in load_handler on the main thread.
        new Thread(new Runnable() {
            public void run() {
                // A Looper is prepared so this worker thread can run a loop; it is quit before
                // Looper.loop(), so the loop returns and the thread ends.
                Looper.prepare();
                Message message = new Message();
                message.what = lb;
                new Bundle();
                //执行
                load_handler.sendMessage(message);
                Looper.myLooper().quitSafely();
                Looper.loop();

            }
        }).start();
    }

    /**
     * Created while the activity object is built, so it uses the main thread's Looper. It reads
     * c_cur_ymdate and c_cur_ymtxt when the message is handled, not when load_Thread was called,
     * and ignores every what other than 1.
     */
    private Handler load_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) { //日历
                dymcalinit(c_cur_ymdate,c_cur_ymtxt);
                closeloadshowpar(false);
            }
        }
    };

    /**
     * true shows the overlay immediately. false hides it after 1000 ms through a Handler on the
     * calling thread's Looper; several quick loads queue several delayed hides.
     */
    private void closeloadshowpar(boolean m_flag) {
        if (m_flag)
            loadshowFramelayout.setVisibility(View.VISIBLE);
        else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadshowFramelayout.setVisibility(View.GONE);
            }}, 1000);//1秒后自动关闭
        }
    }

    //保存图片
    private boolean savelaypic(int notice_flag) {
        // notice_flag 0 only writes the temporary JPEG used for sharing; 1 also copies it into the
        // public gallery. Returns false if the card can't be rendered, the JPEG can't be written,
        // or the gallery copy fails.
        boolean blsave = false;
        Bitmap m_bitmap = ((pubapplication) GoodCalView.this.getApplication()).getBitmapFromView( lay_goodcalview_share_conent);
        if (m_bitmap !=null) {
            //类型 jpg
            String strnewname = "lcjr"+"_"+System.currentTimeMillis()+".jpg";
            c_tmp_save_pathname = ((pubapplication) this.getApplication()).PIC_TEMP_MYPATH+strnewname;
            blsave = ((pubapplication) GoodCalView.this.getApplication()).Bitmaptofile(m_bitmap,c_tmp_save_pathname,100); //生成图片
            if (blsave && notice_flag == 1) { //保存到手机里面
                // From Android Q on, the file goes into the public Pictures collection through
                // copyFileToPubStore, and success means a non-null Uri. The scanner broadcast is
                // sent with that Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android Q版本
                    Uri sdpic_uri = ((pubapplication) GoodCalView.this.getApplication()).copyFileToPubStore(GoodCalView.this, c_tmp_save_pathname, strnewname,Environment.DIRECTORY_PICTURES);
                    blsave = sdpic_uri != null;
                    if (sdpic_uri != null) {
                        String notice = getResources().getString(R.string.nav_img)+getResources().getString(R.string.nav_save)+getResources().getString(R.string.nav_success)+"，"+getResources().getString(R.string.zppt_savephoto);
                        Intent intent_save = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent_save.setData(sdpic_uri);
                        GoodCalView.this.sendBroadcast(intent_save);
                    }
                } else {
                    // Before Android Q, the file is copied into DCIM/Camera when that folder
                    // exists and into the DCIM root otherwise; the media scanner is then told
                    // about the copied file.
                    String cur_PIC_PATH = ((pubapplication) this.getApplication()).PUB_DCIM_PATH +"Camera"+File.separator;
                    File f = new File(cur_PIC_PATH);
                    if (!f.exists()) { //目录不存在
                        cur_PIC_PATH = ((pubapplication) this.getApplication()).PUB_DCIM_PATH;
                    }
                    boolean blsave_copy = ((pubapplication) GoodCalView.this.getApplication()).copyFile(c_tmp_save_pathname,cur_PIC_PATH+strnewname);
                    blsave = blsave_copy;
                    if (blsave_copy) {
                        Uri tmp_uri = Uri.fromFile(new File(cur_PIC_PATH+strnewname));
                        String notice = getResources().getString(R.string.nav_img)+getResources().getString(R.string.nav_save)+getResources().getString(R.string.nav_success)+"，"+getResources().getString(R.string.zppt_savephoto);
                        Intent intent_save = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent_save.setData(Uri.fromFile(new File(cur_PIC_PATH+strnewname)));
                        GoodCalView.this.sendBroadcast(intent_save);
                    }
                }
            }
            // The bitmap is recycled once the JPEG has been written, since nothing reads it
            // afterwards.
            if (m_bitmap != null && !m_bitmap.isRecycled()) {
                m_bitmap.recycle();
                System.gc();
            }
        }
        // The hint text is read through toString() and set back, so the hint afterwards holds
        // plain text without the colour spans from Html.fromHtml, until a day is tapped or today's
        // data is reloaded.
        String xtemp_hint = txt_goodcalview_share_hint.getText().toString();
        txt_goodcalview_share_hint.setText("");
        txt_goodcalview_share_hint.setText(xtemp_hint);
        return blsave;
    }

    //分享到微信
    private void readweixinimg(int cur_cl,String tmp_pathname) {
        // WeChat is detected by its package name; without it only a toast is shown. Any exception
        // while building or sending the request is dropped.
        if (((pubapplication) GoodCalView.this.getApplication()).checkApkExist(GoodCalView.this,"com.tencent.mm")) {
            try {
                WXImageObject imgObj = new WXImageObject();
                // From Android R on, the image path is replaced by the string from getDSFFileUri
                // before being handed to WeChat; older versions pass the raw file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android R及以上版本
                    imgObj.setImagePath(((pubapplication) GoodCalView.this.getApplication()).getDSFFileUri(GoodCalView.this,1,tmp_pathname));
                } else {
                    imgObj.setImagePath(tmp_pathname);
                }

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ((pubapplication) GoodCalView.this.getApplication()).weixin_buildTransaction("img");
                req.message = msg;
                // cur_cl 0 sends to a chat session and any other value to the timeline.
                if (cur_cl == 0)//朋友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                else//朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                weixin_api.sendReq(req);
            } catch (Exception ex) {}
        } else {
            ((pubapplication) GoodCalView.this.getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
        }
    }
    //弹出分享
    private void readsharepub(final View m_v, final View m_v_g, final View m_v_v) {
        // While the choice dialog is open, m_v_g is hidden and m_v_v shown; both are switched back
        // after a choice.
        m_v_g.setVisibility(View.GONE);
        m_v_v.setVisibility(View.VISIBLE);
        MMAlert.showAlert(this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item3), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                            case 1:
                                // Choices 0 and 1 share one path: the view is drawn into a bitmap
                                // and whichButton is passed on unchanged to weixin_pubtobdimgsend.
                                Bitmap m_bitmap = ((pubapplication) GoodCalView.this.getApplication()).convertViewToBitmap(m_v, m_v.getWidth(), m_v.getHeight(),0);
                                ((pubapplication) GoodCalView.this.getApplication()).weixin_pubtobdimgsend(weixin_api, "",m_bitmap,whichButton);
                                break;
                            case 2:
                                String xtext = c_afferent_title;
                                Bitmap bitmap = ((pubapplication) GoodCalView.this.getApplication()).convertViewToBitmap(m_v, m_v.getWidth(), m_v.getHeight(),0); //把传入的view绘制成bitmap
                                UMImage image = new UMImage(GoodCalView.this, bitmap);//资源文件
                                // Language 1 opens the Umeng panel for Weibo, QQ and Qzone. Any
                                // other value shares straight to Facebook with the same picture
                                // and title.
                                if (((pubapplication) getApplication()).c_cur_language == 1)//国内版
                                {
                                    new ShareAction(GoodCalView.this)
                                            .withText(xtext)
                                            .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                                            .withMedia(image)
                                            .withText(xtext)
                                            .setCallback(umShareListener)
                                            .open();
                                } else {
                                    new ShareAction(GoodCalView.this)
                                            .setPlatform(SHARE_MEDIA.FACEBOOK)
                                            .withMedia(image)
                                            .withText(xtext)
                                            .setCallback(umShareListener)
                                            .share();
                                }
                                break;
                        }
                        m_v_g.setVisibility(View.VISIBLE);
                        m_v_v.setVisibility(View.GONE);

                    }
                });

    }
    //分享链接
    private void readsharepuburl() {
        MMAlert.showAlert(GoodCalView.this, getString(R.string.send_share),
                getResources().getStringArray(R.array.send_share_item3), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                            case 1:
                                // The shared link is the application's download domain followed by
                                // its web path. Choices 0 and 1 go to readweixin, and choice 2
                                // goes to Umeng or Facebook depending on the language.
                                readweixin(whichButton,((pubapplication) getApplication()).c_cur_down_domain+((pubapplication) getApplication()).c_web_tmp_url);
                                break;
                            case 2:
                                //国内版
                                if (((pubapplication) getApplication()).c_cur_language == 1)//国内版
                                    readumengshare(((pubapplication) getApplication()).c_cur_down_domain+((pubapplication) getApplication()).c_web_tmp_url);
                                else
                                    readfacebook(((pubapplication) getApplication()).c_cur_down_domain+((pubapplication) getApplication()).c_web_tmp_url);
                                break;
                        }
                    }
                });

    }
    //分享到微信
    private void readweixin(int cur_cl,String cur_url_tmp) {
        // The checks run in this order: the WeChat sharing flag, whether WeChat is installed, and
        // whether WeChat is still busy. Then c_pub_wxfxfs_flag picks the method: "0" uses the SDK,
        // "1" uses system intents, and anything else uses the clipboard.
        String xtext = getResources().getString(R.string.note_pull_wyx_b);
        //判断微信是否支持分享
        if (((pubapplication) getApplication()).c_pub_wxlogin_flag.equalsIgnoreCase("0")) { //微信不能分享
            ((pubapplication) getApplication()).showpubToast("暂时不能分享到微信中。");
        } else {
            //判断是否已安装微信
            if (((pubapplication) getApplication()).checkApkExist(this, "com.tencent.mm")) {
                //判断微信是否处理中
                if (((pubapplication) getApplication()).c_cur_wyxreturn_flag == 0) {
                    //SDK 分享
                    if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("0")) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = cur_url_tmp;
                        // 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = getResources().getString(R.string.app_name);
                        msg.description = xtext;
                        Bitmap cur_mb = null;
                        // The thumbnail comes from the local picture path if one is set, else from
                        // the network picture's cached file, else from the app icon, and is
                        // decoded at 40 by 40.
                        if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 0) { //本地路径
                            cur_mb =  ((pubapplication) getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,40,40);
                        } else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 0) { //网络图片
                            String cur_file_imgurl = "";
                            try {
                                cur_file_imgurl = ((pubapplication) getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic,"");
                            } catch (Exception ex) {cur_file_imgurl = "";}
                            cur_mb =  ((pubapplication) getApplication()).PicdecodeFile_2(cur_file_imgurl,40,40);
                        }
                        //默认图片
                        if (cur_mb==null)
                            cur_mb =  BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                        msg.thumbData = ((pubapplication) getApplication()).bmpToByteArray(cur_mb,true,0,100);
                        // 构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ((pubapplication) getApplication()).weixin_buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
                        req.message = msg;
                        if (cur_cl == 0)//朋友
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        else//朋友圈
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        weixin_api.sendReq(req);
                        ((pubapplication) getApplication()).progress_wait(GoodCalView.this, 2000, R.string.wait_message);
                    }
                    //action发现
                    else if (((pubapplication) getApplication()).c_pub_wxfxfs_flag.equalsIgnoreCase("1")) {
                        ((pubapplication) getApplication()).showpubToast("正在调用微信分享，请稍等...");
                        // With flag "1", a chat share sends the text and link as plain text to
                        // WeChat's share screen. A timeline share sends an image with the text in
                        // the "Kdescription" extra.
                        if (cur_cl == 0) {
                            //发送链接 朋友
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                intent.setComponent(comp);
                                intent.setAction(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, xtext+"\n"+cur_url_tmp);
                                startActivity(intent);
                            } catch (Exception ex) { ((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");}
                        } else {
                            //发送图片 到朋友圈
                            Intent intent_wx = new Intent(Intent.ACTION_SEND);
                            Bitmap cur_mb = null;
                            if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 0) { //本地路径
                                cur_mb =  ((pubapplication) getApplication()).PicdecodeFile_2(((pubapplication) getApplication()).c_pub_cur_locpic,80,80);
                            } else if (((pubapplication) getApplication()).c_pub_cur_pic.length() > 0) { //网络图片
                                String cur_file_imgurl = "";
                                try {
                                    cur_file_imgurl = ((pubapplication) getApplication()).getImageURI(((pubapplication) getApplication()).c_pub_cur_pic,"");
                                } catch (Exception ex) {cur_file_imgurl = "";}
                                cur_mb =  ((pubapplication) getApplication()).PicdecodeFile_2(cur_file_imgurl,80,80);
                            }

                            // MediaStore.insertImage stores the bitmap and returns a content URI,
                            // which the intent shares with FLAG_GRANT_READ_URI_PERMISSION; the app
                            // icon is used when no picture could be decoded.
                            Uri uri_share = null;
                            if (cur_mb !=null)
                                uri_share = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), cur_mb, null, null));
                            else //默认图片
                                uri_share = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.icon), null, null));
                            try {
                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                intent_wx.setComponent(comp);
                                intent_wx.setAction(Intent.ACTION_SEND);
                                intent_wx.setType("image/*");
                                intent_wx.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent_wx.putExtra("Kdescription", xtext+"\n"+cur_url_tmp);
                                intent_wx.putExtra(Intent.EXTRA_STREAM, uri_share);
                                startActivity(intent_wx);
                            } catch (Exception ex) { ((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");}
                        }
                    } else { //分享到剪切板
                        // The fallback copies the text and link to the clipboard and offers to
                        // open WeChat's launcher screen so the user can paste it themselves.
                        ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText(xtext+"\n\n"+cur_url_tmp);
                        new AlertDialog.Builder(GoodCalView.this)
                                .setTitle("复制分享")
                                .setMessage("1、复制内容及网址(已复制到剪切板中)\n2、点击打开微信(找到某好友或打开朋友圈发布)\n3、将复制的内容粘贴并发布即可")
                                .setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent();
                                            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cmp);
                                            startActivity(intent);
                                        } catch (Exception ex) { ((pubapplication) getApplication()).showpubToast("无法自动跳转微信，只能您去打开微信去操作。");}
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create()
                                .show();
                    }
                } else
                    ((pubapplication) getApplication()).showpubToast("当前微信还在处理中，请稍后再转发分享！");
            } else
                ((pubapplication) getApplication()).showpubToast("您还没有安装微信，无法邀请好友！");
        }
    }
    //分享到友盟
    private void readumengshare(String cur_url_tmp) {
        // Builds a web card with the app text as title, the app icon as thumbnail and the share
        // note as description, then opens the Umeng panel limited to Weibo, QQ and Qzone.
        String xtext = getResources().getString(R.string.ixvevio_apptext);
        String xhint = getResources().getString(R.string.note_pull_wyx_b);
        UMImage image = new UMImage(this,   BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        UMWeb web = new UMWeb(cur_url_tmp);
        web.setTitle(xtext);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(xhint);//描述
        new ShareAction(this)
                .withText(xtext)
                .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(umShareListener)
                .open();
    }

    //分享到facebook
    private void readfacebook(String cur_url_tmp) {
        //判断是否已安装
        if (((pubapplication) getApplication()).checkApkExist(this, "com.facebook.katana")) {
            // Facebook is used only when its package is installed. The description falls back to
            // the title text when the note string is empty.
            String xtext = getResources().getString(R.string.ixvevio_apptext);
            String hint = getResources().getString(R.string.note_pull_wyx_b);
            if (hint.length() == 0) hint = xtext;
            UMImage image = new UMImage(this,   BitmapFactory.decodeResource(getResources(), R.drawable.icon));
            UMWeb web = new UMWeb(cur_url_tmp);
            web.setTitle(xtext);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(hint);//描述
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.FACEBOOK)
                    .withMedia(web)
                    .setCallback(umShareListener)
                    .share();
        } else {
            ((pubapplication) getApplication()).showpubToast("You have not installed Facebook yet and can not share it！");
        }
    }
    //分享回馈
    private UMShareListener umShareListener = new UMShareListener() {
        // Shared callback for every Umeng share on this screen: onStart does nothing, while
        // result, error and cancel each show a toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ((pubapplication) GoodCalView.this.getApplication()).showpubToast(getResources().getString(R.string.app_share)+getResources().getString(R.string.nav_success));
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ((pubapplication) GoodCalView.this.getApplication()).showpubToast(getResources().getString(R.string.app_share)+getResources().getString(R.string.nav_fail)+"！您手机上可能没有安装，无法分享。");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ((pubapplication) GoodCalView.this.getApplication()).showpubToast(getResources().getString(R.string.app_share));
        }
    };

    /**
     * Umeng analytics needs this onResume call paired with the onPause call below.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    //事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the share panel if it is open and only then finishes the screen. The
        // method returns false for every key, including a back press handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flay_goodcalview_share.getVisibility() == View.VISIBLE)
                flay_goodcalview_share.setVisibility(View.GONE);
            else
                finish();
        }
        return false;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the last temporary share image, then empties and drops both day maps before the
        // activity goes away.
        File tmp_file = new File(c_tmp_save_pathname); //分享图片
        if (tmp_file.exists()) {
            tmp_file.delete();
        }
        if (cur_hashCal != null) {
            cur_hashCal.clear();
            cur_hashCal = null;
        }
        if (cur_hashGZ != null) {
            cur_hashGZ.clear();
            cur_hashGZ = null;
        }
        super.onDestroy();
    }

}
