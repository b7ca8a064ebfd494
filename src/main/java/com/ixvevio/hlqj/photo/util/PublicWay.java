/*
 * Static registry of picker activities, so another screen can finish them all at once.
 */
package com.ixvevio.hlqj.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** 选图等子页面登记于此，发布页的 closepub() 逐个关闭 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
