package com.jalnovia.android.yuerexp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalnovia.android.yuerexp.ActivitySplash;
import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.login.ActivityLogin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the home-screen tests: a user registered at the stand-in with the form posts the
 * register screen sends, whose baby data was uploaded as the date screens do, logs in through the
 * login screen reached from the start; the home screen it opens is returned.
 */
public abstract class HomeTestBase extends AppTestBase {

	/** Y-M-D of today plus the given days. */
	protected static String day(int plusDays) {
		return LocalDate.now().plusDays(plusDays).toString();
	}

	/**
	 * babyState "-1" in pregnancy, else born; dates Y-M-D; sex 1 boy, 2 girl; topics the user chose
	 * before. The home screen's controller lets a test pause and resume it around the screens it opens.
	 */
	protected static ActivityController<ActivityHome> loggedIn(String phone, String babyState, String expectDate,
			String birthday, int sex, String area, int... topics) throws Exception {
		post("sysManage/VCodeRequest.action", null, "UsPhone", phone);
		post("sysManage/userRegister.action", null, "UsPhone", phone, "UsPwd", "pw123456",
				"VCode", SERVER.lastCode(phone), "PhoneType", "android", "productType", "1", "IMEI", "t" + phone);
		String cookie = post("sysManage/userLoad.action", null, "UsPhone", phone, "UsPwd", "pw123456", "productType", "1");
		post("babyManage/babyAndUserInfoUpdate.action", cookie, "babyState", babyState, "expectDate", expectDate,
				"babyBirthday", birthday, "babySex", String.valueOf(sex), "sysArea", area);
		for (int t : topics) {
			post("subjectManage/subjectSetForQ.action", cookie, "SUBINFO", "[{\"SUBID\":" + t + ",\"OP\":1}]");
		}

		ActivityLogin login = follow(start(ActivitySplash.class), ActivityLogin.class);
		((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_password)).setText("pw123456");
		login.findViewById(R.id.btn_login_login).performClick();
		return open(login, ActivityHome.class);
	}

	/** As follow(), but gives the controller, to pause and resume the screen around the ones it opens. */
	protected static <T extends Activity> ActivityController<T> open(final Activity from, Class<T> expected) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** A form POST to the stand-in; returns the session cookie it sets, if any. */
	private static String post(String action, String cookie, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(SERVER.mainHost() + "/bmground/" + action).openConnection();
		c.setDoOutput(true); // a form POST
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		assertTrue(action, new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"STATUS\":1"));
		String set = c.getHeaderField("Set-Cookie");
		return set == null ? null : set.substring(0, set.indexOf(';'));
	}
}
