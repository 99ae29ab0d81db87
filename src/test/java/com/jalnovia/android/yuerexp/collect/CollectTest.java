/*
 * Tests the collection list. Articles are collected through the server with the logged-in
 * session's cookie. ActivityCollect's rows are then read through its CollectAdapter, unwrapped
 * from the HeaderViewListAdapter that the list view wraps it in. The first test reaches the screen
 * from home through settings, then checks row text and which detail screen each row opens. The
 * second opens the screen directly and drives paging by calling the adapter's scroll callbacks. It
 * switches the server handler between DOWN and SERVER, replays screen resumes, and filters by
 * title.
 */
package com.jalnovia.android.yuerexp.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CollectTest extends AppTestBase {

	/** 以已登录的会话收藏文章（同详情页的收藏键发的请求） */
	private static void collect(int id, int kind) throws Exception {
		// The cookie is read from the HTTP client's config, so this only stores anything after a
		// login has set a session; id and kind are sent as strings.
		serverPost("/articleManage/articleStore.action", HttpPack.KjHttp().getConfig().getCookieString(),
				"articleId", "" + id, "articleClass", "" + kind);
	}

	private static CollectAdapter adapter(ListView list) {
		// Null until the screen sets its adapter, which is why the waits below test for null
		// first.
		return list.getAdapter() == null ? null : (CollectAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String row(ListView list, int pos, int id) {
		// Builds a fresh row view for the position instead of reading a laid-out child, so any row
		// can be checked whether or not it is on screen.
		View v = adapter(list).getView(pos, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void collectListsArticlesAndOpensTheirDetail() throws Exception {
		register("13810000101", "pw10");
		ActivityHome home = logIn("13810000101", "pw10");
		collect(101, 1);
		collect(301, 3);
		collect(401, 4);
		home.findViewById(R.id.iv_user_icon).performClick();
		ActivitySettingCenter s = follow(home, ActivitySettingCenter.class);
		s.findViewById(R.id.relative_collect).performClick();
		ActivityCollect c = follow(s, ActivityCollect.class);
		ListView list = c.findViewById(R.id.lv_collect);
		// The list fills asynchronously; three collected articles give three rows.
		assertTrue(idleUntil(() -> adapter(list) != null && adapter(list).getCount() == 3));
		// Rows come newest first: row 0 is 401 (expert), row 1 is 301 (FAQ), row 2 is 101.
		assertEquals("王建华谈孕期营养与体重管理", row(list, 0, R.id.tv_article_title));
		assertEquals("专家解读", row(list, 0, R.id.tv_article_type));
		// The collect date is shown as today's date in yyyyMMdd form.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), row(list, 0, R.id.tv_article_collect_date));
		assertEquals("常见问题", row(list, 1, R.id.tv_article_type));

		// 问答（3）开问答详情，其余开文章详情，带上 id 和类别
		list.performItemClick(null, 1, 1);
		Intent it = shadowOf(c).getNextStartedActivity();
		assertEquals(ActivityFAQDetail.class.getName(), it.getComponent().getClassName());
		assertEquals(301, it.getIntExtra(Var.Intent_Article_AtcId, 0));
		assertEquals(3, it.getIntExtra(Var.Intent_Article_AtcKd, 0));
		// Row 0 holds the expert article, so kind 4 goes with ActivityArticleDetail.
		list.performItemClick(null, 0, 0);
		it = shadowOf(c).getNextStartedActivity();
		assertEquals(ActivityArticleDetail.class.getName(), it.getComponent().getClassName());
		assertEquals(4, it.getIntExtra(Var.Intent_Article_AtcKd, 0));
		// Row 2 is article 101 of kind 1, which also opens the article detail.
		list.performItemClick(null, 2, 2);
		assertEquals(ActivityArticleDetail.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectPagesByTwentyAndFiltersByTitle() throws Exception {
		register("13810000102", "pw10");
		logIn("13810000102", "pw10");
		// 22 articles, ids 101 to 122: a first page of 20 leaves 2 for page two.
		for (int id = 101; id <= 122; id++) {
			collect(id, 1);
		}
		// Opened directly instead of through settings, which needs only the stored login.
		ActivityController<ActivityCollect> controller = Robolectric.buildActivity(ActivityCollect.class).setup();
		ActivityCollect c = controller.get();
		ListView list = c.findViewById(R.id.lv_collect);
		assertTrue(idleUntil(() -> adapter(list) != null && adapter(list).getCount() == 20));
		// 滚到最后一行停下：取下一页，不足 20 条即到底；取失败的那页下次再取
		adapter(list).onScroll(list, 0, 21, 21);
		// With the handler set to DOWN this request fails, so the count stays at 20.
		serverHandler(DOWN);
		adapter(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		serverHandler(SERVER);
		// After the failure the same scroll asks again, and now gets the two remaining rows: 22.
		adapter(list).onScroll(list, 0, 21, 21);
		adapter(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(idleUntil(() -> adapter(list).getCount() == 22));
		// 第 0 页未到就离开又回来：只用最后那次的应答
		synchronized (SERVER) {
			controller.pause().resume();
			controller.pause().resume();
		}
		// After the resumes the list holds page 0 again, 20 rows instead of 22; settle() then lets
		// any later reply arrive before the count is checked once more.
		assertTrue(idleUntil(() -> adapter(list).getCount() == 20));
		settle();
		assertEquals(20, adapter(list).getCount());
		adapter(list).onScroll(list, 0, 21, 21);
		adapter(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(idleUntil(() -> adapter(list).getCount() == 22));
		// Index 21 is the last row of page two.
		assertEquals("孕早期孕吐怎么缓解", adapter(list).getItem(21).getArticle_title());

		// 标题筛选只在已取到的条目里找，清空后恢复全部
		EditText search = c.findViewById(R.id.et_search);
		search.setText("孕早期");
		// The filter applies on setText without a wait: three of the 22 loaded titles contain the
		// phrase.
		assertEquals(3, adapter(list).getCount());
		assertEquals("孕早期出血要紧吗", adapter(list).getItem(0).getArticle_title());
		search.setText("辅食");
		assertEquals(1, adapter(list).getCount());
		search.setText("");
		// An empty filter brings back all 22 loaded rows, not only the first page.
		assertEquals(22, adapter(list).getCount());
	}
}
