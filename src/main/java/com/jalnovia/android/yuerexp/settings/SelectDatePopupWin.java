/*
 * Full-screen popup with a bottom animation that wraps a DatePickedWrapper around the
 * popwin_pick_date layout, starting at the given date label. Each wheel change goes through
 * checkExpectDateValid, which pulls future dates or dates more than MAX_BORN_DAYS back into range.
 * The confirm button hands the selected date to the IShowDate listener and dismisses. A tap on the
 * root view only dismisses.
 */
package com.jalnovia.android.yuerexp.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.base.DatePickedWrapper;

import java.util.Calendar;

/**
 * 描述：日期选择弹出框
 */
public class SelectDatePopupWin extends PopupWindow{
        private View view;
        private IShowDate dateListener;
        private int MAX_BORN_DAYS = 2190;//最大出生天数6年，6*365=2190
        DatePickedWrapper datePickedWrapper = null;


        public SelectDatePopupWin(Activity context, String initDate) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.popwin_pick_date, null);
            // Posted so that it runs after layout, when linear_date has its real height; read any
            // earlier, getHeight would return 0.
            view.post(new Runnable() {
                @Override
                public void run() {
                    //遮罩高度与日期选择区域的高度一致
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.findViewById(R.id.v_gray_mask).getLayoutParams();
                    lp.height = view.findViewById(R.id.linear_date).getHeight();
                    view.findViewById(R.id.v_gray_mask).setLayoutParams(lp);
                }
            });

            if(datePickedWrapper == null ){
                // The initial label is turned from the Y年M月D日 form into Y-M-D before the wrapper
                // gets it.
                datePickedWrapper = new DatePickedWrapper(view,initDate.replace("年", "-").replace("月", "-").replace("日", ""),2000,Calendar.getInstance().get(Calendar.YEAR) + 1);
                datePickedWrapper.setDataChangeListener(new DatePickedWrapper.DateChangeListener() {
                    @Override
                    public void dataChange(String year, String month, String day) {
                        checkExpectDateValid(year, month, day);
                    }
                });
            }
            datePickedWrapper.showDate();
            view.findViewById(R.id.btn_selected_date).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the choice is dropped, but the popup still closes.
                    if(dateListener != null)
                        dateListener.showDate(datePickedWrapper.getSelectDate());
                    dismiss();
                }
            });

            // 设置弹出窗体的View
            this.setContentView(view);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果

            this.setAnimationStyle(R.style.AnimBottom);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(0xEF6F0C);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
            // 点击弹出框任意位置则关闭弹出框

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        private void checkExpectDateValid(String year,String month,String day){
            Calendar today = Calendar.getInstance();
            Calendar setDate = Calendar.getInstance();
            // setDate keeps the current time of day and changes only the date, so the difference
            // below comes out in whole days; month-1 because Calendar months start at 0.
            setDate.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
            // Positive means the picked date is in the past; a date three days ahead gives -3.
            int intervalDays = (int)((today.getTime().getTime()-setDate.getTime().getTime())/(24 * 60 * 60 * 1000));
            // Future dates snap back to today, and dates more than 2190 days back snap to today
            // minus 2190 days; dates in between are kept.
            if( intervalDays < 0 || intervalDays > MAX_BORN_DAYS){
                if(intervalDays > MAX_BORN_DAYS){ //超过最大出生天数
                    today.add(Calendar.DATE, MAX_BORN_DAYS*-1);
                }
                reviseDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH)+1 , today.get(Calendar.DATE));
            }
        }

        private void reviseDate(int year , int month, int day){
            datePickedWrapper.setDateCurrentItem(year, month, day);
        }

        /**
         * 选择了日期
         */
        public interface IShowDate {
            void showDate(String date);
        }



        public void setShowDateListener(IShowDate iDate){
            dateListener = iDate;
        }

}
