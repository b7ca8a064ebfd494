/*
 * Drives the FindView screen under Robolectric and checks which screen and extras each tile and
 * footer button starts. The screen is reached from the launcher's footer, so it opens with
 * whatever the launcher's settings reply left in the application. The static helpers from
 * HLhbmainTest do the work: tap clicks a view and asserts the class of the next started activity,
 * and oneTap walks the list dialog and the SelectGLTag result. looping and workersEnd check that
 * worker threads started during a one-tap leave their loops. The footer test sets the
 * application's c_cur_sh_flag to "1" partway through, so its later taps assert the screens of the
 * other mode.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.HLhbmainTest.app;
import static com.ixvevio.hlqj.HLhbmainTest.launch;
import static com.ixvevio.hlqj.HLhbmainTest.looping;
import static com.ixvevio.hlqj.HLhbmainTest.oneTap;
import static com.ixvevio.hlqj.HLhbmainTest.open;
import static com.ixvevio.hlqj.HLhbmainTest.tap;
import static com.ixvevio.hlqj.HLhbmainTest.template;
import static com.ixvevio.hlqj.HLhbmainTest.workersEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindViewTest {

	/** From the launcher's footer, after the settings reply decided which tiles to show. */
	private static FindView start(HLhbmain home) throws Exception {
		// tap asserts that the footer started FindView and returns that intent; open builds and
		// sets up the activity from it, so the new screen sees the extras the launcher passed.
		return open(FindView.class, tap(home, R.id.lay_hlhbmain_foot_fx, FindView.class));
	}

	@Test
	public void tilesOpenTheirListsAndTheCalendar() throws Exception {
		FindView f = start(launch());
		tap(f, R.id.lay_findview_pyqwa, Pyqmain.class);
		tap(f, R.id.lay_findview_xcs, ListHLXcsList.class);
		assertEquals("12", tap(f, R.id.lay_findview_sp, ListHLDZSP.class).getStringExtra("c_in_type"));
		assertEquals("1", tap(f, R.id.lay_findview_dgxc, ListHLDGXC.class).getStringExtra("c_in_xl"));
		assertEquals("603", tap(f, R.id.lay_findview_dz, ListHLLPDZ.class).getStringExtra("c_in_xl"));
		assertEquals("21", tap(f, R.id.lay_findview_news, Listmain.class).getStringExtra("c_in_wzsort"));
		assertEquals("吉日日历", tap(f, R.id.lay_findview_cal, GoodCalView.class).getStringExtra("c_in_title"));
		assertEquals("九宫", tap(f, R.id.lay_findview_jgg, ListmainJGG.class).getStringExtra("c_in_soukey"));
		assertEquals("照片墙", tap(f, R.id.lay_findview_zpq, ListmainJGG.class).getStringExtra("c_in_soutag"));
		assertEquals("834", tap(f, R.id.lay_findview_hlhb, ListQYHB.class).getStringExtra("c_in_xl"));
	}

	@Test
	public void oneTapMakePreloadsASceneAndOpensTheEditor() throws Exception {
		// Template 1001's stored row is changed before launch, so the one-tap reply carries this
		// scene key and the editor URL can be checked as the domain plus /v/sc1001.
		template("1001").put("c_sceneurl", "sc1001");
		FindView f = start(launch());
		// The snapshot is taken before the tap, so workersEnd judges only the threads the one-tap
		// itself starts looping.
		Set<Thread> before = looping();
		Intent ed = oneTap(f, R.id.lay_findview_foot_yjzz, 1, 1, webeditshow.class);
		workersEnd(before);
		assertEquals(3, ed.getIntExtra("c_go_edit", 0));
		assertEquals("1001", ed.getStringExtra("c_go_hlid"));
		assertEquals(app().c_cur_wcjzs_domain + "/v/sc1001", ed.getStringExtra("c_cur_url"));
	}

	@Test
	public void footerOpensItsScreensInBothModes() throws Exception {
		FindView f = start(launch());
		tap(f, R.id.lay_findview_foot_main, Hlqjmain.class);
		tap(f, R.id.img_findview_return, Hlqjmain.class);
		assertEquals("2", tap(f, R.id.lay_findview_foot_hl, ListmainHL.class).getStringExtra("c_in_tag"));
		tap(f, R.id.lay_findview_foot_my, UserLogin.class);
		// Review mode holds for the rest of the test, and the same buttons are then expected to
		// open HLhbmain, ListQYHB and HBPTView instead.
		app().c_cur_sh_flag = "1";
		tap(f, R.id.lay_findview_foot_main, HLhbmain.class);
		tap(f, R.id.img_findview_return, HLhbmain.class);
		tap(f, R.id.lay_findview_foot_hl, ListQYHB.class);
		// review mode goes to posters without the list dialog
		assertEquals("834", oneTap(f, R.id.lay_findview_foot_yjzz, -1, 1, HBPTView.class).getStringExtra("c_in_xl"));
	}

	@Test
	public void backTwiceExits() throws Exception {
		HLhbmain home = launch();
		// Back is pressed twice on FindView; the assertion after it checks that this also finishes
		// the launcher that opened it.
		HLhbmainTest.backTwiceExits(start(home));
		assertTrue(home.isFinishing());
	}
}
