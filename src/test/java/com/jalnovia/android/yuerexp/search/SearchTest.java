/*
 * Tests the search screen's history. Each search starts the result page with the trimmed key and
 * saves the key through KJDB, and the history list reloads when the screen resumes. A row searches
 * again, the footer clears everything, and typing filters the rows. stored counts the saved rows
 * straight from the database and rows unwraps the list's header adapter, so the tests can compare
 * what is saved with what is shown.
 */
package com.jalnovia.android.yuerexp.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.AppTestBase;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.classify.ActivitySearchResult;

import org.junit.Test;
import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SearchTest extends AppTestBase {

	/**
	 * Kept so that comeBack can drive the same screen through pause and resume.
	 */
	private ActivityController<ActivitySearch> controller;
	private ActivitySearch aty;
	private ListView history;
	/**
	 * Created lazily on the first count.
	 */
	private KJDB db;

	private void open() {
		controller = Robolectric.buildActivity(ActivitySearch.class).setup();
		aty = controller.get();
		history = (ListView) aty.findViewById(R.id.lv_search_history);
		// setup runs the screen up to resumed, but the history adapter is set later, hence the
		// wait.
		assertTrue(idleUntil(() -> history.getAdapter() != null));
	}

	/** Leaves for the result page and comes back, which reloads the history. */
	private void comeBack() {
		controller.pause().resume();
		final int before = stored();
		// Once the reload is done, the list must show exactly as many rows as are stored.
		assertTrue(idleUntil(() -> rows().getCount() == before));
	}

	private ListAdapter rows() {
		// The list wraps its adapter, so this returns only the history rows, without the footer.
		return ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
	}

	private String row(int i) {
		return ((TextView) rows().getView(i, null, history)).getText().toString();
	}

	private int stored() {
		if (db == null)
			db = KJDB.create();
		// Counts every saved history row, ordered by id.
		return db.findAll(SearchHistoryDB.class, "id").size();
	}

	/** Types the key, taps the search button and checks that the result page is asked for with it. */
	private void search(String key) {
		((EditText) aty.findViewById(R.id.et_search_key)).setText(key);
		aty.findViewById(R.id.btn_search).performClick();
		Intent it = shadowOf(aty).getNextStartedActivity();
		assertEquals(ActivitySearchResult.class.getName(), it.getComponent().getClassName());
		assertEquals(key.trim(), it.getStringExtra(Var.Intent_Article_All_Problem));
	}

	@Test
	public void searchSavesKeyAndHistorySearchesAgain() {
		open();
		search("发烧");
		assertTrue(idleUntil(() -> stored() == 1));
		search("湿疹");
		assertTrue(idleUntil(() -> stored() == 2));
		comeBack();
		assertEquals("湿疹", row(0));
		assertEquals("发烧", row(1));

		// Position 1 is the second row, the older key 发烧, because rows are newest first.
		history.performItemClick(null, 1, 1);
		Intent it = shadowOf(aty).getNextStartedActivity();
		assertEquals(ActivitySearchResult.class.getName(), it.getComponent().getClassName());
		assertEquals("发烧", it.getStringExtra(Var.Intent_Article_All_Problem));

		// The footer sits at the position just after the last row, and its first child clears the
		// history.
		ViewGroup footer = (ViewGroup) history.getAdapter().getView(rows().getCount(), null, history);
		((EditText) aty.findViewById(R.id.et_search_key)).setText("");
		// The shown rows are cleared at once, and the stored ones are gone after the wait.
		footer.getChildAt(0).performClick();
		assertEquals(0, rows().getCount());
		assertTrue(idleUntil(() -> stored() == 0));
	}

	@Test
	public void historyRules() {
		open();
		search("发烧");
		assertTrue(idleUntil(() -> stored() == 1));
		search(" 发烧 "); // the same key again is not saved twice
		search("   "); // an empty key opens the result page but is not saved
		search("it's \"a\"");
		// Only 发烧 and the quoted key are stored: the trimmed repeat and the blank key add nothing,
		// and quotes and apostrophes are kept as typed.
		assertTrue(idleUntil(() -> stored() == 2));
		search("it's \"a\"");
		search("宝宝发烧");
		// Repeating the quoted key adds nothing, so 宝宝发烧 brings the count to 3.
		assertTrue(idleUntil(() -> stored() == 3));
		comeBack();
		assertEquals(3, stored());

		// typing filters the history, newest first, and marks the typed part
		EditText key = (EditText) aty.findViewById(R.id.et_search_key);
		key.setText("发烧");
		// 发烧 matches 宝宝发烧 and 发烧 but not the quoted key.
		assertEquals(2, rows().getCount());
		assertEquals("宝宝发烧", row(0));
		Spanned text = (Spanned) ((TextView) rows().getView(0, null, history)).getText();
		ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, marks.length);
		// The single highlight covers characters 2 to 4, the 发烧 after 宝宝.
		assertEquals(2, text.getSpanStart(marks[0]));
		assertEquals(4, text.getSpanEnd(marks[0]));
		key.setText("it's");
		assertEquals(1, rows().getCount());
		assertEquals("it's \"a\"", row(0));
		key.setText("");
		assertEquals(3, rows().getCount());
	}
}
