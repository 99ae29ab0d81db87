/*
 * Checks that the splash screen logs in by itself from stored values, first for a registered user
 * with role 2 and then for a visitor with role 1 keyed by the device IMEI. Each start must reach
 * the home screen with a JSESSIONID session.
 */
package com.jalnovia.android.yuerexp.login;

import static org.junit.Assert.*;

import android.content.Context;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;

import org.junit.Test;
import org.kymjs.kjframe.utils.SystemTool;
import org.robolectric.RuntimeEnvironment;

public class AutoLoginTest extends AppTestBase {

	@Test
	public void storedUserAndStoredVisitorReachHomeWithSession() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		register("13804000021", "pw4021");
		Var.setPhoneNum(app, "13804000021");
		Var.setUserPwd(app, "pw4021");
		Var.setUserRole(app, 2);
		follow(start(ActivitySplash.class), ActivityHome.class);
		assertTrue(HttpPack.LoginSession.startsWith("JSESSIONID="));

		// The first session is dropped so that the second session check cannot pass on the cookie
		// left by the user login.
		forgetSession();
		createVisitor(SystemTool.getPhoneIMEI(app));
		Var.setUserRole(app, 1);
		follow(start(ActivitySplash.class), ActivityHome.class);
		assertTrue(HttpPack.LoginSession.startsWith("JSESSIONID="));
		assertEquals(1, Var.getUserRole(app));
	}
}
