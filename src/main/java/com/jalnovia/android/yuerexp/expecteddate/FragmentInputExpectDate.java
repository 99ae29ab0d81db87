/*
 * Lets the user pick the expected date directly, shows it as text and reports each change to the
 * host through CallbackInputSelectDate. The text starts from the stored date, and each picker
 * change is formatted, range-checked and sent up. The check keeps the date between today and 280
 * days ahead. A date outside that range resets the picker, the text and the callback to the nearer
 * edge.
 */
package com.jalnovia.android.yuerexp.expecteddate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.MyFragmentV4;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.base.DatePickedWrapper;

import java.util.Calendar;

import org.kymjs.kjframe.ui.BindView;

/**
 * 预产期设置——输入
 */
public class FragmentInputExpectDate extends MyFragmentV4 {
    private final int GESTATION_DAYS = 280;
    DatePickedWrapper datePickedWrapper;
    @BindView(id = R.id.tv_input_expect_date)
    private TextView expectDate;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_input_expect_date, container, false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Starts from the stored date, which is empty when the expected date is being set for the
        // first time.
        expectDate.setText(Var.getExpectDateOfBabyBorn(getActivity()));
        datePickedWrapper = new DatePickedWrapper(parentView, "", 2000, Calendar.getInstance().get(Calendar.YEAR) + 1);
        datePickedWrapper.showDate();
        datePickedWrapper.setDataChangeListener(new DatePickedWrapper.DateChangeListener() {
            @Override
            public void dataChange(String year, String month, String day) {
                expectDate.setText(String.format("%s年%s月%s日", year, month, day));
                // The check runs before the callback. When the check revises the date, the text
                // read back below is already the revised one, so the activity ends up holding the
                // date that is shown.
                checkExpectDateValid(year, month, day);
                if (callbackDate != null) {
                    callbackDate.onInputSelectDate(expectDate.getText().toString().trim());
                }
            }
        });
    }

    CallbackInputSelectDate callbackDate = null;

    public interface CallbackInputSelectDate {
        void onInputSelectDate(String date);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CallbackInputSelectDate) {
            callbackDate = (CallbackInputSelectDate) activity;
        }
    }

    private void checkExpectDateValid(String year, String month, String day) {
        Calendar today = Calendar.getInstance();
        Calendar setDate = Calendar.getInstance();
        setDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        // Here the difference is the picked day minus today, so a positive value means the day is
        // ahead. Both Calendars share the current time of day, which gives whole days.
        int intervalDays = (int) ((setDate.getTime().getTime() - today.getTime().getTime()) / 1000 / 60 / 60 / 24);
        if (intervalDays < 0 || intervalDays > GESTATION_DAYS) { // 不在280天内
            // A past day resets to today. A day more than 280 days ahead resets to today plus 280,
            // so a day 300 days ahead becomes 280 days ahead.
            if (intervalDays > GESTATION_DAYS) {
                today.add(Calendar.DAY_OF_MONTH, GESTATION_DAYS); // 让预产期推迟280天
            }
            reviseDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            // Padded like the calculate page, since the home screen reads the stored date by
            // fixed positions.
            String date = String.format("%04d年%02d月%02d日", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            expectDate.setText(date);
            if (callbackDate != null) {
                callbackDate.onInputSelectDate(expectDate.getText().toString().trim());
            }
        }
    }

    private void reviseDate(int year, int month, int day) {
        datePickedWrapper.setDateCurrentItem(year, month, day);
    }
}
