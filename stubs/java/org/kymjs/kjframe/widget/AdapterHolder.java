/* Stand-in for KJFrame's AdapterHolder: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** 列表一行的控件缓存，保存在行 View 的 tag 里，随行 View 复用。 */
public class AdapterHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private AdapterHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** convertView 为 null 时加载布局，否则复用它的 AdapterHolder */
	static AdapterHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
		AdapterHolder holder = convertView == null ? new AdapterHolder(parent, layoutId)
				: (AdapterHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}
}
