/*
 * Shows a year and month picker seeded from a date string, and writes the picked values into the
 * given EditText when the user confirms.
 */
package com.ixvevio.hlqj.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 年月选择对话框：确定后把 "年-月"（不补零）写入目标输入框 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;

	// Callers pass mode 1 (year/month) and flag 0, the only variant there is.
	public DateTimePickDialogUtil(Activity activity, String initDateTime, int mode, int flag) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar cal = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1. These defaults stay in place when the text
		// holds no date.
		int[] init = {cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1};
		// The start value comes from initDateTime, else from the target's text ("2024年3月", "2024-3").
		String src = initDateTime != null && initDateTime.length() > 0 ? initDateTime : inputDate.getText().toString();
		// Takes the first four digits, then any non-digits, then one or two digits, so
		// "1999/12/31" gives 1999 and 12.
		Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(src);
		if (m.find()) {
			init[0] = Integer.parseInt(m.group(1));
			init[1] = Integer.parseInt(m.group(2));
		}
		LinearLayout lay = new LinearLayout(activity);
		final NumberPicker[] pickers = new NumberPicker[2];
		int[][] range = {{1901, 2099}, {1, 12}};
		for (int i = 0; i < pickers.length; i++) {
			pickers[i] = new NumberPicker(activity);
			pickers[i].setMinValue(range[i][0]);
			pickers[i].setMaxValue(range[i][1]);
			// Parsed values outside the picker range are clamped: year 1850 shows as 1901, and
			// month 13 shows as 12.
			pickers[i].setValue(Math.max(range[i][0], Math.min(range[i][1], init[i])));
			lay.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("选择年月")
				.setView(lay)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// The field changes only when the positive button is pressed; cancel
						// leaves it as it was.
						inputDate.setText(pickers[0].getValue() + "-" + pickers[1].getValue());
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
		return dialog;
	}
}
