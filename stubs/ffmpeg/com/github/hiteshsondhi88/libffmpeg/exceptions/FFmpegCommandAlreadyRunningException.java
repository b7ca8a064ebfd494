// Stand-in for libffmpeg's exception: thrown by FFmpeg.execute while an earlier command still runs.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
	public FFmpegCommandAlreadyRunningException(String msg) {
		super(msg);
	}
}
