/*
 * Lets the user view and change the stored baby birthday. initData fills the label from Var.
 * Tapping the label opens a date popup whose callback writes the picked date back into the label.
 * Only the toolbar OK button saves that label text through Var and closes; back closes without
 * saving. Page views are reported to Umeng analytics on resume and pause.
 */
package com.jalnovia.android.yuerexp.settings;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class ActivityBabyBirthday extends KJActivity{

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(click = true, id = R.id.tv_toolbar_ok)
    private TextView pageOk_tv;

    @BindView(click = true, id = R.id.tv_baby_birthday)
    private TextView babyBirthday_tv;

    /**
     * Created on the first tap of the birthday label and reused afterwards, so it is seeded only
     * with the label text from that first tap.
     */
    SelectDatePopupWin menuDateWin;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_baby_birthday);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        super.initData();
        pageBack_iv.setVisibility(View.VISIBLE);
        pageOk_tv.setVisibility(View.VISIBLE);
        pageTitle_tv.setText(R.string.settings_baby_info);

        babyBirthday_tv.setText(Var.getBabyBirthday(aty));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;

            case R.id.tv_toolbar_ok:
                // Saves the label text exactly as shown, trimmed, so the date the popup last wrote
                // into the label is what gets stored.
                Var.setBabyBirthday(aty, babyBirthday_tv.getText().toString().trim());
                finish();
                break;

            case R.id.tv_baby_birthday:
                if (menuDateWin == null) {
                    menuDateWin = new SelectDatePopupWin(this, babyBirthday_tv.getText().toString().trim());
                    menuDateWin.setShowDateListener(new SelectDatePopupWin.IShowDate() {

                        @Override
                        public void showDate(String date) {
                            babyBirthday_tv.setText(date);
                        }
                    });
                }
                // Anchors the popup to the page's root layout, centred along the bottom edge.
                menuDateWin.showAtLocation((View) findViewById(R.id.linear_main_baby_birthday), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
