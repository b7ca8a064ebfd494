/*
 * Robolectric tests for the task screens RenWuWebShow, RenWuGJAdd and RenWuGJList, run against the
 * server at app.c_pub_webdomain_m. The private helpers post, read26 and save27 send the app's form
 * protocol straight to that server: each request carries c_ac, an MD5 of a fixed per-endpoint
 * string plus the current date, and c_acdate. They read or seed manuscripts for tasks 55 and 56 so
 * that results can be checked on the server. login only sets fields on the application object, and
 * the tests expect task 55 to exist already with manuscripts 101 and 102.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.ImageItem;
import com.ixvevio.hlqj.tools.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** 任务页、稿件提交、稿件列表，对着服务器替身 */
@RunWith(RobolectricTestRunner.class)
public class RenWuTest {
	private pubapplication app;

	@Before
	public void setUp() {
		app = (pubapplication) RuntimeEnvironment.getApplication();
		// Bimp.tempSelectBitmap is static, so it is cleared before each test; otherwise pictures
		// picked in one test would show up in the next.
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * Sets app fields only and makes no server call; the display name is built as the user id plus
	 * a fixed suffix.
	 */
	private void login(String user) {
		app.c_pub_cur_user = user;
		app.c_pub_cur_name = user + "名";
		app.c_pub_cur_pic = "";
		app.c_pub_cur_sex = "1";
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so posted
	 * UI work runs, then asserts the condition once more.
	 */
	private static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(c.getAsBoolean());
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 直接按协议读/存，用来查看或准备服务器上的稿件 */
	private String post(String path, String salt, Map<String, String> map) throws Exception {
		// The date from GetNowDate(1) is hashed together with the endpoint's fixed string and also
		// sent as-is, so both values come from the same call.
		String date = app.GetNowDate(1);
		map.put("c_ac", MD5.lowMD5(salt + date));
		map.put("c_acdate", date);
		return pubfunc.sendPostRequest(app.c_pub_webdomain_m + path, map, "utf-8", 6);
	}

	/**
	 * Reads page 1 of task rwid's manuscripts, up to 100 rows; callers pass an empty uid when they
	 * need every manuscript of the task.
	 */
	private String read26(String rwid, String uid) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		m.put("c_lb", "26");
		m.put("c_rwid", rwid);
		m.put("c_uid", uid);
		m.put("i_num", "100");
		m.put("page", "1");
		return post("/read", "YOUR_READ_SALT_", m);
	}

	/** 稿件 id 在服务器上的审核状态 */
	private String audit(String id) throws Exception {
		// Splits the XML at the manuscript's c_id element and takes the first character after the
		// next c_audit tag; for example "<c_id>101</c_id>...<c_audit>1" yields "1".
		return read26("55", "").split("<c_id>" + id + "</c_id>")[1].split("<c_audit>")[1].substring(0, 1);
	}

	/**
	 * Saves a manuscript with every picture field "0", the value an empty picture slot reads back
	 * as; callers parse the response as a number greater than zero.
	 */
	private String save27(String rwid, String uid, String text) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		for (String k : new String[] { "c_userpic", "c_rwpic", "c_rwpic2", "c_rwpic3" }) m.put(k, "0");
		m.put("c_lb", "27");
		m.put("c_rwid", rwid);
		m.put("c_uid", uid);
		m.put("c_username", uid);
		m.put("c_usersex", "1");
		m.put("c_text", text);
		m.put("c_price", "0.10");
		return post("/save", "YOUR_SAVE_SALT_27", m);
	}

	// ---------------------------------------------------------------- RenWuWebShow
	private String page() {
		return app.c_pub_webdomain_m + "/renwu/info_55.html";
	}

	/**
	 * Opens the task page with extras: lb picks the task kind, flag 1 hides the submit button, and
	 * audit 0 blocks sharing, as the tests below check.
	 */
	private RenWuWebShow show(String lb, String http, String wxid, int flag, int audit) {
		Bundle b = new Bundle();
		b.putString("c_cur_url", page());
		b.putInt("c_share", 1);
		b.putString("c_go_rwlb", lb);
		b.putString("c_go_rwid", "55");
		b.putString("c_go_rwuser", "boss01");
		b.putString("c_go_rwprice", "0.50");
		b.putString("c_go_rwhttp", http);
		b.putString("c_go_rwwxid", wxid);
		b.putInt("c_go_rwflag", flag);
		b.putInt("c_go_rwaudit", audit);
		Intent intent = new Intent(app, RenWuWebShow.class).putExtras(b);
		return Robolectric.buildActivity(RenWuWebShow.class, intent).setup().get();
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.coop_web_wv);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Idles after the click so the button's handler finishes before the caller asserts.
	 */
	private static void click(int button) {
		dialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void taskPageLoadsAndDoTaskActsByKind() throws Exception {
		RenWuWebShow wx = show("3", "0", "wx_hunli", 0, 1);
		assertEquals(page(), shadowOf(web(wx)).getLastLoadedUrl());
		String html = BaikeAddTest.get(page());
		assertTrue(html.contains("<h1>婚礼请柬设计征稿</h1>") && html.contains("剩余资金：5.00"));
		// Checks that the WebView user-agent ends with the fixed suffix followed by the version
		// resource.
		assertTrue(web(wx).getSettings().getUserAgentString().endsWith(" wyxokokok/" + wx.getString(R.string.version)));
		wx.findViewById(R.id.btn_coopwebmain_zrw).performClick();
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("wx_hunli", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("wx_hunli"));

		RenWuWebShow apk = show("6", "http://apps.example/hlqj", "0", 0, 1);
		apk.findViewById(R.id.btn_coopwebmain_zrw).performClick();
		click(AlertDialog.BUTTON_NEGATIVE);
		Intent view = shadowOf(apk).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/hlqj", view.getDataString());

		String link = app.c_pub_webdomain_m + "/help/jfsm.html";
		RenWuWebShow webtask = show("1", link, "0", 0, 1);
		webtask.findViewById(R.id.btn_coopwebmain_zrw).performClick();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(link, shadowOf(web(webtask)).getLastLoadedUrl());
	}

	@Test
	public void submitOpensAddAndOwnerReviewOpensList() {
		login("boss01");
		RenWuWebShow a = show("1", "0", "0", 0, 1);
		TextView gjgl = (TextView) a.findViewById(R.id.btn_coopwebmain_gjgl);
		assertEquals("稿件审核", gjgl.getText().toString());
		a.findViewById(R.id.btn_coopwebmain_rwgj).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(RenWuGJAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("55", add.getStringExtra("c_go_rwid"));
		assertEquals("boss01", add.getStringExtra("c_go_user"));
		assertEquals("0.50", add.getStringExtra("c_go_price"));
		gjgl.performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(RenWuGJList.class.getName(), list.getComponent().getClassName());
		assertEquals("boss01", list.getStringExtra("c_go_rwuser"));
		assertEquals(View.GONE, show("1", "0", "0", 1, 1).findViewById(R.id.btn_coopwebmain_rwgj).getVisibility());
	}

	@Test
	public void shareIsRefusedUntilTheTaskIsAudited() {
		// With audit 0 the help button gives the refusal toast; with audit 1 choosing share item 1
		// reaches the share attempt and reports failure.
		show("1", "0", "0", 0, 0).findViewById(R.id.btn_coopwebmain_jfhelp).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("任务还没审核(未通过)，暂不能分享！", toast());
		show("1", "0", "0", 0, 1).findViewById(R.id.ray_coopweb_share).performClick();
		shadowOf(dialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("分享失败", toast());
	}

	@Test
	public void longPressOnImageSavesItOnlyWhenLoggedIn() throws Exception {
		RenWuWebShow a = show("1", "0", "0", 0, 1);
		String img = app.c_pub_webdomain_m + "/img/u/demo_100x100.png";
		shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, img));
		shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a));
		assertEquals(img, app.c_cur_web_imgurl);
		shadowOf(dialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals("您还没有登陆，不能操作！", toast());
		login("demo");
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(7);
		shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), gallery);
		shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a));
		shadowOf(dialog()).clickOnItem(0);
		waitFor(() -> !"您还没有登陆，不能操作！".equals(toast()));
		assertEquals(app.getString(R.string.zppt_savephoto), toast());
		assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
	}

	@Test
	public void jsAlertShowsAsDialog() {
		RenWuWebShow a = show("1", "0", "0", 0, 1);
		final boolean[] done = { false };
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				done[0] = true;
			}
		});
		assertTrue(shadowOf(web(a)).getWebChromeClient().onJsAlert(web(a), page(), "请先登录", result));
		assertEquals("请先登录", shadowOf(dialog()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(done[0]);
	}

	// ---------------------------------------------------------------- RenWuGJAdd
	private ActivityController<RenWuGJAdd> add() {
		Bundle b = new Bundle();
		b.putString("c_go_rwid", "55");
		b.putString("c_go_user", "boss01");
		b.putString("c_go_price", "0.50");
		return Robolectric.buildActivity(RenWuGJAdd.class, new Intent(app, RenWuGJAdd.class).putExtras(b)).setup();
	}

	@Test
	public void addSendsTextAndPicturesAndReturnsOk() throws Exception {
		login("demo");
		ActivityController<RenWuGJAdd> c = add();
		RenWuGJAdd a = c.get();
		((EditText) a.findViewById(R.id.edt_renwugjadd_text)).setText("已关注并转发");
		a.findViewById(R.id.img_renwugjadd_add).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumSelPhoto.class.getName(), pick.getComponent().getClassName());
		assertEquals(3, pick.getIntExtra("c_num", 0));
		File f = new File(app.getFilesDir(), "gj.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bimp.tempSelectBitmap.add(new ImageItem(f.getPath()));
		// Going through pause, stop, restart, start and resume makes the activity pick up
		// tempSelectBitmap, as it would when returning from the album screen.
		c.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_renwugjadd_pic1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.img_renwugjadd_pic2).getVisibility());
		a.findViewById(R.id.ray_renwugjadd_save).performClick();
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String xml = read26("55", "demo");
		assertTrue(xml.contains("<c_text>已关注并转发</c_text>"));
		assertTrue(xml.contains("<c_rwpic>" + app.c_pub_webdomain_m + "/upload/"));
		assertTrue(xml.contains("<c_rwpic2>0</c_rwpic2>"));
	}

	@Test
	public void addRefusesEmptyTextAndNeedsLogin() {
		RenWuGJAdd guest = add().get();
		assertEquals(UserLogin.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guest.isFinishing());
		login("demo");
		RenWuGJAdd a = add().get();
		a.findViewById(R.id.ray_renwugjadd_save).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(R.string.rwgjadd_notext), toast());
		assertFalse(a.isFinishing());
	}

	// ---------------------------------------------------------------- RenWuGJList
	private RenWuGJList list(String rwid, String owner) {
		Bundle b = new Bundle();
		b.putString("c_go_rwid", rwid);
		b.putString("c_go_rwuser", owner);
		return Robolectric.buildActivity(RenWuGJList.class, new Intent(app, RenWuGJList.class).putExtras(b)).setup().get();
	}

	private static ListView lv(Activity a) {
		return (ListView) a.findViewById(R.id.lv_renwugjlist);
	}

	/**
	 * Adapter items are ListViewModel objects; id, user and audit state are read from their
	 * fields.
	 */
	private static ListViewModel row(Activity a, int i) {
		return (ListViewModel) lv(a).getAdapter().getItem(i);
	}

	private static int count(Activity a) {
		return lv(a).getAdapter().getCount();
	}

	/**
	 * Linear search by list_model_id; returns -1 when the manuscript is not yet listed, which the
	 * waits treat as not yet loaded.
	 */
	private static int find(Activity a, String id) {
		for (int i = 0; i < count(a); i++) if (row(a, i).list_model_id.equals(id)) return i;
		return -1;
	}

	/**
	 * Synthesises a downward drag at x 50 through y 5, 40, 200 and 400 with event times 1 ms
	 * apart, then releases at 400, to trigger pull-to-refresh.
	 */
	private static void pull(Activity a) {
		View v = a.findViewById(R.id.pull_dt_container);
		long t = SystemClock.uptimeMillis();
		int[] ys = { 5, 40, 200, 400 };
		for (int i = 0; i < ys.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	@Test
	public void ownerSeesAllManuscriptsOthersTheirOwnAndPullRefreshes() throws Exception {
		login("boss01");
		RenWuGJList owner = list("55", "boss01");
		waitFor(() -> find(owner, "102") >= 0 && find(owner, "101") >= 0);
		assertEquals("稿件审核", ((TextView) owner.findViewById(R.id.txt_renwugjlist_title)).getText().toString());
		assertEquals(View.VISIBLE, owner.findViewById(R.id.rlay_renwugjlist_sh).getVisibility());
		login("alice");
		RenWuGJList mine = list("55", "boss01");
		waitFor(() -> count(mine) >= 2);
		assertEquals("我的稿件", ((TextView) mine.findViewById(R.id.txt_renwugjlist_title)).getText().toString());
		assertEquals(View.GONE, mine.findViewById(R.id.rlay_renwugjlist_sh).getVisibility());
		int n = count(mine);
		for (int i = 0; i < n; i++) assertEquals("alice", row(mine, i).list_model_user);
		assertTrue(Integer.parseInt(save27("55", "alice", "补充一稿")) > 0);
		pull(mine);
		waitFor(() -> count(mine) == n + 1);
	}

	@Test
	public void auditPassAndRefuseUpdateServerAndList() throws Exception {
		login("boss01");
		// Threads present before the list opens are recorded and handed to workersEnd once the
		// audits are done.
		Set<Thread> before = HLhbmainTest.looping();
		RenWuGJList a = list("55", "boss01");
		waitFor(() -> find(a, "101") >= 0 && find(a, "102") >= 0);
		a.findViewById(R.id.btn_renwugjlist_shyes).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请先打钩选中上面的稿件，才能进行审核！", toast());
		// Each case pairs a manuscript id with the expected audit value: 101 is passed with shyes
		// and should read "1", and 102 is refused with shno and should read "2".
		String[][] cases = { { "101", "1" }, { "102", "2" } };
		for (String[] s : cases) {
			int p = find(a, s[0]);
			lv(a).performItemClick(lv(a).getAdapter().getView(p, null, lv(a)), p, p);
			a.findViewById(s[1].equals("1") ? R.id.btn_renwugjlist_shyes : R.id.btn_renwugjlist_shno).performClick();
			waitFor(() -> "稿件审核成功！".equals(toast()) && find(a, s[0]) >= 0 && s[1].equals(row(a, find(a, s[0])).list_model_isfs));
			assertEquals(s[1], audit(s[0]));
			// Clears the toast so the next case's wait cannot match the success toast from this
			// one.
			ShadowToast.reset();
		}
		HLhbmainTest.workersEnd(before);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		login("alice");
		while (read26("56", "").split("<lists>").length - 1 < 22) save27("56", "bob", "批量稿件");
		RenWuGJList a = list("56", "alice");
		// The first page shows 20 rows; selecting row 19 scrolls to the end and must load the rest
		// until the count matches the server's total.
		waitFor(() -> count(a) == 20);
		lv(a).setSelection(19);
		int all = read26("56", "").split("<lists>").length - 1;
		waitFor(() -> count(a) == all);
	}

	@Test
	public void noNetworkShowsTheToast() {
		login("boss01");
		// A null active network makes the list show the no-network toast and stay empty.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RenWuGJList a = list("55", "boss01");
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.net_message), toast());
		assertEquals(0, count(a));
	}
}
