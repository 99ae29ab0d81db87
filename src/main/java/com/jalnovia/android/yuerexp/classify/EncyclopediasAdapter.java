/*
 * Fills each list row with a running serial number and an article title in which every occurrence
 * of the search key is shown in color. Rows alternate between a white and a gray background. The
 * key can be replaced later through setSearchKey, and either way an empty or null key is swapped
 * for a random UUID.
 */
package com.jalnovia.android.yuerexp.classify;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.beans.ArticleEncyclopediaOrCaseBean;

import java.util.Collection;
import java.util.UUID;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class EncyclopediasAdapter extends KJAdapter<ArticleEncyclopediaOrCaseBean> {

	private String mSearchKey = "";// 搜索词

	/**
	 * 构造器
	 * 
	 * @param view
	 * @param mDatas
	 * @param itemLayoutId
	 * @param searchKey 搜索词
	 */
	public EncyclopediasAdapter(AbsListView view, Collection<ArticleEncyclopediaOrCaseBean> mDatas, int itemLayoutId, String searchKey) {
		super(view, mDatas, itemLayoutId);

		// String.replace with an empty target would insert the color tag between every character
		// of the title, so an empty key becomes a random UUID that will practically never appear
		// in a title.
		if (searchKey == null || TextUtils.isEmpty(searchKey))
			mSearchKey = UUID.randomUUID().toString();
		else
			mSearchKey = searchKey;
	}

	public void setSearchKey(String searchKey) {
		if (searchKey == null || TextUtils.isEmpty(searchKey))
			mSearchKey = UUID.randomUUID().toString();
		else
			mSearchKey = searchKey;
	}

	@Override
	public void convert(AdapterHolder helper, final ArticleEncyclopediaOrCaseBean item, boolean isScrolling) {
		try {

			// Positions are zero-based, so the row at position 0 shows 1.
			helper.setText(R.id.tv_serial_num, String.format("%d", helper.getPosition() + 1));
			((TextView) helper.getView(R.id.tv_title)).setText(Html.fromHtml(item.getArticle_title().replace(mSearchKey,
					String.format("<font color='#1FCCCA'>%s</font>", mSearchKey))));

			// Even positions get white and odd ones light gray, so row 1 is white, row 2 gray, and
			// so on.
			if (helper.getPosition() % 2 == 0)
				helper.getConvertView().setBackgroundColor(Color.WHITE);
			else
				helper.getConvertView().setBackgroundColor(Color.parseColor("#DCDCDC"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addOnScrollListener(AbsListView.OnScrollListener listener) {
		super.addOnScrollListener(listener);
	}

}
