/*
 * Runs the other list screens (practice cases, FAQs and experts) through the helpers borrowed from
 * EncyclopediasTest. Those helpers wait for a row count, choose from the cascading menus and
 * search by key; the tests then check which detail screen and extras a row tap starts. The file
 * also covers the expert profile and its web link, the category page's two-column layout and text
 * sizes, and the search field's clear icon. Each screen's data comes from the test server, so the
 * expected counts and ids follow its content.
 */
package com.jalnovia.android.yuerexp.classify;

import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.choose;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.count;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.flush;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.label;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.rows;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.searchKey;
import static com.jalnovia.android.yuerexp.classify.EncyclopediasTest.waitRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.article.detail.ActivityArticleDetail;
import com.jalnovia.android.yuerexp.article.detail.ActivityFAQDetail;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;
import com.jalnovia.android.yuerexp.beans.ArticleExpertBean;
import com.jalnovia.android.yuerexp.beans.ArticleFAQBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ListScreensTest extends AppTestBase {

	/** Taps row i and returns the screen it asks for, checking its class, article id and kind. */
	static void opens(Activity aty, ListView lv, int i, Class<?> screen, int id, int kind) {
		// The position is passed as both position and row id; the intent is then taken from the
		// shadow's queue of started activities.
		lv.performItemClick(null, i, i);
		Intent it = shadowOf(aty).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		assertEquals(id, it.getIntExtra(Var.Intent_Article_AtcId, 0));
		assertEquals(kind, it.getIntExtra(Var.Intent_Article_AtcKd, 0));
	}

	@Test
	public void practiceCases() {
		ActivityPractice aty = start(ActivityPractice.class);
		ListView lv = waitRows(aty, 5);
		assertEquals("我家宝宝夜醒的调整经历", ((ArticleEncyclopediaOrCaseBean) rows(lv).getItem(0)).getArticle_title());
		lv.performItemClick(null, 5, 5); // the load-more footer opens nothing
		assertNull(shadowOf(aty).getNextStartedActivity());
		assertTrue(idleUntil(() -> aty.findViewById(R.id.linear_condition_filter).getVisibility() == View.VISIBLE));
		// First-level item 1, child 0 picks the first sub-category, which narrows the list to one
		// row; first-level item 0 then clears the key again.
		choose(aty, R.id.linear_all, 1, 0);
		assertEquals("孕早期", label(aty, R.id.tv_all_disease));
		waitRows(aty, 1);
		choose(aty, R.id.linear_all, 0, 0);
		waitRows(aty, 5);
		choose(aty, R.id.linear_sort, -1, 2);
		// Sort choice 2 reorders the list so that article 201 comes first.
		assertTrue(idleUntil(() -> count(lv) == 5 && ((ArticleEncyclopediaOrCaseBean) rows(lv).getItem(0)).getArticle_id() == 201));
		// Practice rows open the article detail screen with kind Var.Article_Practice_Id.
		opens(aty, lv, 0, ActivityArticleDetail.class, 201, Var.Article_Practice_Id);
	}

	@Test
	public void faqs() {
		ActivityFAQ aty = start(ActivityFAQ.class);
		ListView lv = waitRows(aty, 5);
		assertTrue(idleUntil(() -> aty.findViewById(R.id.linear_condition_filter).getVisibility() == View.VISIBLE));
		// First-level item 3 holds the fever category; its child 0 narrows the FAQ list to one
		// row.
		choose(aty, R.id.linear_all, 3, 0);
		assertEquals("发烧", label(aty, R.id.tv_all_disease));
		waitRows(aty, 1);
		assertEquals("宝宝发烧可以捂汗吗", ((ArticleFAQBean) rows(lv).getItem(0)).getArticle_title());
		choose(aty, R.id.linear_all, 0, 0);
		waitRows(aty, 5);
		choose(aty, R.id.linear_sort, -1, 1);
		assertEquals("人气最高", label(aty, R.id.tv_sort));
		// After sorting by popularity, FAQ 301 is the second row, and it opens the FAQ detail
		// screen with kind 3.
		assertTrue(idleUntil(() -> count(lv) == 5 && ((ArticleFAQBean) rows(lv).getItem(1)).getArticle_id() == 301));
		opens(aty, lv, 1, ActivityFAQDetail.class, 301, 3);
		lv.performItemClick(null, 5, 5); // the load-more footer opens nothing
		assertNull(shadowOf(aty).getNextStartedActivity());
	}

	@Test
	public void expertsAndTheirProfileLink() {
		ActivityExpert aty;
		synchronized (SERVER) { // the user searches before the first page has come: only the search's rows show
			aty = start(ActivityExpert.class);
			searchKey(aty, "王建华");
		}
		ListView lv = waitRows(aty, 1);
		settle();
		// After settling, the late first page has added no rows to the search's single row.
		assertEquals(1, count(lv));
		// An empty search shows the unfiltered five rows again.
		searchKey(aty, "");
		waitRows(aty, 5);
		lv.performItemClick(null, 5, 5); // the load-more footer opens nothing
		assertNull(shadowOf(aty).getNextStartedActivity());
		assertTrue(idleUntil(() -> aty.findViewById(R.id.linear_condition_filter).getVisibility() == View.VISIBLE));
		choose(aty, R.id.linear_source, -1, 2);
		// Source choice 2 is sent as a filter, and every remaining row belongs to that hospital.
		assertEquals("市妇幼保健院", label(aty, R.id.tv_source));
		waitRows(aty, 2);
		for (int i = 0; i < 2; i++)
			assertEquals("市妇幼保健院", ((ArticleExpertBean) rows(lv).getItem(i)).getHospital_name());
		opens(aty, lv, 0, ActivityArticleDetail.class, 401, 4);

		// Tapping a row's doctor picture, not the row, opens the expert profile.
		rows(lv).getView(0, null, lv).findViewById(R.id.iv_doctor_pic).performClick();
		ActivityExpertProfile profile = follow(aty, ActivityExpertProfile.class);
		assertTrue(label(profile, R.id.tv_expert_name).contains("王建华"));
		// The profile shows the expert's web address as text; tapping it opens a WebView screen
		// that loads the same address.
		assertEquals("http://www.example.com/experts/401", label(profile, R.id.article_web_source));
		profile.findViewById(R.id.article_web_source).performClick();
		ActivityExpertThirdPartLink link = follow(profile, ActivityExpertThirdPartLink.class);
		WebView wv = (WebView) link.findViewById(R.id.wv_third_part_link);
		assertEquals("http://www.example.com/experts/401", shadowOf(wv).getLastLoadedUrl());
		// an expert without a head image name: the profile shows the rest
		((ArticleExpertBean) rows(lv).getItem(0)).setExpert_headImg(null);
		rows(lv).getView(0, null, lv).findViewById(R.id.iv_doctor_pic).performClick();
		// Even without the head image name, the profile opens and shows the name.
		assertTrue(label(follow(aty, ActivityExpertProfile.class), R.id.tv_expert_name).contains("王建华"));

		choose(aty, R.id.linear_source, -1, 1); // "no limit": no FT
		waitRows(aty, 5);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void categoryPageOpensSearchForAChild() {
		// This test runs under the xhdpi qualifier, so pixel sizes below are twice their dp
		// values.
		ActivityCategory aty = start(ActivityCategory.class);
		assertTrue(idleUntil(() -> aty.findViewById(R.id.linear_context).getVisibility() == View.VISIBLE));
		RadioGroup left = (RadioGroup) aty.findViewById(R.id.rg_left_menu);
		ViewGroup right = (ViewGroup) aty.findViewById(R.id.cpl_problems);
		assertEquals(4, left.getChildCount());
		assertEquals("孕期保健", ((RadioButton) left.getChildAt(0)).getText().toString());
		assertTrue(((RadioButton) left.getChildAt(0)).isChecked());
		assertEquals(24f, ((RadioButton) left.getChildAt(0)).getTextSize(), 0.01f); // 12dp at twice the density
		// The first left entry is checked on start, and its three children fill the right column.
		assertEquals(3, right.getChildCount());
		assertEquals("孕早期", ((TextView) right.getChildAt(0)).getText().toString());
		float size = aty.getResources().getDimension(R.dimen.category_text_size); // as large as the dimension says, not twice that
		assertTrue(idleUntil(() -> ((TextView) right.getChildAt(0)).getTextSize() == size));
		// Tapping the third left entry swaps the right column for its four children.
		left.getChildAt(2).performClick();
		assertEquals(4, right.getChildCount());
		right.getChildAt(0).performClick();
		Intent it = shadowOf(aty).getNextStartedActivity();
		assertEquals(ActivitySearchResult.class.getName(), it.getComponent().getClassName());
		// A child tap opens the search result screen with the child's name as the problem extra.
		assertEquals("发烧", it.getStringExtra(Var.Intent_Article_All_Problem));
	}

	@Test
	public void searchFieldClearIconEmptiesIt() {
		ActivityFAQ aty = start(ActivityFAQ.class);
		EditText search = (EditText) aty.findViewById(R.id.et_search);
		search.requestFocus();
		// Index 2 of the compound drawables is the right-hand one: there is no clear icon while
		// the field is empty.
		assertNull(search.getCompoundDrawables()[2]);
		search.setText("发烧");
		assertNotNull(search.getCompoundDrawables()[2]);
		assertNotNull(search.getCompoundDrawables()[0]); // the caller's search icon stays
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP 5 pixels from the right edge lands on the clear icon and empties the field,
		// which removes the icon again.
		search.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, search.getWidth() - 5, 5, 0));
		assertEquals("", search.getText().toString());
		assertNull(search.getCompoundDrawables()[2]);
		// Runs the work the touch left on the main looper before the test ends.
		flush();
	}
}
