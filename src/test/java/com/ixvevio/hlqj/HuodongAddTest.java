/*
 * Drives the event-publishing screen HuodongAdd through Robolectric. One test fills every field,
 * picks two dates and an album picture, and saves. It then checks the opened page URL, the success
 * toast, a counter on the application and the fetched page body. The other test saves with fields
 * left empty and checks the refusal toast and the confirm-before-leaving dialog. Both tests call
 * login() before start(), and the saving test also calls mediaStore() first, so the activity is
 * built after those have run.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.BaikeAddTest.albumPick;
import static com.ixvevio.hlqj.BaikeAddTest.app;
import static com.ixvevio.hlqj.BaikeAddTest.click;
import static com.ixvevio.hlqj.BaikeAddTest.get;
import static com.ixvevio.hlqj.BaikeAddTest.login;
import static com.ixvevio.hlqj.BaikeAddTest.mediaStore;
import static com.ixvevio.hlqj.BaikeAddTest.menu;
import static com.ixvevio.hlqj.BaikeAddTest.openedPage;
import static com.ixvevio.hlqj.BaikeAddTest.text;
import static com.ixvevio.hlqj.BaikeAddTest.toast;
import static com.ixvevio.hlqj.ItemAddTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** HuodongAdd (event) against the server stand-in; the host starts it without extras. */
@RunWith(RobolectricTestRunner.class)
public class HuodongAddTest {

	/**
	 * Kept so albumPick can hand the picked picture back through the same controller that built
	 * the activity.
	 */
	private ActivityController<HuodongAdd> c;

	private HuodongAdd start() {
		// setup() drives the activity through create, start and resume, so its views exist before
		// the test types into them.
		c = Robolectric.buildActivity(HuodongAdd.class, new Intent(app(), HuodongAdd.class)).setup();
		return c.get();
	}

	@Test
	public void savesAnEventWithPictureAndDates() throws Exception {
		login();
		mediaStore();
		HuodongAdd a = start();
		text(a, R.id.txt_huodongadd_title, "集体婚礼报名");
		text(a, R.id.txt_huodongadd_text, "五月在公园举办集体婚礼。");
		text(a, R.id.txt_huodongadd_add, "人民公园");
		text(a, R.id.txt_huodongadd_tel, "13800000001");
		text(a, R.id.txt_huodongadd_monery, "免费");
		((RadioButton) a.findViewById(R.id.rdo_huodongadd_sort_b)).setChecked(true);
		// DatePickerDialog months are zero-based, so 4 here is May, and the end button then shows
		// 2027-05-03 as asserted.
		pickDate(a, R.id.btn_huodongadd_sdate, 2027, 4, 1);
		pickDate(a, R.id.btn_huodongadd_edate, 2027, 4, 3);
		assertEquals("2027-05-03", ((TextView) a.findViewById(R.id.btn_huodongadd_edate)).getText().toString());
		// The camera button is followed by menu entry 1 and the album pick, so a picture is
		// attached before saving.
		click(a, R.id.imt_huodongadd_camera);
		menu(1);
		albumPick(c);
		click(a, R.id.ray_huodongadd_save);
		// openedPage gives the URL the activity opens after a successful save. The pattern quotes
		// the domain literally with \Q..\E and lets the numeric record id vary.
		String url = openedPage(a);
		assertTrue(url, url.matches("\\Q" + app().c_cur_hdshow_domain + "\\E/huodong/info_\\d+_demo~a"
				+ a.getString(R.string.name_lm) + "\\.html"));
		assertEquals("活动发布成功！", toast());
		// A saved event leaves this application counter at 2.
		assertEquals(2, app().c_cur_baike_add);
		// Each typed value, both formatted dates and an img tag under the upload folder must
		// appear in the published page.
		String page = get(url);
		for (String s : new String[] { "集体婚礼报名", "五月在公园举办集体婚礼。", "人民公园", "2027-05-01", "2027-05-03",
				"<img width=\"100%\" src=\"" + app().c_pub_webdomain_m + "/upload/" }) {
			assertTrue(s, page.contains(s));
		}
	}

	@Test
	public void aMissingFieldIsRefusedAndLeavingWithChangesAsks() {
		login();
		HuodongAdd a = start();
		text(a, R.id.txt_huodongadd_title, "没有结束日期的活动");
		text(a, R.id.txt_huodongadd_text, "内容");
		// The dates and the remaining fields are left empty, so saving is refused with the toast
		// below and nothing is opened.
		click(a, R.id.ray_huodongadd_save);
		assertEquals("请先选择活动时间或输入活动标题及内容！", toast());
		click(a, R.id.btn_huodongadd_return);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("活动发布还没有保存，是否确认离开？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// The negative button keeps the screen open. The positive button, pressed on a fresh
		// dialog further down, finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Running the main looper lets the dialog's click handler act before isFinishing is read.
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());
		click(a, R.id.btn_huodongadd_return);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}
}
