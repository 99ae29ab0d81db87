/*
 * Lets the user set the expected date of childbirth on one of two pages of a ViewPager: one enters
 * the date directly, the other calculates it from a last-menses date. Both fragments report each
 * chosen date back through their callback interfaces into inputDate and caculateDate. The toolbar
 * OK button stores whichever of those belongs to the page currently shown. What happens after
 * storing depends on the UserTempStatus extra: a visitor registration request, a user-info upload,
 * or simply closing the screen. The tab texts and a sliding indicator view follow the selected
 * page.
 */
package com.jalnovia.android.yuerexp.expecteddate;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.MyFragmentActivity;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 预产期设置
 */
public class ActivityExpectDateOfChildbirthdaySettings extends MyFragmentActivity implements FragmentInputExpectDate.CallbackInputSelectDate, FragmentCaculateExpectDate.CallbackCaculateSelectDate {

    /**
     * the first setting of expected date
     */
    private boolean isFirstSettingExpectDate = false;
    /**
     * Views bound with click = true are dispatched to widgetClick below, which handles each of
     * their ids.
     */
    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(id = R.id.tv_toolbar_ok, click = true)
    private TextView toolbar_ok;

    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;

    @BindView(id = R.id.tv_input_date, click = true)
    private TextView inputDate_tv;

    @BindView(id = R.id.tv_caculate_date, click = true)
    private TextView caculateDate_tv;

    @BindView(id = R.id.v_indicate)
    private View indicate_v;

    /**
     * Page indices: 0 is the input page and 1 the calculate page, matching the adapter.
     */
    public static final int TAG_INPUT = 0;
    public static final int TAG_CACULATE = 1;
    /**
     * indicate position offset
     */
    private final int indicatePadding = 20;
    /**
     * Date last reported by the input page. initWidget seeds it with the stored date, so OK on an
     * untouched input page saves the existing date again. If the stored date is empty, saving is
     * blocked with a toast.
     */
    String inputDate;
    /**
     * Set only after the calculate page's confirm button is pressed and null until then, which
     * TextUtils.isEmpty treats as empty.
     */
    String caculateDate;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_expected_date_of_childbirth);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Read from the UserTempStatus extra. A value of 2 leads to the visitor flow and 1 to the
     * user-info upload. Any other value, including the default 0, just finishes after saving.
     */
    private int mUserTempStatus = 0;

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("UserTempStatus")) {
            mUserTempStatus = intent.getIntExtra("UserTempStatus", 0);
        }
        pageTitle_tv.setText(R.string.expect_date_settings);
        toolbar_ok.setVisibility(View.VISIBLE);
        pageBack_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        inputDate = Var.getExpectDateOfBabyBorn(aty);
        viewPager.setAdapter(new ExpectDateOfBirthPagerAdapter(getSupportFragmentManager()));
        // An empty stored date means the expected date has never been set, so the OK button gets
        // its highlighted background.
        if ("".equals(Var.getExpectDateOfBabyBorn(aty))) {
            toolbar_ok.setBackgroundResource(R.drawable.expertdate_ok_bg);
            isFirstSettingExpectDate = true;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 预产期 phase  TAG
                if (position == TAG_INPUT) {
                    MobclickAgent.onEvent(aty, "action_input_expect_date");
                    inputDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_selected_text_color));
                    caculateDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_unselected_text_color));
                    // The indicator slides between 0 and half the screen width, where the second
                    // tab starts. Its left margin keeps it inset inside each half.
                    indicate_v.animate().translationX(0).start();
                } else if (position == TAG_CACULATE) {
                    MobclickAgent.onEvent(aty, "action_caculate_expect_date");
                    inputDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_unselected_text_color));
                    caculateDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_selected_text_color));
                    indicate_v.animate().translationX(mScreenWith / 2).start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        inputDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_selected_text_color));
        caculateDate_tv.setTextColor(getResources().getColor(R.color.tag_indicate_unselected_text_color));

        // mScreenWith is assigned here, after the listener is installed; the listener reads it
        // only on later page changes.
        mScreenWith = getWindowManager().getDefaultDisplay().getWidth();

        // The indicator spans one tab minus the padding on both sides. For example, a 1080 px
        // screen at 3x density turns 20 dp into 60 px, giving a width of 540 - 120 = 420 px and a
        // 60 px left margin.
        int width = mScreenWith / 2;
        width = width - Var.dip2px(getApplicationContext(), indicatePadding) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicate_v.getLayoutParams();
        layoutParams.width = width;
        layoutParams.leftMargin = Var.dip2px(getApplicationContext(), indicatePadding);
        indicate_v.setLayoutParams(layoutParams);
    }

    private int mScreenWith = 0;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;
            case R.id.tv_toolbar_ok:
                // The date that gets saved depends only on the page currently shown, not on which
                // pages were edited.
                if (TAG_CACULATE == viewPager.getCurrentItem()) {
                    if (TextUtils.isEmpty(caculateDate)) {
                        Toast.makeText(aty, "请输入末期月经", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Var.setExpectDateOfBabyBorn(aty, caculateDate);
                } else {
                    if ("".equals(inputDate)) {
                        Toast.makeText(aty, "请输入预产期", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Var.setExpectDateOfBabyBorn(aty, inputDate);
                }
                // The date is stored before either request because doVisit and doUploadUserInfo
                // read it back from Var. Role and stage are set right after the request starts,
                // without waiting for its response.
                if (mUserTempStatus == 2) {
                    doVisit();
                    Var.setUserRole(aty, Var.Role_Visitor);
                    Var.setMatrixStage(aty, Var.Stage_Gestation);
                } else {
                    if (mUserTempStatus == 1) {
                        doUploadUserInfo();
                        Var.setMatrixStage(aty, Var.Stage_Gestation);
                        Var.setUserRole(aty, Var.Role_LoginUser);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.tv_input_date:
                MobclickAgent.onEvent(aty, "action_input_expect_date");
                viewPager.setCurrentItem(TAG_INPUT);
                break;
            case R.id.tv_caculate_date:
                MobclickAgent.onEvent(aty, "action_caculate_expect_date");
                viewPager.setCurrentItem(TAG_CACULATE);
                break;
        }
    }

    /**
     * Reports result code 2 to the caller. Both network flows call this from onFinish, so the
     * screen closes whether the request succeeded or failed.
     */
    private void finishActivity() {
        setResult(2);
        finish();
    }

    @Override
    public void onCaculateSelectDate(String date) {
        caculateDate = date;
    }

    @Override
    public void onInputSelectDate(String date) {
        inputDate = date;
    }

    /**
     * Registers the device as a visitor by posting the IMEI, an expected date and today's date as
     * the baby birthday to HttpPack.UrlVisit.
     */
    private void doVisit() {
        try {
            Calendar calendar = Calendar.getInstance();
            HttpParams params = new HttpParams();
            params.put("IMEI", SystemTool.getPhoneIMEI(aty));
            params.put("Area", "");
            params.put("BabyState", -1);
            params.put("productType", 1);
            // Falls back to today's date when nothing is stored. Otherwise the stored "Y年MM月DD日"
            // text becomes "Y-MM-DD": the first two separators are replaced with dashes and the
            // trailing 日 is dropped.
            if (Var.getExpectDateOfBabyBorn(aty).equals("")) {
                params.put("ExpectDate", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                params.put("ExpectDate", Var.getExpectDateOfBabyBorn(aty).replace("年", "-").replace("月", "-").replace("日", ""));
            }
            params.put("BabyBirthday", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            params.put("BabySex", 1);

            HttpPack.KjHttp().post(HttpPack.UrlVisit, params, false, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    try {
                        HttpPack.setCookie(headers);
                        // Success is judged by a plain text search for "STATUS":1 in the body, not
                        // by parsing JSON. Only in that case is ActivityHome started.
                        if (new String(t).contains("\"STATUS\":1")) {
                            setResult(2);
                            startActivity(new Intent(aty, ActivityHome.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    finishActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same baby fields as doVisit, with lower-case keys and no IMEI, to
     * HttpPack.UrlUserInfoUpload. The response body is not inspected, and the screen closes in
     * onFinish either way.
     */
    private void doUploadUserInfo() {
        try {
            Calendar calendar = Calendar.getInstance();
            HttpParams params = new HttpParams();
            params.put("babyState", -1);
            if (Var.getExpectDateOfBabyBorn(aty).equals("")) {
                params.put("expectDate", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                params.put("expectDate", Var.getExpectDateOfBabyBorn(aty).replace("年", "-").replace("月", "-").replace("日", ""));
            }
            params.put("babyBirthday", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            params.put("babySex", 1);
            params.put("sysArea", "");
            HttpPack.KjHttp().post(HttpPack.UrlUserInfoUpload, params, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    finishActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
