package com.jalnovia.android.yuerexp.expecteddate;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.byl.datepicker.wheelview.WheelView;
import com.jalnovia.android.yuerexp.R;

import java.util.Calendar;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

/** Date wheels turned as a finger would (set the values, then the wheel reports it stopped) and the dates tests use. */
public class DatePicking {

	public static void pick(View root, Calendar c) {
		((WheelView) root.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 2000);
		((WheelView) root.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
		turn(root, R.id.day, c.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/** Turns one wheel to that item as a finger would. */
	public static void turn(View root, int wheel, int item) {
		WheelView w = (WheelView) root.findViewById(wheel);
		int old = w.getCurrentItem();
		w.setCurrentItem(item);
		((ShadowNumberPicker) Shadow.extract(w)).getOnValueChangeListener().onValueChange(w, old, item);
	}

	/** The page of the expected-date screen that holds the given view id. */
	public static View page(ActivityExpectDateOfChildbirthdaySettings screen, int marker) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(marker) != null)
				return pager.getChildAt(i);
		throw new AssertionError("no such page");
	}

	public static Calendar today(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	/** The 10th of the month that lies that many days away (every day wheel holds it). */
	public static Calendar dayTen(int days) {
		Calendar c = today(days);
		c.set(Calendar.DAY_OF_MONTH, 10);
		return c;
	}

	/** The start of that day, as the stand-in stores dates. */
	public static long midnight(Calendar c) {
		Calendar m = Calendar.getInstance();
		m.clear();
		m.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return m.getTimeInMillis();
	}

	public static String ymd(Calendar c, String format) {
		return String.format(format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
