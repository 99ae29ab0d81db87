/*
 * Sends the text typed into the feedback field to the server and closes the page once the reply
 * reports success. The back icon and the commit button are the only click targets; commit logs a
 * Umeng event, then posts the request. Page views are reported to Umeng on resume and pause.
 */
package com.jalnovia.android.yuerexp.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class ActivityFeedback extends KJActivity {

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(click = true, id = R.id.btn_commit_feedback)
    private Button commintFeedback_btn;

    @BindView(id = R.id.tv_context)
    private TextView fbContext_tv;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_feedback);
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

        pageTitle_tv.setText(R.string.settings_feedback);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;

            case R.id.btn_commit_feedback:
                MobclickAgent.onEvent(aty, "action_feedback_page_commit");
                doCommitFeedback();
                break;
        }
    }

    /**
     * Any exception while building or sending the request is printed, and the page stays open.
     */
    private void doCommitFeedback() {
        try {
            HttpParams params = new HttpParams();

            params.put("DEVCID", SystemTool.getPhoneIMEI(aty));

            Calendar calendar = Calendar.getInstance();
            // The title is the current date as year-month-day, zero padded to four, two and two
            // digits. The month is plus one because Calendar months start at zero.
            params.put("FBTITLE",
                    String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));

            // An empty field is posted as an empty string; no length check happens before sending.
            params.put("FBCT", fbContext_tv.getText().toString().trim());

            params.put("FBPT", 1);

            HttpPack.KjHttp().post(HttpPack.urlFeedback, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Success is judged by the raw reply containing "STATUS":1. Any other reply,
                    // or a failed request, leaves the page open and shows nothing from this code.
                    if (t.contains("\"STATUS\":1")) {
                        Toast.makeText(ActivityFeedback.this.aty, R.string.settings_feedback_success, Toast.LENGTH_SHORT).show();
                        ActivityFeedback.this.finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
