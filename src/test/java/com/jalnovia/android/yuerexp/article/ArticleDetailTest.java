/*
 * Exercises the article and FAQ detail screens against the test server. It covers opening each
 * article kind by id and kind extras; the rendered title, source label and body; praising and
 * collecting with their icons, toasts and server state; the home and user-icon links; and the
 * share popup's parameters for each platform. A shared helper runs the praise and collect round,
 * so both detail screens are held to the same behaviour. A reflection test checks that unpraising
 * never shows a negative count.
 */
package com.jalnovia.android.yuerexp.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArticleDetailTest extends AppTestBase {

	/**
	 * Builds the screen with the article id and kind extras and waits until linear_context becomes
	 * visible, which the tests treat as the content having loaded.
	 */
	private static <T extends Activity> T open(Class<T> screen, int id, int kind) {
		T a = Robolectric.buildActivity(screen, new Intent().putExtra(Var.Intent_Article_AtcId, id)
				.putExtra(Var.Intent_Article_AtcKd, kind)).setup().get();
		assertTrue(idleUntil(() -> a.findViewById(R.id.linear_context).getVisibility() == View.VISIBLE));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric's shadow records which drawable resource a Drawable came from, so icon state is
	 * checked by resource id.
	 */
	private static int drawn(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/** 点赞、收藏各点一次：数字、图标、替身服务器上的状态跟着变 */
	private static void praiseAndCollect(Activity a, String phone, int id, int count) {
		// count is the praise number the server reports before any click. Collect is toggled
		// twice, so the article ends praised but not collected; the FAQ test's reopen relies on
		// this when it expects count plus one.
		TextView praise = a.findViewById(R.id.tv_article_support_count);
		assertEquals("" + count, praise.getText().toString());
		praise.performClick();
		assertTrue(idleUntil(() -> praise.getText().toString().equals("" + (count + 1))));
		assertEquals(R.drawable.icon_support_selected, drawn(praise.getCompoundDrawables()[0]));
		assertEquals("已点赞", lastToast());
		assertTrue(((java.util.List<?>) SERVER.user(phone).get("praised")).contains(id));
		ImageView collect = a.findViewById(R.id.iv_collect);
		collect.performClick();
		assertTrue(idleUntil(() -> SERVER.collectedIds(phone).contains(id) && "已收藏".equals(lastToast())));
		assertEquals(R.drawable.icon_collect_selected, drawn(collect.getDrawable()));
		collect.performClick();
		assertTrue(idleUntil(() -> "已取消收藏".equals(lastToast())));
		assertFalse(SERVER.collectedIds(phone).contains(id));
		assertEquals(R.drawable.icon_collect_unselected, drawn(collect.getDrawable()));
	}

	@Test
	public void articleDetailShowsEachKindAndPraisesCollects() throws Exception {
		register("13809000001", "pw9");
		logIn("13809000001", "pw9");
		ActivityArticleDetail a = open(ActivityArticleDetail.class, 101, 1);
		assertEquals("孕早期孕吐怎么缓解", text(a, R.id.tv_article_title));
		assertEquals("来源：育儿百科  2024-12-20  育儿编辑部", text(a, R.id.tv_article_label));
		LinearLayout body = a.findViewById(R.id.linear_context);
		assertEquals(3, body.getChildCount()); // 两张图和正文
		ImageView img = (ImageView) body.getChildAt(0);
		assertTrue(idleUntil(() -> drawn(img.getDrawable()) != R.drawable.img_loading)); // 图已从替身服务器取到
		assertTrue(((TextView) body.getChildAt(2)).getText().toString().startsWith("孕吐多在孕6周前后出现"));
		praiseAndCollect(a, "13809000001", 101, 37);

		a.findViewById(R.id.iv_home).performClick();
		// getNextStartedActivity takes the recorded intent off the shadow's queue, so the second
		// check sees only the user-icon tap's intent.
		assertEquals(ActivityHome.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.iv_user_icon).performClick();
		assertEquals(ActivitySettingCenter.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Kinds 2, 4 and 5 load through the same screen; only the title or label is compared for
		// them.
		assertEquals("二胎妈妈的孕吐应对记", text(open(ActivityArticleDetail.class, 201, 2), R.id.tv_article_title));
		assertEquals("来源：育儿百科  2024-12-16  王建华", text(open(ActivityArticleDetail.class, 401, 4), R.id.tv_article_label));
		assertEquals("来源：儿科医生手册  2024-03-19  育儿编辑部", text(open(ActivityArticleDetail.class, 554, 5), R.id.tv_article_label));

		// Without the kind extra, the screen finishes itself instead of loading.
		Activity missing = Robolectric.buildActivity(ActivityArticleDetail.class,
				new Intent().putExtra(Var.Intent_Article_AtcId, 101)).setup().get();
		assertTrue(missing.isFinishing());
	}

	@Test
	public void faqDetailShowsAnswersAndPraisesCollects() throws Exception {
		register("13809000002", "pw9");
		logIn("13809000002", "pw9");
		ActivityFAQDetail a = open(ActivityFAQDetail.class, 301, 3);
		assertEquals("孕期可以喝咖啡吗", text(a, R.id.tv_title));
		assertEquals("怀孕两个月了，之前每天都要喝一杯咖啡，现在还能喝吗？", text(a, R.id.tv_question_descriptor));
		assertTrue(text(a, R.id.tv_answer_high_quality).startsWith("孕期可以适量喝咖啡"));
		assertEquals("李医生", text(a, R.id.tv_answer_name));
		// 其他回答按 DX0001 拆开，与作者按位置配对；只有第一条带标签
		LinearLayout body = a.findViewById(R.id.linear_context);
		// The other answers are the last two children of linear_context.
		View first = body.getChildAt(body.getChildCount() - 2), second = body.getChildAt(body.getChildCount() - 1);
		assertEquals("最好慢慢减少，换成低因咖啡或者牛奶。", text(first, R.id.tv_other_answer));
		assertEquals("张医生", text(first, R.id.tv_other_answer_name));
		assertEquals("陈医生", text(second, R.id.tv_other_answer_name));
		assertEquals("孕早期反应大的话可以先停一停，不必太紧张。", text(second, R.id.tv_other_answer));
		assertEquals(View.VISIBLE, first.findViewById(R.id.linear_faq_tag).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.linear_faq_tag).getVisibility());
		praiseAndCollect(a, "13809000002", 301, 23);

		// 再次打开：已赞的文章，再点一次是取消点赞
		ActivityFAQDetail again = open(ActivityFAQDetail.class, 301, 3);
		TextView praise = again.findViewById(R.id.tv_article_support_count);
		// The praise from the helper is kept on the server, so the reopened screen shows 23 + 1
		// and treats the next tap as unpraising.
		assertEquals("24", praise.getText().toString());
		praise.performClick();
		assertTrue(idleUntil(() -> "已取消点赞".equals(lastToast())));
		assertEquals("23", praise.getText().toString());
		assertFalse(((java.util.List<?>) SERVER.user("13809000002").get("praised")).contains(301));
		// With no extras at all, the FAQ screen also finishes.
		assertTrue(Robolectric.buildActivity(ActivityFAQDetail.class).setup().get().isFinishing());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 点分享，在弹出的平台里点一个 */
	private static Platform.ShareParams share(Activity a, int platform) {
		// Choosing a platform closes the popup; OnekeyShare.getLastShareParams then returns the
		// parameters of that share.
		a.findViewById(R.id.iv_shared).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(platform).performClick();
		assertFalse(popup.isShowing());
		return OnekeyShare.getLastShareParams();
	}

	@Test
	public void shareSendsTitleSummaryLinkAndImage() {
		ActivityArticleDetail a = open(ActivityArticleDetail.class, 101, 1);
		String summary = "孕吐多在孕6周前后出现，12周后逐渐减轻";
		// The link and image are the same for every article shared here; only the title and text
		// vary.
		String link = "http://h.eqxiu.com/s/tc5HaaGo", image = HttpPack.MAIN_HOST + "/imgs/bmground/Q/icon/icon-180.png";
		Platform.ShareParams p = share(a, R.id.txtWechat);
		assertEquals("孕早期孕吐怎么缓解", p.getTitle());
		assertEquals(summary, p.getText());
		assertEquals(link, p.getUrl());
		assertEquals(image, p.getImageUrl());
		assertEquals(link, share(a, R.id.txtWechatMoments).getUrl());
		p = share(a, R.id.txtQQ);
		// QQ carries the link as its title URL rather than as the URL.
		assertEquals(link, p.getTitleUrl());
		assertEquals(summary, p.getText());
		p = share(a, R.id.txtSinaWeiBo);
		// Weibo takes a single text: the title in corner brackets, two spaces, the summary and
		// then the link with no separator.
		assertEquals("「孕早期孕吐怎么缓解」  " + summary + link, p.getText());
		assertTrue(idleUntil(() -> "分享成功".equals(lastToast())));

		// 问答详情：摘要取问题的前 20 个字；正好 20 个字的问题整句保留
		ActivityFAQDetail faq = open(ActivityFAQDetail.class, 301, 3);
		// The FAQ summary is cut to the first 20 characters of the question, so this longer
		// question loses its tail.
		assertEquals("怀孕两个月了，之前每天都要喝一杯咖啡，现", share(faq, R.id.txtWechat).getText());
		p = share(faq, R.id.txtSinaWeiBo);
		assertEquals("「孕期可以喝咖啡吗」  怀孕两个月了，之前每天都要喝一杯咖啡，现" + link, p.getText());
		assertEquals("宝宝出生第五天，皮肤还是有点黄，正常吗？",
				share(open(ActivityFAQDetail.class, 303, 3), R.id.txtQQ).getText());
	}

	@Test
	public void praiseCountNeverGoesBelowZero() throws Exception {
		// 服务器说已赞而赞数为 0 时，取消点赞显示 0 而不是 -1
		register("13809000003", "pw9");
		logIn("13809000003", "pw9");
		ActivityArticleDetail a = open(ActivityArticleDetail.class, 540, 5);
		TextView praise = a.findViewById(R.id.tv_article_support_count);
		assertEquals("0", praise.getText().toString());
		// Setting the private mIsPraise field makes the screen treat the article as praised while
		// its count is 0, a state the server data here does not give.
		java.lang.reflect.Field f = ActivityArticleDetail.class.getDeclaredField("mIsPraise");
		f.setAccessible(true);
		f.set(a, true);
		praise.performClick();
		assertTrue(idleUntil(() -> "已取消点赞".equals(lastToast())));
		// The decremented count is clamped at zero.
		assertEquals("0", praise.getText().toString());
	}
}
