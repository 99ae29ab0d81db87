/*
 * Tests the baby sex and baby birthday settings screens using the DatePicking helpers. choose taps
 * a date row, picks a date in that screen's popup and confirms it. The tests then check the shown
 * text, the values kept in Var and, for the sex screen, the result code 2 and what reached the
 * test server as a visitor or user record.
 */
package com.jalnovia.android.yuerexp.settings;

import static com.jalnovia.android.yuerexp.expecteddate.DatePicking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.*;
import com.jalnovia.android.yuerexp.home.ActivityHome;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.kymjs.kjframe.utils.SystemTool;
import org.robolectric.*;

public class BabyDatesTest extends AppTestBase {

	/**
	 * Year, month and day in Chinese form, with month and day zero-padded as the screens show
	 * them.
	 */
	private static final String YMD = "%04d年%02d月%02d日";

	private static ActivityBabySex babySex(int userTempStatus) {
		return Robolectric.buildActivity(ActivityBabySex.class, new Intent(RuntimeEnvironment.getApplication(),
				ActivityBabySex.class).putExtra("UserTempStatus", userTempStatus)).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the date row, picks the date in the popup it shows and confirms it. */
	private static void choose(Activity screen, int row, Calendar date) {
		screen.findViewById(row).performClick();
		// Each screen holds its own popup field, so the screen's type decides which one is read.
		SelectDatePopupWin popup = screen instanceof ActivityBabySex ? ((ActivityBabySex) screen).menuDateWin
				: ((ActivityBabyBirthday) screen).menuDateWin;
		assertTrue(popup.isShowing());
		pick(popup.getContentView(), date);
		popup.getContentView().findViewById(R.id.btn_selected_date).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void newUserChoosesGirlAndBirthdayThenLooksAround() {
		Context app = RuntimeEnvironment.getApplication();
		ActivityBabySex screen = babySex(2);
		screen.findViewById(R.id.iv_babysex_girl).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		// Confirming without a birthday shows a prompt and keeps the screen open.
		assertEquals("请设置宝宝出生日期", lastToast());
		assertFalse(screen.isFinishing());

		Calendar birthday = dayTen(-400);
		choose(screen, R.id.tv_birthday, birthday);
		assertEquals(ymd(birthday, YMD), text(screen, R.id.tv_birthday));
		screen.findViewById(R.id.btn_ok).performClick();
		follow(screen, ActivityHome.class);
		assertTrue(screen.isFinishing());
		// The screen finishes with result code 2, stage 0, sex 女 and role 1. The visitor record
		// for this device holds sex 2 and the birthday at midnight.
		assertEquals(2, shadowOf(screen).getResultCode());
		assertEquals(ymd(birthday, YMD), Var.getBabyBirthday(app));
		assertEquals(0, Var.getMatrixStage(app));
		assertEquals("女", Var.getBabySex(app));
		assertEquals(1, Var.getUserRole(app));
		Map<String, Object> visitor = SERVER.visitor(SystemTool.getPhoneIMEI(app));
		assertEquals(2, visitor.get("baby_sex"));
		assertEquals(midnight(birthday), visitor.get("baby_birthday"));
	}

	@Test
	public void newAccountChoosesBoyAndBirthdayAndUploadsThem() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The cookie of the freshly registered account is set directly, so the upload goes to that
		// user.
		HttpPack.KjHttp().getConfig().setCookieString(register("13805000061", "pw5061"));
		// A stored 女 must be overwritten by the boy choice.
		Var.setBabySex(app, "女");
		ActivityBabySex screen = babySex(1);
		screen.findViewById(R.id.iv_babysex_boy).performClick();
		Calendar birthday = dayTen(-100);
		choose(screen, R.id.tv_birthday, birthday);
		screen.findViewById(R.id.btn_ok).performClick();
		assertTrue(idleUntil(() -> screen.isFinishing()));
		assertEquals(2, shadowOf(screen).getResultCode());
		assertEquals("男", Var.getBabySex(app));
		assertEquals(2, Var.getUserRole(app));
		Map<String, Object> user = SERVER.user("13805000061");
		assertEquals(1, user.get("baby_sex"));
		// The server record gets sex 1, stage "0" and the birthday at midnight.
		assertEquals("0", user.get("baby_state"));
		assertEquals(midnight(birthday), user.get("baby_birthday"));
	}

	@Test
	public void birthdayIsKeptOnOkDiscardedOnBackAndKeptInRange() {
		Context app = RuntimeEnvironment.getApplication();
		Var.setBabyBirthday(app, "2025年05月05日");
		ActivityBabyBirthday screen = start(ActivityBabyBirthday.class);
		// The screen opens on the stored birthday.
		assertEquals("2025年05月05日", text(screen, R.id.tv_baby_birthday));
		choose(screen, R.id.tv_baby_birthday, dayTen(-100));
		assertEquals(ymd(dayTen(-100), YMD), text(screen, R.id.tv_baby_birthday));
		screen.findViewById(R.id.iv_toolbar_page_back).performClick();
		// Back leaves the stored value unchanged even though a new date was shown.
		assertEquals("2025年05月05日", Var.getBabyBirthday(app));

		// the popup keeps today - 6 years .. today
		screen = start(ActivityBabyBirthday.class);
		// A date 40 days ahead is cut to today, and one 2500 days back is cut to today minus 2190
		// days, the six-year lower bound.
		choose(screen, R.id.tv_baby_birthday, dayTen(40));
		assertEquals(ymd(today(0), YMD), text(screen, R.id.tv_baby_birthday));
		choose(screen, R.id.tv_baby_birthday, dayTen(-2500));
		assertEquals(ymd(today(-2190), YMD), text(screen, R.id.tv_baby_birthday));
		choose(screen, R.id.tv_baby_birthday, dayTen(-200));
		// The ok button stores the picked date and closes the screen.
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals(ymd(dayTen(-200), YMD), Var.getBabyBirthday(app));
		assertTrue(screen.isFinishing());

		// the popup opens on the shown date; Jan 31 turned to February gives February's last day
		Calendar feb = today(0);
		// feb is February 1 of last year, and the stored birthday is January 31 of that year.
		feb.set(feb.get(Calendar.YEAR) - 1, Calendar.FEBRUARY, 1);
		Var.setBabyBirthday(app, String.format(YMD, feb.get(Calendar.YEAR), 1, 31));
		ActivityBabyBirthday again = start(ActivityBabyBirthday.class);
		again.findViewById(R.id.tv_baby_birthday).performClick();
		// Confirming without turning anything keeps January 31.
		again.menuDateWin.getContentView().findViewById(R.id.btn_selected_date).performClick();
		assertEquals(String.format(YMD, feb.get(Calendar.YEAR), 1, 31), text(again, R.id.tv_baby_birthday));
		again.findViewById(R.id.tv_baby_birthday).performClick();
		// Turning the month wheel one step moves to February, and the day is clamped to February's
		// last day, 28 or 29.
		turn(again.menuDateWin.getContentView(), R.id.month, 1);
		again.menuDateWin.getContentView().findViewById(R.id.btn_selected_date).performClick();
		assertEquals(ymd(feb, "%04d年%02d月") + feb.getActualMaximum(Calendar.DAY_OF_MONTH) + "日", text(again, R.id.tv_baby_birthday));
	}
}
