/*
 * Tests ListmainHL, the grid reached from the launcher's foot tab, using helpers from HLhbmainTest
 * to launch, tap, open and wait. The tests cover a first page of 20 rows, loading more when the
 * last row is selected, and refreshing by a pull gesture. They also cover reloading on a category
 * tab or the language switch, and searching through SelectHLTag into ListmainSou. Further tests
 * cover the calendar and my-works buttons with and without a user, and how a row or the one-tap
 * footer opens the editor or the poster viewer. Row counts are polled with waitFor rather than
 * read once.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.HLhbmainTest.app;
import static com.ixvevio.hlqj.HLhbmainTest.launch;
import static com.ixvevio.hlqj.HLhbmainTest.looping;
import static com.ixvevio.hlqj.HLhbmainTest.next;
import static com.ixvevio.hlqj.HLhbmainTest.oneTap;
import static com.ixvevio.hlqj.HLhbmainTest.open;
import static com.ixvevio.hlqj.HLhbmainTest.tap;
import static com.ixvevio.hlqj.HLhbmainTest.template;
import static com.ixvevio.hlqj.HLhbmainTest.waitFor;
import static com.ixvevio.hlqj.HLhbmainTest.workersEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvevio.hlqj.tagview.TagListView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListmainHLTest {

	/** From the launcher's "请柬" tab, after the settings reply. */
	private static ListmainHL start() throws Exception {
		// Taps the foot tab on a freshly launched home screen, which must start ListmainHL, then
		// builds that activity from the started intent.
		return open(ListmainHL.class, tap(launch(), R.id.lay_hlhbmain_foot_hl, ListmainHL.class));
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.lview_listmainhl);
	}

	/**
	 * Row count of the grid's adapter, the value every list check polls.
	 */
	private static int rows(Activity a) {
		return grid(a).getAdapter().getCount();
	}

	/**
	 * Polls until the grid holds exactly n rows; false means waitFor gave up.
	 */
	private static boolean shows(Activity a, int n) throws InterruptedException {
		return waitFor(() -> rows(a) == n);
	}

	/**
	 * i is the tab's position in the sort grid, counted from 0.
	 */
	private static void tab(Activity a, int i) {
		((GridView) a.findViewById(R.id.gview_listmainhl_sort)).getChildAt(i).performClick();
	}

	/**
	 * Sends down, two moves and up, one millisecond apart, dragging from y 10 to y 400 at x 100.
	 * The assertions after the call show this is far enough to start a refresh.
	 */
	private static void pull(Activity a) {
		View p = a.findViewById(R.id.pull_container_listmainhl);
		long t = SystemClock.uptimeMillis();
		int[] act = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		int[] y = { 10, 40, 400, 400 };
		for (int i = 0; i < 4; i++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + i, act[i], 100, y[i], 0));
		}
	}

	@Test
	public void gridLoadsWithItsTabsPagesOnScrollAndRefreshesOnPull() throws Exception {
		ListmainHL l = start();
		// The first page has 20 rows, and the sort grid has 13 tabs.
		assertTrue(shows(l, 20));
		assertEquals(13, ((GridView) l.findViewById(R.id.gview_listmainhl_sort)).getAdapter().getCount());
		assertTrue(l.findViewById(R.id.hlay_listmainhl_sort).isShown());
		// Selecting row 19, the last of the first page, brings the total to 27. The test then
		// waits until the grid cannot scroll up any more before pulling.
		grid(l).setSelection(19);
		assertTrue(shows(l, 27));
		grid(l).setSelection(0);
		assertTrue(waitFor(() -> !grid(l).canScrollVertically(-1)));
		pull(l);
		// The pull replaces the rows with a fresh first page of 20 and fills the refresh time
		// label.
		assertTrue(shows(l, 20));
		assertTrue(waitFor(() -> ((TextView) l.findViewById(R.id.refresh_time)).getText().length() > 0));
	}

	@Test
	public void aTabReloadsByCategoryOrTag() throws Exception {
		ListmainHL l = start();
		assertTrue(shows(l, 20));
		// Tab 3 gives 4 rows, whose list_model_edate holds "13". Tab 8 gives 8 rows, and tab 0
		// restores the full 20.
		tab(l, 3);
		assertTrue(shows(l, 4));
		assertEquals("13", ((ListViewModel) grid(l).getAdapter().getItem(3)).list_model_edate);
		tab(l, 8);
		assertTrue(shows(l, 8));
		tab(l, 0);
		assertTrue(shows(l, 20));
	}

	@Test
	public void theLanguageSwitchReloads() throws Exception {
		HLhbmain home = launch();
		// Set before opening, this language gives a 3-row list. Tapping the switch relabels it
		// with set_cn and reloads the 20-row list.
		app().c_cur_language = 2;
		ListmainHL l = open(ListmainHL.class, tap(home, R.id.lay_hlhbmain_foot_hl, ListmainHL.class));
		assertTrue(shows(l, 3));
		TextView lang = (TextView) l.findViewById(R.id.txt_listmainhl_language);
		lang.performClick();
		assertEquals(app().getString(R.string.set_cn), lang.getText().toString());
		assertTrue(shows(l, 20));
	}

	@Test
	public void searchGoesThroughTheTagPicker() throws Exception {
		ListmainHL l = start();
		Intent pick = tap(l, R.id.ray_listmainhl_sou, SelectHLTag.class);
		SelectHLTag s = open(SelectHLTag.class, pick);
		((TagListView) s.findViewById(R.id.tagview_selecthltag_fg)).getChildAt(3).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(l).receiveResult(pick, Activity.RESULT_OK, null);
		Intent sou = next(l, ListmainSou.class);
		assertEquals("森系", sou.getStringExtra("c_in_tag"));
		assertEquals("1", sou.getStringExtra("c_in_sort"));
	}

	@Test
	public void calendarAndMyWorksOpenTheirScreens() throws Exception {
		ListmainHL l = start();
		assertEquals(1, tap(l, R.id.ray_listmainhl_cal, GoodCalView.class).getIntExtra("c_in_lb", 0));
		// With no user, the add button starts UserLogin and shows the not-logged-in toast. Once
		// c_pub_cur_user is set, it opens ListmainMyList for that user with the sort list.
		tap(l, R.id.ray_listmainhl_add, UserLogin.class);
		ShadowLooper.idleMainLooper();
		assertEquals(app().getString(R.string.user_nologin_hint), ShadowToast.getTextOfLatestToast());
		app().c_pub_cur_user = "alice";
		Intent my = tap(l, R.id.ray_listmainhl_add, ListmainMyList.class);
		assertEquals("alice", my.getStringExtra("c_in_user"));
		assertEquals("1,2,3,4,5,7", my.getStringExtra("c_in_sort"));
	}

	@Test
	public void aRowOpensItsTemplate() throws Exception {
		// Gives template 1001 a scene id, so both paths below build c_cur_wcjzs_domain plus
		// /v/sc1001.
		template("1001").put("c_sceneurl", "sc1001");
		Set<Thread> before = looping();
		ListmainHL l = start();
		assertTrue(shows(l, 20));
		grid(l).getChildAt(0).findViewById(R.id.img_listmainviewqjcj_pic).performClick();
		Intent ed = next(l, webeditshow.class);
		assertEquals("1001", ed.getStringExtra("c_go_hlid"));
		// A row tap opens the editor with c_go_edit 2, while the one-tap path opens the same
		// template with 3.
		assertEquals(2, ed.getIntExtra("c_go_edit", 0));
		assertEquals(app().c_cur_wcjzs_domain + "/v/sc1001", ed.getStringExtra("c_cur_url"));
		// the same template preloaded by the one-tap scene
		ed = oneTap(l, R.id.lay_listmainhl_foot_yjzz, 1, 1, webeditshow.class);
		assertEquals(3, ed.getIntExtra("c_go_edit", 0));
		assertEquals(app().c_cur_wcjzs_domain + "/v/sc1001", ed.getStringExtra("c_cur_url"));
		workersEnd(before);
	}

	@Test
	public void oneTapMakePreloadsAPosterAndOpensIt() throws Exception {
		ListmainHL l = start();
		// With arguments 0 and 1, the one-tap flow opens HBPTView on poster 2001 with its link id.
		Intent pt = oneTap(l, R.id.lay_listmainhl_foot_yjzz, 0, 1, HBPTView.class);
		assertEquals("2001", pt.getStringExtra("c_in_hlid"));
		assertEquals("gl2001", pt.getStringExtra("c_in_linkid"));
	}
}
