/*
 * A horizontally paged strip that shows three children per page, each a third of the view's width,
 * and snaps to page boundaries after a drag or fling. onMeasure styles the selected item and the
 * delete icons and tags each visible child with its index. It also sets the strip's width to the
 * page count times the view width. Touch drags move the content; on release a Scroller snaps it to
 * a page, played out by computeScroll. When no scroll is running, computeScroll reports the
 * 1-based page and the page count to a PageChangeListener. Each child must contain the views
 * looked up by id.
 */
package com.jalnovia.android.yuerexp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalnovia.android.yuerexp.R;

public class ModuleHorizontalScrollBar extends ViewGroup {
	private boolean Is_Show_Delete_Icon = false;
	private int mScreenWidth = 0;
	float startX;
	float endX;
	private int mMoveSpeed = 200;
	private Scroller mScroller;
	/**
	 * Number of items per page; each item is mScreenWidth / Page_Size wide.
	 */
	private final int Page_Size = 3;// 滑动条一页显示3个个数
	/**
	 * Pages needed for the visible children, set in onMeasure and used as the scroll limit.
	 */
	private int mPageCount = 0;
	private VelocityTracker vTracker = null;
	/**
	 * Index of the last child hidden by deleteModuleView, read from that child's tag.
	 */
	private int mRemoveViewIndex = -10;
	/**
	 * One-shot flag that the next onLayout consumes to jump to a page chosen by the child count.
	 */
	private boolean mResetScrollBarPos = false;// 是否初始化滚动条位置
	private int mSelectedIndex = 0;
	private PageChangeListener pageListener;
	boolean isMove = false;
	private int mTouchSlop;
	
	@SuppressLint("NewApi")
	public ModuleHorizontalScrollBar(Context ct, AttributeSet attr) {
		super(ct, attr);
		mTouchSlop = ViewConfiguration.get(ct).getScaledTouchSlop();
		mScroller = new Scroller(ct);
	}
	
	public ModuleHorizontalScrollBar(Context ct) {
		this(ct, null);
	}
	
	/**
	 * Toggles the delete icons; requestLayout re-runs onMeasure, where the icon visibility and
	 * alpha are applied.
	 */
	public void setDeleteIcon() {
		Is_Show_Delete_Icon = !Is_Show_Delete_Icon;
		requestLayout();
	}
	
	/**
	 * Only hides the icons, and does nothing if they are already hidden.
	 */
	public void setDeleteIconDispease() {
		if (Is_Show_Delete_Icon) {
			Is_Show_Delete_Icon = !Is_Show_Delete_Icon;
			requestLayout();
		}
	}
	
	public void setResetScrollBarPos() {
		mResetScrollBarPos = true;
	}
	
	@SuppressLint("NewApi")
	public void deleteModuleView(View v) {
		// The tag holds the child's index as set in onMeasure, so the view must have been measured
		// first.
		mRemoveViewIndex = Integer.parseInt(v.getTag().toString());
		v.setVisibility(View.INVISIBLE);
		requestLayout();
		for (int i = mRemoveViewIndex + 1; i < getChildCount(); i++) {
			// Slides each later child left by one item slot so the gap left by the hidden view
			// closes.
			getChildAt(i).animate().translationXBy(-1 * mScreenWidth / Page_Size).start();
		}
		if (pageListener != null) {
			// Reports a 1-based page: scrollX 1440 in a 720px view gives page 3.
			pageListener.pageChange(getScrollX() / mScreenWidth + 1, mPageCount);
		}
	}

	public void setSelected(int index) {
		mSelectedIndex = index;
		// A negative index falls back to the first item; requestLayout reapplies the styling in
		// onMeasure.
		if (index < 0) mSelectedIndex = 0;
		requestLayout();
	}

	public void clearViewItemBackground() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if(childView.getVisibility() == VISIBLE) {
				childView.findViewById(R.id.relative_module).setBackgroundResource(R.drawable.module_bg_current_unselect);
				childView.findViewById(R.id.iv_module_indication).setVisibility(INVISIBLE);
			}
		}
		if(Is_Show_Delete_Icon){
			setDeleteIcon();
		}
	}

	/**
	 * Same as the method above, but the delete icons are turned off only when isClearDeleteIcon is
	 * true.
	 */
	public void clearViewItemBackground(boolean isClearDeleteIcon) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			if(childView.getVisibility() == VISIBLE) {
				childView.findViewById(R.id.relative_module).setBackgroundResource(R.drawable.module_bg_current_unselect);
				childView.findViewById(R.id.iv_module_indication).setVisibility(INVISIBLE);
			}
		}
		if(isClearDeleteIcon){
			if(Is_Show_Delete_Icon){
				setDeleteIcon();
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mScreenWidth = getMeasuredWidth();
		// 记录可使用的条目个数
		int visiablecount = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() == VISIBLE) {
				// The selected child gets the indicator and the selected background; all other
				// visible children get the unselected look.
				if (mSelectedIndex == i) {
					childView.findViewById(R.id.iv_module_indication).setVisibility(View.VISIBLE);
					childView.findViewById(R.id.relative_module).setBackgroundResource(R.drawable.module_bg_current_select);
				} else {
					childView.findViewById(R.id.iv_module_indication).setVisibility(View.INVISIBLE);
					childView.findViewById(R.id.relative_module).setBackgroundResource(R.drawable.module_bg_current_unselect);
				}
				visiablecount ++;
				// Stores the child's position for deleteModuleView to read later.
				childView.setTag(i);
				childView.measure(
						MeasureSpec.makeMeasureSpec(mScreenWidth / Page_Size, MeasureSpec.EXACTLY),
						heightMeasureSpec);
				if (Is_Show_Delete_Icon) {
					// 首尾item不显示删除
					if (i != 0 && i != getChildCount() - 1) {
						childView.findViewById(R.id.iv_delete_module).setVisibility(View.VISIBLE);
						childView.findViewById(R.id.iv_item_pic).setAlpha((float) 0.5);
					}
				} else {
					childView.findViewById(R.id.iv_delete_module).setVisibility(View.INVISIBLE);
					childView.findViewById(R.id.iv_item_pic).setAlpha((float) 1);
				}
			}
		}
		// Pages round up: 7 visible items give ceil(7 / 3) = 3 pages, so a 720px view measures
		// 2160px wide.
		mPageCount = (int)Math.ceil(visiablecount * 1.0 / Page_Size);
		setMeasuredDimension((int)Math.ceil(visiablecount * 1.0 / Page_Size) * MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int startPos = 0;
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Children are placed edge to edge in one row by their measured widths.
			view.layout(startPos, 0, startPos + view.getMeasuredWidth(), view.getMeasuredHeight());
			startPos += view.getMeasuredWidth();
		}
		if (mResetScrollBarPos) {
			mResetScrollBarPos = false;
			// More than 7 children opens on the third page (scrollX = 2 * width), more than 4 on
			// the second, and anything else on the first.
			if (childCount > (Page_Size * 2 + 1)) {
				scrollTo(mScreenWidth * 2, 0);
			} else if (childCount > (Page_Size + 1)) {
				scrollTo(mScreenWidth, 0);
			} else {
				scrollTo(0, 0);
			}
			
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMove = false;
			startX = ev.getX();
			if (vTracker == null) {
				vTracker = VelocityTracker.obtain();
			} else {
				vTracker.clear();
			}
			vTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the slop steals the gesture from the children.
			if (Math.abs(ev.getX() - startX) > mTouchSlop) {
				isMove = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (vTracker != null) {
				vTracker.recycle();
				vTracker = null;
			}
			// Consumes the up event only if the gesture was a drag, so taps still reach the
			// children.
			return isMove;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			vTracker.addMovement(event);
			vTracker.computeCurrentVelocity(1000);
			endX = event.getX();
			scrollBy((int) (startX - endX), 0);
			startX = endX;
			break;
		case MotionEvent.ACTION_UP:
			// Integer division gives the page whose left edge is at or before scrollX.
			int curPage = getScrollX() / mScreenWidth;
			// A fast rightward fling snaps back to the current page's left edge, and a fast
			// leftward fling snaps to the next page.
			if (vTracker.getXVelocity() > mMoveSpeed) {
				smoothScrollBy(curPage * mScreenWidth - getScrollX(), 0);
			} else if (vTracker.getXVelocity() < -mMoveSpeed) {
				smoothScrollBy((curPage + 1) * mScreenWidth - getScrollX(), 0);
			} else {
				// A slow release snaps to whichever edge is nearer: at width 720 and scrollX 1100,
				// curPage is 1 and 1100 > 1080, so it goes to 1440.
				if (getScrollX() > curPage * mScreenWidth + mScreenWidth / 2) {
					smoothScrollBy((curPage + 1) * mScreenWidth - getScrollX(), 0);
				} else {
					smoothScrollBy(curPage * mScreenWidth - getScrollX(), 0);
				}
				if (vTracker != null) {
					vTracker.recycle();
					vTracker = null;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		default:
			break;
		}
		return true;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Clamps the horizontal scroll to [0, (mPageCount - 1) * width] so it never passes the
		// first or last page.
		if (l < 0) {
			l = 0;
		}
		scrollTo(l > (mPageCount - 1) * mScreenWidth ? (mPageCount - 1) * mScreenWidth : l, t);
	}
	
	public void smoothScrollBy(int dx, int dy) {
		// Starts from the current scrollX, with y fixed at 0.
		mScroller.startScroll(getScrollX(), 0, dx, dy, 500);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else {
			// This runs on every draw pass with no active scroll, so the listener may receive the
			// same page more than once.
			if (pageListener != null) {
				pageListener.pageChange(getScrollX() / mScreenWidth + 1, mPageCount);
			}
		}
		super.computeScroll();
	}

	public void setPageChangeListener(PageChangeListener l) {
		pageListener = l;
	}
	
	/**
	 * Receives the 1-based current page and the total page count.
	 */
	public static interface PageChangeListener {
		public void pageChange(int page, int maxpage);
	}
	
}
