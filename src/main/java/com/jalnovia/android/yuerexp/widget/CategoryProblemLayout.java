/*
 * Lays out TextView children in a two-column grid of fixed-height cells and lets the user drag and
 * fling the grid vertically. onMeasure restyles and sizes every child, which it casts to TextView,
 * so every child must be one. onLayout places the rows and recomputes maxHeight, the total content
 * height. onScrollChanged uses maxHeight to clamp scrolling. Touch handling goes from
 * onInterceptTouchEvent, which starts a VelocityTracker and takes over once a vertical drag passes
 * the touch slop, to onTouchEvent, which drags and then starts a Scroller fling that computeScroll
 * plays out.
 */
package com.jalnovia.android.yuerexp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;

public class CategoryProblemLayout extends ViewGroup {
	/**
	 * Horizontal gap in dp between the two columns. It is also taken out of the width before that
	 * width is split between the cells.
	 */
	private int textview_distance = 20;// item左右成员间距
	/**
	 * Vertical gap in dp above the first row and between rows.
	 */
	private int textview_vertical_distance = 10;// item上下成员间距
	/**
	 * Total content height from the last layout, used as the upper bound when clamping vertical
	 * scroll.
	 */
	private int maxHeight = 0;// 满屏时最大可滑动高度
	private VelocityTracker vTracker = null;
	private int mScreenHeight = 0;
	/**
	 * Last touch Y. It is written by both touch handlers so that each move scrolls only by the
	 * delta since the previous event.
	 */
	float startY;
	boolean isMove = false;
	private int mTouchSlop;
	/**
	 * Fling threshold in pixels per second, because the velocity is computed over 1000 ms.
	 */
	private int mMoveSpeed = 200;
	private Scroller mScroller;
	private Context mContext;
	
	public CategoryProblemLayout(Context ct, AttributeSet attr) {
		super(ct, attr);
		mContext = ct;
		mScroller = new Scroller(ct);
		mTouchSlop = ViewConfiguration.get(ct).getScaledTouchSlop();
	}
	
	public CategoryProblemLayout(Context ct) {
		this(ct, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call sets a measured size first, so getMeasuredWidth below returns the
		// parent's width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mScreenHeight = getMeasuredHeight();
		int userableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView childView = (TextView)getChildAt(i);
			childView.setTextColor(Color.parseColor("#266FCB"));
			childView.setBackgroundResource(R.drawable.category_problem_bg);
			// Each cell is half the width left after the column gap, at a fixed 50 dp height:
			// 700px usable with a 40px gap gives 330px cells.
			childView.measure(
					MeasureSpec.makeMeasureSpec((userableWidth - Var.dip2px(mContext, textview_distance)) / 2, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Var.dip2px(mContext, 50), MeasureSpec.EXACTLY));
			childView.setGravity(Gravity.CENTER);
			childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.category_text_size));
		}
		// Takes the full spec size whatever the content is; rows that do not fit are reached by
		// scrolling.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int startX = getPaddingLeft();
		int startY = Var.dip2px(mContext, textview_vertical_distance);
		maxHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			// Every even index except 0 starts a new row, so children fill left then right.
			if (i % 2 == 0 && i != 0) {
				startX = getPaddingLeft();
				startY += childView.getMeasuredHeight() + Var.dip2px(mContext, textview_vertical_distance);
			}
			childView.layout(
					startX,
					startY,
					startX + childView.getMeasuredWidth(),
					startY + childView.getMeasuredHeight());
			startX += childView.getMeasuredWidth() + Var.dip2px(mContext, textview_distance);
		}
		if (childCount > 0) {
			// Content height is rows times (cell plus gap), plus the top gap: 5 children with
			// 100px cells and 20px gaps give 3 * 120 + 20 = 380.
			maxHeight =
					(int)Math.ceil(childCount / 2.0) * (getChildAt(0).getMeasuredHeight() + Var.dip2px(mContext, textview_vertical_distance)) + Var.dip2px(mContext, textview_vertical_distance);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			isMove = false;
			if (vTracker == null) {
				vTracker = VelocityTracker.obtain();
			} else {
				vTracker.clear();
			}
			vTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only vertical movement past the slop steals the gesture; returning true sends the
			// rest of it to onTouchEvent.
			if (Math.abs(event.getY() - startY) > mTouchSlop) {
				isMove = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (vTracker != null) {
				vTracker.recycle();
				vTracker = null;
			}
			if (isMove) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			vTracker.addMovement(event);
			vTracker.computeCurrentVelocity(1000);
			float endY = event.getY();
			// The content scrolls by the finger's movement, so dragging upward (endY < startY)
			// raises scrollY.
			scrollBy(0, (int) (startY - endY));
			startY = endY;
			break;
		case MotionEvent.ACTION_UP:
			// A positive velocity (finger moving down) scrolls toward the top. The distance is a
			// fifth of the velocity, so 1000 px/s moves 200px over 500 ms.
			if (vTracker.getYVelocity() > mMoveSpeed) {
				smoothScrollBy(0, -(int) vTracker.getYVelocity() / 5);
			} else if (vTracker.getYVelocity() < -mMoveSpeed) {
				smoothScrollBy(0, -(int) vTracker.getYVelocity() / 5);
			} else {
				if (vTracker != null) {
					vTracker.recycle();
					vTracker = null;
				}
				// A slow release ends the gesture with no fling and hands the event to the default
				// handler.
				return super.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Keeps scrollY within [0, maxHeight - mScreenHeight]: with 380px of content in a 300px
		// view, t is capped at 80. Content shorter than the view forces t to 0.
		if (maxHeight - mScreenHeight > 0 && t > maxHeight - mScreenHeight) {
			t = maxHeight - mScreenHeight;
		} else if (t < 0 || maxHeight - mScreenHeight < 0) {
			t = 0;
		}
		scrollTo(l, t);
	}
	
	public void smoothScrollBy(int dx, int dy) {
		// Starts from the current scrollY with x fixed at 0; invalidate makes the next draw call
		// computeScroll.
		mScroller.startScroll(0, getScrollY(), dx, dy, 500);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current point and asks for another draw until the
		// animation finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
	
}
