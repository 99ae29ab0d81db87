/*
 * Drives the login screen reached from the splash screen against the test server. It covers a
 * successful login that fills the stored profile from the server record, the rule that enables the
 * login button, and the toasts for a wrong password or an unknown phone. The helper set types into
 * one field and reports the button state right after.
 */
package com.jalnovia.android.yuerexp.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;

import java.util.Calendar;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void registeredUserLogsInAndGetsProfile() throws Exception {
		// The due date is 100 days ahead and the birthday falls in last year, so both stay valid
		// whatever day the test runs. The due date is sent as yyyy-MM-dd.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 100);
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		register("13804000001", "pw4001", "babyState", "-1", "expectDate", String.format("%tY-%<tm-%<td", due),
				"babyBirthday", year + "-3-5", "babySex", "2", "sysArea", "杭州", "sysHeadImg", "head4001", "indexImg", "baby4001");

		ActivityLogin login = submitLogin(follow(start(ActivitySplash.class), ActivityLogin.class), "13804000001", "pw4001");
		follow(login, ActivityHome.class);
		assertTrue(login.isFinishing());
		assertEquals(2, Var.getUserRole(login));
		assertTrue(HttpPack.LoginSession.startsWith("JSESSIONID="));
		// The server's babyState "-1" becomes matrix stage -1 and the due date comes back as
		// yyyy年MM月dd日. The unpadded birthday year-3-5 is stored zero-padded as year年03月05日, and
		// babySex "2" is stored as 女.
		assertEquals(-1, Var.getMatrixStage(login));
		assertEquals(String.format("%tY年%<tm月%<td日", due), Var.getExpectDateOfBabyBorn(login));
		assertEquals(year + "年03月05日", Var.getBabyBirthday(login));
		assertEquals("女", Var.getBabySex(login));
		assertEquals("杭州", Var.getCityForLiving(login));
		assertEquals("head4001", Var.getAvatar(login));
		assertEquals("baby4001", Var.getBabyAvatar(login));
	}

	private static boolean set(ActivityLogin login, int field, String text) {
		((EditText) login.findViewById(field)).setText(text);
		return login.findViewById(R.id.btn_login_login).isEnabled();
	}

	@Test
	public void loginButtonNeedsPhoneAndPassword() {
		ActivityLogin login = follow(start(ActivitySplash.class), ActivityLogin.class);
		assertFalse(login.findViewById(R.id.btn_login_login).isEnabled());
		// The button is enabled only while both fields are non-empty. Each step changes one field
		// and checks the result.
		assertFalse(set(login, R.id.et_login_phone, "13804000002"));
		assertTrue(set(login, R.id.et_login_password, "x"));
		assertFalse(set(login, R.id.et_login_phone, ""));
		assertTrue(set(login, R.id.et_login_phone, "13804000002"));
		assertFalse(set(login, R.id.et_login_password, ""));
	}

	@Test
	public void wrongPasswordAndUnknownPhoneShowToastsAndStay() throws Exception {
		register("13804000003", "pw4003");
		ActivityLogin login = submitLogin(follow(start(ActivitySplash.class), ActivityLogin.class), "13804000003", "wrong");
		assertTrue(idleUntil(() -> "密码错误".equals(lastToast())));
		submitLogin(login, "13804000004", "pw4003");
		assertTrue(idleUntil(() -> "用户不存在".equals(lastToast())));
		// Neither failure starts another screen or closes the login screen, and the role stays -1,
		// the value a logout also leaves.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertEquals(-1, Var.getUserRole(login));
	}
}
