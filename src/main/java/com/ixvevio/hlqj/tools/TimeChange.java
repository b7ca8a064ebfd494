/*
 * Formats byte counts and millisecond durations for display, using a dot as the decimal sign.
 */
package com.ixvevio.hlqj.tools;

import java.util.Locale;

/** 视频列表的大小与时长显示 */
public class TimeChange {

	/** 字节数转为 KB / MB 文字 */
	public static String bytes2kb(long bytes) {
		if (bytes >= 1024 * 1024) {
			// 1572864 bytes gives "1.50MB", and 512 bytes gives "0.50KB".
			return String.format(Locale.US, "%.2fMB", bytes / 1048576.0);
		}
		return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
	}

	/** 毫秒转为 "mm:ss" */
	public static String setTime(long ms) {
		long s = ms / 1000;
		// Minutes are not folded into hours: 3725000 ms gives "62:05".
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
