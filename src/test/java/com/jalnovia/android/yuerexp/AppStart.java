package com.jalnovia.android.yuerexp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start in its host (README: mvn test -Dtest=AppStart): Robolectric launches ActivitySplash
 * against the backend stand-in and prints the screen it leads to. Not part of the test run.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		System.out.println("backend stand-in: " + HttpPack.MAIN_HOST);
		ActivitySplash splash = start(ActivitySplash.class);
		idleUntil(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
		String next = org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity().getComponent().getClassName();
		Activity screen = follow(splash, classOf(next));
		System.out.println("screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<Activity> classOf(String name) {
		try {
			return (Class<Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
			System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
