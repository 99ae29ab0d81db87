/*
 * Walks the forgotten-password flow from splash through login to the forget screen. A code is
 * requested first with no phone and then with one. A wrong code is refused, the right one leads to
 * ActivityResetPassword, and afterwards only the new password logs in. The reset screen's result
 * is handed back to the forget screen with receiveResult, which is what makes the forget screen
 * finish.
 */
package com.jalnovia.android.yuerexp.forgetpd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.login.*;

import org.junit.Test;

public class ForgetPasswordTest extends AppTestBase {

	/**
	 * The check is answered asynchronously, so callers wait for its toast or the next screen.
	 */
	private static void checkCode(ActivityForgetPassword forget, String code) {
		((EditText) forget.findViewById(R.id.et_forget_verifyCode)).setText(code);
		forget.findViewById(R.id.btn_register_ok).performClick();
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		register("13804000051", "old4051");
		ActivityLogin login = follow(start(ActivitySplash.class), ActivityLogin.class);
		login.findViewById(R.id.tv_login_forget_password).performClick();
		ActivityForgetPassword forget = follow(login, ActivityForgetPassword.class);
		// no phone: the server sends no code, and the send button can be tapped again
		View send = forget.findViewById(R.id.btn_forget_send_verifyCode);
		send.performClick();
		// The button is disabled at once and enabled again after the request with no phone fails.
		assertFalse(send.isEnabled());
		assertTrue(idleUntil(() -> send.isEnabled()));
		((EditText) forget.findViewById(R.id.et_forget_phone)).setText("13804000051");
		send.performClick();
		assertTrue(idleUntil(() -> "验证码已发送".equals(lastToast())));
		forget.mDisplaySecurityCodeRightNow = true; // ends the countdown thread
		// The code the server issued for that phone, read back so the test can enter it.
		String code = SERVER.lastCode("13804000051");

		// Picks a code that is sure to differ from the real one.
		checkCode(forget, code.equals("000000") ? "1" : "000000");
		assertTrue(idleUntil(() -> "验证码错误".equals(lastToast())));
		assertNull(shadowOf(forget).getNextStartedActivity());
		checkCode(forget, code);
		ActivityResetPassword reset = follow(forget, ActivityResetPassword.class);
		reset.findViewById(R.id.btn_resetpd_reset).performClick(); // an empty new password is refused
		// Waits up to 10 seconds, in 10 ms sleeps, until the main looper has a task queued, then
		// runs it; the screen staying open shows the empty password was refused.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;)
			Thread.sleep(10); // until its answer has come
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(reset.isFinishing());
		((EditText) reset.findViewById(R.id.et_resetpd_newPd)).setText("new4051");
		reset.findViewById(R.id.btn_resetpd_reset).performClick();
		assertTrue(idleUntil(() -> reset.isFinishing()));
		assertEquals("密码修改成功", lastToast());
		// Passes the reset screen's intent and result code to the forget screen, which finishes in
		// response.
		shadowOf(forget).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);
		assertTrue(forget.isFinishing());

		submitLogin(login, "13804000051", "old4051");
		assertTrue(idleUntil(() -> "密码错误".equals(lastToast())));
		submitLogin(login, "13804000051", "new4051");
		follow(login, ActivityHome.class);
		// After the login with the new password, the stored user role reads 2.
		assertEquals(2, Var.getUserRole(login));
	}
}
