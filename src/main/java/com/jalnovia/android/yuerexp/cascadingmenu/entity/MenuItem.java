/*
 * Read-only node of a cascading menu holding a display name, a flag and a child list, with
 * toString returning the name so list adapters show it.
 */
package com.jalnovia.android.yuerexp.cascadingmenu.entity;

import java.util.ArrayList;

/**
 * 级联菜单的一项：名称及其下一级菜单项。
 */
public class MenuItem {
	/**
	 * Stored on its own and not derived from children, so callers such as showSecondMenu check
	 * both.
	 */
	private boolean hasChildren;
	private String name;
	private ArrayList<MenuItem> children;

	public MenuItem(boolean hasChildren, String name, ArrayList<MenuItem> children) {
		this.hasChildren = hasChildren;
		this.name = name;
		this.children = children;
	}

	public boolean hasChildren() {
		return hasChildren;
	}

	public String getName() {
		return name;
	}

	public ArrayList<MenuItem> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return name;
	}
}
