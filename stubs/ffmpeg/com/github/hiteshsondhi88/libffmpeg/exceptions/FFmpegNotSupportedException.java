// Stand-in for libffmpeg's exception: thrown by FFmpeg.loadBinary when no ffmpeg program can be run.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
	public FFmpegNotSupportedException(String msg) {
		super(msg);
	}
}
