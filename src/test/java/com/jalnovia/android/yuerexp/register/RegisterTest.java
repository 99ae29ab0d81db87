/*
 * Tests the register screen opened from the login toolbar. It covers requesting an SMS code, the
 * rule that enables the register button, a full sign-up that continues through the stage and
 * due-date screens to home, and the toasts for a wrong code, a taken phone and a blank password.
 * The login field keeps the login screen that registerScreen opened, so the sign-up test can hand
 * the register result back to it and check that it closes too.
 */
package com.jalnovia.android.yuerexp.register;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.expecteddate.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.login.*;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

	/**
	 * Set by registerScreen and valid only after it has run.
	 */
	private ActivityLogin login;

	private ActivityRegister registerScreen() {
		login = follow(start(ActivitySplash.class), ActivityLogin.class);
		login.findViewById(R.id.tv_toolbar_register).performClick();
		return follow(login, ActivityRegister.class);
	}

	/** Types into one field and says whether the register button is then enabled. */
	private static boolean set(ActivityRegister r, int field, String text) {
		((EditText) r.findViewById(field)).setText(text);
		return r.findViewById(R.id.btn_register_ok).isEnabled();
	}

	/** Asks for the SMS code of that phone; returns it once it was sent and the countdown shows on the button. */
	private static String getCode(ActivityRegister r, String phone) {
		set(r, R.id.et_register_phone, phone);
		Button send = (Button) r.findViewById(R.id.btn_register_send_verifyCode);
		send.performClick();
		// The wait needs both the sent toast and the first countdown label. This also proves the
		// request came back before the code is read from the test server.
		assertTrue(idleUntil(() -> "验证码已发送".equals(lastToast()) && "59秒后重发".equals(send.getText().toString())));
		assertFalse(send.isEnabled());
		r.mDisplaySecurityCodeRightNow = true; // ends the countdown thread
		// The code is read from the test server instead of from an SMS.
		return SERVER.lastCode(phone);
	}

	private static void submit(ActivityRegister r, String phone, String pwd, String code) {
		set(r, R.id.et_register_phone, phone);
		set(r, R.id.et_register_password, pwd);
		set(r, R.id.et_register_verifyCode, code);
		r.findViewById(R.id.btn_register_ok).performClick();
	}

	@Test
	public void newUserRegistersSetsDueDateAndReachesHome() {
		ActivityRegister register = registerScreen();
		String code = getCode(register, "13804000041");

		submit(register, "13804000041", "pw4041", code);
		ActivityStateSelected stage = follow(register, ActivityStateSelected.class);
		stage.findViewById(R.id.iv_stateSelect_gestation).performClick();
		ActivityExpectDateOfChildbirthdaySettings date = follow(stage, ActivityExpectDateOfChildbirthdaySettings.class);
		Calendar due = DatePicking.dayTen(120);
		DatePicking.pick(DatePicking.page(date, R.id.tv_input_expect_date), due);
		date.findViewById(R.id.tv_toolbar_ok).performClick();
		// The date screen finishes by itself. Its result is then passed up by hand to the stage
		// screen, the register screen and finally the login screen, and each of them must react
		// for the chain to close.
		assertTrue(idleUntil(() -> date.isFinishing()));
		shadowOf(stage).receiveResult(date.getIntent(), shadowOf(date).getResultCode(), null);
		shadowOf(register).receiveResult(stage.getIntent(), shadowOf(stage).getResultCode(), null);
		follow(register, ActivityHome.class);
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());

		// Role 2 marks a registered account. The server record holds the typed password, stage -1
		// and the picked due date at midnight.
		assertEquals(2, Var.getUserRole(register));
		Map<String, Object> user = SERVER.user("13804000041");
		assertEquals("pw4041", user.get("sys_loadpwd"));
		assertEquals("-1", user.get("baby_state"));
		assertEquals(DatePicking.midnight(due), user.get("expect_date"));
	}

	@Test
	public void wrongCodeTakenPhoneAndBlankPasswordShowToasts() throws Exception {
		register("13804000042", "pw4042");
		ActivityRegister register = registerScreen();
		String code = getCode(register, "13804000043");
		// Whichever of 000000 and 111111 differs from the real code is used, so the code sent is
		// always wrong.
		submit(register, "13804000043", "pw4043", code.equals("000000") ? "111111" : "000000");
		assertTrue(idleUntil(() -> "验证码错误".equals(lastToast())));
		submit(register, "13804000042", "pw4043", code);
		assertTrue(idleUntil(() -> "该手机号已注册".equals(lastToast())));
		// A password of only spaces passes the button's non-empty check, but registration still
		// fails and no user is created for this phone.
		submit(register, "13804000043", "  ", code);
		assertTrue(idleUntil(() -> "注册失败".equals(lastToast())));
		assertNull(SERVER.user("13804000043"));
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void registerButtonNeedsPhonePasswordAndCode() {
		ActivityRegister r = registerScreen();
		assertFalse(r.findViewById(R.id.btn_register_ok).isEnabled());
		// The button needs all three fields to be non-empty: it enables only once the code is
		// typed, and emptying any one of them disables it again.
		assertFalse(set(r, R.id.et_register_phone, "13804000044"));
		assertFalse(set(r, R.id.et_register_password, "pw"));
		assertTrue(set(r, R.id.et_register_verifyCode, "123456"));
		assertFalse(set(r, R.id.et_register_phone, ""));
		assertTrue(set(r, R.id.et_register_phone, "13804000044"));
		assertFalse(set(r, R.id.et_register_password, ""));
		assertTrue(set(r, R.id.et_register_password, "pw"));
		assertFalse(set(r, R.id.et_register_verifyCode, ""));

		// no phone: the server sends no code, and the send button can be tapped again
		set(r, R.id.et_register_phone, "");
		Button send = (Button) r.findViewById(R.id.btn_register_send_verifyCode);
		send.performClick();
		// The button is disabled while the request runs and becomes enabled again once the request
		// fails.
		assertFalse(send.isEnabled());
		assertTrue(idleUntil(() -> send.isEnabled()));
		// opened without the entry extra, the page still sends the code
		assertNotNull(getCode(start(ActivityRegister.class), "13804000045"));
	}
}
