// Stand-in for the unavailable othershe CalendarView library: reports the month paged to, as {year, month}.
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {
	void onPagerChanged(int[] date);
}
