package com.obbetor.da;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Starts the back end's stand-in (stubs/backend, default package) for a test, and waits for the app's answers. */
public class Backend {

	private final Object server;

	private Backend(Object server) {
		this.server = server;
	}

	public static Backend start() throws Exception {
		return new Backend(Class.forName("LawBackend").getMethod("start", String.class)
				.invoke(null, "stubs/backend/data.txt"));
	}

	public void stop() throws Exception {
		server.getClass().getMethod("stop").invoke(server);
	}

	/** Runs the main looper until the condition holds (the stand-in answers off the main thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
