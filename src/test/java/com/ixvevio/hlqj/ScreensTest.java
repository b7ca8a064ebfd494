/*
 * Starts each screen with the extras its caller passes, works its views, and checks what it shows,
 * returns, starts, toasts or writes into the application fields. The intent, start, loaded, qyhb,
 * tapRow and waitFor helpers come from ListmainSouTest. Login and language state live in fields of
 * app(), so a value set by one step is what later screens in the same test read. Tests that need a
 * signed-in user sign one in themselves first.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.ListmainSouTest.app;
import static com.ixvevio.hlqj.ListmainSouTest.intent;
import static com.ixvevio.hlqj.ListmainSouTest.loaded;
import static com.ixvevio.hlqj.ListmainSouTest.qyhb;
import static com.ixvevio.hlqj.ListmainSouTest.start;
import static com.ixvevio.hlqj.ListmainSouTest.tapRow;
import static com.ixvevio.hlqj.ListmainSouTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The web, poster, category, user and Moments screens, each started as its callers start it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Returns the current text of a TextView as a String; the cast fails if the id names any other
	 * kind of view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits until the latest toast equals want, then asserts it, so a timeout fails showing the
	 * toast that was actually seen.
	 */
	private static void toast(String want) throws InterruptedException {
		waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(want, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds the help-page extras the way the app does: c_share 0 keeps the share button hidden,
	 * and zoom 0 or 1 turns the WebView's built-in zoom off or on.
	 */
	private static Intent help(int zoom) {
		return intent(webmain.class, "c_zoom", zoom, "c_share", 0, "c_cur_url", app().c_pub_webdomain_m + "/help/jfsm.html",
				"c_share_url", "", "c_share_name", "", "c_share_text", "");
	}

	@Test
	public void webmainLoadsThePageWithZoomOnlyWhenAsked() {
		// With zoom 0 the given URL is loaded unchanged, zoom controls stay off and the share text
		// is GONE.
		webmain a = start(webmain.class, help(0));
		WebView wv = (WebView) a.findViewById(R.id.wv_webmain);
		assertEquals(app().c_pub_webdomain_m + "/help/jfsm.html", shadowOf(wv).getLastLoadedUrl());
		assertFalse(wv.getSettings().getBuiltInZoomControls());
		assertEquals(View.GONE, a.findViewById(R.id.txt_webmain_share).getVisibility());
		// Both the return image and the close text finish the screen.
		a.findViewById(R.id.img_webmain_return).performClick();
		assertTrue(a.isFinishing());
		webmain z = start(webmain.class, help(1));
		assertTrue(((WebView) z.findViewById(R.id.wv_webmain)).getSettings().getBuiltInZoomControls());
		z.findViewById(R.id.txt_webmain_close).performClick();
		assertTrue(z.isFinishing());
	}

	@Test
	public void tappedTemplatesOpenAsSceneOrPoster() throws Exception {
		// Points the template domain at the same base as c_pub_webdomain_m, so the editor's page
		// URL can be checked against that base.
		app().c_cur_mbzs_domain = app().c_pub_webdomain_m;
		ListQYHB list = loaded(start(ListQYHB.class, qyhb("中式")));
		// Row 0 of the list opens the scene editor and row 1 opens the poster view, each started
		// with what tapRow gives for that row.
		webeditshow edit = start(webeditshow.class, tapRow(list, 0));
		assertEquals("中式婚礼", text(edit, R.id.txt_webmain_title));
		assertEquals(app().c_pub_webdomain_m + "/v/hb2003post", shadowOf((WebView) edit.findViewById(R.id.wv_webmain)).getLastLoadedUrl());
		HBPTView pt = start(HBPTView.class, tapRow(list, 1));
		assertEquals("执子之手", text(pt, R.id.txt_hbptview_title));
		assertEquals("免费", text(pt, R.id.txt_hbptview_price));
		View pic = pt.findViewById(R.id.img_hbptview_pic);
		// The picture keeps a 320:486 ratio through integer arithmetic: a width of 320 gives a
		// height of 486, and 640 gives 972.
		assertEquals(pic.getLayoutParams().width * 486 / 320, pic.getLayoutParams().height);
	}

	private static Intent gltag() {
		// With these extras the tag list has five rows, as the test below asserts.
		Intent i = intent(SelectGLTag.class, "c_go_lb", 2, "c_go_sort", 1, "c_go_json", "");
		return i.putExtra("c_go_falg", false);
	}

	@Test
	public void selectGLTagReturnsOkOnAPickAndCanceledOnBack() {
		SelectGLTag a = start(SelectGLTag.class, gltag());
		ListView lv = (ListView) a.findViewById(R.id.lview_selectgltag);
		assertEquals(5, lv.getAdapter().getCount());
		// Picking position 2 returns RESULT_OK with that row's tag in c_go_tag and finishes;
		// pressing back instead returns RESULT_CANCELED.
		lv.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("中式", shadowOf(a).getResultIntent().getStringExtra("c_go_tag"));
		assertTrue(a.isFinishing());
		SelectGLTag b = start(SelectGLTag.class, gltag());
		b.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(b).getResultCode());
	}

	/**
	 * Opens the login screen, types both fields and presses login, then returns the activity so
	 * callers can check whether it finished.
	 */
	private static UserLogin login(String user, String pwd) {
		UserLogin a = start(UserLogin.class, new Intent(app(), UserLogin.class));
		((EditText) a.findViewById(R.id.edt_userlogin_user)).setText(user);
		((EditText) a.findViewById(R.id.edt_userlogin_pwd)).setText(pwd);
		a.findViewById(R.id.btn_userlogin_login).performClick();
		return a;
	}

	@Test
	public void loginFillsTheUserFieldsAndCloses() throws Exception {
		UserLogin a = login("demo", "123456");
		// A good login finishes the screen and copies the seed user's name, area, points, free
		// count and picture URL into the application fields.
		assertTrue(waitFor(a::isFinishing));
		assertEquals("demo", app().c_pub_cur_user);
		assertEquals("小喜", app().c_pub_cur_name);
		assertEquals("北京", app().c_pub_cur_areaname);
		assertEquals("0", app().c_pub_userjf_count);
		assertEquals("0", app().c_pub_cur_freenum);
		assertEquals(app().c_pub_webdomain_m + "/img/u/demo_100x100.png", app().c_pub_cur_pic);
		toast("登录成功");
	}

	@Test
	public void aRefusedLoginStaysWithAToast() throws Exception {
		// A wrong password keeps the screen open and leaves the current user empty.
		UserLogin a = login("demo", "wrong");
		toast("帐号或密码错误");
		assertFalse(a.isFinishing());
		assertEquals("", app().c_pub_cur_user);
	}

	@Test
	public void anEmptyFieldIsNotSent() throws Exception {
		// An empty password is refused with its own toast, and the screen stays open.
		UserLogin a = login("demo", "");
		toast("请输入帐号和密码");
		assertFalse(a.isFinishing());
	}

	@Test
	public void userMainShowsTheUserAndLogsOut() throws Exception {
		// With nobody logged in, the user screen starts the login screen and closes itself.
		UserMain out = start(UserMain.class, new Intent(app(), UserMain.class));
		assertEquals(UserLogin.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
		assertTrue(out.isFinishing());
		// userlogin returns true for the seed account and fills the fields that UserMain reads.
		assertTrue(app().userlogin("alice", "alice123"));
		UserMain a = start(UserMain.class, new Intent(app(), UserMain.class));
		assertEquals("Alice", text(a, R.id.txt_usermain_name));
		assertEquals("积分：0", text(a, R.id.txt_usermain_jf));
		// The works button starts the work list with the user id in c_in_user; logout then clears
		// the current user and closes the screen.
		a.findViewById(R.id.btn_usermain_works).performClick();
		Intent works = shadowOf(a).getNextStartedActivity();
		assertEquals(ListmainMyList.class.getName(), works.getComponent().getClassName());
		assertEquals("alice", works.getStringExtra("c_in_user"));
		a.findViewById(R.id.btn_usermain_logout).performClick();
		assertEquals("", app().c_pub_cur_user);
		assertTrue(a.isFinishing());
	}

	@Test
	public void userSetChangesTheLanguageAndLogsOut() {
		// Sets bob as the current user so the logout button starts out visible.
		app().c_pub_cur_user = "bob";
		UserSet a = start(UserSet.class, new Intent(app(), UserSet.class));
		// The English radio sets c_cur_language to 2; logout clears the user and hides its own
		// button right away.
		a.findViewById(R.id.rbtn_userset_en).performClick();
		assertEquals(2, app().c_cur_language);
		View logout = a.findViewById(R.id.btn_userset_logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		assertEquals("", app().c_pub_cur_user);
		assertEquals(View.GONE, logout.getVisibility());
	}

	private static UserYjfk yjfk(String txt) {
		// Opens the feedback screen with c_go_txt, which is prefilled into the text field.
		return start(UserYjfk.class, intent(UserYjfk.class, "c_go_txt", txt, "c_go_lm", 0, "c_go_url", ""));
	}

	@Test
	public void feedbackIsPrefilledAndSent() throws Exception {
		// The prefilled text is sent as it is; the screen finishes and then the thanks toast
		// appears.
		UserYjfk a = yjfk("模板太少");
		assertEquals("模板太少", text(a, R.id.edt_useryjfk_text));
		a.findViewById(R.id.btn_useryjfk_send).performClick();
		assertTrue(waitFor(a::isFinishing));
		toast("感谢您的反馈");
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		// With empty text, send only shows a toast and the screen stays open.
		UserYjfk a = yjfk("");
		a.findViewById(R.id.btn_useryjfk_send).performClick();
		toast("请输入反馈内容");
		assertFalse(a.isFinishing());
	}

	@Test
	public void pyqmainChoosesPicturesAndNeedsWeChatToShare() throws Exception {
		Intent in = intent(Pyqmain.class, "c_in_fs", 1, "c_in_tag", "", "c_in_atag", "", "c_in_title", "", "c_in_glid", "");
		// setup() runs create through resume, and the screen right away asks the album picker for
		// at most nine pictures.
		ActivityController<Pyqmain> c = Robolectric.buildActivity(Pyqmain.class, in).setup();
		Pyqmain a = c.get();
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumSelPhoto.class.getName(), album.getComponent().getClassName());
		assertEquals(9, album.getIntExtra("c_num", 0));
		// Pressing share before any picture is chosen only shows a toast.
		a.findViewById(R.id.btn_pyqmain_share).performClick();
		toast("请先选择图片");
		// Writes a real 40x30 JPEG to the cache so the selected item points at a file that can be
		// read.
		File f = new File(a.getCacheDir(), "p.jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Bimp.tempSelectBitmap.add(new ImageItem(f.getPath()));
		// Going through restart and resume makes the screen take the selection: the grid gets one
		// entry and the shared selection list is emptied.
		c.pause().stop().restart().resume();
		assertEquals(1, ((GridView) a.findViewById(R.id.gview_pyqmain)).getAdapter().getCount());
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		a.findViewById(R.id.btn_pyqmain_share).performClick();
		// Even with a picture, sharing stops at a toast, because the messaging app the share needs
		// is not installed under Robolectric.
		toast("您还没有安装微信，无法分享到朋友圈");
	}
}
