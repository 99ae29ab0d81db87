/*
 * Feeds the search history list, where each row is a single-line white TextView showing one stored
 * key, with every occurrence of the current search key wrapped in a colored font tag and rendered
 * through Html.fromHtml. ActivitySearch creates it once, then calls reflash with a new key and
 * list, which replaces both references and tells the list to redraw.
 */
package com.jalnovia.android.yuerexp.search;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.Var;

import java.util.List;

/**
 * <p>
 * ClassName SearchHistoryAdapter.java
 * </p>
 * <p>
 * Function: 历史信息适配器
 * </p>
 */

public class SearchHistoryAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; the activity clears this same list in place.
	 */
	private List<SearchHistoryDB> mList = null;
	private Context mContext = null;
	private String mSearchKey = null;

	public SearchHistoryAdapter(Context ct, String key, List<SearchHistoryDB> dbs) {
		this.mContext = ct;
		this.mSearchKey = key;
		this.mList = dbs;
	}

	public void reflash(String key, List<SearchHistoryDB> dbs) {
		this.mSearchKey = key;
		this.mList = dbs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: stored "baby food" with key "food" shows "baby " plainly and "food" in #1FCCCA.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row view is built only when none is recycled; recycled rows keep their styling and
		// only get new text.
		if (convertView == null) {
			TextView tv = new TextView(mContext);
			tv.setSingleLine(true);
			tv.setPadding(Var.dip2px(mContext, 10), Var.dip2px(mContext, 10), Var.dip2px(mContext, 10),
					Var.dip2px(mContext, 10));
			tv.setTextColor(Color.parseColor("#020202"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Var.dip2px(mContext, 9));
			tv.setBackgroundColor(Color.WHITE);
			convertView = tv;
		}
		((TextView) convertView).setText(Html.fromHtml(
				mList.get(position).getHistoryMsg().replace(mSearchKey, String.format("<font color='#1FCCCA'>%s</font>", mSearchKey))));
		return convertView;
	}

}
