package com.jalnovia.android.yuerexp.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnovia.android.yuerexp.ActivitySplash;
import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.login.ActivityLogin;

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
		String cookie = register(phone, "pw123456", "babyState", babyState, "expectDate", expectDate,
				"babyBirthday", birthday, "babySex", String.valueOf(sex), "sysArea", area);
		for (int t : topics) {
			serverPost("/subjectManage/subjectSetForQ.action", cookie, "SUBINFO", "[{\"SUBID\":" + t + ",\"OP\":1}]");
		}

		return open(submitLogin(follow(start(ActivitySplash.class), ActivityLogin.class), phone, "pw123456"), ActivityHome.class);
	}

	/** As follow(), but gives the controller, to pause and resume the screen around the ones it opens. */
	protected static <T extends Activity> ActivityController<T> open(final Activity from, Class<T> expected) {
		idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}
}
