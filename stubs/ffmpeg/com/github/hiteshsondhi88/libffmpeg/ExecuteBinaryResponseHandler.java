// Stand-in for libffmpeg's handler of FFmpeg.execute; callers override what they need.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
	public void onStart() {}
	public void onProgress(String message) {}
	public void onSuccess(String message) {}
	public void onFailure(String message) {}
	public void onFinish() {}
}
