package com.obbetor.da;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/** Runs the back end's stand-in (stubs/backend, default package) around each test, and waits for the app's answers. */
public class Backend extends ExternalResource {

	private Object server;

	@Override
	protected void before() throws Exception {
		server = Class.forName("LawBackend").getMethod("start", String.class).invoke(null, "stubs/backend/data.txt");
	}

	@Override
	protected void after() {
		try {
			server.getClass().getMethod("stop").invoke(server);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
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
