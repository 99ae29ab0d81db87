/*
 * Logs a registered user in and walks from the home avatar through the settings center to my
 * settings, then taps logout. It checks that the logout button hides, the role returns to -1, the
 * city and both avatars are cleared, and a fresh splash start lands on login instead of home.
 */
package com.jalnovia.android.yuerexp.login;

import static org.junit.Assert.*;

import android.view.View;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.settings.*;

import org.junit.Test;

public class LogoutTest extends AppTestBase {

	@Test
	public void logoutForgetsUserAndNextStartShowsLogin() throws Exception {
		register("13804000031", "pw4031", "sysArea", "苏州", "sysHeadImg", "head4031", "indexImg", "baby4031");
		ActivityLogin login = submitLogin(follow(start(ActivitySplash.class), ActivityLogin.class), "13804000031", "pw4031");
		ActivityHome home = follow(login, ActivityHome.class);
		assertEquals("苏州", Var.getCityForLiving(home));
		home.findViewById(R.id.iv_user_icon).performClick();
		ActivitySettingCenter center = follow(home, ActivitySettingCenter.class);
		center.findViewById(R.id.relative_my_settings).performClick();
		View logout = follow(center, ActivityMySettings.class).findViewById(R.id.btn_logout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();

		assertEquals(View.GONE, logout.getVisibility());
		assertEquals(-1, Var.getUserRole(home));
		// Joining the three values checks that all of them are empty in one assertion.
		assertEquals("", Var.getCityForLiving(home) + Var.getAvatar(home) + Var.getBabyAvatar(home));
		follow(start(ActivitySplash.class), ActivityLogin.class);
	}
}
