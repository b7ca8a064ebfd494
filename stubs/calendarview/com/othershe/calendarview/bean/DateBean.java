// Stand-in for the unavailable othershe CalendarView library: one day with its solar date, Chinese
// lunar month and day ({"三月", "初五"}), lunar and solar holiday and solar term ("" when none).
package com.othershe.calendarview.bean;

public class DateBean {
	private final int[] solar;
	private final String[] lunar;
	private final String lunarHoliday;
	private final String solarHoliday;
	private final String term;

	public DateBean(int[] solar, String[] lunar, String lunarHoliday, String solarHoliday, String term) {
		this.solar = solar;
		this.lunar = lunar;
		this.lunarHoliday = lunarHoliday;
		this.solarHoliday = solarHoliday;
		this.term = term;
	}

	public int[] getSolar() {
		return solar;
	}

	public String[] getLunar() {
		return lunar;
	}

	public String getLunarHoliday() {
		return lunarHoliday;
	}

	public String getSolarHoliday() {
		return solarHoliday;
	}

	public String getTerm() {
		return term;
	}
}
