/*
 * Drives the topic-adding screen from the home screen's navigation bar. It checks the selection
 * count and its limit of 7, the result code and topic list that OK sends to the test server, the
 * bar rebuilt after returning home, and deleting a topic by long press. The second test starts the
 * add screen directly with an id list extra and reads, through reflection, the change JSON the
 * screen builds.
 */
package com.jalnovia.android.yuerexp.addmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.home.HomeTestBase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AddModuleTest extends HomeTestBase {

	/**
	 * Joins the tv_item_name texts of the bar's visible entries with single spaces; hidden entries
	 * are skipped and trim drops the last space, so an empty bar gives an empty string.
	 */
	private static String names(ViewGroup bar) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getVisibility() == View.VISIBLE)
				sb.append(((TextView) bar.getChildAt(i).findViewById(R.id.tv_item_name)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Checkboxes are looked up by the topic id used as their view id, so ids 2 to 10 here are
	 * topic ids, not layout resources.
	 */
	private static void check(ActivityAddModule add, boolean on, int... ids) {
		for (int id : ids) ((CheckBox) add.findViewById(id)).setChecked(on);
	}

	/** The add screen's checkboxes, count and limit; OK sends the changes; a long press deletes a topic. */
	@Test
	public void addAndRemoveTopics() throws Exception {
		String phone = "13806000301";
		ActivityController<ActivityHome> homeCtl = loggedIn(phone, "-1", day(100), day(0), 1, "", 2);
		ActivityHome home = homeCtl.get();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.mhsb_module_navigation);
		// Waits for the home bar to fill before tapping its third entry, which opens the add
		// screen.
		assertTrue(idleUntil(() -> bar.getChildCount() == 3));

		bar.getChildAt(2).findViewById(R.id.relative_module).performClick();
		homeCtl.pause().stop();
		ActivityAddModule add = follow(home, ActivityAddModule.class);
		ViewGroup groups = (ViewGroup) add.findViewById(R.id.linear_context);
		assertTrue(idleUntil(() -> groups.getChildCount() == 6)); // 3 group names, each before its checkboxes
		assertEquals("孕期", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_module_name)).getText().toString());
		assertEquals(3, ((ViewGroup) groups.getChildAt(1)).getChildCount());
		TextView count = (TextView) add.findViewById(R.id.tv_toolbar_selectCount);
		assertTrue(((CheckBox) add.findViewById(2)).isChecked());
		// Topic 2 arrives checked, so the count starts at one of seven.
		assertEquals("(1/7)", count.getText().toString());

		check(add, true, 3, 4, 5, 6, 7, 8, 9, 10);
		// Checking eight more gives 9 of 7: the count shows the excess, and OK refuses with a
		// toast and keeps the screen open.
		assertEquals("(9/7)", count.getText().toString());
		add.findViewById(R.id.tv_toolbar_ok).performClick();
		assertEquals("最多只能选择7个模块", lastToast());
		assertFalse(add.isFinishing());

		check(add, false, 2, 9, 10);
		// Unchecking 2, 9 and 10 leaves topics 3 to 8, six of seven, which OK accepts.
		assertEquals("(6/7)", count.getText().toString());
		add.findViewById(R.id.tv_toolbar_ok).performClick();
		assertTrue(idleUntil(() -> add.isFinishing()));
		assertEquals(2, shadowOf(add).getResultCode());
		assertEquals(Arrays.asList(3, 4, 5, 6, 7, 8), SERVER.user(phone).get("topics"));

		homeCtl.restart().resume();
		// After the restart the bar holds the six chosen topics between the fixed first entry and
		// the add entry, eight in all.
		assertTrue(idleUntil(() -> bar.getChildCount() == 8));
		assertEquals("热门推荐 产检指南 胎教 辅食添加 宝宝睡眠 疫苗接种 早教游戏 添加", names(bar));

		// a long press shows the delete icons on the user's topics; deleting 产检指南 removes it at the stand-in
		View delete = bar.getChildAt(1).findViewById(R.id.iv_delete_module);
		bar.getChildAt(1).findViewById(R.id.relative_module).performLongClick();
		assertTrue(idleUntil(() -> delete.getVisibility() == View.VISIBLE));
		// The first entry is not a user topic, so its delete icon stays invisible.
		assertEquals(View.INVISIBLE, bar.getChildAt(0).findViewById(R.id.iv_delete_module).getVisibility());
		delete.performClick();
		assertTrue(idleUntil(() -> SERVER.user(phone).get("topics").equals(Arrays.asList(4, 5, 6, 7, 8))));
		assertEquals("热门推荐 胎教 辅食添加 宝宝睡眠 疫苗接种 早教游戏 添加", names(bar));
	}

	/** The SUBINFO sent on OK holds only the changes against the topics the home screen passed in. */
	@Test
	public void subinfoHoldsOnlyTheChanges() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddModule.class)
				.putIntegerArrayListExtra("AddModule", new ArrayList<Integer>(Arrays.asList(1, 2, 5)));
		ActivityAddModule add = Robolectric.buildActivity(ActivityAddModule.class, intent).setup().get();
		// Checkbox 10 existing means the groups have been built.
		assertTrue(idleUntil(() -> add.findViewById(10) != null));
		assertEquals("(2/7)", ((TextView) add.findViewById(R.id.tv_toolbar_selectCount)).getText().toString());
		// With nothing toggled against the passed-in ids, the change list is empty.
		assertEquals("[]", ReflectionHelpers.callInstanceMethod(add, "wrapperToTopicJson"));
		check(add, false, 5);
		check(add, true, 6);
		// Unchecking passed-in topic 5 is sent as OP 2, and checking new topic 6 is sent as OP 1.
		assertEquals("[{\"SUBID\":5,\"OP\":2},{\"SUBID\":6,\"OP\":1}]",
				ReflectionHelpers.callInstanceMethod(add, "wrapperToTopicJson"));
	}
}
