package com.jalnovia.android.yuerexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.login.ActivityLogin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * The backend stand-in runs in this JVM on a free port of 127.0.0.1, and HttpPack.MAIN_HOST points at it
 * (the property is set before the app's classes load). Helpers run the app as a person would: start a
 * screen, wait for the main looper to deliver the server's answers, follow the screen it opens. Accounts
 * are put on the stand-in the way another phone would (plain form POSTs).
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

	/** Answers every request with 503, as a server that is down. */
	protected static final HttpHandler DOWN = ex -> {
		ex.sendResponseHeaders(503, -1);
		ex.close();
	};

	@Before
	public void forgetSession() throws Exception {
		HttpPack.LoginSession = "";
		HttpPack.KjHttp().getConfig().setCookieString("");
		serverHandler(SERVER);
	}

	/** From now on the app's requests go to this handler (SERVER: the stand-in itself). */
	protected static void serverHandler(HttpHandler handler) throws Exception {
		Field field = BackendServer.class.getDeclaredField("server");
		field.setAccessible(true);
		HttpServer http = (HttpServer) field.get(SERVER);
		http.removeContext("/uiWebServerFBground");
		http.createContext("/uiWebServerFBground", handler);
	}

	/** From now on the stand-in answers the app's requests and counts them. */
	protected static AtomicInteger countRequests() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		serverHandler(ex -> {
			requests.incrementAndGet();
			SERVER.handle(ex);
		});
		return requests;
	}

	/** Lets the app's pending answers arrive (the requests that were sent have been answered). */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		idleUntil(() -> System.currentTimeMillis() > end);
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

	/** A form POST to the stand-in, with the session cookie if given; checks STATUS 1, returns the session cookie it sets, if any. */
	protected static String serverPost(String action, String cookie, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.mainHost() + "/bmground" + action).openConnection();
		connection.setDoOutput(true);
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		assertTrue(action, new String(connection.getInputStream().readAllBytes(), "UTF-8").contains("\"STATUS\":1"));
		String setCookie = connection.getHeaderField("Set-Cookie");
		return setCookie == null ? null : setCookie.substring(0, setCookie.indexOf(';'));
	}

	/** Registers phone/password, uploads the profile pairs ("sysArea", "…", …) in its session and returns that session's cookie. */
	protected static String register(String phone, String password, String... profile) throws Exception {
		serverPost("/sysManage/VCodeRequest.action", null, "UsPhone", phone);
		serverPost("/sysManage/userRegister.action", null, "UsPhone", phone, "UsPwd", password, "VCode", SERVER.lastCode(phone));
		String cookie = serverPost("/sysManage/userLoad.action", null, "UsPhone", phone, "UsPwd", password);
		serverPost("/babyManage/babyAndUserInfoUpdate.action", cookie, profile);
		return cookie;
	}

	/** Makes the visitor of a device known, as optionalLook from that device would. */
	protected static void createVisitor(String imei) throws Exception {
		serverPost("/sysManage/optionalLook.action", null, "IMEI", imei, "BabyState", "-1", "ExpectDate", "2030-1-1");
	}

	/** Types phone and password into the login screen and taps login; returns the login screen. */
	protected static ActivityLogin submitLogin(ActivityLogin login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login_login).performClick();
		return login;
	}

	/** Logs in on a newly started login screen, which closes, and returns the home screen it opens. */
	protected static ActivityHome logIn(String phone, String password) {
		ActivityLogin login = submitLogin(start(ActivityLogin.class), phone, password);
		ActivityHome home = follow(login, ActivityHome.class);
		assertTrue(login.isFinishing());
		return home;
	}
}
