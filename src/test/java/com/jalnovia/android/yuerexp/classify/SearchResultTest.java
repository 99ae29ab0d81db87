/*
 * Drives the search result screen under Robolectric. open() builds the screen with a keyword, and
 * show() taps a tab button, then waits until that tab's article list holds an expected number of
 * rows. The tests then check row content, which detail screen a row opens, paging, and which tab
 * fragments are hidden. The list helpers (count, rows, label, scrollToEnd, flush, opens) belong to
 * other test classes, so the row counts here depend on the data served to those lists. Tab
 * fragments are found by tag in the support fragment manager after flush() has run.
 */
package com.jalnovia.android.yuerexp.classify;

import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.count;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.flush;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.label;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.rows;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.scrollToEnd;
import static com.jalnovia.android.yuerexp.classify.ListScreensTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBean;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentEncyclopedias;
import com.jalnovia.android.yuerexp.classify.fragment.FragmentExpert;
import com.jalnovia.android.yuerexp.settings.ActivitySettingCenter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchResultTest extends AppTestBase {

	/** The result page as the search page opens it, with the keyword. */
	private static ActivitySearchResult open(String key) {
		// setup() takes the activity through create, start and resume, so the first tab exists
		// before any lookup.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchResult.class)
				.putExtra(Var.Intent_Article_All_Problem, key);
		return Robolectric.buildActivity(ActivitySearchResult.class, it).setup().get();
	}

	/**
	 * Gives null when no fragment with that tag has been added; the tags used here are
	 * ENCYCLOPEDIA, EXPERT, PRACTICE and FAQ.
	 */
	private static Fragment tab(ActivitySearchResult aty, String tag) {
		flush();
		return aty.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps a tab and waits for its list to hold n rows. */
	private static ListView show(ActivitySearchResult aty, int tabId, String tag, int n) {
		// A tabId of 0 means staying on the tab already shown (the encyclopedia tab when the
		// screen opens), so nothing is clicked.
		if (tabId != 0)
			aty.findViewById(tabId).performClick();
		// Throws NullPointerException if the tab was never added or its view is not yet created.
		ListView lv = (ListView) tab(aty, tag).getView().findViewById(R.id.lv_article_list);
		// The list fills asynchronously, so idleUntil waits for the count; the test fails if the
		// count never reaches exactly n.
		assertTrue(idleUntil(() -> count(lv) == n));
		return lv;
	}

	@Test
	public void fourTabsShowTheirKindForTheKeyword() {
		ActivitySearchResult aty = open("孕");
		assertEquals("孕", label(aty, R.id.et_search));
		ListView lv = show(aty, 0, "ENCYCLOPEDIA", 9);
		// Nine encyclopedia rows match the keyword; the last one, at index 8, must contain it in
		// its title.
		assertTrue(((ArticleEncyclopediaOrCaseBean) rows(lv).getItem(8)).getArticle_title().contains("孕"));
		// The last two arguments pair an article id with its kind, as the expert (401, 4) and FAQ
		// (301, 3) rows below also show.
		opens(aty, lv, 0, ActivityArticleDetail.class, 101, 1);

		lv = show(aty, R.id.frame_expert, "EXPERT", 1);
		assertEquals(401, ((ArticleExpertBean) rows(lv).getItem(0)).getArticle_id());
		opens(aty, lv, 0, ActivityArticleDetail.class, 401, 4);
		lv = show(aty, R.id.frame_practice, "PRACTICE", 1);
		// The practice kind comes from Var.Article_Practice_Id rather than a literal.
		opens(aty, lv, 0, ActivityArticleDetail.class, 201, Var.Article_Practice_Id);
		lv = show(aty, R.id.frame_faq, "FAQ", 1);
		assertEquals(301, ((ArticleFAQBean) rows(lv).getItem(0)).getArticle_id());
		// FAQ rows open ActivityFAQDetail, while the other three tabs open ActivityArticleDetail.
		opens(aty, lv, 0, ActivityFAQDetail.class, 301, 3);

		aty.findViewById(R.id.iv_user_icon).performClick();
		assertEquals(ActivitySettingCenter.class.getName(),
				shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchAndKeepTheirPages() throws Exception {
		// An empty keyword matches every article, so the first page fills to its 20 rows.
		ActivitySearchResult aty = open("");
		ListView ency = show(aty, 0, "ENCYCLOPEDIA", 20);
		// Position 20 is one past the 20 data rows, which makes it the footer.
		ency.performItemClick(null, 20, 20); // the load-more footer opens nothing
		assertNull(shadowOf(aty).getNextStartedActivity());
		// Counting starts here, so the first page's request is not included.
		AtomicInteger searches = countRequests();
		scrollToEnd(ency);
		scrollToEnd(ency); // rests at the end again before the page comes: no second request
		// The second page adds 5 rows, for 25 in all.
		show(aty, 0, "ENCYCLOPEDIA", 25);
		settle();
		// settle() runs first so that a late duplicate request would still be counted; exactly one
		// search must have gone out for both scrolls.
		assertEquals(1, searches.get());

		// Five expert rows; the click at position 5 lands on the footer.
		ListView experts = show(aty, R.id.frame_expert, "EXPERT", 5);
		experts.performItemClick(null, 5, 5);
		assertNull(shadowOf(aty).getNextStartedActivity());
		Fragment expert = tab(aty, "EXPERT");
		assertTrue(expert instanceof FragmentExpert);
		// Switching tabs hides the previous fragment instead of removing it.
		assertTrue(tab(aty, "ENCYCLOPEDIA").isHidden());
		assertFalse(expert.isHidden());

		// The encyclopedia tab returns with 25 rows, so its second page was kept and not reloaded
		// back down to 20.
		show(aty, R.id.frame_encyclopedia, "ENCYCLOPEDIA", 25);
		assertTrue(tab(aty, "ENCYCLOPEDIA") instanceof FragmentEncyclopedias);
		assertFalse(tab(aty, "ENCYCLOPEDIA").isHidden());
		assertTrue(expert.isHidden());

		show(aty, R.id.frame_faq, "FAQ", 5);
		show(aty, R.id.frame_expert, "EXPERT", 5);
		// The very same instance returns, so the expert fragment was reused, not recreated.
		assertSame(expert, tab(aty, "EXPERT"));
		assertFalse(expert.isHidden());
		assertTrue(tab(aty, "FAQ").isHidden());
		assertTrue(tab(aty, "ENCYCLOPEDIA").isHidden());
	}
}
