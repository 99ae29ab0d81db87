/*
 * Drives three cyclic wheels inside a supplied view so the user can pick a year, a month and a
 * day. The constructor only stores the view, the initial date text and the year range. showDate
 * must run before anything else, because it looks up the wheels, installs their adapters and the
 * shared scroll listener, and sets the starting positions; every later setter and getter reads
 * those wheel fields. Wheel positions are zero-based offsets: the year index is the year minus
 * mMinYear, and the month and day indexes are the value minus one. When a scroll ends on the year
 * or month wheel, the day adapter is rebuilt for that month's length and the listener, if one is
 * set, receives the new date as strings.
 */
package com.jalnovia.android.yuerexp.base;

import android.view.View;

import com.jalnovia.android.yuerexp.R;
import com.byl.datepicker.wheelview.NumericWheelAdapter;
import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;

import java.util.Calendar;

/**
 * 时间选择控件，完成年、月、日三种日期信息的选择，
 * 年份范围由构造参数指定
 */

public class DatePickedWrapper {
    private View view;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * Read as numbers separated by '-'; any other number of parts makes showDate fall back to
     * today's date.
     */
    private String initDate;
    /**
     * These are defaults only; the single constructor always overwrites both with its min and max
     * arguments.
     */
    private int mMinYear = 2005;
    private int mMaxYear = 2050;

    /**
     * 时间改变回调接口
     */
    DateChangeListener dateChangeListener;

    public interface DateChangeListener {
        void dataChange(String year, String month, String day);
    }


    public DatePickedWrapper(View v, String initDate, int min, int max) {
        super();
        this.view = v;
        this.initDate = initDate;
        mMinYear = min;
        mMaxYear = max;
    }

    public void showDate() {
        int curYear;
        int curMonth;
        int curDate;

        Calendar c = Calendar.getInstance();

        // "2016-3-8" splits into three parts and selects 2016, 3 and 8. "2016/3/8" stays one part,
        // so the current date is used instead. Parts that are not numbers make parseInt throw
        // NumberFormatException.
        String[] nums = initDate.split("-");
        if (nums.length != 3) {
            curYear = c.get(Calendar.YEAR);
            curMonth = c.get(Calendar.MONTH) + 1;// 由于月份是从0开始的
            curDate = c.get(Calendar.DAY_OF_MONTH);
        } else {
            curYear = Integer.parseInt(nums[0]);
            curMonth = Integer.parseInt(nums[1]);
            curDate = Integer.parseInt(nums[2]);
        }

        // 年
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mMinYear, mMaxYear);
        year.setAdapter(numericWheelAdapter1);
        year.setLabel("年");
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);

        // 月份
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12, "%02d");
        month.setAdapter(numericWheelAdapter2);
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // 日
        day = (WheelView) view.findViewById(R.id.day);
        // The day count depends on both year and month, so the day adapter is built from the
        // parsed date before any position is set; for example, 2016 and 2 give days 01 to 29.
        initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        // Each item is an offset into its adapter. With mMinYear 2005, year 2016 is item 11; month
        // 3 is item 2; day 8 is item 7.
        year.setCurrentItem(curYear - mMinYear);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
    }


    /**
     * 设置当前显示的年
     */
    public void setYearCurrentItem(int index) {
        // Takes the real year, not an index: with mMinYear 2005, passing 2016 moves to item 11.
        // The month and day setters subtract one in the same way.
        year.setCurrentItem(index - mMinYear, true);
    }

    /**
     * 设置当前显示的月
     */
    public void setMonthCurrentItem(int index) {
        month.setCurrentItem(index - 1, true);
    }

    /**
     * 设置当前显示的日
     */
    public void setDayCurrentItem(int index) {
        day.setCurrentItem(index - 1, true);
    }

    /**
     * 设置当前显示日期
     */
    public void setDateCurrentItem(int year, int month, int date) {
        // Same offsets as showDate. The day wheel gets the length of the given month.
        this.year.setCurrentItem(year - mMinYear, false);
        // The day adapter is rebuilt after the month is set and before the day is placed, so the
        // day wheel has the requested month's length when date - 1 is applied.
        this.month.setCurrentItem(month - 1, false);
        initDay(year, month);
        this.day.setCurrentItem(date - 1, false);
    }


    /**
     * 滑动完毕事件
     */
    private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Only the year and month wheels rebuild the day adapter, which keeps the day count in
        // step with the chosen month. The callback then gets the year unpadded and the month and
        // day padded to two digits, for example "2016", "02", "08".
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // 年、月变了，日的天数跟着变（31 日滚到 2 月成 28 或 29 日）
            if (wheel != day)
                initDay(year.getCurrentItem() + mMinYear, month.getCurrentItem() + 1);
            if (dateChangeListener != null)
                dateChangeListener.dataChange(String.format("%d", year.getCurrentItem() + mMinYear),
                        String.format("%02d", month.getCurrentItem() + 1),
                        String.format("%02d", day.getCurrentItem() + 1));
        }
    };


    /**
     * Formatting and then parsing gives the same number as the offset sum: item 11 with mMinYear
     * 2005 returns 2016. getShowMonth and getShowDay drop the zero padding the same way, so "03"
     * comes back as 3.
     */
    public int getShowYear() {
        return Integer.parseInt(String.format("%d", year.getCurrentItem() + mMinYear));
    }

    public int getShowMonth() {
        return Integer.parseInt(String.format("%02d", month.getCurrentItem() + 1));
    }

    public int getShowDay() {
        return Integer.parseInt(String.format("%02d", day.getCurrentItem() + 1));
    }

    /**
     * number of days in the given month (leap year when year % 4 == 0)
     */
    private int getDay(int year, int month) {
        // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days. Month 2 gets 29 when the year divides by 4
        // and 28 otherwise. Every other value, including numbers outside 1 to 12, gets 30. For
        // example, 2016 and 2 give 29, and 2015 and 2 give 28.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * selected date formatted as yyyy年MM月dd日
     */
    public String getSelectDate() {

        // Year, month and day 2016, 3 and 8 produce "2016年03月08日".
        String result = String.format("%04d年%02d月%02d日", getShowYear(), getShowMonth(), getShowDay());

        return result;
    }

    /**
     * init day item
     */
    private void initDay(int year, int month) {

        // A new adapter replaces the old one on each call. It covers 1 up to the month's length,
        // with labels padded to two digits.
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    /**
     * 设置回调接口
     */
    public void setDataChangeListener(DateChangeListener listener) {
        // Passing null stops the callbacks, because onScrollingFinished checks for null before
        // calling.
        dateChangeListener = listener;
    }


}
