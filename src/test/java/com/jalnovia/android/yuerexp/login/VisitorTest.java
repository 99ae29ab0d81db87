/*
 * Covers the visitor button on the login screen. An unknown device goes through stage selection
 * and due-date setting before reaching home, and the test hands each screen's result back to its
 * parent by hand so the whole chain closes. A device the server already knows by its IMEI goes
 * straight home. Both cases end with role 1 and a session cookie.
 */
package com.jalnovia.android.yuerexp.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.expecteddate.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.kymjs.kjframe.utils.SystemTool;

public class VisitorTest extends AppTestBase {

	@Test
	public void newDeviceSetsStageAndDateThenLooksAround() {
		ActivityLogin login = follow(start(ActivitySplash.class), ActivityLogin.class);
		login.findViewById(R.id.btn_login_visitor).performClick();
		ActivityStateSelected stage = follow(login, ActivityStateSelected.class);
		stage.findViewById(R.id.iv_stateSelect_gestation).performClick();
		ActivityExpectDateOfChildbirthdaySettings date = follow(stage, ActivityExpectDateOfChildbirthdaySettings.class);
		Calendar due = DatePicking.dayTen(100);
		// The date picked on this page is later compared with the visitor record on the server as
		// midnight(due).
		DatePicking.pick(DatePicking.page(date, R.id.tv_input_expect_date), due);
		date.findViewById(R.id.tv_toolbar_ok).performClick();
		follow(date, ActivityHome.class);
		// the result travels back: the stage screen and the login screen close too
		shadowOf(stage).receiveResult(date.getIntent(), shadowOf(date).getResultCode(), null);
		shadowOf(login).receiveResult(stage.getIntent(), shadowOf(stage).getResultCode(), null);
		assertTrue(date.isFinishing() && stage.isFinishing() && login.isFinishing());

		assertEquals(1, Var.getUserRole(login));
		// Choosing gestation gives stage -1, and the server's visitor record for this IMEI holds
		// the same stage and the picked day.
		assertEquals(-1, Var.getMatrixStage(login));
		assertTrue(HttpPack.LoginSession.startsWith("JSESSIONID="));
		Map<String, Object> visitor = SERVER.visitor(SystemTool.getPhoneIMEI(login));
		assertEquals("-1", visitor.get("baby_state"));
		assertEquals(DatePicking.midnight(due), visitor.get("expect_date"));
	}

	@Test
	public void knownDeviceGoesStraightHome() throws Exception {
		ActivityLogin login = follow(start(ActivitySplash.class), ActivityLogin.class);
		createVisitor(SystemTool.getPhoneIMEI(login));
		login.findViewById(R.id.btn_login_visitor).performClick();
		follow(login, ActivityHome.class);
		assertTrue(login.isFinishing());
		assertEquals(1, Var.getUserRole(login));
		assertTrue(HttpPack.LoginSession.startsWith("JSESSIONID="));
		// The device set no date itself, so this value comes with the visitor login, in the
		// yyyy年MM月dd日 form.
		assertEquals("2030年01月01日", Var.getExpectDateOfBabyBorn(login));
	}
}
