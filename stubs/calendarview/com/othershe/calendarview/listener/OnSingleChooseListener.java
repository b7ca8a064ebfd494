// Stand-in for the unavailable othershe CalendarView library: reports a tapped day.
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnSingleChooseListener {
	void onSingleChoose(View view, DateBean date);
}
