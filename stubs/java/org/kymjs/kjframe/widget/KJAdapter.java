/* Stand-in for KJFrame's KJAdapter: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器：每行用 itemLayoutId 的布局，由 convert 填数据。
 * 它是列表的滚动监听，记录是否在滚动（滚动停下时刷新一次，让行按非滚动状态重新填），
 * 滚动事件再转给 addOnScrollListener 设置的监听。
 */
public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	protected boolean isScrolling;
	private AbsListView.OnScrollListener listener;

	public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
		this.mDatas = toList(mDatas);
		this.mItemLayoutId = itemLayoutId;
		view.setOnScrollListener(this);
	}

	/** 换成 datas 并刷新（可以是原来那个集合） */
	public void refresh(Collection<T> datas) {
		mDatas = toList(datas);
		notifyDataSetChanged();
	}

	public void addOnScrollListener(AbsListView.OnScrollListener l) {
		listener = l;
	}

	public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), isScrolling);
		return holder.getConvertView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		isScrolling = scrollState != SCROLL_STATE_IDLE;
		if (!isScrolling) {
			notifyDataSetChanged();
		}
		if (listener != null) {
			listener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener != null) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private static <T> List<T> toList(Collection<T> datas) {
		return datas instanceof List ? (List<T>) datas : new ArrayList<T>(datas);
	}
}
