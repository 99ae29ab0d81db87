/*
 * Holds one position per menu level in a two-level menu. The positions start at zero with the
 * no-argument constructor and can be set separately or together through setMenuPos.
 */
package com.jalnovia.android.yuerexp.classify;

public class CascadingMenuPosition {
	private int firstMenuPos, secondMenuPos;//记录点击的位置

	public CascadingMenuPosition() {
	}

	public CascadingMenuPosition(int firstPos, int secondPos) {
		this.firstMenuPos = firstPos;
		this.secondMenuPos = secondPos;
	}

	public int getFirstMenuPos() {
		return firstMenuPos;
	}

	public void setFirstMenuPos(int firstMenuPos) {
		this.firstMenuPos = firstMenuPos;
	}

	public int getSecondMenuPos() {
		return secondMenuPos;
	}

	public void setSecondMenuPos(int secondMenuPos) {
		this.secondMenuPos = secondMenuPos;
	}

	public void setMenuPos(int first, int second) {
		this.firstMenuPos = first;
		this.secondMenuPos = second;
	}

}
