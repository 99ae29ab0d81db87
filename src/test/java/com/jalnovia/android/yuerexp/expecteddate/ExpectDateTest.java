/*
 * Tests the due-date screen's two pages. On the input page the date picked on the wheels is stored
 * as picked; on the calculate page, 280 days are added to the confirmed last-period date. Each
 * page clamps its picks to a 280-day range. Dates are picked as the 10th of a month through
 * DatePicking so every day wheel holds that day, and results are compared as zero-padded
 * year/month/day text.
 */
package com.jalnovia.android.yuerexp.expecteddate;

import static com.jalnovia.android.yuerexp.expecteddate.DatePicking.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.*;

import java.util.Calendar;

import org.junit.Test;

public class ExpectDateTest extends AppTestBase {

	/**
	 * Pads month and day to two digits, as the screen's own text does.
	 */
	private static final String PADDED = "%d年%02d月%02d日";

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void enteredDueDateIsStored() {
		ActivityExpectDateOfChildbirthdaySettings screen = start(ActivityExpectDateOfChildbirthdaySettings.class);
		// OK with no date picked gives a toast, and the screen stays open.
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals("请输入预产期", lastToast());
		assertFalse(screen.isFinishing());

		Calendar due = dayTen(100);
		View input = page(screen, R.id.tv_input_expect_date);
		pick(input, due);
		assertEquals(ymd(due, PADDED), text(input, R.id.tv_input_expect_date));
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		// The stored due date is the same text the input page shows.
		assertEquals(ymd(due, PADDED), Var.getExpectDateOfBabyBorn(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void calculatedDueDateIsLastPeriodPlus280Days() {
		ActivityExpectDateOfChildbirthdaySettings screen = start(ActivityExpectDateOfChildbirthdaySettings.class);
		// Switches to the calculate page; OK before a last period is confirmed is refused.
		screen.findViewById(R.id.tv_caculate_date).performClick();
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals("请输入末期月经", lastToast());

		// 100 days back plus 280 gives a due date about 180 days ahead, inside the allowed range.
		Calendar last = dayTen(-100);
		View calc = page(screen, R.id.tv_caculate_expect_date);
		pick(calc, last);
		calc.findViewById(R.id.btn_last_menses_date_confirm).performClick();
		// The expected due date is derived on the same Calendar: last period plus 280 days.
		last.add(Calendar.DATE, 280);
		assertEquals(ymd(last, PADDED), text(calc, R.id.tv_caculate_expect_date));
		screen.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals(ymd(last, PADDED), Var.getExpectDateOfBabyBorn(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void pickersKeepTheirDateRanges() {
		ActivityExpectDateOfChildbirthdaySettings screen = start(ActivityExpectDateOfChildbirthdaySettings.class);
		// due date: today .. today + 280
		View input = page(screen, R.id.tv_input_expect_date);
		// Forty days back lies before today, so the pick is clamped to today; 330 days ahead, past
		// today plus 280, is clamped to that upper bound.
		pick(input, dayTen(-40));
		assertEquals(ymd(today(0), PADDED), screen.inputDate);
		pick(input, dayTen(330));
		assertEquals(ymd(today(280), PADDED), screen.inputDate);
		assertEquals(screen.inputDate, text(input, R.id.tv_input_expect_date));

		// last period: today - 280 .. today
		View calc = page(screen, R.id.tv_caculate_expect_date);
		// A last period 40 days ahead is clamped to today, so the due date becomes today plus 280.
		pick(calc, dayTen(40));
		calc.findViewById(R.id.btn_last_menses_date_confirm).performClick();
		assertEquals(ymd(today(280), PADDED), screen.caculateDate);
		// 330 days back is clamped to today minus 280, so the due date becomes today.
		pick(calc, dayTen(-330));
		calc.findViewById(R.id.btn_last_menses_date_confirm).performClick();
		assertEquals(ymd(today(0), PADDED), screen.caculateDate);
	}
}
