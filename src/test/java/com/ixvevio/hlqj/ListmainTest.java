/*
 * Tests Listmain opened the way FindView opens it, the coopwebmain article page, and the
 * application's webbaikedatatoxml parser. The activity tests poll the ListView adapter and cover
 * paging through 45 articles, pull-to-refresh, the two sort buttons, row taps and the offline
 * toast. The parser tests feed XML from reply() into a fresh ListMasterAdapter. They check the
 * count, the parsed fields, and c_pub_tmp_boolean, which ends up true after a short, zero,
 * truncated or empty reply and false after a full page.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevio.hlqj.tools.PullRefreshLayout;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListmainTest {

	private static pubapplication app() {
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * One lists element with every field checked by the parser tests. The day is id % 9 + 1, so id
	 * 1 gives 2024-01-02, and pic, userpic and areaname are sent as "0".
	 */
	private static String row(int id, String title) {
		return "<lists><c_id>" + id + "</c_id><c_sort>1</c_sort><c_lb>3</c_lb><c_title>" + title
				+ "</c_title><c_pic>0</c_pic><c_uid>u" + id + "</c_uid><c_username>作者</c_username><c_userpic>0</c_userpic>"
				+ "<c_usersex>1</c_usersex><c_area>0</c_area><c_areaname>0</c_areaname><c_cdate>2024-01-0" + (id % 9 + 1)
				+ "</c_cdate><c_count>5</c_count><c_desc>2</c_desc><c_ms>1</c_ms></lists>";
	}

	/**
	 * Wraps rows numbered 1 to rows inside root, after a date_count that callers may set apart
	 * from the row count.
	 */
	private static String reply(int count, int rows) {
		StringBuilder s = new StringBuilder("<root><date_count>" + count + "</date_count>");
		for (int i = 1; i <= rows; i++) {
			s.append(row(i, "标题" + i));
		}
		return s.append("</root>").toString();
	}

	/**
	 * An adapter on a fresh ListView with null or empty arguments, which is enough for the parser
	 * to append models to.
	 */
	private static ListMasterAdapter adapter() {
		return new ListMasterAdapter(null, app(), new ListView(app()), null, null, "", 480, app());
	}

	/** Listmain as FindView opens it */
	private static Listmain open() {
		Intent intent = new Intent(app(), Listmain.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_in_type", "");
		bundle.putString("c_in_value", "");
		bundle.putString("c_in_wzsort", "21");
		intent.putExtras(bundle);
		return Robolectric.buildActivity(Listmain.class, intent).setup().get();
	}

	/**
	 * Fails the test with "timed out" after 10 seconds. Each round advances the main looper by 50
	 * ms of clock time, so delayed posts also run.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	private static ListView list(Listmain a) {
		return (ListView) a.findViewById(R.id.lview_listmain_tj);
	}

	private static ListViewModel item(Listmain a, int i) {
		return (ListViewModel) list(a).getAdapter().getItem(i);
	}

	/**
	 * Both the count and the first id must match, so a reload is seen only once its own rows are
	 * in place.
	 */
	private static void waitRows(final Listmain a, final int n, final String firstid) throws InterruptedException {
		waitFor(() -> list(a).getAdapter().getCount() == n && item(a, 0).list_model_id.equals(firstid));
	}

	private static String text(Listmain a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// column 21 of the stand-in holds 45 articles, 1001 (newest) … 1045 (earliest)

	@Test
	public void loadsTwentyThenTheNextTwentyAtTheEnd() throws Exception {
		// The first page runs from 1045 down to 1026. Selecting the last row adds 1025 to 1006,
		// and the next selection adds the final 5 down to 1001, after which the footer is hidden.
		Set<Thread> before = HLhbmainTest.looping();
		Listmain a = open();
		waitRows(a, 20, "1045");
		assertEquals("1026", item(a, 19).list_model_id);
		list(a).setSelection(19);
		waitRows(a, 40, "1045");
		assertEquals("1025", item(a, 20).list_model_id);
		assertEquals("1006", item(a, 39).list_model_id);
		list(a).setSelection(39);
		waitRows(a, 45, "1045");
		assertEquals("1001", item(a, 44).list_model_id);
		assertEquals("婚礼筹备全攻略", item(a, 44).list_model_title);
		assertEquals(View.GONE, a.findViewById(R.id.rlay_listmain_footer).getVisibility());
		HLhbmainTest.workersEnd(before);
	}

	@Test
	public void pullToRefreshReloadsFromTheServer() throws Exception {
		// With c_cur_tmp_webwzxml set to a one-row reply, the screen first shows row 1. The
		// refresh then replaces it with 20 rows starting at 1045.
		app().c_cur_tmp_webwzxml = reply(1, 1);
		Listmain a = open();
		waitRows(a, 1, "1");
		PullRefreshLayout pull = (PullRefreshLayout) a.findViewById(R.id.pull_container_listmain);
		long t = SystemClock.uptimeMillis();
		// A drag of 3 times TOP_SHOW_HEIGHT past the start pulls the layout out. The note reads
		// note_pull_refresh while held, note_pull_loading on release, and note_pull_down once the
		// reload and refresh time are in.
		int y = 40 + 3 * PullRefreshLayout.TOP_SHOW_HEIGHT;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		assertTrue(pull.isPullOut());
		assertEquals(a.getString(R.string.note_pull_refresh), text(a, R.id.pull_note));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
		assertEquals(a.getString(R.string.note_pull_loading), text(a, R.id.pull_note));
		waitRows(a, 20, "1045");
		waitFor(() -> text(a, R.id.refresh_time).startsWith("最后更新："));
		assertEquals(a.getString(R.string.note_pull_down), text(a, R.id.pull_note));
	}

	@Test
	public void sortButtonsReloadInTheirOrder() throws Exception {
		app().c_cur_tmp_webwzxml = reply(1, 1);
		Listmain a = open();
		waitRows(a, 1, "1");
		// Sort a lists upward from 1001, and sort b downward from 1045.
		a.findViewById(R.id.btn_listmain_sort_a).performClick();
		waitRows(a, 20, "1001");
		assertEquals("1002", item(a, 1).list_model_id);
		a.findViewById(R.id.btn_listmain_sort_b).performClick();
		waitRows(a, 20, "1045");
		assertEquals("1044", item(a, 1).list_model_id);
	}

	@Test
	public void openableRowOpensCoopwebmainOnTheArticlePage() throws Exception {
		Listmain a = open();
		waitRows(a, 20, "1045");
		// Tapping a row that cannot be opened starts nothing. Row 0 opens coopwebmain with c_share
		// 1 and the row's author name.
		list(a).performItemClick(null, 11, 11);// 1034: c_sort 0
		assertNull(shadowOf(a).getNextStartedActivity());
		list(a).performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(coopwebmain.class.getName(), next.getComponent().getClassName());
		String url = next.getStringExtra("c_cur_url");
		// The URL is the mobile web domain plus /wenzhang/info_, the id and ~ahlqj.html, and the
		// fetched page contains the row's title.
		assertEquals(app().c_pub_webdomain_m + "/wenzhang/info_1045~ahlqj.html", url);
		assertEquals(1, next.getIntExtra("c_share", 0));
		assertEquals(item(a, 0).list_model_username, next.getStringExtra("c_cur_username"));
		assertTrue(BaikeAddTest.get(url).contains(item(a, 0).list_model_title));
	}

	@Test
	public void withoutNetworkItShowsTheToast() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, opening shows net_message and loads no rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		Listmain a = open();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(a).getAdapter().getCount());
	}

	@Test
	public void coopwebmainLoadsThePageAndSharesWhenAsked() {
		String url = app().c_pub_webdomain_m + "/wenzhang/info_1001~ahlqj.html";
		// With c_share 1, the WebView loads the URL, the user frame shows the passed name and
		// tapping share shows the failure toast. With c_share 0, the share button is gone and exit
		// finishes the activity.
		coopwebmain shared = web(url, 1);
		WebView wv = (WebView) shared.findViewById(R.id.coop_web_wv);
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());
		FrameLayout user = (FrameLayout) shared.findViewById(R.id.flay_coopwebmain_user);
		assertTrue(((TextView) user.getChildAt(0)).getText().toString().contains("小喜"));
		shared.findViewById(R.id.ray_coopweb_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());// the share stand-in: no app installed
		coopwebmain plain = web(url, 0);
		assertEquals(View.GONE, plain.findViewById(R.id.ray_coopweb_share).getVisibility());
		plain.findViewById(R.id.ray_coopweb_exit).performClick();
		assertTrue(plain.isFinishing());
	}

	private static coopwebmain web(String url, int share) {
		Intent intent = new Intent(app(), coopwebmain.class);
		Bundle bundle = new Bundle();
		bundle.putString("c_cur_url", url);
		bundle.putString("c_cur_username", "小喜");
		bundle.putString("c_cur_areaname", "北京");
		bundle.putInt("c_share", share);
		bundle.putString("c_share_pic", "");
		intent.putExtras(bundle);
		return Robolectric.buildActivity(coopwebmain.class, intent).setup().get();
	}

	// ---------------------------------------------------------------- webbaikedatatoxml

	@Test
	public void fullPageKeepsPagingAndShortPageEndsIt() {
		ListMasterAdapter a = adapter();
		// A full reply, 20 rows for page size "20", leaves c_pub_tmp_boolean false. A 3-row reply
		// then appends to make 23 and sets it true, and its row 1 lands at index 20 with sort,
		// desc and ms read as ints.
		assertTrue(app().webbaikedatatoxml(reply(20, 20), "20", 1, a));
		assertEquals(20, a.getCount());
		assertFalse(app().c_pub_tmp_boolean);
		assertTrue(app().webbaikedatatoxml(reply(3, 3), "20", 1, a));
		assertEquals(23, a.getCount());
		assertTrue(app().c_pub_tmp_boolean);
		ListViewModel m = (ListViewModel) a.getItem(20);
		assertEquals("1", m.list_model_id);
		assertEquals(1, m.list_model_sort);
		assertEquals("3", m.list_model_lb);
		assertEquals("u1", m.list_model_user);
		assertEquals(2, m.list_model_desc);
		assertEquals(1, m.list_model_isms);
	}

	@Test
	public void zeroMeansEmpty() {
		ListMasterAdapter a = adapter();
		// A date_count of 0 returns false and adds nothing. Fields sent as "0" (pic, userpic and
		// areaname) come out empty, while username is kept.
		assertFalse(app().webbaikedatatoxml(reply(0, 0), "20", 1, a));
		assertEquals(0, a.getCount());
		assertTrue(app().c_pub_tmp_boolean);
		app().webbaikedatatoxml(reply(1, 1), "20", 1, a);
		ListViewModel m = (ListViewModel) a.getItem(0);
		assertEquals("", m.list_model_pic);
		assertEquals("", m.list_model_userpic);
		assertEquals("", m.list_model_areaname);
		assertEquals("作者", m.list_model_username);
	}

	@Test
	public void badOrEmptyReplyAddsNothingAndStopsPaging() {
		ListMasterAdapter a = adapter();
		// The flag is cleared before each call, so the true value afterwards comes from that call.
		// Truncated XML and an empty string both return false, set the flag and add no rows.
		app().c_pub_tmp_boolean = false;
		assertFalse(app().webbaikedatatoxml("<root><date_count>20</date_count><lists>", "20", 1, a));
		assertTrue(app().c_pub_tmp_boolean);
		app().c_pub_tmp_boolean = false;
		assertFalse(app().webbaikedatatoxml("", "20", 1, a));
		assertTrue(app().c_pub_tmp_boolean);
		assertEquals(0, a.getCount());
	}
}
