/* Stand-in for the datepicker library's OnWheelScrollListener: a small working replacement written from this app's callers. */
package com.byl.datepicker.wheelview;

/** 滚轮开始滚动、停下时的回调 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
