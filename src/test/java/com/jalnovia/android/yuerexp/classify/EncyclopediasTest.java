package com.jalnovia.android.yuerexp.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class EncyclopediasTest extends AppTestBase {

	/** The rows the list's own adapter holds (without the load-more footer). */
	static ListAdapter rows(ListView lv) {
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static int count(ListView lv) {
		return rows(lv) == null ? 0 : rows(lv).getCount();
	}

	static ListView waitRows(Activity aty, final int n) {
		final ListView lv = (ListView) aty.findViewById(R.id.lv_article_list);
		assertTrue(idleUntil(() -> count(lv) == n && lv.getVisibility() == View.VISIBLE));
		assertEquals(n, count(lv));
		return lv;
	}

	/** Scrolls to the list's end as a person would: the list reports the last rows on screen, then rests. */
	static void scrollToEnd(ListView lv) {
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) rows(lv);
		int n = lv.getAdapter().getCount();
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		l.onScroll(lv, n - 6, 6, n);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs what is due on the main looper (a fragment transaction, a click's work). */
	static void flush() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The open cascading menu: its two lists, first level and children. */
	static ViewGroup menu(FragmentActivity aty) {
		ViewGroup g = (ViewGroup) aty.getSupportFragmentManager().findFragmentById(R.id.liner).getView();
		while (!(g.getChildAt(0) instanceof ListView))
			g = (ViewGroup) g.getChildAt(0);
		return g;
	}

	/** Taps a menu bar entry and then the child (and first-level item, if shown) of the menu it opens. */
	static void choose(FragmentActivity aty, int barId, int first, int second) {
		aty.findViewById(barId).performClick();
		flush();
		ViewGroup menu = menu(aty);
		ListView firstLv = (ListView) menu.getChildAt(0), secondLv = (ListView) menu.getChildAt(1);
		if (first >= 0)
			firstLv.performItemClick(null, first, first);
		secondLv.performItemClick(null, second, second);
		flush();
	}

	/** Types into the search field (it has the focus) and presses the keyboard's search key. */
	static void searchKey(Activity aty, String key) {
		EditText search = (EditText) aty.findViewById(R.id.et_search);
		search.requestFocus();
		shadowOf(aty).setCurrentFocus(search);
		search.setText(key);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String label(Activity aty, int id) {
		return ((TextView) aty.findViewById(id)).getText().toString();
	}

	@Test
	public void listPagesSearchesAndOpensArticle() throws Exception {
		ActivityEncyclopedias aty = start(ActivityEncyclopedias.class);
		ListView lv = waitRows(aty, 20);
		lv.performItemClick(null, 20, 20); // the load-more footer: nothing opens, the screen stays
		assertNull(shadowOf(aty).getNextStartedActivity());
		assertFalse(aty.isFinishing());
		// the next page fails: it is asked for again, once however often the list rests at its end
		serverHandler(DOWN);
		scrollToEnd(lv);
		settle();
		AtomicInteger searches = countRequests();
		scrollToEnd(lv);
		scrollToEnd(lv);
		waitRows(aty, 25);
		settle();
		assertEquals(1, searches.get());

		searchKey(aty, "孕吐");
		waitRows(aty, 1);
		ArticleEncyclopediaOrCaseBean row = (ArticleEncyclopediaOrCaseBean) rows(lv).getItem(0);
		assertEquals("孕早期孕吐怎么缓解", row.getArticle_title());

		lv.performItemClick(null, 0, 0);
		Intent it = shadowOf(aty).getNextStartedActivity();
		assertEquals(ActivityArticleDetail.class.getName(), it.getComponent().getClassName());
		assertEquals(101, it.getIntExtra(Var.Intent_Article_AtcId, 0));
		assertEquals(1, it.getIntExtra(Var.Intent_Article_AtcKd, 0));
	}

	static int firstId(ListView lv) {
		return ((ArticleEncyclopediaOrCaseBean) rows(lv).getItem(0)).getArticle_id();
	}

	/** Paging ends at a short page; each menu choice starts again from page 0 with its key, SORTMD or FT. */
	@Test
	public void menusResetPagingAndSetTheirKeys() {
		ActivityEncyclopedias aty = start(ActivityEncyclopedias.class);
		ListView lv = waitRows(aty, 20);
		View filterBar = aty.findViewById(R.id.linear_condition_filter);
		assertTrue(idleUntil(() -> filterBar.getVisibility() == View.VISIBLE));
		View more = ((HeaderViewListAdapter) lv.getAdapter()).getView(20, null, lv);
		scrollToEnd(lv);
		assertEquals(View.VISIBLE, more.getVisibility());
		waitRows(aty, 25);
		assertEquals(View.GONE, more.getVisibility());
		scrollToEnd(lv); // the short page was the last: no further request
		assertEquals(View.GONE, more.getVisibility());

		// the category menu: "all" first, then the stand-in's categories; a child is the new key
		searchKey(aty, "孕");
		waitRows(aty, 9);
		aty.findViewById(R.id.linear_all).performClick();
		flush();
		ViewGroup menu = menu(aty);
		ListAdapter firstLevel = ((ListView) menu.getChildAt(0)).getAdapter();
		assertEquals(5, firstLevel.getCount());
		assertEquals("全部", firstLevel.getItem(0).toString());
		assertEquals("孕期保健", firstLevel.getItem(1).toString());
		aty.findViewById(R.id.v_partition).performClick();
		flush();
		choose(aty, R.id.linear_all, 1, 0);
		assertEquals("孕早期", label(aty, R.id.tv_all_disease));
		assertEquals("", ((EditText) aty.findViewById(R.id.et_search)).getText().toString());
		waitRows(aty, 3);
		choose(aty, R.id.linear_all, 0, 0); // "all" means no key
		waitRows(aty, 20);

		// sort labels give SORTMD 2 (most praised) and 3 (most collected); the list starts again at page 0
		scrollToEnd(lv);
		waitRows(aty, 25);
		choose(aty, R.id.linear_sort, -1, 1);
		assertEquals("人气最高", label(aty, R.id.tv_sort));
		waitRows(aty, 20);
		assertEquals(104, firstId(lv));
		choose(aty, R.id.linear_sort, -1, 2);
		assertTrue(idleUntil(() -> count(lv) == 20 && firstId(lv) == 103));
		choose(aty, R.id.linear_sort, -1, 0);
		assertTrue(idleUntil(() -> count(lv) == 20 && firstId(lv) == 101));

		// a source is sent as FT; the two heading labels mean no source
		choose(aty, R.id.linear_source, -1, 2);
		assertEquals("育儿百科", label(aty, R.id.tv_source));
		waitRows(aty, 9);
		for (int i = 0; i < 9; i++)
			assertEquals("育儿百科", ((ArticleEncyclopediaOrCaseBean) rows(lv).getItem(i)).getArticle_site());
		choose(aty, R.id.linear_source, -1, 1);
		waitRows(aty, 20);
		choose(aty, R.id.linear_source, -1, 3);
		waitRows(aty, 8);
		choose(aty, R.id.linear_source, -1, 0);
		waitRows(aty, 20);
	}
}
