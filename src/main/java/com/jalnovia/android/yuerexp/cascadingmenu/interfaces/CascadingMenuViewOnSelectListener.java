package com.jalnovia.android.yuerexp.cascadingmenu.interfaces;

import com.jalnovia.android.yuerexp.cascadingmenu.entity.MenuItem;

/**
 * 级联菜单选中回调
 */
public interface CascadingMenuViewOnSelectListener {
	/**
	 * @param cascadingType 菜单类型（setCascadingType 设置的值）
	 * @param menuItem 选中的二级菜单项
	 * @param firstMenuPos 一级菜单位置
	 * @param secondMenuPos 二级菜单位置
	 */
	void getValue(int cascadingType, MenuItem menuItem, int firstMenuPos, int secondMenuPos);
}
