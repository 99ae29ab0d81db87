/*
 * A ScrollView that lets a gesture scroll vertically only when its first movement is more vertical
 * than horizontal, so horizontal gestures can stay with its children. The direction is decided
 * once per gesture in onInterceptTouchEvent and stored in isMoveX. YScrollDetector.onScroll
 * returns the opposite of that flag to gate interception.
 */
package com.jalnovia.android.yuerexp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Turns off the fading edge by setting its length to 0.
		this.setFadingEdgeLength(0);
	}

	float startX;
	float startY;
	boolean isMoveX = false;
	boolean isSetValue = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isMoveX = false;
			isSetValue = false;
			startX = ev.getX();
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the first move after a down decides the direction; later moves leave it
			// unchanged.
			if(!isSetValue){
				// A tie between vertical and horizontal distance counts as horizontal.
				if(Math.abs(ev.getY() - startY) - Math.abs(ev.getX() - startX) > 0)
					isMoveX = false;
				else
					isMoveX = true;
				
				isSetValue = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		// Even when ScrollView wants the gesture, it takes it only if the detector returns true,
		// which for scroll events follows YScrollDetector.
		if (super.onInterceptTouchEvent(ev)) {
			return mGestureDetector.onTouchEvent(ev);
		}
		return false;
	}
	
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    View.OnTouchListener mGestureListener;
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // 当竖直滑动的距离大于水平滑动的距离的时候判定为用户是在上下滑动而非左右滑动
            return !isMoveX;
        }
        
    }
}
