/*
 * Tests the home screen and the screens it leads to. Each test uses a user registered and logged
 * in through HomeTestBase.loggedIn, whose arguments set the stage, due date, birthday, sex and
 * city. Reminder text, age and sex labels are checked for a pregnant and a born baby. The
 * user-info screen is walked through its sex, picture and stage editors, and each change is
 * checked both on screen and in the server's stored user. Controllers pause and resume screens
 * around the ones they open, so each screen's on-return code runs.
 */
package com.jalnovia.android.yuerexp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.citylist.ActivityCityList;
import com.jalnovia.android.yuerexp.classify.ActivityCategory;
import com.jalnovia.android.yuerexp.classify.ActivityEncyclopedias;
import com.jalnovia.android.yuerexp.classify.ActivityExpert;
import com.jalnovia.android.yuerexp.classify.ActivityFAQ;
import com.jalnovia.android.yuerexp.classify.ActivityPractice;
import com.jalnovia.android.yuerexp.expecteddate.ActivityExpectDateOfChildbirthdaySettings;
import com.jalnovia.android.yuerexp.search.ActivitySearch;
import com.jalnovia.android.yuerexp.settings.ActivityBabyBirthday;
import com.jalnovia.android.yuerexp.settings.ActivityBabySex;
import com.jalnovia.android.yuerexp.remind.detail.ActivityRemindDetail;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends HomeTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity consumes the intent, so each started screen can be read only once;
	 * this throws NullPointerException if nothing was started.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** The weekly reminder of a pregnant user, her city and picture; the reminder opens its detail. */
	@Test
	public void weeklyReminderOpensItsDetail() throws Exception {
		// Pregnant ("-1"), due 100 days from today, boy, with a city.
		ActivityHome home = loggedIn("13806000001", "-1", day(100), day(0), 1, "深圳").get();
		TextView remind = (TextView) home.findViewById(R.id.tv_remind_content);
		ImageView photo = (ImageView) home.findViewById(R.id.iv_baby_photo);
		// Both the reminder and the baby picture load asynchronously, and the picture must become
		// a bitmap.
		assertTrue(idleUntil(() -> remind.getVisibility() == View.VISIBLE && photo.getDrawable() instanceof BitmapDrawable));
		// Integer division gives (280 - 100) / 7 = 25; adding 1 makes week 26.
		assertTrue(remind.getText().toString().startsWith("孕26周：孕中期，离预产期还有100天。")); // (280 - 100) / 7 + 1
		assertEquals("怀孕中", text(home, R.id.tv_baby_sex));
		assertEquals("离预产期剩余100天", text(home, R.id.tv_baby_age));
		assertEquals("深圳", text(home, R.id.tv_user_city));

		remind.performClick();
		String d = text(follow(home, ActivityRemindDetail.class), R.id.tv_remind_detail);
		assertTrue(d, d.startsWith("胎儿发育\n第26周的胎宝宝"));
		assertTrue(d.contains("准爸妈必读") && d.contains("营养提示") && d.contains("产检提示"));
	}

	/** The born baby's age in 30-day months, shown as years and months, and the sex label. */
	@Test
	public void bornBabyAgeAndSex() throws Exception {
		// Born ("0"), birthday 400 days ago, girl (2), no city.
		ActivityController<ActivityHome> ctl = loggedIn("13806000002", "0", day(0), day(-400), 2, "");
		ActivityHome home = ctl.get();
		assertTrue(idleUntil(() -> home.findViewById(R.id.tv_remind_content).getVisibility() == View.VISIBLE));
		// 400 / 30 = 13 months, which is 1 year and 1 month.
		assertEquals("宝宝1岁1月大", text(home, R.id.tv_baby_age)); // 400 days: 13 months
		assertEquals("小公主", text(home, R.id.tv_baby_sex));
		assertTrue(text(home, R.id.tv_remind_content).startsWith("宝宝1岁1个月了"));
		// An empty city hides the city label.
		assertEquals(View.GONE, home.findViewById(R.id.tv_user_city).getVisibility());
		home.findViewById(R.id.tv_remind_content).performClick();
		String d = text(follow(home, ActivityRemindDetail.class), R.id.tv_remind_detail);
		assertTrue(d, d.startsWith("发育指标\n13个月宝宝"));
		assertTrue(d.contains("\n宝宝疫苗\n本月没有需要接种的疫苗") && d.contains("\n能力发育\n"));

		// A birthday 45 days back gives 45 / 30 = 1 month.
		Var.setBabyBirthday(home, Var.long2Date(System.currentTimeMillis() - 45 * 86400000L, 2));
		Var.setBabySex(home, "男");
		// The resume re-reads the stored birthday and sex.
		ctl.pause().resume();
		assertEquals("宝宝1月大", text(home, R.id.tv_baby_age));
		assertEquals("小王子", text(home, R.id.tv_baby_sex));
	}

	/**
	 * The user-info screen by stage, its editors, the baby picture, uploads on return; back on
	 * home, the reminder and its detail follow the new stage.
	 */
	@Test
	public void changeUserInfo() throws Exception {
		String phone = "13806000004";
		ActivityController<ActivityHome> homeCtl = loggedIn(phone, "0", day(0), day(-400), 1, "深圳");
		ActivityHome home = homeCtl.get();
		TextView remind = (TextView) home.findViewById(R.id.tv_remind_content);
		assertTrue(idleUntil(() -> remind.getVisibility() == View.VISIBLE));
		remind.performClick();
		assertTrue(text(follow(home, ActivityRemindDetail.class), R.id.tv_remind_detail).startsWith("发育指标"));
		home.findViewById(R.id.relative_user_info).performClick();
		// Home is paused now so that its resume at the end re-reads the changed stage.
		homeCtl.pause();
		// Unlike follow(), open() keeps the controller, so the info screen can be paused and
		// resumed around its editors.
		ActivityController<ActivityChangeUserInfo> ctl = open(home, ActivityChangeUserInfo.class);
		ActivityChangeUserInfo info = ctl.get();
		assertEquals("已出生", text(info, R.id.tv_user_stage));
		assertEquals(Var.long2Date(System.currentTimeMillis() - 400 * 86400000L, 2), text(info, R.id.tv_baby_birthday));
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("深圳", text(info, R.id.tv_city));
		// The due-date row is hidden for a born baby.
		assertEquals(View.GONE, info.findViewById(R.id.relative_expectDateOfConfinement).getVisibility());

		info.findViewById(R.id.relative_baby_birthday).performClick();
		// These two editors are only checked to start; they are never completed.
		assertEquals(ActivityBabyBirthday.class.getName(), started(info));
		info.findViewById(R.id.relative_city).performClick();
		assertEquals(ActivityCityList.class.getName(), started(info));
		// the sex editor: a girl; on return the screen shows and uploads it
		info.findViewById(R.id.relative_sex).performClick();
		// Paused before the editor, so the resume() after OK runs the return path that shows and
		// uploads the new sex.
		ctl.pause();
		ActivityBabySex sex = follow(info, ActivityBabySex.class);
		sex.findViewById(R.id.iv_babysex_girl).performClick();
		sex.findViewById(R.id.tv_toolbar_ok).performClick();
		assertTrue(sex.isFinishing());
		ctl.resume();
		assertEquals("女", text(info, R.id.tv_sex));
		// The server stores 2 for a girl, the same code loggedIn's sex argument uses.
		assertTrue(idleUntil(() -> Integer.valueOf(2).equals(SERVER.user(phone).get("baby_sex"))));

		// the picture: camera leads to the crop of its file; gallery: the picked image is cropped, stored, uploaded
		info.findViewById(R.id.iv_user_avatar).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result with no data still starts a crop of the file the camera was told to
		// write (EXTRA_OUTPUT).
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

		info.findViewById(R.id.iv_user_avatar).performClick();
		popup.findViewById(R.id.btn_pick_photo).performClick();
		ctl.pause();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(info).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop returns its bitmap in the "data" extra; the screen stores it as the string
		// Var.bitmap2String makes.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		String avatar = Var.getBabyAvatar(info);
		assertEquals(Var.bitmap2String(bitmap), avatar);
		// The resume sends the upload; the server's index_img must equal the stored string.
		ctl.resume();
		assertTrue(idleUntil(() -> avatar.equals(SERVER.user(phone).get("index_img"))));

		// the stage editor: back to pregnancy; the screen then shows the due date row and uploads the stage
		info.findViewById(R.id.relative_user_stage).performClick();
		ctl.pause();
		ActivityStateSelected stage = follow(info, ActivityStateSelected.class);
		stage.findViewById(R.id.iv_stateSelect_gestation).performClick();
		stage.findViewById(R.id.tv_toolbar_ok).performClick();
		ctl.resume();
		assertEquals("怀孕中", text(info, R.id.tv_user_stage));
		// While pregnant the sex row is hidden, and the due-date row shows the stored due date.
		assertEquals(View.GONE, info.findViewById(R.id.relative_sex).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.relative_expectDateOfConfinement).getVisibility());
		assertEquals(Var.getExpectDateOfBabyBorn(info), text(info, R.id.tv_expectDateOfBabyBorn));
		// The server stores "-1" for pregnancy, the same value loggedIn's babyState uses.
		assertTrue(idleUntil(() -> "-1".equals(SERVER.user(phone).get("baby_state"))));
		info.findViewById(R.id.relative_expectDateOfConfinement).performClick();
		assertEquals(ActivityExpectDateOfChildbirthdaySettings.class.getName(), started(info));

		ctl.pause();
		// Back on home, the resume rebuilds the reminder for the new stage.
		homeCtl.resume();
		assertTrue(idleUntil(() -> remind.getText().toString().startsWith("孕")));
		remind.performClick();
		String d = text(follow(home, ActivityRemindDetail.class), R.id.tv_remind_detail);
		assertTrue(d, d.startsWith("胎儿发育"));
	}

	/** Search, the four category tiles and "all questions" open their screens. */
	@Test
	public void searchAndCategoryTilesOpenTheirScreens() throws Exception {
		ActivityHome home = loggedIn("13806000006", "-1", day(100), day(0), 1, "").get();
		int[] views = { R.id.tv_search, R.id.frame_encyclopedia, R.id.frame_expert, R.id.frame_practice, R.id.frame_faq,
				R.id.tv_all_questions };
		Class<?>[] screens = { ActivitySearch.class, ActivityEncyclopedias.class, ActivityExpert.class,
				ActivityPractice.class, ActivityFAQ.class, ActivityCategory.class };
		// views[i] and screens[i] pair by index; follow fails if a tap starts any other screen.
		for (int i = 0; i < views.length; i++) {
			home.findViewById(views[i]).performClick();
			// asSubclass turns the array's Class<?> into the Activity class that follow needs.
			follow(home, screens[i].asSubclass(Activity.class));
		}
	}
}
