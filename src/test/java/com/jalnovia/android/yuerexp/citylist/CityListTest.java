/*
 * Opens the user-info screen from the logged-in home screen and sets the city twice through the
 * city list: once by filtering and tapping a row, and once by typing a name and pressing done.
 * Each time it checks that the list closes, the info screen shows the city and the test server's
 * user record holds it as sys_area.
 */
package com.jalnovia.android.yuerexp.citylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.home.ActivityChangeUserInfo;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.home.HomeTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CityListTest extends HomeTestBase {

	/**
	 * Waits until the server's sys_area for the test phone equals city, naming the city in the
	 * failure message.
	 */
	private static void uploaded(String city) {
		assertTrue(city, idleUntil(() -> city.equals(SERVER.user("13806000401").get("sys_area"))));
	}

	/** The city row opens the city list; a picked or a typed city is stored, shown and uploaded. */
	@Test
	public void pickOrTypeACity() throws Exception {
		ActivityHome home = loggedIn("13806000401", "-1", day(100), day(0), 1, "").get();
		home.findViewById(R.id.relative_user_info).performClick();
		ActivityController<ActivityChangeUserInfo> infoCtl = open(home, ActivityChangeUserInfo.class);
		ActivityChangeUserInfo info = infoCtl.get();
		TextView city = (TextView) info.findViewById(R.id.tv_city);

		// pick: "州" leaves the cities holding it; the second is 杭州
		info.findViewById(R.id.relative_city).performClick();
		infoCtl.pause();
		ActivityCityList list = follow(info, ActivityCityList.class);
		ListView cities = (ListView) list.findViewById(R.id.city_list);
		// Row 0 of the adapter is the hot-cities heading, not a city.
		assertEquals("热门城市", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
		((EditText) list.findViewById(R.id.citylist_inputCityName)).setText("州");
		assertEquals("广州 杭州 苏州 郑州 福州 兰州", join(cities));
		shadowOf(cities).performItemClick(1);
		assertTrue(list.isFinishing());
		// The info screen is paused while the list is on top and is resumed before its city text
		// is read.
		infoCtl.resume();
		assertEquals("杭州", city.getText().toString());
		uploaded("杭州");

		// type a city the list lacks and press done
		info.findViewById(R.id.relative_city).performClick();
		infoCtl.pause();
		list = follow(info, ActivityCityList.class);
		EditText input = (EditText) list.findViewById(R.id.citylist_inputCityName);
		input.setText("景德镇");
		// A name missing from the list is accepted as typed when done is pressed.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(list.isFinishing());
		infoCtl.resume();
		assertEquals("景德镇", city.getText().toString());
		uploaded("景德镇");
	}

	/**
	 * Joins every adapter item with single spaces and no trailing space.
	 */
	private static String join(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(sb.length() > 0 ? " " : "").append(list.getAdapter().getItem(i));
		}
		return sb.toString();
	}
}
