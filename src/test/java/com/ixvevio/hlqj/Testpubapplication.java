package com.ixvevio.hlqj;

import com.ixvevio.hlqj.server.StubServer;

/**
 * Robolectric's application in tests: starts the server stand-in with its seed data on a free loopback
 * port for each test (stopping the previous test's) and points the app at it.
 */
public class Testpubapplication extends pubapplication {

	private static StubServer server;

	public static synchronized StubServer server() {
		return server;
	}

	/**
	 * Stops the previous test's server first, so one server at most runs at a time.
	 */
	private static synchronized StubServer restart() {
		if (server != null) {
			server.stop();
		}
		try {
			// Port 0 lets the system pick a free port.
			server = StubServer.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return server;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned after super.onCreate(), so the stub's address replaces any value set there.
		c_pub_webdomain_m = restart().base();
	}
}
