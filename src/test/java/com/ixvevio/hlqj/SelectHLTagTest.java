/*
 * Checks the tag picker whose three groups come from c_cur_cj_taglist. A single tag tap, a
 * multi-select save and a keyword search each write type, text and sort into the SelectTagText
 * preferences and return RESULT_OK. An empty keyword only shows a toast. open() starts the screen
 * for one pick, and the multi-select test restarts it with c_go_num 3.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectHLTagTest {
	/**
	 * The screen under test; open() starts it, and the multi-select test replaces it.
	 */
	private SelectHLTag act;

	// The tag list comes from the settings reply, as at app start.
	@Before
	public void open() {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		app.readwebauyousetdatatoxml(app.readwebauyousetdata());
		// With c_go_num 1 a single tap picks the tag and returns at once, as
		// tagTapSavesTheSearchAndReturnsOk checks.
		Intent intent = new Intent().putExtra("c_go_lb", "0").putExtra("c_go_num", 1).putExtra("c_go_value", "");
		act = Robolectric.buildActivity(SelectHLTag.class, intent).setup().get();
	}

	@Test
	public void showsTheThreeTagGroupsFromSettings() {
		// The taglist holds the three groups separated by '|'; each group is compared with its tag
		// row's titles joined by commas.
		String[] groups = ((pubapplication) act.getApplication()).c_cur_cj_taglist.split("\\|");
		int[] lays = {R.id.lay_selecthltag_jr, R.id.lay_selecthltag_hy, R.id.lay_selecthltag_fg};
		int[] tags = {R.id.tagview_selecthltag_jr, R.id.tagview_selecthltag_hy, R.id.tagview_selecthltag_fg};
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, act.findViewById(lays[i]).getVisibility());
			assertEquals(groups[i], titles(tags[i]));
		}
		// The top section stays hidden when the screen is started this way.
		assertEquals(View.GONE, act.findViewById(R.id.lay_selecthltag_top).getVisibility());
	}

	@Test
	public void tagTapSavesTheSearchAndReturnsOk() {
		ViewGroup hy = act.findViewById(R.id.tagview_selecthltag_hy);
		// Taps the second tag of the middle group; this saves type 2, that title as the text, and
		// sort 1.
		String title = ((TextView) hy.getChildAt(1)).getText().toString();
		hy.getChildAt(1).performClick();
		assertPrefs("2", title, "1");
	}

	@Test
	public void multiSelectSavesTheCheckedTagsOfEveryGroup() {
		Intent intent = new Intent().putExtra("c_go_lb", "0").putExtra("c_go_num", 3).putExtra("c_go_value", "");
		act = Robolectric.buildActivity(SelectHLTag.class, intent).setup().get();
		String text = "";
		for (int id : new int[] {R.id.tagview_selecthltag_jr, R.id.tagview_selecthltag_hy, R.id.tagview_selecthltag_fg}) {
			TextView t = (TextView) ((ViewGroup) act.findViewById(id)).getChildAt(1);
			// Each tapped title is appended after a space, giving " a b c" with a leading space,
			// which is the same form the screen saves.
			text += " " + t.getText();
			t.performClick();
		}
		act.findViewById(R.id.ray_selecthltag_save).performClick();
		assertPrefs("2", text, "");
	}

	@Test
	public void keywordSearchSavesTypeOneAndReturnsOk() {
		((EditText) act.findViewById(R.id.edt_selecthltag_key)).setText("订婚");
		// A keyword search saves type 1, the keyword as the text and an empty sort.
		act.findViewById(R.id.btn_selecthltag_search).performClick();
		assertPrefs("1", "订婚", "");
	}

	@Test
	public void emptyKeywordShowsItsToast() {
		act.findViewById(R.id.btn_selecthltag_search).performClick();
		// The toast is read only after the main looper has run its queued work.
		ShadowLooper.idleMainLooper();
		assertEquals("对不起，请先输入要检索的关健词！", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	/**
	 * Checks the three saved strings and that the screen returned RESULT_OK and is finishing; the
	 * null defaults make a missing key fail the check.
	 */
	private void assertPrefs(String type, String text, String sort) {
		SharedPreferences p = act.getSharedPreferences("SelectTagText", 0);
		assertEquals(type, p.getString("tag_type", null));
		assertEquals(text, p.getString("tag_text", null));
		assertEquals(sort, p.getString("tag_sort", null));
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
	}

	/**
	 * Joins a tag row's child titles with commas in child order, to match one group of the
	 * taglist.
	 */
	private String titles(int id) {
		ViewGroup list = act.findViewById(id);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++)
			sb.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i)).getText());
		return sb.toString();
	}
}
