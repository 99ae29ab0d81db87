/* Stand-in for the datepicker library's WheelView: a small working replacement written from this app's callers, built on android.widget.NumberPicker. */
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：NumberPicker 的值就是项的序号（0 起，对应 adapter 的最小值），显示 adapter 的文字加 label。
 * 开始拖动/抛动时 onScrollingStarted，停下时 onScrollingFinished；
 * 点按上下项等不经滚动的改动，也当作一次开始并停下。setCurrentItem 不回调。
 */
public class WheelView extends NumberPicker {
	private NumericWheelAdapter adapter;
	private String label = "";
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public WheelView(Context context) {
		this(context, null);
	}

	/** 总用 Material 的 NumberPicker 样式，这样不管页面主题如何都是可滚动的滚轮（旧主题下是加减按钮） */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, android.R.style.Widget_Material_NumberPicker);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int state) {
				int oldState = scrollState;
				scrollState = state;
				if (oldState == SCROLL_STATE_IDLE) {
					notifyScrollingStarted();
				} else if (state == SCROLL_STATE_IDLE) {
					notifyScrollingFinished();
				}
			}
		});
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					notifyScrollingStarted();
					notifyScrollingFinished();
				}
			}
		});
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		updateItems();
	}

	/** 每项后面加的文字，如 "年" */
	public void setLabel(String label) {
		this.label = label;
		updateItems();
	}

	/** 是否首尾相接 */
	public void setCyclic(boolean isCyclic) {
		// NumberPicker only wraps when the range spans at least four items. A shorter wheel
		// therefore stays non-cyclic here even when isCyclic is true, unlike the library
		// WheelView.
		setWrapSelectorWheel(isCyclic);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	/** 直接跳到该项（不做动画） */
	public void setCurrentItem(int index, boolean animated) {
		setValue(index);
	}

	private void updateItems() {
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i) + label;
		}
		// 先清掉旧的显示文字，否则项数变多时 setMaxValue 会越界
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}
}
