/*
 * Drives the project-publishing screen ItemAdd, started with c_in_type "1". One test fills the
 * form and switches the mode so the deposit row appears. It then pays a 500 top-up through
 * UserAdDZ once payment is allowed, picks start and end dates and a cover, saves, and checks the
 * published page. The other test shows saving refused first for a missing contact and then for a
 * missing title. pickDate is package-visible and is also used by HuodongAddTest. The After hook
 * resets the billing flag, so a paid state set in one test does not reach the next.
 */
package com.ixvevio.hlqj;

import static com.ixvevio.hlqj.BaikeAddTest.albumPick;
import static com.ixvevio.hlqj.BaikeAddTest.app;
import static com.ixvevio.hlqj.BaikeAddTest.click;
import static com.ixvevio.hlqj.BaikeAddTest.firstBlock;
import static com.ixvevio.hlqj.BaikeAddTest.get;
import static com.ixvevio.hlqj.BaikeAddTest.login;
import static com.ixvevio.hlqj.BaikeAddTest.mediaStore;
import static com.ixvevio.hlqj.BaikeAddTest.menu;
import static com.ixvevio.hlqj.BaikeAddTest.openedPage;
import static com.ixvevio.hlqj.BaikeAddTest.text;
import static com.ixvevio.hlqj.BaikeAddTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvevio.hlqj.billing.BillingStub;
import com.ixvevio.hlqj.richeditor.RichTextEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;

/** ItemAdd (project) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ItemAddTest {

	private ActivityController<ItemAdd> c;

	private ItemAdd start() {
		Bundle b = new Bundle();
		b.putString("c_in_type", "1");
		c = Robolectric.buildActivity(ItemAdd.class, new Intent(app(), ItemAdd.class).putExtras(b)).setup();
		return c.get();
	}

	/**
	 * Reads a TextView's current text as a String; used for prefilled fields as well as labels.
	 */
	private static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the date button, takes the latest dialog as a DatePickerDialog and sets a zero-based
	 * month. It confirms with the positive button and runs the main looper, so the activity's
	 * listener has written the label before the caller reads it.
	 */
	static void pickDate(Activity a, int button, int y, int m, int d) {
		click(a, button);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(y, m, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void unpaid() {
		BillingStub.setPaidForTest(false);
	}

	@Test
	public void savesAProjectWithItsModeDatesContactAndCover() throws Exception {
		// Snapshot of running threads, handed to workersEnd before the published page is fetched.
		Set<Thread> before = HLhbmainTest.looping();
		login();
		mediaStore();
		ItemAdd a = start();
		// Contact name and phone come prefilled after login, and the test expects these same
		// values on the published page.
		assertEquals("小喜", label(a, R.id.txt_itemadd_lxr));
		assertEquals("13800000001", label(a, R.id.txt_itemadd_tel));
		text(a, R.id.edt_itemadd_title, "婚纱摄影加盟");
		text(a, R.id.txt_itemadd_tzjr, "10");
		text(a, R.id.edt_itemadd_xmys, "老品牌");
		// The body text goes into the first block of the RichTextEditor rather than into a plain
		// text field.
		firstBlock((RichTextEditor) a.findViewById(R.id.txt_itemadd_text)).setText("全国招商。");
		((RadioButton) a.findViewById(R.id.rdo_itemadd_wzms_cx)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_itemadd_bzj).getVisibility());
		assertEquals(app().c_cur_xmset_cxbzj, label(a, R.id.txt_itemadd_bzj));
		assertEquals("成功佣金：", label(a, R.id.txt_itemadd_cgyj_hint));

		// the deposit top-up is a paid part: closed while unpaid, then paid
		click(a, R.id.btn_itemadd_xjcz);
		// The top-up starts UserAdDZ for a result with c_go_price "500", so that activity is built
		// from the very same intent.
		IntentForResult pay = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("500", pay.intent.getStringExtra("c_go_price"));
		UserAdDZ dz = Robolectric.buildActivity(UserAdDZ.class, pay.intent).setup().get();
		assertEquals("支付金额：500元", label(dz, R.id.txt_useraddz_price));
		click(dz, R.id.btn_useraddz_pay);
		// While BillingStub is unpaid, paying shows the incomplete toast, c_pub_userxj_count stays
		// "0" and the screen stays open. After setPaidForTest(true), the second tap sets
		// RESULT_OK.
		assertEquals("支付未完成", toast());
		assertEquals("0", app().c_pub_userxj_count);
		assertFalse(dz.isFinishing());
		BillingStub.setPaidForTest(true);
		click(dz, R.id.btn_useraddz_pay);
		assertEquals(Activity.RESULT_OK, shadowOf(dz).getResultCode());
		// The result is delivered to ItemAdd by hand, after which txt_itemadd_kyzj reads 500.
		shadowOf(a).receiveResult(pay.intent, Activity.RESULT_OK, null);
		assertEquals("500", label(a, R.id.txt_itemadd_kyzj));

		// Month 0 is January and 11 is December, giving 2027-01-15 and 2027-12-31 here and on the
		// page.
		pickDate(a, R.id.txt_itemadd_startdate, 2027, 0, 15);
		pickDate(a, R.id.txt_itemadd_enddate, 2027, 11, 31);
		assertEquals("2027-01-15", label(a, R.id.txt_itemadd_startdate));
		click(a, R.id.img_itemadd_xmpic);
		menu(1);
		albumPick(c);
		click(a, R.id.ray_itemadd_save);
		String url = openedPage(a);
		assertTrue(url, url.matches("\\Q" + app().c_cur_wzshow_domain + "\\E/item/infa_\\d+_demo~a"
				+ a.getString(R.string.name_lm) + "\\.html"));
		assertEquals("项目发布成功！", toast());
		// A saved project sets c_cur_item_isadd to 1.
		assertEquals(1, app().c_cur_item_isadd);
		HLhbmainTest.workersEnd(before);
		String page = get(url);
		for (String s : new String[] { "婚纱摄影加盟", "全国招商。", "2027-01-15", "2027-12-31", "小喜", "13800000001",
				"<img width=\"100%\" src=\"" + app().c_pub_webdomain_m + "/upload/" }) {
			assertTrue(s, page.contains(s));
		}
	}

	@Test
	public void aMissingFieldIsRefused() {
		login();
		ItemAdd a = start();
		text(a, R.id.edt_itemadd_title, "无联系方式的项目");
		// With the phone cleared, the contact check fails first and its section is shown. Only
		// after the phone is restored does the empty title produce the second refusal.
		text(a, R.id.txt_itemadd_tel, "");
		click(a, R.id.ray_itemadd_save);
		assertEquals("对不起，必须要留下有效的联系方式。", toast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_itemadd_lxms).getVisibility());
		text(a, R.id.edt_itemadd_title, "");
		text(a, R.id.txt_itemadd_tel, "13800000001");
		click(a, R.id.ray_itemadd_save);
		assertEquals("请先选择项目分类或输入项目标题及内容！", toast());
		assertFalse(a.isFinishing());
	}
}
