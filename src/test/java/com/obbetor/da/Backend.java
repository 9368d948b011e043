package com.obbetor.da;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/** Runs the back end's stand-in (stubs/backend, default package) around each test, and waits for the app's answers. */
public class Backend extends ExternalResource {

	/**
	 * The server is held as Object and reached by reflection because LawBackend is in the default
	 * package, which named packages cannot import.
	 */
	private Object server;
	private final List<HttpServer> replies = new ArrayList<HttpServer>();
	/**
	 * Replies from reply() wait on this latch until release() is called or the test ends, so a
	 * test can inspect the app while a request is pending.
	 */
	private final CountDownLatch held = new CountDownLatch(1);

	@Override
	protected void before() throws Exception {
		server = Class.forName("LawBackend").getMethod("start", String.class).invoke(null, "stubs/backend/data.txt");
	}

	@Override
	protected void after() {
		// The latch is opened first so handlers still waiting can finish before their servers
		// stop.
		held.countDown();
		stopStandIn();
		for (HttpServer s : replies) {
			s.stop(0);
		}
	}

	private void stopStandIn() {
		try {
			if (server != null) {
				server.getClass().getMethod("stop").invoke(server);
				server = null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the stand-in; from then on every request gets this status and body, once release() is called. */
	public void reply(int status, String body) throws Exception {
		stopStandIn();
		for (int port : new int[] { 668, 669 }) {
			HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
			s.createContext("/", ex -> {
				try {
					held.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				byte[] b = body.getBytes("UTF-8");
				// A length of -1 tells HttpServer there is no body. A length of 0 would mean a
				// chunked body of unknown length.
				ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			s.start();
			replies.add(s);
		}
	}

	public void release() {
		held.countDown();
	}

	/** Runs the main looper until the condition holds (the stand-in answers off the main thread). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The wait gives up after ten seconds and polls every 20 ms. Idling the main looper lets
		// posted results and toasts be delivered.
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
