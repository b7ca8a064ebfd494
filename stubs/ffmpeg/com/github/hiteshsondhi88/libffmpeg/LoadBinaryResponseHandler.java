// Stand-in for libffmpeg's handler of FFmpeg.loadBinary; callers override what they need.
package com.github.hiteshsondhi88.libffmpeg;

/**
 * Unlike the library's class, this one has no onStart or onFinish.
 */
public class LoadBinaryResponseHandler {
	public void onSuccess() {}
	public void onFailure() {}
}
