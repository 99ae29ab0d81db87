/*
 * Runs the sign-in screen, which offers two entry paths: a phone-and-password login and a visitor
 * entry keyed by the device IMEI. Each successful path stores the response cookie through
 * HttpPack, then calls doDownloadUserInfo, which writes the profile into Var and sets the user
 * role. That request's onFinish then either just closes this screen or opens the home screen. The
 * isVisitor flag is shared state: the path that starts sets it, and the download's onFinish reads
 * it. mEntryLoginPageFromWhere comes from the launching intent and decides both the register extra
 * and how the screen exits. Child screens are started with request code 1, and a result code of 2
 * from them closes this screen too.
 */
package com.jalnovia.android.yuerexp.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.forgetpd.ActivityForgetPassword;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.register.ActivityRegister;
import com.jalnovia.android.yuerexp.settings.UserInfo;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * [登录Activity]<br/>
 */
public class ActivityLogin extends KJActivity {

    /**
     * Views are bound by id through the BindView annotation. Entries marked click = true send
     * their taps to widgetClick, where they are dispatched by view id.
     */
    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;
    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;
    @BindView(click = true, id = R.id.tv_toolbar_register)
    private TextView register_tv;
    @BindView(id = R.id.et_login_phone)
    private EditText phone_et;
    @BindView(id = R.id.et_login_password)
    private EditText password_et;
    @BindView(click = true, id = R.id.btn_login_visitor)
    private Button justLook_btn;
    @BindView(click = true, id = R.id.tv_login_forget_password)
    private TextView forgetPassword_tv;
    @BindView(click = true, id = R.id.btn_login_login)
    private Button login_btn;

    /**
     * A single Toast is reused for every message, so each new setText replaces the text on screen
     * instead of queuing another toast.
     */
    private Toast mToast;

    /**
     * 从哪里进入用户登录页面<br/>
     * 进入前置页面，0为ActivityHome，1为：OtherActivity
     */
    private int mEntryLoginPageFromWhere = 0;
    /**
     * 是否是游客身份登录<br/>
     * 默认是非游客身份登录
     */
    private boolean isVisitor = false;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_login);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The extra is read only when present, so an intent without it keeps the default of 0
        // rather than relying on getIntExtra's fallback.
        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("EntryLoginPageFromWhere")) {
            mEntryLoginPageFromWhere = intent.getIntExtra("EntryLoginPageFromWhere", 0);
        }

        mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);//初始化Toast

        // Keeps the soft keyboard closed when the screen opens, and resizes the layout instead of
        // overlapping it once the keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pageTitle_tv.setText(R.string.login_text);
        register_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        //用户角色为-1时，不显示返回键，显示“随便看看”；否则显示返回键，不显示“随便看看”
        if (Var.Role_Unkonw == Var.getUserRole(aty)) {
            pageBack_iv.setVisibility(View.GONE);
            justLook_btn.setVisibility(View.VISIBLE);
        } else {
            pageBack_iv.setVisibility(View.VISIBLE);
            justLook_btn.setVisibility(View.GONE);
        }

        // Together with the watcher on password_et, this keeps the login button enabled only while
        // both fields hold text. The other field is checked after trimming, but the edited text is
        // checked as typed: a phone of two spaces with password "a" enables the button when typing
        // in the phone field.
        phone_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (password_et.getText().toString().trim().length() > 0 && s.length() > 0) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        password_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phone_et.getText().toString().trim().length() > 0 && s.length() > 0) {
                    login_btn.setEnabled(true);
                } else {
                    login_btn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        // Only the four ids listed here get handling. The page title and the two input fields are
        // not clickable, so they never reach this switch.
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;
            case R.id.tv_toolbar_register://----注册
                MobclickAgent.onEvent(this, "action_register"); // 统计事件：注册
                if (mEntryLoginPageFromWhere == 1) {
                    /**
                     * 从OtherActivity的<账号管理>页面进入该页面的注册，<br/>
                     * 完成注册，跳转回OtherActivity的<账号管理>页面时，需要finish()当前页面（即ActivityLogin页面）
                     */
                    startActivityForResult(new Intent(this, ActivityRegister.class)
                            .putExtra("EntryRegisterPageFormWhere", 2), 1);
                } else {
                    // Entering from ActivityHome passes 1. Both branches use request code 1, so
                    // the register screen can close this one by returning result code 2.
                    startActivityForResult(new Intent(this, ActivityRegister.class)
                            .putExtra("EntryRegisterPageFormWhere", 1), 1);
                }
                break;
            case R.id.btn_login_visitor://----点击进入咱月子（随便看看）
                MobclickAgent.onEvent(this, "action_visit"); // 统计事件：游客
                doCheckVisitorIsExist();
                break;
            case R.id.tv_login_forget_password://----忘记密码
                MobclickAgent.onEvent(this, "action_forget_password"); // 统计事件：忘记密码
                startActivity(new Intent(this, ActivityForgetPassword.class));
                break;
            case R.id.btn_login_login://----进入咱月子（登录）
                MobclickAgent.onEvent(this, "action_login"); // 统计事件：登录
                doLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both ActivityRegister and ActivityStateSelected are started with request code 1. Result
        // code 2 from either of them closes this screen, and any other result leaves it open.
        if (1 == requestCode && 2 == resultCode) {
            finish();
        }
    }

    private void doLogin() {
        try {
            mToast.setText(R.string.login_logining);
            mToast.show();
            //==========登录不成功（检测用户是否注册、用户密码是否正确等）
            //==========登录成功（下载用户数据并进行本地化处理）
            isVisitor = false;
            // Phone and password are sent trimmed, and the same trimmed values are saved to Var
            // once the login succeeds.
            HttpParams httpParams = new HttpParams();
            httpParams.put("UsPwd", password_et.getText().toString().trim());
            httpParams.put("productType", 1);
            httpParams.put("UsPhone", phone_et.getText().toString().trim());
            HttpPack.KjHttp().post(HttpPack.UrlLogin, httpParams, false, new HttpCallBack() {

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    String responseStr = new String(t);
                    Log.i("cyf", "do login-->" + responseStr);

                    // The raw response text is matched by substring, not parsed. For example,
                    // {"STATUS":1,"RSTL":"4"} shows the wrong-password message. A STATUS other
                    // than 1, or an RSTL outside 1 to 5, shows nothing more than the earlier
                    // "logging in" toast.
                    if (responseStr.contains("\"STATUS\":1")) {
                        if (responseStr.contains("\"RSTL\":\"1\"")) {
                            //登录成功，保存返回的Cookie
                            HttpPack.setCookie(headers);
                            Var.setPhoneNum(aty, phone_et.getText().toString().trim());
                            Var.setUserPwd(aty, password_et.getText().toString().trim());
                            // The role is set to logged-in here, and set again by the download's
                            // onFinish, which reads isVisitor as false on this path.
                            Var.setUserRole(aty, Var.Role_LoginUser);
                            doDownloadUserInfo();
                        } else if (responseStr.contains("\"RSTL\":\"2\"")) {
                            //登录不成功
                            mToast.setText(R.string.login_login_fail);
                            mToast.show();
                        } else if (responseStr.contains("\"RSTL\":\"3\"")) {
                            //验证错误
                            mToast.setText(R.string.verify_is_error);
                            mToast.show();
                        } else if (responseStr.contains("\"RSTL\":\"4\"")) {
                            //密码不正确
                            mToast.setText(R.string.login_password_is_error);
                            mToast.show();
                        } else if (responseStr.contains("\"RSTL\":\"5\"")) {
                            //未注册
                            mToast.setText(R.string.login_has_not_user);
                            mToast.show();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客身份登录，检测登录的游客是否存在
     */
    private void doCheckVisitorIsExist() {
        try {
            // Set before the request starts, so the later download's onFinish stores the visitor
            // role instead of the logged-in role.
            isVisitor = true;
            HttpParams params = new HttpParams();
            // The device IMEI, read through SystemTool, is the only identifier sent for a visitor.
            // There is no phone number or password on this path.
            params.put("IMEI", SystemTool.getPhoneIMEI(aty));
            params.put("productType", 1);
            HttpPack.KjHttp().post(HttpPack.UrlCheckVisitExist, params,
                    false, new HttpCallBack() {

                        @Override
                        public void onSuccess(Map<String, String> headers, byte[] t) {
                            try {
                                String result = new String(t);
                                Log.e("cyf", "check visitor -->" + result);
                                if (result.contains("\"STATUS\":1")) {
                                    // This response uses the key RSLT. Value 1 means the visitor
                                    // is already known, so its cookie is kept and the profile
                                    // download starts. Value 2 opens ActivityStateSelected with
                                    // UserTempStatus 2 and request code 1, whose result code 2
                                    // later closes this screen in onActivityResult.
                                    if (result.contains("\"RSLT\":\"1\"")) {
                                        //游客身份登录成功
                                        HttpPack.setCookie(headers);
                                        doDownloadUserInfo();
                                    } else if (result.contains("\"RSLT\":\"2\"")) {
                                        //游客不存在，完善孕周信息
                                        startActivityForResult(
                                                new Intent(aty, ActivityStateSelected.class)
                                                        .putExtra("UserTempStatus", 2),
                                                1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载用户数据并进行本地化处理
     */
    private void doDownloadUserInfo() {
        try {
            mToast.setText(R.string.login_download_userinfo);
            mToast.show();
            // No fields are posted. Both callers run HttpPack.setCookie just before calling this
            // method, so the request goes out after the stored cookie has been updated.
            HttpParams params = new HttpParams(); //无需任何参数就可以获取用户信息
            HttpPack.KjHttp().post(HttpPack.UrlUserInfoDownload, params,
                    false, new HttpCallBack() {
                        @Override
                        public void onSuccess(Map<String, String> headers, byte[] t) {
                            super.onSuccess(headers, t);
                            try {
                                String result = new String(t);
                                //数据过短视为不完整，不处理
                                if (result.length() >= 50) {
                                    // fastjson maps the response onto UserInfo. Only a STATUS of 1
                                    // leads to saving, and a parse exception is caught below, so a
                                    // bad body leaves the stored profile unchanged.
                                    UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                                    if (null != userInfo && 1 == userInfo.getSTATUS()) {
                                        saveUserInfoToNative(userInfo);//保存用户信息至本地
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (isVisitor) {
                                Var.setUserRole(aty, Var.Role_Visitor);
                            } else {
                                Var.setUserRole(aty, Var.Role_LoginUser);
                            }
                            // Entry value 1 only closes this screen and returns to the screen
                            // below it. Any other value starts ActivityHome and returns result
                            // code 2 to this screen's own caller before finishing.
                            if (mEntryLoginPageFromWhere == 1) {
                                finish();
                            } else {
                                startActivity(new Intent(aty, ActivityHome.class));
                                setResult(2); //通知上一页面结束
                                finish(); //结束当前Activity
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存用户信息至本地
     *
     * @param userInfo 即将保存至本地的用户信息
     */
    private void saveUserInfoToNative(UserInfo userInfo) {
        try {
            // Taken once and shared by both date fallbacks below, so each fallback writes the same
            // current date.
            Calendar cal = Calendar.getInstance(); //当前日期，用作日期转换失败时的默认值
            //保存孕妈状态信息
            if ("-1".equals(userInfo.getBaby_state())) {
                Var.setMatrixStage(aty, Var.Stage_Gestation); //如果为"-1",说明孕妈已经出产或流产
            } else {
                Var.setMatrixStage(aty, Var.Stage_Born_0);
            }
            //----保存宝宝出生日期
            try {
                // Var.long2Date is called with format argument 2. If it throws, the catch writes
                // today's date as year, month and day padded to 4, 2 and 2 digits. One is added to
                // Calendar.MONTH because that field counts January as 0.
                Var.setBabyBirthday(aty, Var.long2Date(userInfo.getBaby_birthday(), 2));
            } catch (Exception e) {
                e.printStackTrace();
                Var.setBabyBirthday(aty, String.format("%04d年%02d月%02d日",
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
            }
            //----保存宝宝预产期
            try {
                Var.setExpectDateOfBabyBorn(aty, Var.long2Date(userInfo.getExpect_date(), 2));
            } catch (Exception e) {
                e.printStackTrace();
                Var.setExpectDateOfBabyBorn(aty, String.format("%04d年%02d月%02d日",
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
            }
            //----保存用户宝宝性别
            if (1 == userInfo.getBaby_sex()) {
                Var.setBabySex(aty, getString(R.string.settings_sex_boy));
            } else {
                Var.setBabySex(aty, getString(R.string.settings_sex_girl));
            }
            // City, user avatar and baby avatar are copied as returned, without any check. They
            // are still reached only when nothing earlier in this try block has thrown.
            Var.setCityForLiving(aty, userInfo.getSys_area()); //保存用户目前居住的城市
            Var.setAvatar(aty, userInfo.getSys_headimg()); //保存用户头像
            Var.setBabyAvatar(aty, userInfo.getIndex_img());//保存宝宝头像
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
