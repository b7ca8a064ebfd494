/*
 * Tests the launcher HLhbmain and holds the static helpers the other screen tests import. launch
 * builds the activity and waits until carousel cards and the topic row are shown. tap and next
 * assert the class of the next started activity, and oneTap steps through the list dialog and
 * SelectGLTag's result. setting and template reach into StubServer's private maps by reflection,
 * so a test can change a reply before the app asks for it. Because replies arrive on worker
 * threads, waits poll through waitFor, idling the main looper between sleeps, and looping and
 * workersEnd compare snapshots of looper threads to check that workers finish.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevio.hlqj.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HLhbmainTest {

	// ---------------------------------------------------------------- shared by the home tests

	static pubapplication app() {
		// The Robolectric application, cast to pubapplication; tests read and set its mode flag,
		// domains and current user directly.
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls up to 200 times, idling the main looper for 20 ms and sleeping 30 ms each round, about
	 * ten seconds in all; it returns the final evaluation instead of asserting, so each caller
	 * decides how to fail.
	 */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
		return done.getAsBoolean();
	}

	/**
	 * The launcher as the system starts it; returns once its settings reply and the loads it starts
	 * (twice the carousel, the topics) have landed, so no reply reaches a later test.
	 */
	static HLhbmain launch(Intent intent) throws InterruptedException {
		HLhbmain a = Robolectric.buildActivity(HLhbmain.class, intent).setup().get();
		assertTrue(waitFor(() -> cards(a).getAdapter().getItemCount() > 0 && a.findViewById(R.id.lay_hlhbmain_ztmb).isShown()));
		// A fixed extra stretch of about 0.9 s of idling and sleeping, after the first cards and
		// topics appear, for the remaining replies.
		for (int i = 0; i < 15; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(40);
		}
		return a;
	}

	static HLhbmain launch() throws InterruptedException {
		// The no-argument form uses the package's launcher intent, the one the system itself would
		// send.
		return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** The next screen the app starts (waits for it, as one-tap answers arrive later). */
	static Intent next(Activity a, Class<?> screen) throws InterruptedException {
		// peek leaves the intent queued, so getNextStartedActivity can then take it; asserting the
		// class makes a wrong screen fail right here.
		assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	static Intent tap(Activity a, int id, Class<?> screen) throws InterruptedException {
		a.findViewById(id).performClick();
		return next(a, screen);
	}

	static <T extends Activity> T open(Class<T> screen, Intent i) {
		// setup runs create, start and resume, so the returned activity is already visible.
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** One-tap: the list dialog (item -1: none, review mode), SelectGLTag answering OK, then the preloaded template. */
	static Intent oneTap(Activity a, int tab, int item, int glsort, Class<?> editor) throws InterruptedException {
		a.findViewById(tab).performClick();
		// A negative item skips the dialog, for flows where no list dialog appears.
		if (item >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		Intent gl = next(a, SelectGLTag.class);
		assertEquals(glsort, gl.getIntExtra("c_go_sort", 0));
		// receiveResult delivers SelectGLTag's OK with no data back to the activity, which is
		// expected to then start the editor that next waits for.
		shadowOf(a).receiveResult(gl, Activity.RESULT_OK, null);
		return next(a, editor);
	}

	static void back(Activity a) {
		// onKeyDown is called directly rather than dispatched, so the activity's own back handling
		// runs; idling afterwards lets the toast it posts appear.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	static void backTwiceExits(Activity a) {
		back(a);
		assertEquals(app().getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The second press follows the first at once, inside the double-press window, so this one
		// must finish the activity.
		back(a);
		assertTrue(a.isFinishing());
	}

	/** Changes one value of the stand-in's settings reply (it has no setter); returns the old value. */
	@SuppressWarnings("unchecked")
	static String setting(String key, String value) throws Exception {
		// Reflection reads the private settings map of the server held by Testpubapplication; put
		// returns the previous value, or null when the key was absent.
		Field f = StubServer.class.getDeclaredField("settings");
		f.setAccessible(true);
		return ((Map<String, String>) f.get(Testpubapplication.server())).put(key, value);
	}

	/** The stand-in's stored row of template {@code id}; a test changes its fields before the app asks for it. */
	@SuppressWarnings("unchecked")
	static Map<String, String> template(String id) throws Exception {
		// Scans the templates table for the row whose c_id equals id and returns that same map
		// object, so edits change what the server later sends; an unknown id fails with the id as
		// message.
		Field f = StubServer.class.getDeclaredField("tables");
		f.setAccessible(true);
		for (Map<String, String> t : ((Map<String, List<Map<String, String>>>) f.get(Testpubapplication.server())).get("templates")) {
			if (t.get("c_id").equals(id)) {
				return t;
			}
		}
		throw new AssertionError(id);
	}

	/** The app's plain worker threads ("Thread-N") now waiting in a Looper's loop. */
	static Set<Thread> looping() {
		Set<Thread> s = new HashSet<>();
		// A thread is counted when its name starts with Thread- and any frame on its stack is
		// Looper.loop; the set keeps it once even if several frames match.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : e.getValue()) {
				if (e.getKey().getName().startsWith("Thread-") && f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop")) {
					s.add(e.getKey());
				}
			}
		}
		return s;
	}

	/** Every worker thread started since {@code before} (a {@link #looping()} taken then) leaves its loop and ends. */
	static void workersEnd(Set<Thread> before) throws InterruptedException {
		// Passes once every thread now looping was already looping in before, so threads started
		// since then have ended or left their loop; earlier threads may still be running.
		assertTrue(waitFor(() -> before.containsAll(looping())));
	}

	private static RecyclerView cards(Activity a) {
		return (RecyclerView) a.findViewById(R.id.recyclerview_hlhbmain);
	}

	// ---------------------------------------------------------------- HLhbmain's jobs

	@Test
	public void startFetchesTheSettingsAndOffersANewerVersion() throws Exception {
		// The reported version is changed to 9.0 so the launcher offers an update; old keeps the
		// value to put back.
		String old = setting("c_app_version", "9.0");
		try {
			HLhbmain a = launch();
			assertEquals("0", app().c_cur_sh_flag);
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本，是否更新？", shadowOf(d).getMessage().toString());
			assertEquals("2", app().c_pub_App_updatemode);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			Intent view = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(app().updatehttp + "hlqj.apk", view.getDataString());
		} finally {
			// Restored in finally, so later tests get the original settings reply even when an
			// assertion above fails.
			setting("c_app_version", old);
		}
	}

	@Test
	public void theCarouselAndTopicImagesLoad() throws Exception {
		Set<Thread> before = looping();
		HLhbmain a = launch();
		// Checking right after launch confirms that the carousel and topic loaders leave no
		// looping thread behind.
		workersEnd(before);
		assertTrue(waitFor(() -> cards(a).getAdapter().getItemCount() == 8));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(waitFor(() -> a.findViewById(R.id.lay_hlhbmain_ztmb).isShown()));
		assertTrue(a.findViewById(R.id.img_hlhbmain_ztmb_c).isShown());
		RecyclerView.ViewHolder first = cards(a).findViewHolderForAdapterPosition(0);
		assertEquals("简约喜帖海报", ((HLhbmain.MyRecyAdapter.ViewHolder) first).vh_title.getText().toString());
		// the second card starts centred and the first peeks in, scaled down
		assertTrue(waitFor(() -> first.itemView.getScaleY() < 1f));
		// The centred second card must be scaled larger than the first card peeking in beside it.
		assertTrue(cards(a).findViewHolderForAdapterPosition(1).itemView.getScaleY() > first.itemView.getScaleY());
	}

	@Test
	public void aTopicImageOpensItsTag() throws Exception {
		HLhbmain a = launch();
		assertTrue(waitFor(() -> a.findViewById(R.id.lay_hlhbmain_ztmb).isShown()));
		Intent sou = tap(a, R.id.img_hlhbmain_ztmb_b, ListmainSou.class);
		assertEquals("red", sou.getStringExtra("c_in_tag"));
		assertEquals("中国红", sou.getStringExtra("c_in_showtag"));
		assertEquals(1, sou.getIntExtra("c_in_fs", 0));
	}

	@Test
	public void aCardOpensThePosterViewerOrTheEditor() throws Exception {
		// Template 2001 gets a c_ptnum before launch; the test then expects its card to open
		// HBPTView with c_in_num 1, while the second card opens the editor.
		template("2001").put("c_ptnum", "2张");
		HLhbmain a = launch();
		// Waiting for holder 1 makes sure both of the first two cards are bound before their
		// pictures are clicked.
		assertTrue(waitFor(() -> cards(a).findViewHolderForAdapterPosition(1) != null));
		cards(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_listmainrecyview_pic).performClick();
		Intent pt = next(a, HBPTView.class);
		assertEquals(4, pt.getIntExtra("c_in_fs", 0));
		assertEquals("gl2001", pt.getStringExtra("c_in_linkid"));
		assertEquals("2001", pt.getStringExtra("c_in_hlid"));
		assertEquals(1, pt.getIntExtra("c_in_num", 0));
		cards(a).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_listmainrecyview_pic).performClick();
		Intent ed = next(a, webeditshow.class);
		assertEquals(2, ed.getIntExtra("c_go_edit", 0));
		assertEquals(app().c_cur_mbzs_domain + "/v/hb2002post", ed.getStringExtra("c_cur_url"));
	}

	@Test
	public void tilesAndFooterOpenTheirScreensInBothModes() throws Exception {
		HLhbmain a = launch();
		int[] tiles = { R.id.lay_hlhbmain_tool_a, R.id.lay_hlhbmain_tool_b, R.id.lay_hlhbmain_tool_c, R.id.lay_hlhbmain_tool_d };
		String[] xl = { "11", "15", "13", "14" }, soutag = { "简约", "订婚", "中式", "浪漫" };
		for (int i = 0; i < 4; i++) {
			assertEquals(xl[i], tap(a, tiles[i], ListmainHL.class).getStringExtra("c_in_xl"));
		}
		assertEquals("", tap(a, R.id.lay_hlhbmain_foot_hl, ListmainHL.class).getStringExtra("c_in_tag"));
		tap(a, R.id.lay_hlhbmain_foot_fx, FindView.class);
		tap(a, R.id.lay_hlhbmain_foot_my, UserLogin.class);
		// With a user name set, the same footer button goes to UserMain instead of UserLogin.
		app().c_pub_cur_user = "alice";
		tap(a, R.id.lay_hlhbmain_foot_my, UserMain.class);
		tap(a, R.id.img_hlhbmain_set, UserSet.class);
		tap(a, R.id.img_hlhbmain_sort, Hlqjmain.class);
		// review mode, as a settings reply with c_cur_sh_flag 1 leaves it: poster lists only
		app().c_cur_sh_flag = "1";
		for (int i = 0; i < 4; i++) {
			Intent q = tap(a, tiles[i], ListQYHB.class);
			assertEquals(soutag[i], q.getStringExtra("c_in_soutag"));
			assertEquals("834", q.getStringExtra("c_in_xl"));
		}
		assertEquals("", tap(a, R.id.lay_hlhbmain_foot_hl, ListQYHB.class).getStringExtra("c_in_soutag"));
		// In review mode the sort icon opens UserYjfk rather than Hlqjmain.
		tap(a, R.id.img_hlhbmain_sort, UserYjfk.class);
	}

	@Test
	public void oneTapMakePreloadsAPosterAndOpensIt() throws Exception {
		HLhbmain a = launch();
		Intent pt = oneTap(a, R.id.lay_hlhbmain_foot_yjzz, 0, 2, HBPTView.class);
		assertEquals(14, pt.getIntExtra("c_in_fs", 0));
		assertEquals("2009", pt.getStringExtra("c_in_hlid"));
		assertEquals("815", pt.getStringExtra("c_in_xl"));
	}

	@Test
	public void theLaunchPairOpensAPageOrTheUserCentre() throws Exception {
		Intent i = new Intent(app(), HLhbmain.class);
		Bundle b = new Bundle();
		b.putString("c_in_type", "1");
		b.putString("c_in_value", "http://127.0.0.1/help/hyfw.html");
		// putExtras overwrites keys of the same name on this intent, so the second launch below
		// sees type 3 and usermain.
		i.putExtras(b);
		assertEquals("http://127.0.0.1/help/hyfw.html", next(launch(i), coopwebmain.class).getStringExtra("c_cur_url"));
		b.putString("c_in_type", "3");
		b.putString("c_in_value", "usermain");
		i.putExtras(b);
		// open skips launch's wait for cards and topics; only the screen the launch pair starts is
		// checked.
		HLhbmain a = open(HLhbmain.class, i);
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next(a, UserMain.class).getFlags());
	}

	@Test
	public void backTwiceExits() throws Exception {
		HLhbmain a = launch();
		FindView f = open(FindView.class, tap(a, R.id.lay_hlhbmain_foot_fx, FindView.class));
		// Back is pressed on the launcher, and the FindView opened from it must finish too.
		backTwiceExits(a);
		assertTrue(f.isFinishing());
	}

	@Test
	public void aSinglePressAfterTheWindowOnlyWarnsAgain() throws Exception {
		HLhbmain a = launch();
		// Each press comes 2.1 s after the previous one, so none counts as a second press, and the
		// activity must stay open through all three.
		Thread.sleep(2100);
		for (int i = 0; i < 3; i++) {
			back(a);
			assertFalse(a.isFinishing());
			Thread.sleep(2100);
		}
	}
}
