/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and
 * non-empty, recomputing the slot on every text or focus change. A touch released over that icon
 * empties the field. The left, top and bottom drawables are passed back unchanged each time the
 * slot is set.
 */
package com.jalnovia.android.yuerexp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点图标清空内容。
 * 左侧图标由调用者用 setCompoundDrawables 设置，这里保持不变。
 */
public class EditTextWithClear extends EditText {

	private Drawable mClearDrawable;

	public EditTextWithClear(Context context) {
		super(context);
		init();
	}

	public EditTextWithClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Converts 18 dp to pixels with rounding: density 2.0 gives 36.5, so 36, and density 1.5
		// gives 27.
		int size = (int) (getResources().getDisplayMetrics().density * 18 + 0.5f);
		// setCompoundDrawables uses these bounds as given, so they must be set before the icon is
		// ever shown.
		mClearDrawable.setBounds(0, 0, size, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 父类构造时就会调用，那时图标还没创建
		if (mClearDrawable != null) {
			updateClearIcon();
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	/** 有焦点且有内容时显示清除图标 */
	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = (isFocused() && length() > 0) ? mClearDrawable : null;
		// The reference comparison skips a redundant setCompoundDrawables, and the relayout it
		// causes, on keystrokes that don't change the icon's state.
		if (drawables[2] != right) {
			setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counts as a tap on the icon when released inside a strip of icon width plus right
		// padding at the right edge. For width 600, padding 20 and icon 36, that means x of 544 or
		// more.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
			// Clearing the text fires onTextChanged, which hides the icon again.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
