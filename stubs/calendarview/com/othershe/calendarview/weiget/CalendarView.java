// Stand-in for the unavailable othershe CalendarView library: a month grid (week header + 6 rows)
// that pages by month (a horizontal swipe, or nextMonth()/lastMonth()), marks the dates given to
// setMultiDate when choose_type is "multi", and reports taps and page changes. Each day cell shows
// the solar day and its holiday, solar term or lunar day (CalendarUtil).
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarView extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final boolean multi;
	private final Set<String> marked = new HashSet<>();
	private int year, month;
	private String chosen = "";
	private OnPagerChangeListener pagerListener;
	private OnSingleChooseListener chooseListener;
	private float downX;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		String type = "";
		// Only the choose_type attribute is read here, so the library's other XML attributes for
		// this view, such as show_lunar or show_holiday, change nothing in this stub.
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("choose_type".equals(attrs.getAttributeName(i))) type = attrs.getAttributeValue(i);
		}
		multi = "multi".equals(type) || "1".equals(type);
		int[] today = CalendarUtil.getCurrentDate();
		year = today[0];
		month = today[1];
	}

	public CalendarView setInitDate(String date) {
		String[] ym = date.split("\\.");
		year = Integer.parseInt(ym[0]);
		month = Integer.parseInt(ym[1]);
		return this;
	}

	// Dates as "year.month.day", unpadded.
	public CalendarView setMultiDate(List<String> dates) {
		marked.clear();
		marked.addAll(dates);
		return this;
	}

	public void init() {
		removeAllViews();
		LinearLayout row = addRow();
		for (String w : WEEK) addCell(row, w);
		int first = CalendarUtil.getDayOfWeek(year, month, 1);
		int days = CalendarUtil.getMonthDays(year, month);
		for (int i = 0; i < 42; i++) {
			if (i % 7 == 0) row = addRow();
			int day = i - first + 1;
			TextView cell = addCell(row, "");
			if (day >= 1 && day <= days) showDay(cell, CalendarUtil.getDateBean(year, month, day));
		}
	}

	public void setOnPagerChangeListener(OnPagerChangeListener listener) {
		pagerListener = listener;
	}

	public void clearOnPageChangeListeners() {
		pagerListener = null;
	}

	public void setOnSingleChooseListener(OnSingleChooseListener listener) {
		chooseListener = listener;
	}

	public void nextMonth() {
		page(1);
	}

	public void lastMonth() {
		page(-1);
	}

	private void page(int step) {
		int m = year * 12 + month - 1 + step;
		year = m / 12;
		month = m % 12 + 1;
		init();
		if (pagerListener != null) pagerListener.onPagerChanged(new int[] {year, month});
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return row;
	}

	private TextView addCell(LinearLayout row, String text) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return cell;
	}

	private void showDay(final TextView cell, final DateBean bean) {
		final int[] s = bean.getSolar();
		String label = bean.getLunarHoliday().length() > 0 ? bean.getLunarHoliday()
				: bean.getSolarHoliday().length() > 0 ? bean.getSolarHoliday()
				: bean.getTerm().length() > 0 ? bean.getTerm()
				: "初一".equals(bean.getLunar()[1]) ? bean.getLunar()[0] : bean.getLunar()[1];
		SpannableString text = new SpannableString(s[2] + "\n" + label);
		text.setSpan(new RelativeSizeSpan(0.7f), text.length() - label.length(), text.length(), 0);
		cell.setText(text);
		cell.setTag(bean);
		final String key = s[0] + "." + s[1] + "." + s[2];
		cell.setActivated(multi && marked.contains(key));
		cell.setSelected(key.equals(chosen));
		paint(cell);
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chosen = key;
				for (int r = 1; r < getChildCount(); r++) {
					LinearLayout row = (LinearLayout) getChildAt(r);
					for (int c = 0; c < row.getChildCount(); c++) {
						View other = row.getChildAt(c);
						other.setSelected(other == cell);
						if (other.getTag() != null) paint((TextView) other);
					}
				}
				if (chooseListener != null) chooseListener.onSingleChoose(cell, bean);
			}
		});
	}

	// Marked days get a filled circle, the tapped day a ring.
	private void paint(TextView cell) {
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(cell.isActivated() ? Color.rgb(255, 214, 178) : Color.TRANSPARENT);
		if (cell.isSelected()) bg.setStroke(3, Color.rgb(255, 115, 0));
		cell.setBackground(bg);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > getWidth() / 6f) page(dx < 0 ? 1 : -1);
		}
		return true;
	}
}
