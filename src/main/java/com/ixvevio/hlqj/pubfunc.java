/*
 * Sends a form-encoded POST synchronously with OkHttp and returns the response body decoded with
 * the given charset. When the status is not successful it returns a fixed marker string instead.
 * The callback interface only declares a response handler and a failure handler, each returning a
 * string.
 */
package com.ixvevio.hlqj;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class pubfunc {

	/** 异步请求的回调 */
	public interface OkHttpUrlCallback {
		String onResponse(String body);

		String onFailure(IOException e);
	}

	/** 表单POST，timeout为超时秒数；返回应答正文，出错状态返回"http_error_400" */
	public static String sendPostRequest(String url, Map<String, String> params, String encoding, int timeout) throws Exception {
		// A new client is built on each call, and the read timeout is five times the connect
		// timeout; for example, timeout 3 gives a 3 s connect limit and a 15 s read limit.
		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.SECONDS)
				.readTimeout(timeout * 5, TimeUnit.SECONDS).build();
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value is sent as an empty field, so every key in the map still reaches the
			// form.
			body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
		try {
			if (!response.isSuccessful()) {
				// Every non-2xx status returns this same marker, not only 400, so callers cannot
				// tell one failure status from another by the result.
				return "http_error_400";
			}
			return new String(response.body().bytes(), encoding);
		} finally {
			// Closing in finally releases the response on both the marker return and the body-read
			// path.
			response.close();
		}
	}
}
