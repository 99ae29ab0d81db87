/*
 * Computes an expected date from a last-menses date. Pressing confirm adds 280 days to the picked
 * day, shows the result and passes it to the host activity if the host implements
 * CallbackCaculateSelectDate. Each picker change is checked so the picked day lies between 280
 * days before today and today. A day outside that window is moved to the nearer edge by resetting
 * the picker.
 */
package com.jalnovia.android.yuerexp.expecteddate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.MyFragmentV4;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.base.DatePickedWrapper;

import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 预产期设置——计算
 */
public class FragmentCaculateExpectDate extends MyFragmentV4 {
    private final int GESTATION_DAYS = 280;
    @BindView(id = R.id.btn_last_menses_date_confirm, click = true)
    private Button confirmLastMensesDate_btn;

    private CallbackCaculateSelectDate callbackDate = null;
    DatePickedWrapper datePickedWrapper;
    @BindView(id = R.id.tv_caculate_expect_date)
    private TextView expectDate;

    public interface CallbackCaculateSelectDate {
        void onCaculateSelectDate(String date);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is used as a callback only when it implements the interface. Otherwise
        // callbackDate stays null and results are only displayed.
        if (activity instanceof CallbackCaculateSelectDate) {
            callbackDate = (CallbackCaculateSelectDate) activity;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_caculate_expect_date, container, false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        datePickedWrapper = new DatePickedWrapper(parentView, "", 2000, Calendar.getInstance().get(Calendar.YEAR) + 1);
        datePickedWrapper.showDate();
        datePickedWrapper.setDataChangeListener(new DatePickedWrapper.DateChangeListener() {
            @Override
            public void dataChange(String year, String month, String day) {
                checkExpectDateValid(year, month, day);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_last_menses_date_confirm) {
            Calendar c = Calendar.getInstance();
            // The picker's month is 1-based and is converted to Calendar's 0-based month.
            // Calendar.add rolls over months and years, so 280 days later lands in the correct
            // later month. The format pads month and day to two digits but not the year, so month
            // 3 prints as 03.
            c.set(datePickedWrapper.getShowYear(), datePickedWrapper.getShowMonth() - 1, datePickedWrapper.getShowDay());
            c.add(Calendar.DATE, GESTATION_DAYS);
            String date = String.format("%d年%02d月%02d日", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH));
            expectDate.setText(date);
            if (callbackDate != null) {
                callbackDate.onCaculateSelectDate(date);
            }
        }
    }

    private void checkExpectDateValid(String year, String month, String day) {
        Calendar today = Calendar.getInstance();
        Calendar setDate = Calendar.getInstance();
        setDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        // Both Calendars keep the current time of day, so dividing the millisecond difference
        // gives whole days from the picked day to today. A positive value means the picked day is
        // in the past.
        int intervalDays = (int) ((today.getTime().getTime() - setDate.getTime().getTime()) / 1000 / 60 / 60 / 24);
        if (intervalDays < 0 || intervalDays > GESTATION_DAYS) { // 不在280天内
            // A future day (negative interval) resets to today. A day more than 280 days back
            // resets to exactly 280 days before today, so a day 300 days back becomes 280 days
            // back.
            if (intervalDays > GESTATION_DAYS) {
                today.add(Calendar.DAY_OF_MONTH, 0 - GESTATION_DAYS); // 往前推280天
            }
            reviseDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        }
    }
    private void reviseDate(int year, int month, int day) {
        datePickedWrapper.setDateCurrentItem(year, month, day);
    }
}
