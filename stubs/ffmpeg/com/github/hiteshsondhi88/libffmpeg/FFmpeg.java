// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (the served aar loads an Android-only native binary).
// Each command goes to Debian's ffmpeg program (/usr/bin/ffmpeg) through ProcessBuilder on a background thread;
// the handlers hear onStart, onProgress per output line, onSuccess/onFailure and onFinish on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
	static final String BINARY = "/usr/bin/ffmpeg";
	private static FFmpeg instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile Process running;

	private FFmpeg() {}

	/**
	 * The context argument is ignored in this stub, whereas the library's FFmpeg keeps it to find
	 * the files of its own binary.
	 */
	public static synchronized FFmpeg getInstance(Context context) {
		if (instance == null) instance = new FFmpeg();
		return instance;
	}

	public void loadBinary(final LoadBinaryResponseHandler h) throws FFmpegNotSupportedException {
		if (!new File(BINARY).canExecute()) throw new FFmpegNotSupportedException(BINARY + " not found");
		handler.post(new Runnable() {
			public void run() {
				h.onSuccess();
			}
		});
	}

	public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler h)
			throws FFmpegCommandAlreadyRunningException {
		if (running != null) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
		final List<String> args = new ArrayList<String>();
		args.add(BINARY);
		// This stub puts -nostdin ahead of the caller's arguments, while the library runs only its
		// binary path followed by the given command.
		args.add("-nostdin");
		for (String s : cmd) args.add(s);
		final Process p;
		try {
			p = new ProcessBuilder(args).redirectErrorStream(true).start();
		} catch (final Exception e) {
			handler.post(new Runnable() {
				public void run() {
					h.onStart();
					h.onFailure(String.valueOf(e.getMessage()));
					h.onFinish();
				}
			});
			return;
		}
		running = p;
		handler.post(new Runnable() {
			public void run() {
				h.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				final StringBuilder out = new StringBuilder();
				int code = -1;
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
					String line;
					while ((line = r.readLine()) != null) {
						out.append(line).append('\n');
						final String l = line;
						handler.post(new Runnable() {
							public void run() {
								h.onProgress(l);
							}
						});
					}
					code = p.waitFor();
				} catch (Exception e) {
					out.append(e.getMessage());
				}
				final boolean ok = code == 0;
				running = null;
				handler.post(new Runnable() {
					public void run() {
						if (ok) h.onSuccess(out.toString());
						else h.onFailure(out.toString());
						h.onFinish();
					}
				});
			}
		}).start();
	}
}
