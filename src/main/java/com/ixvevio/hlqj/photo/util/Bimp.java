/*
 * Static holder that hands the picker's chosen images, in order, and their count to the calling
 * screen.
 */
package com.ixvevio.hlqj.photo.util;

import java.util.ArrayList;

/** 相册选图的结果：AlbumSelPhoto 按选择顺序放入，调用页在 onRestart 读取 */
public class Bimp {
	public static int max = 0;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
