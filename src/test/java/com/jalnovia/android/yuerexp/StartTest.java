/*
 * Starts the app as a new user and follows the splash screen to the login screen, checking that
 * the splash finishes, no user role is set (-1), the visitor button shows and the toolbar back
 * arrow is gone.
 */
package com.jalnovia.android.yuerexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalnovia.android.yuerexp.login.ActivityLogin;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void newUserStartLeadsToLogin() {
		ActivitySplash splash = start(ActivitySplash.class);
		ActivityLogin login = follow(splash, ActivityLogin.class);
		assertTrue(splash.isFinishing());
		assertEquals(-1, Var.getUserRole(login));
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login_visitor).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.iv_toolbar_page_back).getVisibility());
	}
}
