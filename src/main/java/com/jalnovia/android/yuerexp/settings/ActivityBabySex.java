/*
 * Collects the baby's sex and, for a user with unknown role, also the birth date, then stores them
 * through Var. The chosen sex lives only in the two labels' colors: setSelectedStage sets them and
 * the save paths read them back. Users with a known role change only the sex through the toolbar
 * OK. New users fill in the birthday and press the bottom button, and the UserTempStatus extra
 * then makes them a visitor or a logged-in user. A visit report or profile upload follows, and its
 * completion closes the page with result 2.
 */
package com.jalnovia.android.yuerexp.settings;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 我的宝宝-选择宝宝性别和生日
 * 
 */
public class ActivityBabySex extends KJActivity {

    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(click = true, id = R.id.tv_toolbar_ok)
    private TextView toolbar_ok;

    @BindView(click = true, id = R.id.iv_babysex_boy)
    private ImageView babySexBoy_iv;

    @BindView(click = true, id = R.id.iv_babysex_girl)
    private ImageView babySexGirl_iv;

    @BindView(click = true, id = R.id.btn_ok)
    private Button ok_btn;

    @BindView(click = true, id = R.id.tv_birthday)
    private TextView birthday_tv;

    @BindView(id = R.id.tv_babysex_girl)
    private TextView sexGirl_tv;

    @BindView(id = R.id.tv_babysex_boy)
    private TextView sexBoy_tv;

    @BindView(id = R.id.linear_baby_birthday)
    private LinearLayout babyBirthday_linear;

    /**
     * Built lazily on the first birthday tap and reused afterwards, seeded with the label text at
     * that moment.
     */
    SelectDatePopupWin menuDateWin;

    /**
     * Taken from the UserTempStatus extra: 2 means visitor, 1 means logged-in user, and the
     * default 0 leads to neither request on confirm.
     */
    private int mUserTempStatus = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_baby_sex);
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

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("UserTempStatus")) {
            mUserTempStatus = intent.getIntExtra("UserTempStatus", 0);
        }

        pageTitle_tv.setText(R.string.state_select);
        pageBack_iv.setVisibility(View.VISIBLE);

        // Any stored value other than 男, including an empty one, preselects the girl label.
        if (Var.getBabySex(aty).equals("男")) {
            setSelectedStage(sexBoy_tv);
        } else {
            setSelectedStage(sexGirl_tv);
        }

        // Only a user with unknown role sees the birthday section and its bottom button; others
        // get the toolbar OK, which saves the sex alone.
        if (Var.Role_Unkonw == Var.getUserRole(aty)) {
            babyBirthday_linear.setVisibility(View.VISIBLE);
            toolbar_ok.setVisibility(View.GONE);
        } else {
            babyBirthday_linear.setVisibility(View.GONE);
            toolbar_ok.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;

            case R.id.tv_toolbar_ok:
                // No field holds the selection, so it is read from the boy label's text colors,
                // which setSelectedStage makes white when boy is chosen.
                if (sexBoy_tv.getTextColors() == ColorStateList.valueOf(Color.WHITE)) {
                    Var.setBabySex(aty, "男");
                } else {
                    Var.setBabySex(aty, "女");
                }
                finish();
                break;

            case R.id.iv_babysex_boy:
                setSelectedStage(sexBoy_tv);
                break;

            case R.id.iv_babysex_girl:
                setSelectedStage(sexGirl_tv);
                break;

            case R.id.tv_birthday:
                MobclickAgent.onEvent(aty, "action_baby_birthday");
                if (menuDateWin == null) {
                    menuDateWin = new SelectDatePopupWin(this, birthday_tv.getText().toString().trim());
                    menuDateWin.setShowDateListener(new SelectDatePopupWin.IShowDate() {

                        @Override
                        public void showDate(String date) {
                            birthday_tv.setText(date);
                        }
                    });
                }
                menuDateWin.showAtLocation((View) findViewById(R.id.linear_main_baby_sex), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.btn_ok:
                // A blank birthday stops here with a toast; nothing is saved and the page stays
                // open.
                if ("".equals(birthday_tv.getText().toString().trim())) {
                    Toast.makeText(aty, "请设置宝宝出生日期", Toast.LENGTH_SHORT).show();
                    break;
                }

                Var.setBabyBirthday(aty, birthday_tv.getText().toString().trim());
                // 手动设置宝贝出生日期时，更新孕育期
                Var.setMatrixStage(aty, Var.Stage_Born_0);

                if (sexBoy_tv.getTextColors() == ColorStateList.valueOf(Color.WHITE)) {
                    Var.setBabySex(aty, "男");
                } else {
                    Var.setBabySex(aty, "女");
                }

                // For any status other than 1 or 2 the values are saved, but no request is sent
                // and the page does not close.
                if (mUserTempStatus == 2) {
                    Var.setUserRole(aty, Var.Role_Visitor);
                    doVisit();

                } else if (mUserTempStatus == 1) {
                    Var.setUserRole(aty, Var.Role_LoginUser);
                    doUploadUserInfo();
                }
                break;
        }
    }

    /**
     * Result code 2 is what both network paths report to the caller before closing.
     */
    private void finishActivity() {
        setResult(2);
        finish();
    }

    /**
     * Resets both labels to a transparent background and the normal tag color, then highlights the
     * given one in the theme color with white text. The reset has to come first, or the other
     * label would keep its old highlight.
     */
    private void setSelectedStage(TextView tvSelect) {
        sexBoy_tv.setBackgroundColor(Color.TRANSPARENT);
        sexBoy_tv.setTextColor(getResources().getColor(R.color.state_select_state_tag));
        sexGirl_tv.setBackgroundColor(Color.TRANSPARENT);
        sexGirl_tv.setTextColor(getResources().getColor(R.color.state_select_state_tag));

        tvSelect.setBackgroundColor(getResources().getColor(R.color.theme_foreground));
        tvSelect.setTextColor(Color.WHITE);
    }

    /**
     * Registers the device as a visitor with the values just saved. Date strings written with 年, 月
     * and 日 become dash-separated: the first two are swapped for dashes and the last is dropped.
     * On any success the session cookie is taken from the headers, and the home page opens only if
     * the raw text contains "STATUS":1. onFinish closes this page with result 2 whether or not
     * that matched.
     */
    private void doVisit() {
        try {
            Calendar calendar = Calendar.getInstance();
            HttpParams params = new HttpParams();
            params.put("IMEI", SystemTool.getPhoneIMEI(aty));
            params.put("Area", "");
            params.put("BabyState", Var.countBabyLiveTime(aty));
            params.put("productType", 1);
            params.put("ExpectDate",
                    Var.getExpectDateOfBabyBorn(aty).replace("年", "-").replace("月", "-").replace("日", ""));

            // With no stored birthday, today's date is sent. The month is plus one because
            // Calendar counts months from zero, and there is no zero padding, so the third month
            // gives 3 rather than 03.
            if (Var.getBabyBirthday(aty).equals("")) {
                params.put("BabyBirthday",
                        String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                params.put("BabyBirthday", Var.getBabyBirthday(aty).replace("年", "-").replace("月", "-").replace("日", ""));
            }

            // The server code is 1 for 男 and 2 for anything else.
            if ("男".equals(Var.getBabySex(aty))) {
                params.put("BabySex", 1);
            } else {
                params.put("BabySex", 2);
            }

            HttpPack.KjHttp().post(HttpPack.UrlVisit, params, false, new HttpCallBack() {

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    try {
                        HttpPack.setCookie(headers);
                        String strDatas = new String(t);
                        if (strDatas.contains("\"STATUS\":1")) {
                            setResult(2);
                            startActivity(new Intent(aty, ActivityHome.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Sends the same baby data as doVisit for a logged-in user, but with lower-case keys, no
     * productType, and sysArea in place of Area. The success and failure bodies do nothing extra,
     * and the page closes through onFinish with result 2 in either case.
     */
    private void doUploadUserInfo() {
        try {
            Calendar calendar = Calendar.getInstance();
            HttpParams params = new HttpParams();

            params.put("IMEI", SystemTool.getPhoneIMEI(aty));
            params.put("babyState", Var.countBabyLiveTime(aty));
            params.put("expectDate",
                    Var.getExpectDateOfBabyBorn(aty).replace("年", "-").replace("月", "-").replace("日", ""));
            if (Var.getBabyBirthday(aty).equals("")) {
                params.put("babyBirthday",
                        String.format("%d-%d-%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                params.put("babyBirthday", Var.getBabyBirthday(aty).replace("年", "-").replace("月", "-").replace("日", ""));
            }

            if ("男".equals(Var.getBabySex(aty))) {
                params.put("babySex", 1);
            } else {
                params.put("babySex", 2);
            }
            params.put("sysArea", "");

            HttpPack.KjHttp().post(HttpPack.UrlUserInfoUpload, params, new HttpCallBack() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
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
}
