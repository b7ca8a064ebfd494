/*
 * Exercises GoodCalView, the almanac calendar screen, through its real widgets. Months are chosen
 * through the NumberPicker dialog and days by clicking the CalendarView's cells, and results are
 * read back from text views and the activated state of day cells. Most expected marks are not
 * hard-coded; daysWithSuit computes them from the percal table in the application's database,
 * counting a day when its suit text contains the event word. Month data arrives asynchronously, so
 * each check after a month change goes through waitFor, which idles the main looper and sleeps
 * until a condition holds or about ten seconds pass. Each test starts from the fresh activity
 * built in open, already showing the current month.
 */
package com.ixvevio.hlqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GoodCalViewTest {
	private GoodCalView act;
	private CalendarView cal;

	@Before
	public void open() throws Exception {
		Intent intent = new Intent().putExtra("c_in_lb", 1).putExtra("c_in_title", "吉日日历");
		act = Robolectric.buildActivity(GoodCalView.class, intent).setup().get();
		cal = act.findViewById(R.id.cal_goodcalview_view);
		final int[] now = CalendarUtil.getCurrentDate();
		// Setup completes only once the calendar has drawn the current month, so each test starts
		// from that month rather than an empty grid.
		waitFor(() -> shownMonth().equals(now[0] + "." + now[1]));
	}

	@Test
	public void opensOnThisMonthWithWeddingDaysMarked() {
		int[] now = CalendarUtil.getCurrentDate();
		assertEquals("吉日日历", text(R.id.txt_goodcalview_title));
		assertEquals(now[0] + "年" + now[1] + "月", text(R.id.edt_goodcalview_data));
		// dayCells keeps only cells carrying a DateBean tag, so their count must equal the month's
		// length.
		assertEquals(CalendarUtil.getMonthDays(now[0], now[1]), dayCells().size());
		assertEquals(daysWithSuit(now[0], now[1], "结婚"), marked());
	}

	@Test
	public void eventButtonRemarksTheMonth() throws Exception {
		pickMonth(2026, 3);
		click(R.id.btn_goodcalview_d);
		waitFor(() -> marked().equals(daysWithSuit(2026, 3, "搬新房")));
		// marked already equals the moving-house set here, so this also shows that set differs
		// from the wedding one and the repaint can be observed.
		assertFalse(marked().equals(daysWithSuit(2026, 3, "结婚")));
		assertEquals("查看搬新房请柬", text(R.id.btn_goodcalview_qj));
		assertEquals("当前显示的是适合搬新家的吉日", text(R.id.txt_goodcalview_jrhint));
	}

	@Test
	public void pagingLoadsTheNextMonth() throws Exception {
		pickMonth(2026, 12);
		// Paging from month 12 must roll over to month 1 of the next year, and the wait checks
		// both that rollover and that the new month's marks have arrived.
		cal.nextMonth();
		waitFor(() -> shownMonth().equals("2027.1") && marked().equals(daysWithSuit(2027, 1, "结婚")));
		// After a page or a pick, the label has spaces around 年 and 月, unlike the label set on
		// opening.
		assertEquals("2027 年 1 月", text(R.id.edt_goodcalview_data));
		assertFalse(marked().isEmpty());
	}

	@Test
	public void monthPickerLoadsTheChosenMonth() throws Exception {
		// Threads already looping before the pick are recorded, so workersEnd requires any thread
		// the pick started to have left its loop.
		Set<Thread> before = HLhbmainTest.looping();
		pickMonth(2027, 5);
		assertEquals("2027 年 5 月", text(R.id.edt_goodcalview_data));
		assertEquals(daysWithSuit(2027, 5, "结婚"), marked());
		HLhbmainTest.workersEnd(before);
	}

	@Test
	public void theAlmanacLoadsWithoutNetwork() throws Exception {
		// With no active network, the marks must still match the database rows.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pickMonth(2026, 3);
		assertEquals(daysWithSuit(2026, 3, "结婚"), marked());
	}

	@Test
	public void tappingADayFillsThePanel() throws Exception {
		pickMonth(2026, 2);
		// Day 17 is checked against fixed lunar, ganzhi and suit text rather than against the
		// database.
		tapDay(17);
		assertEquals("正月初一 春节", text(R.id.txt_goodcalview_curlunr));
		assertEquals("2026 年 2 月 星期二", text(R.id.txt_goodcalview_curdate));
		assertEquals("丙午年 庚寅月 壬戌日 属马", text(R.id.txt_goodcalview_curgzymr));
		assertEquals("宜：祈福 结婚 订婚 纳婿 开业 搬新房 上梁 入学\n\n忌：诉讼", text(R.id.txt_goodcalview_cursuit));
		assertEquals("查看春节的请柬", text(R.id.btn_goodcalview_qj));
	}

	@Test
	public void sharePanelSendsToWeChatQQAndWeibo() throws Exception {
		openSharePanel();
		click(R.id.lay_goodcalview_share_wxhy);
		assertEquals("您还没有安装微信，无法邀请好友！", toast());
		click(R.id.lay_goodcalview_share_qq);
		assertEquals("分享失败！您手机上可能没有安装，无法分享。", toast());
		// Clearing the recorded toasts stops the Weibo check from passing on the text the QQ tap
		// already left.
		ShadowToast.reset();
		click(R.id.lay_goodcalview_share_sina);
		assertEquals("分享失败！您手机上可能没有安装，无法分享。", toast());
		click(R.id.lay_no_goodcalview_share);
		assertEquals(View.GONE, act.findViewById(R.id.flay_goodcalview_share).getVisibility());
	}

	@Test
	public void sharePanelSavesTheCardAsPicture() throws Exception {
		openSharePanel();
		click(R.id.lay_goodcalview_share_save);
		assertEquals("保存成功，图片已保存到手机相册中。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Counts files named lcjr_*.jpg in the application's picture folder; after one save,
		// exactly one non-empty file must be there.
		File[] saved = new File(((pubapplication) act.getApplication()).PIC_TEMP_MYPATH)
				.listFiles((d, n) -> n.startsWith("lcjr_") && n.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void invitationOpensTemplatesOfTheEvent() throws Exception {
		pickMonth(2026, 3);
		tapDay(2);
		click(R.id.btn_goodcalview_qj);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ListmainSou.class.getName(), next.getComponent().getClassName());
		assertEquals("婚礼", next.getStringExtra("c_in_tag"));
		assertEquals("", next.getStringExtra("c_in_showtag"));
		// Starting ListmainSou with the same intent confirms that the event tag actually finds
		// templates.
		ListmainSou sou = ListmainSouTest.loaded(ListmainSouTest.start(ListmainSou.class, next));
		assertTrue(sou.adapter.getCount() > 0);
	}

	// Rule: a day is marked for an event word exactly when its 宜 list holds the word (建除十二神:
	// 结婚 is 宜 on 满, 执, 成, 收 and 开 days).
	@Test
	public void weddingDaysOfMarch2026AreTheGoodOfficerDays() throws Exception {
		pickMonth(2026, 3);
		assertEquals(Arrays.asList("2026.3.1", "2026.3.2", "2026.3.3", "2026.3.8", "2026.3.11", "2026.3.14",
				"2026.3.15", "2026.3.16", "2026.3.20", "2026.3.23", "2026.3.26", "2026.3.27", "2026.3.28"), marked());
	}

	// Rule: the day panel names the holiday before the solar term (2027-08-08 is 七夕 and 立秋), and
	// the invitation then searches the holiday, not the 节气 group.
	@Test
	public void holidayComesBeforeTermInTheDayPanel() throws Exception {
		pickMonth(2027, 8);
		tapDay(8);
		assertEquals("七月初七 七夕节", text(R.id.txt_goodcalview_curlunr));
		assertEquals("查看七夕节的请柬", text(R.id.btn_goodcalview_qj));
		click(R.id.btn_goodcalview_qj);
		assertEquals("七夕", shadowOf(act).getNextStartedActivity().getStringExtra("c_in_tag"));
	}

	/**
	 * Waiting for a non-zero width makes sure the share card has been laid out before a save or
	 * share reads it.
	 */
	private void openSharePanel() throws Exception {
		pickMonth(2026, 2);
		tapDay(17);
		click(R.id.ray_goodcalview_share);
		View card = act.findViewById(R.id.lay_goodcalview_share_conent);
		waitFor(() -> card.getWidth() > 0);
		assertEquals("春节", text(R.id.txt_goodcalview_share_jjr));
	}

	// Chooses a month through the month picker dialog, as the user does.
	private void pickMonth(int year, int month) throws Exception {
		click(R.id.edt_goodcalview_data);
		// The latest dialog is taken, so the click on the date label must just have opened the
		// picker.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> pickers = new ArrayList<>();
		// The pickers are collected depth-first from the dialog's view tree; the first found is
		// set as the year and the second as the month.
		collect(dialog.getWindow().getDecorView(), pickers);
		pickers.get(0).setValue(year);
		pickers.get(1).setValue(month);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Also waiting for a non-empty hint keeps a test from reading the panel before the month's
		// data lands; the idle afterwards runs anything posted with it.
		waitFor(() -> shownMonth().equals(year + "." + month) && !text(R.id.txt_goodcalview_jrhint).isEmpty());
		ShadowLooper.idleMainLooper();
	}

	private void collect(View v, List<NumberPicker> out) {
		// Recursion ends at leaves: a NumberPicker is collected without descending into it, and
		// other non-group views are skipped.
		if (v instanceof NumberPicker) out.add((NumberPicker) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	private void tapDay(int day) {
		// Every tagged cell whose solar day equals day is clicked; when none matches, nothing is
		// clicked and no error is raised.
		for (TextView cell : dayCells())
			if (((DateBean) cell.getTag()).getSolar()[2] == day) cell.performClick();
	}

	private List<TextView> dayCells() {
		List<TextView> cells = new ArrayList<>();
		// The CalendarView's first child is skipped, and each later child is treated as a row;
		// only cells with a DateBean tag are kept.
		for (int r = 1; r < cal.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) cal.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++)
				if (row.getChildAt(c).getTag() != null) cells.add((TextView) row.getChildAt(c));
		}
		return cells;
	}

	private String shownMonth() {
		List<TextView> cells = dayCells();
		// Returns an empty string while no cells are drawn, so a wait on a month cannot pass
		// early; otherwise it gives year.month of the first cell, with no zero padding.
		if (cells.isEmpty()) return "";
		int[] s = ((DateBean) cells.get(0).getTag()).getSolar();
		return s[0] + "." + s[1];
	}

	private List<String> marked() {
		List<String> out = new ArrayList<>();
		for (TextView cell : dayCells()) {
			int[] s = ((DateBean) cell.getTag()).getSolar();
			// The activated state is what marks a day; keys come out in cell order as
			// year.month.day, the same shape daysWithSuit builds, so the two lists compare
			// directly.
			if (cell.isActivated()) out.add(s[0] + "." + s[1] + "." + s[2]);
		}
		return out;
	}

	// The shipped almanac's days of a month whose 宜 list holds the word.
	private List<String> daysWithSuit(int year, int month, String word) {
		List<String> out = new ArrayList<>();
		Cursor c = ((pubapplication) act.getApplication()).pub_database.rawQuery(
				"SELECT cJHText FROM percal where cYM = ?", new String[] {String.format("%d-%02d", year, month)});
		try {
			if (c.moveToFirst()) {
				JSONArray days = new JSONObject(c.getString(0)).getJSONArray("almanac");
				for (int i = 0; i < days.length(); i++) {
					JSONObject d = days.getJSONObject(i);
					// A plain substring test on the suit string, so a word also counts when it
					// appears inside a longer entry.
					if (d.getString("suit").contains(word))
						out.add(d.getString("year") + "." + d.getString("month") + "." + d.getString("day"));
				}
			}
		} catch (Exception e) {
			// A JSON or cursor error fails the test rather than returning an empty list that could
			// equal a month with no marks.
			throw new AssertionError(e);
		} finally {
			c.close();
		}
		return out;
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		// Idling after the click runs the handlers the click posted, so the next read sees their
		// effect.
		ShadowLooper.idleMainLooper();
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private String toast() {
		// Idling first lets a toast posted by the last click reach the shadow before its text is
		// read.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void waitFor(Callable<Boolean> cond) throws Exception {
		// Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds, stopping early once
		// the condition holds; the condition is evaluated once more so a timeout fails with a
		// message.
		for (int i = 0; i < 200 && !cond.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue("condition not reached", cond.call());
	}
}
