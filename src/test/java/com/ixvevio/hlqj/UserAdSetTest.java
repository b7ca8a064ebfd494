/*
 * Checks the ad settings screen against the stub server and the local wyx_adset table. Without a
 * user it sends to login; otherwise it fills its forms from server and local rows, and saving
 * stores six kinds. Enlarged styles, uploaded pictures, missing fields, the picture menu, a locked
 * kind, the paid service screen and the preview are each checked. Tests sign in by setting
 * application fields directly, and billing is reset to unpaid before and after each test so a paid
 * state never carries over. Pictures pass between screens through c_pub_cur_main_bitmap, which
 * tests set before delivering a result.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.photo.util.ImageItem;
import com.ixvevio.hlqj.tools.ClipPicture;

import org.junit.After;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserAdSetTest {
	/**
	 * The running application, whose fields and database the screen reads and the tests check.
	 */
	private pubapplication app;

	@Before
	public void setUp() {
		app = (pubapplication) RuntimeEnvironment.getApplication();
		// Payment starts off as unpaid; only userHyfwShowsServiceAndOpensOnlyWhenPaid turns it on.
		BillingStub.setPaidForTest(false);
		// Loads the settings reply into the application before any screen reads it.
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
	}

	@After
	public void tearDown() {
		BillingStub.setPaidForTest(false);
	}

	/** Sets the login fields as a login of seed user uid would. */
	private void login(String uid) {
		// No server login is made; only the fields the screen reads are set directly.
		app.c_pub_cur_user = uid;
		app.c_pub_cur_name = uid;
		app.c_pub_cur_uservip = "0";
		app.c_pub_cur_freenum = "0";
		app.c_cur_useradset = 0;
	}

	/**
	 * Polls c up to 200 times, running the main looper and sleeping 50 ms between tries (about 10
	 * seconds in all), then asserts c so a timeout fails with a message.
	 */
	static void waitFor(Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 200 && !c.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("condition not reached", c.call());
	}

	/**
	 * Unchecked cast to whatever type the caller assigns; a wrong type throws ClassCastException
	 * where the value is used.
	 */
	private <T> T v(Activity a, int id) {
		return (T) a.findViewById(id);
	}

	private void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void withoutLoginOpensUserLogin() {
		app.c_pub_cur_user = "";
		// Only create() is needed, since the redirect and the finish both happen there.
		Activity a = Robolectric.buildActivity(UserAdSet.class).create().get();
		assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void adsLoadFromServerAndLocalTable() {
		login("alice");
		// Adds a local cSort 3 row for alice; the ewm name and style fields below show it, while
		// the tw radio and tw fields hold values that are not in this row.
		app.pub_mOpenHelper.getWritableDatabase().execSQL("insert into wyx_adset (cUid,cSort,cPic,cTitle,cName,cAdd,cUrl,cCss,cADWZ,cIsYD,cIsZF,cDate,cRemark) values(?,?,?,?,?,?,?,?,?,?,?,?,'')",
				new Object[] { "alice", "3", "", "", "扫码关注", "", "#", "ad_ewm_ys2", "1", "1", "1", "2024-01-01" });
		Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		assertTrue(((RadioButton) v(a, R.id.rdo_useradset_tw)).isChecked());
		assertEquals("进店有礼", ((EditText) v(a, R.id.txt_useradset_tw_name)).getText().toString());
		assertEquals("小店", ((EditText) v(a, R.id.txt_useradset_tw_title)).getText().toString());
		assertEquals("扫码关注", ((EditText) v(a, R.id.txt_useradset_ewm_name)).getText().toString());
		// The stored css ad_ewm_ys2 is shown as its style label.
		assertEquals("字左图右", ((TextView) v(a, R.id.txt_useradset_ewm_css)).getText().toString());
	}

	@Test
	public void saveSendsStoresSixRowsAndReturnsOk() throws Exception {
		login("bob");
		final Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		((TextView) v(a, R.id.txt_useradset_txt_css)).performClick();
		((RadioButton) v(a, R.id.rdo_frametxtcss_5)).performClick();
		// Opening the style label and picking the fifth radio shows that style's name, and save
		// stores it as ad_txt_ys5.
		assertEquals("黑色配橙", ((TextView) v(a, R.id.txt_useradset_txt_css)).getText().toString());
		set(a, R.id.txt_useradset_txt_name, "婚庆套餐八折");
		set(a, R.id.txt_useradset_txt_url, "http://shop.example.com/");
		// Save finishes with RESULT_OK, after which the local table holds six rows for bob.
		a.findViewById(R.id.btn_useradset_save1).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Cursor c = app.pub_mOpenHelper.getReadableDatabase().rawQuery("select cSort,cName,cCss from wyx_adset where cUid=? order by cSort", new String[] { "bob" });
		assertEquals(6, c.getCount());
		// Ordered by cSort, the first row is the text ad just filled in.
		c.moveToFirst();
		assertEquals("婚庆套餐八折", c.getString(1));
		assertEquals("ad_txt_ys5", c.getString(2));
		c.close();
		// Cleared first, so the checks below prove that readwebuseraddata filled it again.
		app.c_pub_userad_name = "";
		app.readwebuseraddata("18", "bob");
		assertEquals("1", app.c_pub_userad_sort);
		assertEquals("婚庆套餐八折", app.c_pub_userad_name);
		assertEquals("ad_txt_ys5", app.c_pub_userad_css);
	}

	/** Saves the kind of the given radio, its enlarge box set as given; returns the local table's css and picture of that kind. */
	private String[] saveKind(int radio, int enlarge, boolean enlarged, String sort, Bitmap newPicture) throws Exception {
		// Each call starts a fresh screen for alice. A new picture is set in c_pub_cur_main_bitmap
		// and delivered as request 1006 after the tw add image is tapped.
		login("alice");
		final Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		((RadioButton) v(a, radio)).setChecked(true);
		((CheckBox) v(a, enlarge)).setChecked(enlarged);
		if (newPicture != null) {
			a.findViewById(R.id.img_useradset_tw_add).performClick();
			app.c_pub_cur_main_bitmap = newPicture;
			shadowOf(a).callOnActivityResult(1006, Activity.RESULT_OK, null);
		}
		a.findViewById(R.id.btn_useradset_save1).performClick();
		waitFor(() -> a.isFinishing());
		// Reads back the row of that kind; moveToFirst finds it because the test seeded both
		// kinds.
		Cursor c = app.pub_mOpenHelper.getReadableDatabase().rawQuery("select cCss,cPic from wyx_adset where cUid=? and cSort=?", new String[] { "alice", sort });
		c.moveToFirst();
		String[] row = { c.getString(0), c.getString(1) };
		c.close();
		return row;
	}

	@Test
	public void enlargedStylesAndANewPictureAreSavedAsChosen() throws Exception {
		// Seeds alice's sort 5 and sort 6 rows with their ys3 styles, so each save starts from an
		// enlarged style.
		for (String[] r : new String[][] { { "5", "ad_img_text_ys3" }, { "6", "ad_mp_ys3" } }) {
			app.pub_mOpenHelper.getWritableDatabase().execSQL("insert into wyx_adset (cUid,cSort,cPic,cTitle,cName,cAdd,cUrl,cCss,cADWZ,cIsYD,cIsZF,cDate,cRemark) values(?,?,?,?,?,?,?,?,?,?,?,?,'')",
					new Object[] { "alice", r[0], "http://shop.example.com/a.png", "小店", "王先生", "13800000001", "#", r[1], "1", "1", "1", "2024-01-01" });
		}
		// enlarged-left stays enlarged-left, for the card and for the image-text ad with a new picture
		assertEquals("ad_mp_ys3", saveKind(R.id.rdo_useradset_mp, R.id.chk_useradset_mp_picfd, true, "6", null)[0]);
		String[] tw = saveKind(R.id.rdo_useradset_tw, R.id.chk_useradset_tw_picfd, true, "5", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
		assertEquals("ad_img_text_ys3", tw[0]);
		// The uploaded picture's URL is stored both in the local row and in c_pub_userad_pic,
		// under /upload/ on the stub server's base.
		assertEquals(app.c_pub_userad_pic, tw[1]);
		assertTrue(tw[1], tw[1].startsWith(app.c_pub_webdomain_m + "/upload/"));
		assertEquals("ad_img_text_ys3", app.c_pub_userad_css);
		// the box unticked: plain left
		assertEquals("ad_mp_ys1", saveKind(R.id.rdo_useradset_mp, R.id.chk_useradset_mp_picfd, false, "6", null)[0]);
	}

	@Test
	public void missingFieldIsRefusedWithItsMessage() {
		login("demo");
		Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		set(a, R.id.txt_useradset_txt_url, "#");
		a.findViewById(R.id.btn_useradset_save1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请先设置广告内容和链接地址！", ShadowToast.getTextOfLatestToast());
		assertEquals("错误：请先设置广告内容和链接地址！", ((TextView) v(a, R.id.txt_useradset_error)).getText().toString());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void pictureFromAlbumCameraAndCrop() throws Exception {
		login("demo");
		ActivityController<UserAdSet> ctl = Robolectric.buildActivity(UserAdSet.class).setup();
		Activity a = ctl.get();
		((RadioButton) v(a, R.id.rdo_useradset_pic)).setChecked(true);
		// The picture menu has four items: item 1 starts the camera with an output file, item 3
		// shows the help page in the embedded web view, and item 2 opens the album for one
		// picture.
		a.findViewById(R.id.img_useradset_pic_add).performClick();
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(4, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(1);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
		a.findViewById(R.id.img_useradset_pic_add).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		assertTrue(shadowOf((android.webkit.WebView) v(a, R.id.wv_framewebview)).getLastLoadedUrl().endsWith("/help/selad.html"));
		// Closes the embedded web view before opening the menu again.
		a.findViewById(R.id.bth_del_framewebview).performClick();
		a.findViewById(R.id.img_useradset_pic_add).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(AlbumSelPhoto.class.getName(), album.getComponent().getClassName());
		assertEquals(1, album.getIntExtra("c_num", 0));
		// Writes an 800x150 PNG to the cache and adds it to the shared selection.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(800, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Bimp.tempSelectBitmap.add(new ImageItem(png.getPath()));
		// Restarting the screen makes it read the selection and start ClipPicture with c_go_where
		// 2 and the crop width and height.
		ctl.pause().stop().restart();
		Intent clip = shadowOf(a).getNextStartedActivity();
		assertEquals(ClipPicture.class.getName(), clip.getComponent().getClassName());
		assertEquals(2, clip.getIntExtra("c_go_where", -1));
		// The crop result is a bitmap of exactly the requested size, passed back through
		// c_pub_cur_main_bitmap.
		Bitmap cropped = Bitmap.createBitmap(clip.getIntExtra("c_go_width", 0), clip.getIntExtra("c_go_height", 0), Bitmap.Config.ARGB_8888);
		app.c_pub_cur_main_bitmap = cropped;
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, null);
		// An identity check: the shown drawable holds that very bitmap instance.
		assertTrue(((BitmapDrawable) ((ImageView) v(a, R.id.img_useradset_pic_show)).getDrawable()).getBitmap() == cropped);
	}

	@Test
	public void lockedKindGoesToUserAdDZAndServiceToUserHyfw() {
		login("demo");
		Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		((RadioButton) v(a, R.id.rdo_useradset_xf)).setChecked(true);
		// Checking the xf kind switches the choice back to txt, keeps the xf layout hidden and
		// raises a dialog whose positive button starts UserAdDZ with price 98.
		assertTrue(((RadioButton) v(a, R.id.rdo_useradset_txt)).isChecked());
		assertTrue(a.findViewById(R.id.lay_useradset_xf).getVisibility() != android.view.View.VISIBLE);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent dz = shadowOf(a).getNextStartedActivity();
		assertEquals(UserAdDZ.class.getName(), dz.getComponent().getClassName());
		assertEquals("98", dz.getStringExtra("c_go_price"));
		// The wttg button starts UserHyfw with c_go_lb 7.
		a.findViewById(R.id.btn_useradset_wttg).performClick();
		Intent fw = shadowOf(a).getNextStartedActivity();
		assertEquals(UserHyfw.class.getName(), fw.getComponent().getClassName());
		assertEquals(7, fw.getIntExtra("c_go_lb", 0));
	}

	@Test
	public void userHyfwShowsServiceAndOpensOnlyWhenPaid() {
		login("demo");
		// Kind 1 with this link id shows its service name and price.
		Intent i = new Intent(app, UserHyfw.class).putExtra("c_go_lb", 1).putExtra("c_go_value", "").putExtra("c_go_linkid", "片尾");
		Activity a = Robolectric.buildActivity(UserHyfw.class, i).setup().get();
		assertEquals("定制视频片尾图片", ((TextView) v(a, R.id.txt_userhyfw_name)).getText().toString());
		assertEquals("价格：30元", ((TextView) v(a, R.id.txt_userhyfw_price)).getText().toString());
		// While unpaid, the pay button only shows a toast and the screen stays open; once the
		// billing stub reports paid, the same button finishes with RESULT_OK.
		a.findViewById(R.id.btn_userhyfw_pay).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("支付未完成，服务没有开通。", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
		BillingStub.setPaidForTest(true);
		a.findViewById(R.id.btn_userhyfw_pay).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void previewOpensThePage() throws Exception {
		login("demo");
		Activity a = Robolectric.buildActivity(UserAdSet.class).setup().get();
		set(a, R.id.txt_useradset_txt_name, "开业大吉");
		set(a, R.id.txt_useradset_txt_url, "http://shop.example.com/");
		a.findViewById(R.id.btn_useradset_show).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(webmain.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("c_cur_url");
		// The preview URL carries the count, kind, css and flags, then the target URL. The raw
		// name in it is percent-encoded as UTF-8 before fetching, and the page must contain that
		// name.
		assertTrue(url, url.startsWith(app.c_pub_webdomain_m + "/wenzhang/prevshow.html?c_n=1&lb=1&css=ad_txt_ys1&iszf=1&iswz=1&isyd=1&url="));
		String page = BaikeAddTest.get(url.replace("开业大吉", java.net.URLEncoder.encode("开业大吉", "UTF-8")));
		assertTrue(page, page.contains("开业大吉"));
	}
}
