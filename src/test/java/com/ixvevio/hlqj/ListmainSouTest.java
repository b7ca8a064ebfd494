/*
 * Exercises ListmainSou, the lists accepted by loaded() as its subtypes, and Hlqjmain. Each
 * activity is built from intent extras and waited on with loaded() until its first page is
 * answered. The tests then check the adapter's models, the title and hint labels, and the intents
 * started by row taps or footer buttons. The tests read adapter.mModels and mListView directly, so
 * they depend on those fields. Most helpers are package-visible static methods.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The template lists (ListmainSou and the lists built on it) and Hlqjmain, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListmainSouTest {

	/**
	 * Casts the Robolectric application to the app's own class so tests can set and read its
	 * public fields.
	 */
	static pubapplication app() {
		return (pubapplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Checks up to 200 times, running the main looper and sleeping 50 ms between checks, which is
	 * about 10 seconds in all. It returns false instead of failing, so callers wrap it in
	 * assertTrue.
	 */
	static boolean waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (c.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Reads pairs in order: an Integer value goes in with putInt, and any other value is cast to
	 * String. For example, ("a", "1", "b", 2) stores string a=1 and int b=2.
	 */
	static Intent intent(Class<?> c, Object... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) {
				b.putInt((String) kv[i], (Integer) kv[i + 1]);
			} else {
				b.putString((String) kv[i], (String) kv[i + 1]);
			}
		}
		return new Intent(app(), c).putExtras(b);
	}

	/**
	 * setup() brings the activity to the resumed state before it is returned.
	 */
	static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Waits until the first page has been answered (the loading hint is replaced or hidden). */
	static <T extends ListmainSou> T loaded(T a) throws InterruptedException {
		TextView hint = (TextView) a.findViewById(R.id.txt_listmainsou_hint);
		String loading = a.getString(R.string.note_pull_loading);
		assertTrue(waitFor(() -> hint.getVisibility() == View.GONE || !hint.getText().toString().equals(loading)));
		return a;
	}

	static ListViewModel row(ListmainSou a, int i) {
		// Index i is in the adapter's own model order, as loaded.
		return a.adapter.mModels.get(i);
	}

	/**
	 * Builds row i's view with a null convertView, clicks it and returns the next started intent,
	 * or null if nothing started.
	 */
	static Intent tapRow(ListmainSou a, int i) {
		a.adapter.getView(i, null, a.mListView).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Every extra the search list is given is present, empty where unused; c_in_fs is the only
	 * int.
	 */
	static Intent sou(String tag, String showtag, String soukey, String sort) {
		return intent(ListmainSou.class, "c_in_tag", tag, "c_in_showtag", showtag, "c_in_soukey", soukey, "c_in_type", "",
				"c_in_sort", sort, "c_in_sortxl", "", "c_in_cynum", "", "c_in_title", "", "c_in_lana", "", "c_in_fs", 1);
	}

	/**
	 * Poster-list extras, with c_in_flag as an int and the style filter passed in c_in_soutag.
	 */
	static Intent qyhb(String soutag) {
		return intent(ListQYHB.class, "c_in_type", "0", "c_in_tag", "8", "c_in_xl", "834", "c_in_soutag", soutag,
				"c_in_yszt", "0", "c_in_flag", 0);
	}

	@Test
	public void topicSearchListsTheTaggedTemplatesAndOpensTheSceneEditor() throws Exception {
		// A fixed scene domain lets the expected editor URL be written out in full.
		app().c_cur_wcjzs_domain = "http://scene.example";
		ListmainSou a = loaded(start(ListmainSou.class, sou("简约", "简约", "", "")));
		assertEquals("简约", ((TextView) a.findViewById(R.id.txt_listmainsou_title)).getText().toString());
		// At least 9 templates carry the tag, and template 1008 must not be among them.
		assertTrue(a.adapter.getCount() >= 9);
		for (ListViewModel m : a.adapter.mModels) {
			assertTrue(!m.list_model_id.equals("1008"));
		}
		assertEquals("春日婚礼请柬", row(a, 0).list_model_title);
		Intent edit = tapRow(a, 0);
		assertEquals(webeditshow.class.getName(), edit.getComponent().getClassName());
		// The scene URL is the domain, then /v/, then the template's scene id. The editor opens
		// with c_go_edit 2 and c_go_payflag 0, and receives 21 extras in all.
		assertEquals("http://scene.example/v/hl1001sc00", edit.getStringExtra("c_cur_url"));
		assertEquals("1001", edit.getStringExtra("c_go_hlid"));
		assertEquals(2, edit.getIntExtra("c_go_edit", 0));
		assertEquals(0, edit.getIntExtra("c_go_payflag", -1));
		assertEquals(21, edit.getExtras().size());
	}

	@Test
	public void keywordSearchFindsTitlesAndShowsTheEmptyHintWhenNothingMatches() throws Exception {
		// Every returned title contains the keyword. A keyword with no match leaves the adapter
		// empty and shows the empty-list text in the hint.
		ListmainSou a = loaded(start(ListmainSou.class, sou("", "", "订婚", "1")));
		assertTrue(a.adapter.getCount() >= 5);
		for (ListViewModel m : a.adapter.mModels) {
			assertTrue(m.list_model_title.contains("订婚"));
		}
		ListmainSou none = loaded(start(ListmainSou.class, sou("", "", "无此模板", "")));
		assertEquals(0, none.adapter.getCount());
		assertEquals("暂无相关模板", ((TextView) none.findViewById(R.id.txt_listmainsou_hint)).getText().toString());
	}

	@Test
	public void reachingTheEndOfAFullPageLoadsTheNextTwenty() throws Exception {
		ListmainSou a = loaded(start(ListmainSou.class, sou("", "", "", "1")));
		assertEquals(20, a.adapter.getCount());
		// Measured and laid out 100000 pixels tall, the grid shows all 20 rows, so its end is
		// reached and 7 more rows load, 27 in total.
		GridView g = a.mListView;
		g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		g.layout(0, 0, 1080, 100000);
		assertTrue(waitFor(() -> a.adapter.getCount() == 27));
	}

	@Test
	public void posterListFiltersByStyleAndOpensLinkedPostersInHBPTView() throws Exception {
		// The style filter leaves 2 posters. Row 1 has a link id and opens HBPTView with 19
		// extras, while row 0 opens the scene editor.
		ListQYHB a = loaded(start(ListQYHB.class, qyhb("中式")));
		assertEquals("中式", ((TextView) a.findViewById(R.id.txt_listmainsou_title)).getText().toString());
		assertEquals(2, a.adapter.getCount());
		assertEquals("执子之手", row(a, 1).list_model_title);
		Intent pt = tapRow(a, 1);
		assertEquals(HBPTView.class.getName(), pt.getComponent().getClassName());
		assertEquals(4, pt.getIntExtra("c_in_fs", 0));
		assertEquals(3, pt.getIntExtra("c_in_num", 0));
		assertEquals("gl2007", pt.getStringExtra("c_in_linkid"));
		assertEquals("0", pt.getStringExtra("c_in_flag"));
		assertEquals(19, pt.getExtras().size());
		assertEquals(webeditshow.class.getName(), tapRow(a, 0).getComponent().getClassName());
	}

	@Test
	public void eachListAsksForItsOwnTemplates() throws Exception {
		// Each list sends its own type, tag and series, and the returned models show it.
		// Photo-wall rows carry isfs "8", gift rows edate "603", video rows "3", album rows "2",
		// and every xcs row yyjf "1,2,".
		ListmainJGG wall = loaded(start(ListmainJGG.class, intent(ListmainJGG.class, "c_in_type", "2", "c_in_tag", "8",
				"c_in_soutag", "照片墙", "c_in_soukey", "", "c_in_title", "婚礼照片墙", "c_in_xl", "")));
		assertEquals("婚礼照片墙", ((TextView) wall.findViewById(R.id.txt_listmainsou_title)).getText().toString());
		assertEquals("婚礼照片墙", row(wall, 0).list_model_title);
		for (ListViewModel m : wall.adapter.mModels) {
			assertEquals("8", m.list_model_isfs);
		}
		ListHLLPDZ gifts = loaded(start(ListHLLPDZ.class, intent(ListHLLPDZ.class, "c_in_type", "1", "c_in_tag", "6",
				"c_in_xl", "603", "c_in_soutag", "", "c_in_flag", 1)));
		assertEquals(2, gifts.adapter.getCount());
		for (ListViewModel m : gifts.adapter.mModels) {
			assertEquals("603", m.list_model_edate);
		}
		ListHLDZSP video = loaded(start(ListHLDZSP.class, intent(ListHLDZSP.class, "c_in_type", "", "c_in_value", "21",
				"c_in_fs", 1, "c_in_flag", 0)));
		ListHLDGXC album = loaded(start(ListHLDGXC.class, intent(ListHLDGXC.class, "c_in_tag", "", "c_in_xl", "1",
				"c_in_tj", "", "c_in_flag", 0)));
		assertTrue(video.adapter.getCount() > 0 && album.adapter.getCount() > 0);
		for (ListViewModel m : video.adapter.mModels) {
			assertEquals("3", m.list_model_isfs);
		}
		for (ListViewModel m : album.adapter.mModels) {
			assertEquals("2", m.list_model_isfs);
		}
		ListHLXcsList xcs = loaded(start(ListHLXcsList.class, intent(ListHLXcsList.class, "c_go_isadd", "")));
		assertTrue(xcs.adapter.getCount() >= 6);
		for (ListViewModel m : xcs.adapter.mModels) {
			assertEquals("1,2,", m.list_model_yyjf);
		}
		// For user alice, the sort list gives 3 rows, and sort "6" gives the single custom row.
		ListmainMyList mine = loaded(start(ListmainMyList.class, intent(ListmainMyList.class, "c_in_sort", "1,2,3,4,5,7",
				"c_in_user", "alice")));
		assertEquals(3, mine.adapter.getCount());
		ListmainCJMy custom = loaded(start(ListmainCJMy.class, intent(ListmainCJMy.class, "c_in_sort", "6", "c_in_user", "alice")));
		assertEquals("定制喜糖盒", row(custom, 0).list_model_title);
		assertEquals(1, custom.adapter.getCount());
	}

	@Test
	public void topicListShowsTheTopicsOfTheLanguageAndOpensTheirSearch() throws Exception {
		// c_in_lm 0 gives 4 topics. Tapping one opens ListmainSou with its tag, its title as
		// showtag, sort "1" and fs 1.
		ListHLZT a = loaded(start(ListHLZT.class, intent(ListHLZT.class, "c_in_sort", "1", "c_in_lm", 0)));
		assertEquals(4, a.adapter.getCount());
		assertEquals("中国红", row(a, 1).list_model_title);
		Intent sou = tapRow(a, 1);
		assertEquals(ListmainSou.class.getName(), sou.getComponent().getClassName());
		assertEquals("red", sou.getStringExtra("c_in_tag"));
		assertEquals("中国红", sou.getStringExtra("c_in_showtag"));
		assertEquals("1", sou.getStringExtra("c_in_sort"));
		assertEquals(1, sou.getIntExtra("c_in_fs", 0));
	}

	/**
	 * Starts Hlqjmain with the launch pair c_in_type and c_in_value, then waits for its first
	 * page.
	 */
	static Hlqjmain home(String type, String value) throws InterruptedException {
		return loaded(start(Hlqjmain.class, intent(Hlqjmain.class, "c_in_type", type, "c_in_value", value)));
	}

	@Test
	public void homeListsInvitationsAndItsFooterOpensTheOtherTabs() throws Exception {
		Hlqjmain a = home("", "");
		assertEquals(20, a.adapter.getCount());
		assertEquals("1", row(a, 0).list_model_isfs);
		// An empty launch pair starts nothing by itself. Each footer button then starts its own
		// screen, with the my tab going to UserLogin here.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.lay_hlqjmain_foot_my).performClick();
		assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.lay_hlqjmain_foot_hl).performClick();
		Intent hl = shadowOf(a).getNextStartedActivity();
		assertEquals(ListmainHL.class.getName(), hl.getComponent().getClassName());
		assertEquals(1, hl.getIntExtra("c_in_flag", 0));
		a.findViewById(R.id.lay_hlqjmain_foot_fx).performClick();
		assertEquals(FindView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeHandlesTheLaunchPair() throws Exception {
		app().c_pub_cur_user = "demo";
		// Type 2 opens the value as a web page with the current user appended, so u= plus demo
		// gives u=demo. Type 3 starts the screen named by the value, and type 1 starts nothing.
		Intent web = shadowOf(home("2", "http://x.example/my?u=")).getNextStartedActivity();
		assertEquals(coopwebmain.class.getName(), web.getComponent().getClassName());
		assertEquals("http://x.example/my?u=demo", web.getStringExtra("c_cur_url"));
		assertEquals(UserMain.class.getName(), shadowOf(home("3", "UserMain")).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(home("1", "h")).getNextStartedActivity());
	}

	@Test
	public void homeOneTapPosterOpensTheFirstPosterAfterACategoryIsPicked() throws Exception {
		Hlqjmain a = home("", "");
		a.findViewById(R.id.lay_hlqjmain_foot_yjzz).performClick();
		// Item 0 asks for a category through SelectGLTag with c_go_lb 2. After the result is
		// delivered, the poster intent shows up only after polling, so it is captured in a
		// one-element array the lambda can write.
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);
		Intent gl = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectGLTag.class.getName(), gl.getComponent().getClassName());
		assertEquals(2, gl.getIntExtra("c_go_lb", 0));
		shadowOf(a).receiveResult(gl, Activity.RESULT_OK, null);
		Intent[] pt = new Intent[1];
		assertTrue(waitFor(() -> (pt[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals(HBPTView.class.getName(), pt[0].getComponent().getClassName());
		assertEquals(14, pt[0].getIntExtra("c_in_fs", 0));
		assertEquals("2001", pt[0].getStringExtra("c_in_hlid"));
	}
}
