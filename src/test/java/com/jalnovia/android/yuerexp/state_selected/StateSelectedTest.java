/*
 * Robolectric tests of the stage-selection screen, opened with extra UserTempStatus 1. With no
 * role set, tapping the born option starts the baby-sex setup screen with that extra; a result of
 * 0 keeps this screen open, and a result of 2 finishes it with code 2. With role 2, tapping a
 * stage only highlights it, and the toolbar OK button stores the choice through Var and closes the
 * screen.
 */
package com.jalnovia.android.yuerexp.state_selected;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Color;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.settings.ActivityBabySex;

import org.junit.Test;
import org.robolectric.*;

public class StateSelectedTest extends AppTestBase {

	/**
	 * Builds the activity and runs it through setup(). The first test expects the extra
	 * UserTempStatus 1 to be passed on to the setup screen.
	 */
	private static ActivityStateSelected open(Context app) {
		return Robolectric.buildActivity(ActivityStateSelected.class,
				new Intent(app, ActivityStateSelected.class).putExtra("UserTempStatus", 1)).setup().get();
	}

	/**
	 * Returns the current text colour of a label; these tests mark the selected stage as white.
	 */
	private static int color(ActivityStateSelected screen, int id) {
		return ((TextView) screen.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void newUserOpensSetupScreenAndPassesItsResultOn() {
		ActivityStateSelected screen = open(RuntimeEnvironment.getApplication());
		screen.findViewById(R.id.iv_stateSelect_born).performClick();
		Intent born = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityBabySex.class.getName(), born.getComponent().getClassName());
		assertEquals(1, born.getIntExtra("UserTempStatus", 0));
		// A result code of 0 from the setup screen is ignored. Code 2 is then passed on as this
		// screen's own result and finishes it.
		shadowOf(screen).receiveResult(born, 0, null);
		assertFalse(screen.isFinishing());
		shadowOf(screen).receiveResult(born, 2, null);
		assertEquals(2, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void otherRolesTapAStageAndOkStoresIt() {
		Context app = RuntimeEnvironment.getApplication();
		Var.setUserRole(app, 2);
		Var.setMatrixStage(app, -1);
		ActivityStateSelected screen = open(app);
		// A stored stage of -1 makes the gestation label start out highlighted.
		assertEquals(Color.WHITE, color(screen, R.id.tv_stateSelect_gestation));
		screen.findViewById(R.id.iv_stateSelect_born).performClick();
		// For role 2 the born tap only selects and starts no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		// Selecting born and confirming stores stage 0.
		assertEquals(0, Var.getMatrixStage(app));
		assertTrue(screen.isFinishing());

		// Reopening with stage 0 highlights born; choosing gestation and confirming stores -1
		// again.
		screen = open(app);
		assertEquals(Color.WHITE, color(screen, R.id.tv_stateSelect_born));
		screen.findViewById(R.id.iv_stateSelect_gestation).performClick();
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals(-1, Var.getMatrixStage(app));
	}
}
