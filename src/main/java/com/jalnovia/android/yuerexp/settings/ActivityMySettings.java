/*
 * Settings page with links to the feedback and about pages, a manual update check through the
 * Umeng update agent, the app version name, and a logout button shown only to logged-in users.
 * Logout resets the stored role and profile fields in Var but leaves the page open. The update
 * check installs a listener that reports results through one reused Toast, and onDestroy removes
 * that listener.
 */
package com.jalnovia.android.yuerexp.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class ActivityMySettings extends KJActivity {
    @BindView(click = true, id = R.id.iv_toolbar_page_back)
    private ImageView pageBack_iv;

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(click = true, id = R.id.relative_check_update)
    private RelativeLayout checkUpdate_relative;

    @BindView(click = true, id = R.id.relative_about_produce)
    private RelativeLayout aboutProduce_relative;

    @BindView(click = true, id = R.id.relative_feedback)
    private RelativeLayout feedback_relative;

    @BindView(click = true, id = R.id.btn_logout)
    private Button btn_logout;

    @BindView(id = R.id.tv_version_name)
    private TextView versionName_tv;

    /**
     * Created once in initData with empty text and reused by every update result. Each result
     * replaces the text of the same toast instead of building a new one.
     */
    private Toast mToast;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_settings);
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
    protected void onDestroy() {
        super.onDestroy();
        // 更新服务静态持有监听，页面关闭时放掉，迟到的结果不再落到这个页面
        UmengUpdateAgent.setUpdateListener(null);
    }

    @Override
    public void initData() {
        super.initData();

        mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);

        pageBack_iv.setVisibility(View.VISIBLE);

        pageTitle_tv.setText(R.string.settings_my_settings);

        // Only Role_LoginUser gets the logout button; visitors and unknown users do not.
        if (Var.Role_LoginUser == Var.getUserRole(aty)) {
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
        }

        versionName_tv.setText(getVersionName());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;

            case R.id.relative_feedback:

                // intent is declared in this case and reused by the next one, which is legal
                // because switch cases share one scope.
                Intent intent = new Intent(aty, ActivityFeedback.class);
                startActivity(intent);
                break;

            case R.id.relative_about_produce:
                MobclickAgent.onEvent(aty, "action_settings_page_about_us");
                intent = new Intent(aty, ActivityAboutProduce.class);
                startActivity(intent);
                break;

            case R.id.relative_check_update:
                checkUpdate();
                break;

            case R.id.btn_logout:
                clearUserInfo();
                break;
        }
    }

    /**
     * Hides the button first, then sets the role back to unknown and blanks the city and both
     * avatars. This method does not touch the baby's sex or birthday.
     */
    private void clearUserInfo() {
        try {
            btn_logout.setVisibility(View.GONE);
            Var.setUserRole(aty, Var.Role_Unkonw);
            Var.setCityForLiving(aty, "");
            Var.setAvatar(aty, "");
            Var.setBabyAvatar(aty, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate() {
        try {
            // With auto popup off the agent shows nothing by itself, so the listener below decides
            // what appears.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    // Status values not handled here produce no message.
                    switch (updateStatus) {
                        case 0: // has update
                            // Only when an update exists is the agent's own dialog shown, with the
                            // returned update info.
                            UmengUpdateAgent.showUpdateDialog(aty, updateInfo);
                            break;

                        case 1: // has no update
                            mToast.setText(R.string.umeng_no_new_version);
                            mToast.show();
                            break;

                        case 2: // none wifi
                            mToast.setText(R.string.umeng_update_must_in_wifi);
                            mToast.show();
                            break;

                        case 3: // time out
                            mToast.setText(R.string.umeng_update_timeout);
                            mToast.show();
                            break;
                    }
                }
            });

            // The listener has to be set before this call so the result reaches it.
            UmengUpdateAgent.update(aty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前版本名称
     */
    public String getVersionName() {
        // Stays an empty string if the package lookup fails, since the exception is swallowed.
        String s = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            s = pi.versionName;
        } catch (Exception e) {
        }

        return s;
    }
}
