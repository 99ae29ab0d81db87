/*
 * Arranges children in a two-column grid of cells 40 dp high, with a 2 dp margin around and
 * between them. onMeasure gives each child half the width less the margins and sizes the group to
 * hold every row. onLayout then walks the children in order, filling the left cell and then the
 * right, and starts a new row at each even index after the first.
 */
package com.jalnovia.android.yuerexp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovia.android.yuerexp.Var;

public class ModulePermutationViewGroup extends ViewGroup {
	/**
	 * Margin in dp, applied before the first column, between the columns and above each row.
	 */
	private final int childViewMargin = 2;
	private final int childViewHeight = 40;

	public ModulePermutationViewGroup(Context ct, AttributeSet attr) {
		super(ct, attr);
	}
	
	public ModulePermutationViewGroup(Context ct) {
		this(ct, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		// Each cell is half of the width less the two margins laid out in a row (before and
		// between the cells): 720px with a 2dp margin of 4px gives 356px.
		int childWidth = (getMeasuredWidth() - Var.dip2px(getContext(), childViewMargin) * 2) / 2;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childView.measure(
					MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Var.dip2px(getContext(), childViewHeight), MeasureSpec.EXACTLY));
		}
		// Height is rows times (40 + 2 * 2) dp: 5 children make 3 rows, which is 132 dp.
		setMeasuredDimension(getMeasuredWidth(), (int)Math.ceil(childCount * 1.0 / 2) * Var.dip2px(getContext(), childViewHeight + childViewMargin * 2));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int startWidthPos = Var.dip2px(getContext(), childViewMargin);
		int startTopPos = Var.dip2px(getContext(), childViewMargin);
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// The first child and each odd index stay on the current row; only the x position
			// advances.
			if (i == 0 || i % 2 != 0) {
				
			} else {
				// An even index after the first moves back to the left margin and down one cell
				// plus one margin.
				startWidthPos = Var.dip2px(getContext(), childViewMargin);
				startTopPos += Var.dip2px(getContext(), childViewMargin) + childView.getMeasuredHeight();
			}
			childView.layout(startWidthPos, startTopPos, startWidthPos + childView.getMeasuredWidth(), startTopPos + childView.getMeasuredHeight());
			// The next cell starts after this cell's width plus one margin.
			startWidthPos += childView.getMeasuredWidth() + Var.dip2px(getContext(), childViewMargin);
		}
	}
	
}
