/*
 * Tests the article screen under Robolectric against a server reached over HTTP. Shared helpers
 * cover login, waiting, toasts, a fake media store, the album and crop screens, and plain GET and
 * POST. Each test logs in and starts BaikeAdd with a tab type. It then drives the views and checks
 * the toasts, the started screens and the pages the server serves afterwards. The billing stub's
 * paid flag is reset after every test, so a paid state never carries over.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.photo.activity.AlbumSelPhoto;
import com.ixvevio.hlqj.photo.util.Bimp;
import com.ixvevio.hlqj.richeditor.RichTextEditor;
import com.ixvevio.hlqj.tools.ClipPicture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** BaikeAdd (article) against the server stand-in; the static helpers also serve ItemAddTest and HuodongAddTest. */
@RunWith(RobolectricTestRunner.class)
public class BaikeAddTest {

	// ---------------------------------------------------------------- shared helpers
	static pubapplication app() {
		// The test application is the app's own pubapplication, so the cast holds.
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	/** Settings (read 20) and the seed user's login (read 2), as the home screen and UserLogin do. */
	static void login() {
		app().readwebauyousetdatatoxml(app().readwebauyousetdata());
		assertTrue(app().userlogin("demo", "123456"));
	}

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the looper so posted
		// results arrive. The last check fails the test if the condition never became true.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(cond.getAsBoolean());
	}

	static String toast() {
		// Idling first lets a toast posted to the main looper appear before it is read.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	static File jpeg(File f, int w, int h) throws Exception {
		// Writes a w by h RGB JPEG and creates its directory, so screens that decode files get a
		// real picture.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().setColor(Color.ORANGE);
		img.getGraphics().fillRect(w / 4, h / 4, w / 2, h / 2);
		f.getParentFile().mkdirs();
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** The media store holds one real JPEG. */
	public static class Media extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query, whatever its arguments, returns one row whose DATA column holds the one
		 * picture's path.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri u) {
			return "image/jpeg";
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static void mediaStore() throws Exception {
		// An 800 by 600 picture, so a square crop of it has to drop 200 pixels of width.
		Media.path = jpeg(new File(app().getCacheDir(), "dcim/wedding.jpg"), 800, 600).getPath();
		// Registered under the media authority, so queries the app sends to MediaStore reach this
		// provider.
		Robolectric.setupContentProvider(Media.class, "media");
		shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
	}

	static void menu(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the item at the given index in the latest dialog, such as the picture source
		// menu, then runs what that click posts.
		shadowOf(d).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	/** The album screen the caller opened: take the first picture, confirm, and come back to the caller. */
	static void albumPick(ActivityController<? extends Activity> caller) {
		Intent i = shadowOf(caller.get()).getNextStartedActivity();
		assertEquals(AlbumSelPhoto.class.getName(), i.getComponent().getClassName());
		// The caller must have asked for exactly one picture.
		assertEquals(1, i.getIntExtra("c_num", 0));
		AlbumSelPhoto album = Robolectric.buildActivity(AlbumSelPhoto.class, i).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.grid_albumselphoto);
		// Clicking the first cell selects the one picture the fake media store lists.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		album.findViewById(R.id.txt_albumselphoto_ok).performClick();
		assertTrue(album.isFinishing());
		assertEquals(Media.path, Bimp.tempSelectBitmap.get(0).getImagePath());
		// Brings the caller back to the foreground, as returning from the album does on a device,
		// so its resume code runs.
		caller.pause().stop().restart().resume();
		ShadowLooper.idleMainLooper();
	}

	static void text(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static EditText firstBlock(RichTextEditor e) {
		// Assumes the editor's first child is a LinearLayout whose first child is the first text
		// block.
		return (EditText) ((LinearLayout) e.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Reads the whole response body as UTF-8; an error status makes getInputStream throw.
	 */
	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes HttpURLConnection send a POST with the form as its body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Waits for the save to open coopwebmain and returns the page address it was given. */
	static String openedPage(Activity a) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// Drains every started intent and keeps the last one aimed at coopwebmain, since other
			// screens may have been started before it.
			for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(coopwebmain.class.getName())) {
					next[0] = i;
				}
			}
			return next[0] != null;
		});
		// Opening the page must also close the editing screen.
		assertTrue(a.isFinishing());
		return next[0].getStringExtra("c_cur_url");
	}

	// ---------------------------------------------------------------- BaikeAdd
	private ActivityController<BaikeAdd> c;

	private BaikeAdd start(String type) {
		Bundle b = new Bundle();
		b.putString("c_in_type", type);
		// c_in_type picks the tab: the tests below use "1" to write an article and "2" to repost
		// one from an address.
		c = Robolectric.buildActivity(BaikeAdd.class, new Intent(app(), BaikeAdd.class).putExtras(b)).setup();
		return c.get();
	}

	@After
	public void unpaid() {
		BillingStub.setPaidForTest(false);
	}

	@Test
	public void writesAnArticleWithPicturesAndOpensIt() throws Exception {
		login();
		mediaStore();
		BaikeAdd a = start("1");
		text(a, R.id.txt_baikeadd_title, "婚礼筹备日记");
		RichTextEditor editor = (RichTextEditor) a.findViewById(R.id.txt_baikeadd_text);
		firstBlock(editor).setText("第一天：选婚纱。");
		firstBlock(editor).setSelection(firstBlock(editor).length());
		click(a, R.id.img_baikeadd_sel_tp);
		menu(1); // album, inserted as it is
		albumPick(c);
		click(a, R.id.img_baikeadd_sel_tp);
		menu(0); // camera
		// The camera intent carries the output file. Writing a 640 by 480 JPEG there and returning
		// OK plays the camera's part.
		IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		jpeg(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480);
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
		click(a, R.id.img_baikeadd_sel_tp);
		menu(2); // album, then crop
		albumPick(c);
		IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(ClipPicture.class.getName(), clip.intent.getComponent().getClassName());
		// Only the width is read because the asserts below expect a square output of that side.
		int side = clip.intent.getIntExtra("c_go_width", 0);
		ClipPicture cp = Robolectric.buildActivity(ClipPicture.class, clip.intent).setup().get();
		// OK crops the centred 600 by 600 frame from the 800 by 600 picture and scales it to side
		// by side in the application field.
		cp.findViewById(R.id.btn_clippicture_ok).performClick();
		assertEquals(side, app().c_pub_cur_main_bitmap.getWidth());
		assertEquals(side, app().c_pub_cur_main_bitmap.getHeight());
		shadowOf(a).receiveResult(clip.intent, Activity.RESULT_OK, null);
		// One image block per route: album, camera, and album with crop.
		assertEquals(3, editor.buildEditData().stream().filter(d -> d.imagePath != null).count());

		click(a, R.id.ray_baikeadd_save);
		String url = openedPage(a);
		// The address must be the mobile site's article page: a numeric id caught by the group,
		// then the literal text and the name_lm resource.
		Matcher m = Pattern.compile(Pattern.quote(app().c_pub_webdomain_m) + "/wenzhang/info_(\\d+)_demo~a"
				+ a.getString(R.string.name_lm) + "\\.html").matcher(url);
		assertTrue(url, m.matches());
		assertEquals("信息发布成功！", toast());
		assertEquals(1, app().c_cur_baike_add);
		String page = get(url);
		assertTrue(page.contains("婚礼筹备日记"));
		assertTrue(page.contains("第一天：选婚纱。"));
		// Counts data-src attributes that point into the server's upload folder; splitting on that
		// marker gives one more piece than there are markers.
		assertEquals(3, page.split("data-src=\"" + Pattern.quote(app().c_pub_webdomain_m) + "/upload/").length - 1);
	}

	@Test
	public void theRepostTabSavesAnArticleFromAUrl() throws Exception {
		login();
		BaikeAdd a = start("2");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_baikeadd_right).getVisibility());
		text(a, R.id.edt_baikeadd_zzwz, "https://news.example.com/wedding/42.html");
		click(a, R.id.btn_baikeadd_zzwz);
		WebView wv = (WebView) a.findViewById(R.id.wv_baikeadd);
		String tool = shadowOf(wv).getLastLoadedUrl();
		// Submitting the address loads the server's repost tool page into the screen's WebView.
		assertTrue(tool, tool.startsWith(app().c_wyx_wzzz_php + "/r.php?btn=1&c_app=a"));
		String page = get(tool);
		// The tool page defines the mob_save() that the save button calls through a javascript:
		// URL.
		assertTrue(page.contains("function mob_save()"));
		click(a, R.id.ray_baikeadd_save);
		waitFor(() -> "javascript:mob_save()".equals(shadowOf(wv).getLastLoadedUrl()));
		// what the page's mob_save() does in a browser: post the address, then go to the new article
		String id = post(app().c_wyx_wzzz_php + "/r.php", "zid=demo&url=https%3A%2F%2Fnews.example.com%2Fwedding%2F42.html");
		String article = app().c_cur_wzshow_domain + "/wenzhang/info_" + id + "~a" + a.getString(R.string.name_lm) + ".html";
		// Hands the article address to the screen's WebViewClient, as the page's navigation would,
		// and the screen must then open it in coopwebmain.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, article);
		assertEquals(article, openedPage(a));
		// The saved article shows the source address.
		assertTrue(get(article).contains("news.example.com/wedding/42.html"));
	}

	@Test
	public void anEmptyTitleOrBodyIsRefusedAndBackAsksBeforeDroppingTheDraft() {
		login();
		BaikeAdd a = start("1");
		firstBlock((RichTextEditor) a.findViewById(R.id.txt_baikeadd_text)).setText("只有正文");
		click(a, R.id.btn_baikeadd_return);
		// With unsaved text, return asks for confirmation instead of closing.
		assertFalse(a.isFinishing());
		assertEquals("信息发布还没有保存，是否确认离开？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(a, R.id.ray_baikeadd_save);
		assertEquals("请先选择信息分类或输入信息标题及内容！", toast());
		// Cleared so the next check cannot pass on the earlier toast.
		ShadowToast.reset();
		text(a, R.id.txt_baikeadd_title, "只有标题");
		// Now the title is set but the body is empty, and this case gets the same refusal.
		firstBlock((RichTextEditor) a.findViewById(R.id.txt_baikeadd_text)).setText("");
		click(a, R.id.ray_baikeadd_save);
		assertEquals("请先选择信息分类或输入信息标题及内容！", toast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void theRewardModeWithTooFewPointsOpensTheTopUp() throws Exception {
		login();
		BaikeAdd a = start("1");
		text(a, R.id.txt_baikeadd_title, "求推荐婚庆公司");
		firstBlock((RichTextEditor) a.findViewById(R.id.txt_baikeadd_text)).setText("预算两万。");
		((RadioButton) a.findViewById(R.id.rdo_baikeadd_wzms_yc)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_baikeadd_ycrw).getVisibility());
		click(a, R.id.btn_baikeadd_areaname);
		IntentForResult city = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(2, city.intent.getIntExtra("c_go_lb", 0));
		citylist cl = Robolectric.buildActivity(citylist.class, city.intent).setup().get();
		ListView lv = (ListView) cl.findViewById(R.id.lv_citylist);
		// Row 8 of the city list is the entry the asserts below expect, the one with code 310000.
		lv.performItemClick(lv.getAdapter().getView(8, null, lv), 8, 8);
		assertEquals(Activity.RESULT_OK, shadowOf(cl).getResultCode());
		shadowOf(a).receiveResult(city.intent, Activity.RESULT_OK, null);
		assertEquals("310000", ((EditText) a.findViewById(R.id.edt_baikeadd_area)).getText().toString());
		assertEquals("上海", ((TextView) a.findViewById(R.id.btn_baikeadd_areaname)).getText().toString());

		text(a, R.id.txt_baikeadd_xsjf, "2000");
		click(a, R.id.ray_baikeadd_save);
		// The user holds 0 points, as asserted below, so the 2000-point reward is refused at once.
		assertEquals("悬赏积分最低2000个积分，请先充值竞换后才能扣除积分再发布。", toast());
		click(a, R.id.btn_baikeadd_xjcz);
		IntentForResult top = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UserHBDH.class.getName(), top.intent.getComponent().getClassName());
		UserHBDH hb = Robolectric.buildActivity(UserHBDH.class, top.intent).setup().get();
		// With the billing stub unpaid, payment fails, the points stay at 0 and the top-up screen
		// stays open.
		click(hb, R.id.btn_userhbdh_pay);
		assertEquals("支付未完成", toast());
		assertEquals("0", app().c_pub_userjf_count);
		assertFalse(hb.isFinishing());
		// Marking the stub paid makes the next payment succeed and credit 2000 points.
		BillingStub.setPaidForTest(true);
		click(hb, R.id.btn_userhbdh_pay);
		assertEquals(Activity.RESULT_OK, shadowOf(hb).getResultCode());
		assertEquals("2000", app().c_pub_userjf_count);
		shadowOf(a).receiveResult(top.intent, Activity.RESULT_OK, null);
		// Delivering the top-up result refreshes the available-points label on the article screen.
		assertEquals("2000", ((TextView) a.findViewById(R.id.txt_baikeadd_kyjf)).getText().toString());
		// the account on the server was not credited, so the server still refuses the reward
		click(a, R.id.ray_baikeadd_save);
		waitFor(() -> "信息发布失败！发布有偿文章没有足够积分！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
