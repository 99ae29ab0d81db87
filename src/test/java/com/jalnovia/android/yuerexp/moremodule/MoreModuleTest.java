/*
 * Exercises the home screen's topic bar and article rows and the paged "show more" list. It waits
 * for the bar and rows to load, switches topics, and opens an article. It then pages the more list
 * through its scroll listener, once with the server handler swapped to DOWN so the page request
 * fails, and once with SERVER restored.
 */
package com.jalnovia.android.yuerexp.moremodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.home.HomeTestBase;
import com.jalnovia.android.yuerexp.home.beans.TopicDetailInfo;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MoreModuleTest extends HomeTestBase {

	/**
	 * Reads the title of the i-th article row, so rows can be compared before and after a topic
	 * switch.
	 */
	private static String title(ViewGroup rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_topic_title)).getText().toString();
	}

	/** The topic bar, a topic's first 4 articles, switching topics, an article, "show more" paging 20. */
	@Test
	public void topicBarArticlesAndShowMore() throws Exception {
		ActivityHome home = loggedIn("13806000201", "-1", day(100), day(0), 1, "", 2).get();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.mhsb_module_navigation);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.linear_topic_item);
		// The three bar entries are the two topics plus the trailing 添加 item, and four rows is the
		// first topic's article limit.
		assertTrue(idleUntil(() -> bar.getChildCount() == 3 && rows.getChildCount() == 4));
		String names = "";
		for (int i = 0; i < 3; i++) names += ((TextView) bar.getChildAt(i).findViewById(R.id.tv_item_name)).getText() + " ";
		assertEquals("热门推荐 孕期营养 添加 ", names);
		// Kept to prove that switching back to the first topic restores the same list.
		String first = title(rows, 0);

		// 孕期营养 holds 3 articles: the fourth row goes away
		bar.getChildAt(1).findViewById(R.id.relative_module).performClick();
		assertTrue(idleUntil(() -> title(rows, 0).equals("孕期每天该吃多少蔬菜水果")));
		assertEquals(View.GONE, rows.getChildAt(3).getVisibility());
		bar.getChildAt(0).findViewById(R.id.relative_module).performClick();
		// Switching back restores the first title without waiting, and the fourth row shows again.
		assertEquals(first, title(rows, 0));
		assertEquals(View.VISIBLE, rows.getChildAt(3).getVisibility());

		rows.getChildAt(1).performClick();
		ActivityArticleDetail detail = follow(home, ActivityArticleDetail.class);
		// The second row of the first topic opens article 521 of kind 5, passed as intent extras.
		assertEquals(5, detail.getIntent().getIntExtra(Var.Intent_Article_AtcKd, 0));
		assertEquals(521, detail.getIntent().getIntExtra(Var.Intent_Article_AtcId, 0));

		home.findViewById(R.id.tv_show_more).performClick();
		ActivityMoreModule more = follow(home, ActivityMoreModule.class);
		ListView list = (ListView) more.findViewById(R.id.lv_article_list);
		// The 21 entries are the first page of 20 articles plus the load-more footer.
		assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21));
		assertEquals(first, ((TopicDetailInfo) list.getItemAtPosition(0)).getArticle_title());
		// Position 20 is the footer, so clicking it must not open an article.
		shadowOf(list).performItemClick(20); // the load-more footer opens nothing
		assertNull(shadowOf(more).getNextStartedActivity());
		// the user scrolls to the end of the 20 and stops: the next page (the last 5) comes, after
		// one that failed
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// 12 as first visible plus 9 visible reaches the total of 21, so the list counts as
		// scrolled to its end. The idle state that follows triggers the next page request.
		scroll.onScroll(list, 12, 9, 21);
		// With the handler set to DOWN the first request fails. settle lets it finish before the
		// real server comes back, and then the same scroll is replayed.
		serverHandler(DOWN);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		serverHandler(SERVER);
		scroll.onScroll(list, 12, 9, 21);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The 26 entries are 25 articles plus the footer. This shows the failed page added nothing
		// and the retry brought the last 5.
		assertTrue(idleUntil(() -> list.getAdapter().getCount() == 26));
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < 25; i++) ids.add(((TopicDetailInfo) list.getItemAtPosition(i)).getArticle_id());
		assertEquals(25, ids.size()); // 25 different articles
		// Once the last page is in, the footer view at position 25 is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(25, null, list).getVisibility()); // the footer
		// Position 20 is now the first article of the second page rather than the footer, so it
		// opens a detail page.
		shadowOf(list).performItemClick(20);
		assertEquals(5, follow(more, ActivityArticleDetail.class).getIntent().getIntExtra(Var.Intent_Article_AtcKd, 0));
	}
}
