package com.ixvevio.hlqj;

import com.ixvevio.hlqj.server.StubServer;

/** Robolectric's application in tests: points the app at the server stand-in (started once per JVM). */
public class Testpubapplication extends pubapplication {

	private static StubServer server;

	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		c_pub_webdomain_m = server().base();
	}
}
