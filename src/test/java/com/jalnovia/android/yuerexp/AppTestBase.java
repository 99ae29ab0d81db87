package com.jalnovia.android.yuerexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The backend stand-in runs in this JVM on a free port of 127.0.0.1, and HttpPack.MAIN_HOST points at it
 * (the property is set before the app's classes load). Helpers run the app as a person would: start a
 * screen, wait for the main looper to deliver the server's answers, follow the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final BackendServer SERVER = startServer();

	private static BackendServer startServer() {
		try {
			BackendServer server = BackendServer.start(0);
			System.setProperty("yuerexp.main_host", server.mainHost());
			return server;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void forgetSession() {
		HttpPack.LoginSession = "";
		HttpPack.KjHttp().getConfig().setCookieString("");
	}

	/** Runs the main looper until the condition holds (10 s at most) and says whether it did. */
	public static boolean idleUntil(Callable<Boolean> condition) {
		try {
			long deadline = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return true;
				Thread.sleep(10);
			}
			return condition.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the screen that the activity starts, checks its class and starts it with that intent. */
	public static <T extends Activity> T follow(final Activity from, Class<T> expected) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
