/*
 * Checks the tag picker, started with an int list kind, a limit on checked tags and the earlier
 * choices. Lists 0 and 1 show the same 16 tags, and list 2 shows nine tags under its own title.
 * Taps toggle a tag, and a limit of 1 moves the check to the new tag. Save writes the checked
 * titles, but refuses when none or too many are checked. Earlier choices come back checked.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvevio.hlqj.tagview.TagListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectTagTest {

	/**
	 * Passes the extras as ints in a Bundle: lb picks the list, num sets the most tags allowed,
	 * and value carries the earlier choices.
	 */
	private SelectTag start(int lb, int num, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTag.class);
		Bundle bundle = new Bundle();
		bundle.putInt("c_go_lb", lb);
		bundle.putInt("c_go_num", num);
		bundle.putString("c_go_value", value);
		intent.putExtras(bundle);
		return Robolectric.buildActivity(SelectTag.class, intent).setup().get();
	}

	private static TagListView tags(Activity a) {
		return (TagListView) a.findViewById(R.id.tagview_selecttag);
	}

	private static ToggleButton tag(Activity a, int i) {
		return (ToggleButton) tags(a).getChildAt(i);
	}

	/**
	 * Presses save, then runs queued main-looper work so any toast is posted before the test reads
	 * it.
	 */
	private static void save(Activity a) {
		a.findViewById(R.id.ray_selecttag_save).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsTheTagsOfEitherList() {
		SelectTag personal = start(1, 6, "");
		// Lists 1 and 0 both show 16 tags; list 2 shows nine tags and its own title.
		assertEquals(16, tags(personal).getChildCount());
		assertEquals("旅游", tag(personal, 0).getText().toString());
		assertEquals(16, tags(start(0, 6, "")).getChildCount());
		SelectTag industry = start(2, 3, "");
		assertEquals(9, tags(industry).getChildCount());
		assertEquals("美妆", tag(industry, 0).getText().toString());
		assertEquals("从事行业", ((TextView) industry.findViewById(R.id.txt_selecttag_title)).getText().toString());
	}

	@Test
	public void tappingChecksAndUnchecks() {
		SelectTag a = start(1, 6, "");
		tag(a, 2).performClick();
		assertTrue(tag(a, 2).isChecked());
		tag(a, 2).performClick();
		assertFalse(tag(a, 2).isChecked());
	}

	@Test
	public void singleChoiceMovesTheCheck() {
		// With num 1, tapping tag 3 unchecks tag 0.
		SelectTag a = start(2, 1, "");
		tag(a, 0).performClick();
		tag(a, 3).performClick();
		assertFalse(tag(a, 0).isChecked());
		assertTrue(tag(a, 3).isChecked());
	}

	@Test
	public void saveWritesTheCheckedTagsAndReturnsOk() {
		SelectTag a = start(1, 6, "");
		tag(a, 0).performClick();
		tag(a, 1).performClick();
		save(a);
		// The checked titles are saved in tag order, each after a space, so the string starts with
		// a space.
		assertEquals(" 旅游 音乐", a.getSharedPreferences("SelectTagText", 0).getString("tag_text", null));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void saveWithNoneCheckedShowsTheToastAndStays() {
		SelectTag a = start(1, 6, "");
		save(a);
		assertEquals("请先选择标签(最多6项)", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void saveWithMoreThanTheLimitIsRefused() {
		// With a limit of 2 and three tags checked, save does not finish the screen.
		SelectTag a = start(2, 2, "");
		for (int i = 0; i < 3; i++) {
			tag(a, i).performClick();
		}
		save(a);
		assertFalse(a.isFinishing());
	}

	@Test
	public void earlierChoicesComeBackChecked() {
		// The earlier value uses the same space-led form; tags 2 and 9 match its two words, and
		// tag 0 does not.
		SelectTag a = start(1, 6, " 读书 吃货");
		assertTrue(tag(a, 2).isChecked());
		assertTrue(tag(a, 9).isChecked());
		assertFalse(tag(a, 0).isChecked());
	}
}
