// Stand-in for the unavailable othershe CalendarView library: today's date and, for 1900-01-31 ..
// 2100-12-31, each day's Chinese lunar date, lunar/solar holidays and the 24 solar terms, computed
// from a lunar-year table and a solar-term table (Beijing time).
package com.othershe.calendarview.utils;

import com.othershe.calendarview.bean.DateBean;

import java.util.Calendar;

public class CalendarUtil {
	// Per lunar year 1900..2100, 5 hex digits: leap month (0 = none), leap month has 30 days (0/1),
	// then a 12-bit mask: bit (m-1) set = month m has 30 days.
	private static final String LUNAR_INFO = "80bd20075200ea550b2a0064b00a9b41aa60056a00b5920baa0075260da500b2500a4b51a4b002ad0056b205b500da971e92"
			+ "00e9200d2550d2d00a56002b641ad5006d400ea920f4a00e92606a60052b00a575195600b5a006d4317610074971b1300a93"
			+ "0052b6151b00aad0056a41da500ba400b4920d4b00a9570aad0053600aad51aca005b200da531ea200d4a8059500a9700556"
			+ "6057500ad5006d24075500ea50064a3064f00a9b70ada0056a00b6950bb200b5200b2540b2b00a4b80aab002ad0056d615a9"
			+ "00da900d9240e9500d25a0e4d00a56002b6602f5006d500ea950f5200e9200d263052e00a5780ad60035a006d550b6900749"
			+ "0069340a9b0052b00a5b20aae0056a70dd500ba400b4950d5300a950052d4055d00ab590baa005d200da561e8a00d4a00c95"
			+ "40a9e0055600ab520ada006d260765007250064b5065700cab0055a3056e00b69b0f5200b5200b2561d0b00a4b004ab502bb"
			+ "005ad00b6a20daa00d9270ea500d2500a5551a4d004b6005b5316d200ec980f9200e9200d266151600a57004d64136500755"
			+ "007493074b0069370aab0052b00a5b50aba0056a00b6540baa00b4a80d9500a950052d6056d00ab5005aa405d500da500d4a"
			+ "30e4d00c9670cce0055600ab551ad2006d200ea54072a0068b80697004ab0055b6155600b6a0075240b9500b4500a8b20a4f"
			+ "004ab";
	// Per solar year 1900..2100, 12 hex digits: two terms each (2 bits apiece, high first), the day
	// of month minus TERM_BASE, in the order 小寒, 大寒, 立春 ... 冬至 (two per month).
	private static final String TERM_INFO = "95a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaaaafaeeaeeaaaeaa59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaafaeeaeeaaa"
			+ "eaa59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaafaeeaeeaaaeaa59a599a9595a6aa9a9aa9a5a6aaaaaaaaaabaaeaaeaaa"
			+ "aaa59a59969595a69a9a9aa9a5a6aaaaaaa9aabaaeaaeaaaaaa59a59969595a59a9a9aa5a5a6aaaaaaa9a9aaaeaaeaaa"
			+ "aaa59a59969595a59a9a9aa5a5a6aa9aaaa9a9aaaeaaeaaaaaa59a59955595a59a599aa5a5a6aa9aaaa9a9aaaeaaaaaa"
			+ "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaa"
			+ "aaa59959955595a59a599aa5a5a6aa9aaaa9a9aaaaaaaaaaaaa55959955595a59a59969595a6aa9a9aa9a5a6aaaaaaaa"
			+ "aa655955955555a59a59969595a59a9a9aa9a5a6aaaaaaaaaa655955955555a59a59969595a59a9a9aa5a5a6aa9aaaa9"
			+ "aa555955955555a59a59969595a59a599aa5a5a6aa9aaaa9a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9"
			+ "a9555955555555a59959955595a59a599aa5a5a6aa9aaaa9a9555555555555a59959955595a59a599aa5a5a6aa9aaaa9"
			+ "a9555555555555a55959955595a59a599aa5a5a6aa9a9aa9a9515555555555a55955955595a59a5996a595a69a9a9aa9"
			+ "a9515555555555a55955955595a59a59969595a59a9a9aa9a5515545555555655955955555a59a59969595a59a5a9aa5"
			+ "a5515545555455555955555555a59959969595a59a599aa5a5515545555454555955555555a59959955595a59a599aa5"
			+ "a5515545555454555555555555a59959955595a59a599aa5a5515545555454555555555555a59959955595a59a599aa5"
			+ "a5515545555454555555555555a55955955595a59a599aa5a5515545455454515555555555a55955955595a59a5996a5"
			+ "a5514545455454515545555555a55955955595a59a59969595504545455450515545555555655955955555a599599695"
			+ "95504504455450515545555455555955555555a59959969595504504455050515545555454555555555555a599599555"
			+ "95504504455050515545555454555555555555a59959955595504504455050515545555454555555555555a559559555"
			+ "95504504455050515545555454555555555555a55955955595504504455050514545455454515555555555a559559555"
			+ "95504504415050504545455454515545555555a559559555955044044140405045044554505155455555555559555555"
			+ "555044044140405045044554505155455555555555555555555044044140405045044550505155455554555555555555"
			+ "555044044000405045044550505155455554545555555555555044044000405045044550505155455554545555555555"
			+ "555004004000405045044550505145454554545555555555555004004000405045044150505145454554545155455555"
			+ "555004004000405045044150505045054554545155455555555004004000405044044140505045044554505155455555"
			+ "550004000000005044044140405045044554505155455555550000000000005044044140405045044550505155455554"
			+ "550000000000005044044000405045044550505155455554540000000000005044004000405045044550505155455554"
			+ "545555555555";
	private static final int[] TERM_BASE = {4,19,3,18,4,19,4,19,4,20,4,20,6,22,6,22,6,22,7,22,6,21,6,21};
	private static final String[] TERM_NAMES = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪",
			"大雪", "冬至"};
	private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
	private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
	private static final String[] LUNAR_HOLIDAYS = {"1.1春节", "1.15元宵节", "5.5端午节", "7.7七夕节", "7.15中元节",
			"8.15中秋节", "9.9重阳节", "12.8腊八节", "12.23小年"};
	private static final String[] SOLAR_HOLIDAYS = {"1.1元旦", "2.14情人节", "3.8妇女节", "3.12植树节", "4.1愚人节",
			"5.1劳动节", "5.4青年节", "6.1儿童节", "7.1建党节", "8.1建军节", "9.10教师节", "10.1国庆节", "12.25圣诞节"};

	public static int[] getCurrentDate() {
		Calendar c = Calendar.getInstance();
		return new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
	}

	// Days in a solar month.
	public static int getMonthDays(int year, int month) {
		return (int) (epochDay(month == 12 ? year + 1 : year, month % 12 + 1, 1) - epochDay(year, month, 1));
	}

	// 0 = Sunday.
	public static int getDayOfWeek(int year, int month, int day) {
		return (int) Math.floorMod(epochDay(year, month, day) + 4, 7L);
	}

	public static DateBean getDateBean(int year, int month, int day) {
		String[] lunar = {"", ""};
		String lunarHoliday = "";
		int[] ld = solarToLunar(year, month, day);
		if (ld != null) {
			int m = Math.abs(ld[1]);
			lunar[0] = (ld[1] < 0 ? "闰" : "") + MONTH_NAMES[m - 1] + "月";
			lunar[1] = ld[2] == 10 ? "初十" : ld[2] == 20 ? "二十" : ld[2] == 30 ? "三十"
					: DAY_TENS[ld[2] / 10] + DAY_UNITS[ld[2] % 10 - 1];
			if (ld[1] > 0) lunarHoliday = find(LUNAR_HOLIDAYS, ld[1] + "." + ld[2]);
			if (ld[1] == 12 && ld[2] == monthLength(ld[0], 12)) lunarHoliday = "除夕";
		}
		return new DateBean(new int[] {year, month, day}, lunar, lunarHoliday,
				find(SOLAR_HOLIDAYS, month + "." + day), getTerm(year, month, day));
	}

	// The solar term falling on this day, "" if none or out of range.
	public static String getTerm(int year, int month, int day) {
		if (year < 1900 || year > 2100) return "";
		for (int i = month * 2 - 2; i < month * 2; i++) {
			int v = Character.digit(TERM_INFO.charAt((year - 1900) * 12 + i / 2), 16);
			if (TERM_BASE[i] + (i % 2 == 0 ? v >> 2 : v & 3) == day) return TERM_NAMES[i];
		}
		return "";
	}

	// {lunar year, month (negative = leap month), day}, or null outside 1900-01-31 .. 2100.
	public static int[] solarToLunar(int year, int month, int day) {
		long offset = epochDay(year, month, day) - epochDay(1900, 1, 31);
		if (offset < 0) return null;
		for (int ly = 1900; ly <= 2100; ly++) {
			int leap = Character.digit(LUNAR_INFO.charAt((ly - 1900) * 5), 16);
			for (int m = 1; m <= 12; m++) {
				int len = monthLength(ly, m);
				if (offset < len) return new int[] {ly, m, (int) offset + 1};
				offset -= len;
				if (m == leap) {
					len = Character.digit(LUNAR_INFO.charAt((ly - 1900) * 5 + 1), 16) == 1 ? 30 : 29;
					if (offset < len) return new int[] {ly, -m, (int) offset + 1};
					offset -= len;
				}
			}
		}
		return null;
	}

	private static int monthLength(int lunarYear, int month) {
		int mask = Integer.parseInt(LUNAR_INFO.substring((lunarYear - 1900) * 5 + 2, (lunarYear - 1900) * 5 + 5), 16);
		return (mask >> (month - 1) & 1) == 1 ? 30 : 29;
	}

	private static String find(String[] list, String key) {
		for (String s : list) {
			if (s.startsWith(key) && !Character.isDigit(s.charAt(key.length()))) return s.substring(key.length());
		}
		return "";
	}

	// Days since 1970-01-01 (proleptic Gregorian).
	private static long epochDay(int y, int m, int d) {
		y -= m <= 2 ? 1 : 0;
		long era = Math.floorDiv(y, 400);
		long yoe = y - era * 400;
		long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe - 719468;
	}
}
