/*
 * Tests the settings center and the screens it opens. A registered user logs in through
 * loginToSettings and reaches the center from the home avatar. The tests check which rows show for
 * a user or a visitor and for the pregnant or born stage, and which screen each row opens. They
 * also cover the avatar flow through gallery or camera, crop and upload, the Base64 avatar
 * encoding, messages, and the my-settings screen with update check, about page and feedback.
 */
package com.jalnovia.android.yuerexp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.citylist.ActivityCityList;
import com.jalnovia.android.yuerexp.collect.ActivityCollect;
import com.jalnovia.android.yuerexp.expecteddate.ActivityExpectDateOfChildbirthdaySettings;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.login.ActivityLogin;
import com.jalnovia.android.yuerexp.register.ActivityRegister;
import com.jalnovia.android.yuerexp.settings.bean.MessageBean;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingCenterTest extends AppTestBase {

	/** 在替身服务器上注册该手机号，由登录页登录，再从首页的头像进设置中心 */
	private static ActivitySettingCenter loginToSettings(String phone) throws Exception {
		register(phone, "pw10");
		ActivityHome home = logIn(phone, "pw10");
		home.findViewById(R.id.iv_user_icon).performClick();
		return follow(home, ActivitySettingCenter.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** 点一下，返回它打开的页面的类名 */
	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		// Only the started intent is read, so the target screen is never created and the same
		// screen stays on top.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingCenterShowsUserRowsOpensScreensAndChangesAvatar() throws Exception {
		final String phone = "13810000001";
		ActivitySettingCenter s = loginToSettings(phone);
		// The user's stage reads 已出生, with the birthday row shown, the due-date row hidden and the
		// login and register block hidden.
		assertEquals(phone, text(s, R.id.tv_user_phone));
		assertEquals(View.GONE, shown(s, R.id.linear_login_register));
		assertEquals("已出生", text(s, R.id.tv_user_stage));
		assertEquals(View.VISIBLE, shown(s, R.id.relative_baby_birthday));
		assertEquals(View.GONE, shown(s, R.id.relative_expectDateOfConfinement));
		// Because opens reads only the intent, every row can be tried in turn, including the
		// hidden due-date row.
		assertEquals(ActivityStateSelected.class.getName(), opens(s, R.id.relative_user_stage));
		assertEquals(ActivityBabyBirthday.class.getName(), opens(s, R.id.relative_baby_birthday));
		assertEquals(ActivityBabySex.class.getName(), opens(s, R.id.relative_sex));
		assertEquals(ActivityExpectDateOfChildbirthdaySettings.class.getName(), opens(s, R.id.relative_expectDateOfConfinement));
		assertEquals(ActivityCityList.class.getName(), opens(s, R.id.relative_city));
		assertEquals(ActivityMessage.class.getName(), opens(s, R.id.relative_message_center));
		assertEquals(ActivityCollect.class.getName(), opens(s, R.id.relative_collect));
		assertEquals(ActivityMySettings.class.getName(), opens(s, R.id.relative_my_settings));

		// 头像：相册选图，裁剪，存成 Base64 并上传
		s.findViewById(R.id.iv_user_avatar).performClick();
		// The popup is the newest one the application shadow recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertFalse(popup.isShowing());
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery result is forwarded as a crop intent on the same image URI.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(s).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		Bitmap picked = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra. It is shown as is, stored as a
		// non-empty string, and that same string is uploaded as sys_headimg.
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		assertSame(picked, ((BitmapDrawable) ((ImageView) s.findViewById(R.id.iv_user_avatar)).getDrawable()).getBitmap());
		final String avatar = Var.getAvatar(s);
		assertFalse(avatar.isEmpty());
		assertTrue(idleUntil(() -> avatar.equals(SERVER.user(phone).get("sys_headimg"))));

		// 拍照这条路：相机写到固定文件，裁剪读的就是它
		s.findViewById(R.id.iv_user_avatar).performClick();
		// The popup object is reused here. The camera path writes to the URI in EXTRA_OUTPUT, and
		// a RESULT_OK with no data makes the crop intent read that URI.
		popup.getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(s).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(s).getNextStartedActivity().getData());

		// 没有能裁剪的应用：选的图作罢，页面还在
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertFalse(s.isFinishing());
		assertEquals(avatar, Var.getAvatar(s));
	}

	@Test
	public void rowsFollowStageAndRole() {
		// This is a visitor in pregnancy. Stage -1 shows 怀孕中 and the due date, hides the birthday
		// and sex rows, and shows the login and register buttons instead of the phone.
		Var.setMatrixStage(RuntimeEnvironment.getApplication(), -1);
		Var.setUserRole(RuntimeEnvironment.getApplication(), 1);
		Var.setExpectDateOfBabyBorn(RuntimeEnvironment.getApplication(), "2025年03月04日");
		ActivitySettingCenter s = start(ActivitySettingCenter.class);
		assertEquals("怀孕中", text(s, R.id.tv_user_stage));
		assertEquals("2025年03月04日", text(s, R.id.tv_expectDateOfBabyBorn));
		assertEquals(View.VISIBLE, shown(s, R.id.relative_expectDateOfConfinement));
		assertEquals(View.GONE, shown(s, R.id.relative_baby_birthday));
		assertEquals(View.GONE, shown(s, R.id.relative_sex));
		assertEquals(View.VISIBLE, shown(s, R.id.linear_login_register));
		assertEquals(View.GONE, shown(s, R.id.tv_user_phone));
		assertEquals(ActivityLogin.class.getName(), opens(s, R.id.btn_login));
		assertEquals(ActivityRegister.class.getName(), opens(s, R.id.btn_register));
		// 访客点头像：只有提示，不弹选图框
		s.findViewById(R.id.iv_user_avatar).performClick();
		assertEquals("没登录，我才不理你！", lastToast());
		// No popup has been shown at any point in this test.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void avatarSurvivesBase64RoundTrip() {
		Bitmap bmp = Bitmap.createBitmap(150, 120, Bitmap.Config.ARGB_8888);
		// A solid colour makes the sampled pixel stand for the whole image.
		bmp.eraseColor(0xFF336699);
		String s = Var.bitmap2String(bmp);
		// The encoded string contains no line breaks.
		assertFalse(s.contains("\n"));
		Bitmap back = Var.string2Bitmap(RuntimeEnvironment.getApplication(), s, R.drawable.default_login_user_icon);
		assertEquals(150, back.getWidth());
		assertEquals(120, back.getHeight());
		// Only the high four bits of the red, green and blue channels are compared, and alpha is
		// ignored, which allows small colour changes in the round trip.
		assertEquals(0xFF336699 & 0xF0F0F0, back.getPixel(70, 60) & 0xF0F0F0);
	}

	@Test
	public void messagesOpenDetailAndAreSigned() throws Exception {
		ActivitySettingCenter s = loginToSettings("13810000002");
		s.findViewById(R.id.relative_message_center).performClick();
		ActivityMessage m = follow(s, ActivityMessage.class);
		ListView list = m.findViewById(R.id.lv_message_list);
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
		// Item 0 is the 专家在线答疑 message, the one opened below.
		MessageBean newest = (MessageBean) list.getAdapter().getItem(0);
		assertEquals("专家在线答疑", newest.getMsg_title());
		list.performItemClick(null, 0, 0);
		ActivityMessageDetail d = follow(m, ActivityMessageDetail.class);
		assertEquals("专家在线答疑", text(d, R.id.tv_msg_title));
		assertEquals("本周专家在线解答宝宝湿疹相关问题，欢迎查看专家解读。", text(d, R.id.tv_msg_content));
		// The shown date is the message's modifytime passed through long2Date with style 2.
		assertEquals(Var.long2Date(newest.getModifytime(), 2), text(d, R.id.tv_msg_date));
		// Opening the detail page adds the message id to the user's signed list on the server.
		assertTrue(idleUntil(() -> ((List<?>) SERVER.user("13810000002").get("signed")).contains(newest.getMsg_id())));
	}

	@Test
	public void mySettingsShowsVersionChecksUpdateAboutAndFeedback() throws Exception {
		ActivitySettingCenter s = loginToSettings("13810000003");
		s.findViewById(R.id.relative_my_settings).performClick();
		ActivityMySettings my = follow(s, ActivityMySettings.class);
		// The version name 1.0 is shown bare here and with a V prefix on the about page.
		assertEquals("1.0", text(my, R.id.tv_version_name));
		my.findViewById(R.id.relative_check_update).performClick();
		// The update check against the test server reports 已是最新版本.
		assertTrue(idleUntil(() -> "已是最新版本".equals(lastToast())));
		my.findViewById(R.id.relative_about_produce).performClick();
		ActivityAboutProduce about = follow(my, ActivityAboutProduce.class);
		assertEquals("V1.0", text(about, R.id.tv_version));
		assertEquals(HttpPack.PRODUCT_INTRODUCTION, text(about, R.id.tv_about_link));
		my.findViewById(R.id.relative_feedback).performClick();
		ActivityFeedback fb = follow(my, ActivityFeedback.class);
		((EditText) fb.findViewById(R.id.tv_context)).setText("  希望多一些辅食文章 ");
		// The feedback text is trimmed before upload, and the page finishes with a thank-you
		// toast. The last feedback on the server holds the text under FBCT.
		fb.findViewById(R.id.btn_commit_feedback).performClick();
		assertTrue(idleUntil(() -> fb.isFinishing()));
		assertEquals("感谢您的反馈", lastToast());
		List<java.util.Map<String, String>> all = SERVER.feedbacks();
		assertEquals("希望多一些辅食文章", all.get(all.size() - 1).get("FBCT"));
	}
}
