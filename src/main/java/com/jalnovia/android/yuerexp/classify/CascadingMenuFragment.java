/*
 * Builds a two-column menu in code, with top-level items on the left and the children of the
 * expanded item on the right. The setters only store values that onCreateView reads once, so they
 * must be called before the view is created. Expanding a left item changes only showingFirstPos.
 * The committed pair firstMenuPos/secondMenuPos changes only when a right item is tapped, which
 * reports it to the listener, and creation restores that pair.
 */
package com.jalnovia.android.yuerexp.classify;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.cascadingmenu.entity.MenuItem;
import com.jalnovia.android.yuerexp.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;

import java.util.ArrayList;

/**
 * 二级级联菜单：左边一级菜单，右边是选中一级项的子菜单；点子菜单项时回调 getValue。
 * 视图在代码中创建，不需要布局文件。
 */
public class CascadingMenuFragment extends Fragment {

	/**
	 * Starts empty so that onCreateView still works when setMenuItems is never called.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private int cascadingType;
	private boolean isFirstMenuHidden = false;
	/** 上次选中的位置 */
	private int firstMenuPos = 0, secondMenuPos = 0;
	/** 当前展开的一级菜单位置 */
	private int showingFirstPos = 0;
	/**
	 * Read only in onCreateView: true makes the root exactly menuHeight pixels tall, while false
	 * wraps its content.
	 */
	private boolean isFixedHeight = false;
	private int menuHeight = 0;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

	private ListView firstMenu_lv;
	private ListView secondMenu_lv;
	private ArrayAdapter<MenuItem> secondAdapter;

	public void setMenuItems(ArrayList<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}

	public void setCascadingType(int cascadingType) {
		this.cascadingType = cascadingType;
	}

	/** 只显示二级菜单 */
	public void hideFirstMenu() {
		isFirstMenuHidden = true;
	}

	public void setSelectionPosition(int firstMenuPos, int secondMenuPos) {
		this.firstMenuPos = firstMenuPos;
		this.secondMenuPos = secondMenuPos;
	}

	/**
	 * @param isFixedHeight true 时菜单高度固定为 height（px），否则随内容
	 */
	public void setMenuHeight(boolean isFixedHeight, int height) {
		this.isFixedHeight = isFixedHeight;
		this.menuHeight = height;
	}

	public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.menuViewOnSelectListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ct = getActivity();
		LinearLayout root = new LinearLayout(ct);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				isFixedHeight ? menuHeight : ViewGroup.LayoutParams.WRAP_CONTENT));

		firstMenu_lv = new ListView(ct);
		firstMenu_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		firstMenu_lv.setBackgroundColor(Color.parseColor("#F2F2F2"));
		ArrayAdapter<MenuItem> firstAdapter = createAdapter(ct);
		firstAdapter.addAll(menuItems);
		firstMenu_lv.setAdapter(firstAdapter);
		// Width 0 with weight 1 splits the row into two equal columns. A GONE first list drops out
		// of the weighting, so the second list then takes the full width.
		root.addView(firstMenu_lv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		if (isFirstMenuHidden) {
			firstMenu_lv.setVisibility(View.GONE);
		}

		secondMenu_lv = new ListView(ct);
		secondMenu_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		secondAdapter = createAdapter(ct);
		secondMenu_lv.setAdapter(secondAdapter);
		root.addView(secondMenu_lv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

		firstMenu_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showSecondMenu(position);
			}
		});
		secondMenu_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only here does the expanded top item become the committed one, paired with the
				// tapped child.
				firstMenuPos = showingFirstPos;
				secondMenuPos = position;
				if (menuViewOnSelectListener != null) {
					// The listener may be unset, in which case the selection is stored but not
					// reported.
					menuViewOnSelectListener.getValue(cascadingType, secondAdapter.getItem(position), firstMenuPos, secondMenuPos);
				}
			}
		});

		// Restores the last committed top item. For example, firstMenuPos 3 with 2 items skips
		// this, leaving the right list empty and nothing checked.
		if (firstMenuPos < menuItems.size()) {
			showSecondMenu(firstMenuPos);
		}
		return root;
	}

	/** 展开一级菜单第 position 项的子菜单，回到上次选中的一级项时标出上次选中的子项 */
	private void showSecondMenu(int position) {
		showingFirstPos = position;
		firstMenu_lv.setItemChecked(position, true);
		secondAdapter.clear();
		MenuItem item = menuItems.get(position);
		// Children are shown only when both the flag is set and the list is non-null; otherwise
		// the right list stays empty.
		if (item.hasChildren() && item.getChildren() != null) {
			secondAdapter.addAll(item.getChildren());
		}
		// Drops the check left over from the previously expanded item's children, whose positions
		// no longer apply.
		secondMenu_lv.clearChoices();
		// Marks a child only when re-expanding the committed top item. With (1, 2) committed,
		// expanding 0 checks nothing, and returning to 1 checks row 2 if item 1 has at least three
		// children.
		if (position == firstMenuPos && secondMenuPos < secondAdapter.getCount()) {
			secondMenu_lv.setItemChecked(secondMenuPos, true);
			secondMenu_lv.setSelection(secondMenuPos);
		}
	}

	/** 菜单项显示名称，选中项用主题色 */
	private ArrayAdapter<MenuItem> createAdapter(Context ct) {
		return new ArrayAdapter<MenuItem>(ct, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base view shows toString, which for MenuItem is its name.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				// parent is the ListView using this adapter, so each column colours its rows by
				// its own checked state.
				boolean isChecked = ((ListView) parent).isItemChecked(position);
				tv.setTextColor(isChecked ? Color.parseColor("#1FCCCA") : Color.parseColor("#333333"));
				return tv;
			}
		};
	}
}
