/* Stand-in for the datepicker library's NumericWheelAdapter: a small working replacement written from this app's callers. */
package com.byl.datepicker.wheelview;

/** 从 minValue 到 maxValue（含）的数字，按 format 显示（如 "%02d"），没有 format 时显示原数。 */
public class NumericWheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** 第 index 项（从 0 起，对应 minValue）的显示文字 */
	String getItem(int index) {
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
