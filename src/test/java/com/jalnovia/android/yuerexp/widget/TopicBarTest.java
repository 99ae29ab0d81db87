/*
 * Robolectric test of the home screen's topic bar and its article rows after a login. The test
 * selects the second topic and checks its three articles. It then deletes that topic with the
 * delete button shown after a long press. Selection, the indicator and the four default titles
 * must return to the first topic, and the show-more intent must carry topic id 1.
 */
package com.jalnovia.android.yuerexp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.home.HomeTestBase;

import org.junit.Test;

public class TopicBarTest extends HomeTestBase {

	/**
	 * Joins the titles of the visible rows, each followed by '|'. Hidden rows drop out, and no
	 * visible rows give an empty string.
	 */
	private static String titles(ViewGroup rows) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getVisibility() == View.VISIBLE)
				sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_topic_title)).getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * A topic counts as selected when its indicator image is visible.
	 */
	private static boolean marked(ViewGroup bar, int i) {
		return bar.getChildAt(i).findViewById(R.id.iv_module_indication).getVisibility() == View.VISIBLE;
	}

	/** Deleting the selected topic falls back to the default topic, its articles and its highlight. */
	@Test
	public void deletingTheSelectedTopicFallsBackToTheDefault() throws Exception {
		ActivityHome home = loggedIn("13806000501", "-1", day(100), day(0), 1, "", 2, 3).get();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.mhsb_module_navigation);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.linear_topic_item);
		// The home screen is ready when the bar has four topics, there are four article rows, and
		// the first topic is marked.
		assertTrue(idleUntil(() -> bar.getChildCount() == 4 && rows.getChildCount() == 4 && marked(bar, 0)));
		String defaults = titles(rows);
		assertEquals("宝宝长牙期的护理要点|宝宝体检要查哪些项目|宝宝便秘的饮食调理|孕期体重增长多少合适|", defaults);

		bar.getChildAt(1).findViewById(R.id.relative_module).performClick();
		assertTrue(idleUntil(() -> titles(rows).startsWith("孕期每天该吃多少蔬菜水果|") && marked(bar, 1)));
		assertEquals("孕期每天该吃多少蔬菜水果|孕期补钙的正确方式|孕期贫血怎么吃|", titles(rows)); // 3 articles: the 4th row is hidden
		// A long press on the topic makes its delete button appear.
		bar.getChildAt(1).findViewById(R.id.relative_module).performLongClick();
		View delete = bar.getChildAt(1).findViewById(R.id.iv_delete_module);
		assertTrue(idleUntil(() -> delete.getVisibility() == View.VISIBLE));
		delete.performClick();
		assertTrue(idleUntil(() -> marked(bar, 0)));
		// There are again four rows, all visible and all showing the default titles, so the fourth
		// row hidden for the three-article topic is shown again.
		assertEquals(4, rows.getChildCount());
		assertEquals(defaults, titles(rows));
		// Edit mode outlasts the deletion: the topic now at index 2 still shows its delete button.
		assertEquals(View.VISIBLE, bar.getChildAt(2).findViewById(R.id.iv_delete_module).getVisibility());

		// Show more starts an activity whose topic extra is 1, the id of the default topic that is
		// selected again.
		home.findViewById(R.id.tv_show_more).performClick();
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra(Var.Intent_Topic_SubId, -1));
	}
}
