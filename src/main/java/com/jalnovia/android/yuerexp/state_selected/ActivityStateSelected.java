/*
 * Lets the user pick between a gestation stage and a born stage. initData reads an optional
 * UserTempStatus extra and, when the user role is known, shows the OK button and highlights the
 * stage currently stored in Var. Tapping a stage image either moves the highlight or, for an
 * unknown role, opens a follow-up screen with UserTempStatus passed along under request code 1.
 * The highlight itself is the selection state: setSelectedStage paints the chosen label white, and
 * OK saves Stage_Born_0 or Stage_Gestation by checking that text color. A result code 2 from the
 * follow-up screen is passed back to this screen's caller before it closes.
 */
package com.jalnovia.android.yuerexp.state_selected;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.expecteddate.ActivityExpectDateOfChildbirthdaySettings;
import com.jalnovia.android.yuerexp.settings.ActivityBabySex;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class ActivityStateSelected extends KJActivity {

    @BindView(id = R.id.tv_toolbar_page_title)
    private TextView pageTitle_tv;

    @BindView(id = R.id.tv_stateSelect_gestation, click = false)
    private TextView stateGestation_tv;

    @BindView(id = R.id.tv_stateSelect_born, click = false)
    private TextView state_born_tv;

    @BindView(click = true, id = R.id.tv_toolbar_ok)
    private TextView toolbar_ok;

    @BindView(id = R.id.iv_toolbar_page_back, click = true)
    private ImageView pageBack_iv;

    @BindView(id = R.id.iv_stateSelect_gestation,click = true)
    private ImageView stateGestation_iv;

    @BindView(id = R.id.iv_stateSelect_born,click = true)
    private ImageView stateBorn_iv;

    /**
     * Defaults to 0 when the launching Intent has no UserTempStatus extra, and is only forwarded
     * to the screens opened under request code 1.
     */
    private int mUserTempStatus =0;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_state_select);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**Umeng友盟统计 开始**/
        MobclickAgent.onPageStart(getClass().getName());
        // These calls pair with the ones in onPause, so each visit to the page is counted from
        // resume to pause.
        MobclickAgent.onResume(this);
        /**Umeng友盟统计 结束**/
    }

    @Override
    public void onPause() {
        super.onPause();
        /**Umeng友盟统计 开始**/
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        /**Umeng友盟统计 结束**/
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent4UserTempStatus = getIntent();
        if (intent4UserTempStatus != null && intent4UserTempStatus.hasExtra("UserTempStatus")) {
            mUserTempStatus = intent4UserTempStatus.getIntExtra("UserTempStatus", 0);
        }
        pageTitle_tv.setText(R.string.state_select);

        pageBack_iv.setVisibility(View.VISIBLE);
        // With an unknown role the OK button stays hidden and no label is highlighted, so a stage
        // can only be chosen through the follow-up screens.
        if (Var.Role_Unkonw == Var.getUserRole(aty)) {
            toolbar_ok.setVisibility(View.GONE);
        } else {
            toolbar_ok.setVisibility(View.VISIBLE);
            // Any stored stage other than Stage_Gestation, not only Stage_Born_0, highlights the
            // born label.
            if (Var.getMatrixStage(aty) == Var.Stage_Gestation) {
                setSelectedStage(stateGestation_tv);
            }else {
                setSelectedStage(state_born_tv);
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_toolbar_page_back:
                finish();
                break;
            case R.id.tv_toolbar_ok:
                // the selected stage tag is drawn with white text
                if (state_born_tv.getCurrentTextColor() == Color.WHITE){
                    Var.setMatrixStage(aty, Var.Stage_Born_0);
                }else {
                    Var.setMatrixStage(aty, Var.Stage_Gestation);
                }
                finish();
                break;
            case R.id.iv_stateSelect_gestation:
                if (Var.Role_Unkonw == Var.getUserRole(aty)){
                    // Request code 1 here and below is the code onActivityResult checks.
                    startActivityForResult(new Intent(aty,ActivityExpectDateOfChildbirthdaySettings.class)
                            .putExtra("UserTempStatus",mUserTempStatus),1);
                }else {
                    setSelectedStage(stateGestation_tv);
                }
                break;
            case R.id.iv_stateSelect_born:
                if (Var.Role_Unkonw == Var.getUserRole(aty)){
                    startActivityForResult(new Intent(aty,ActivityBabySex.class)
                            .putExtra("UserTempStatus", mUserTempStatus), 1);
                }else {
                    setSelectedStage(state_born_tv);
                }
                break;
        }
    }

    /**
     * Resets both labels to a transparent background and the tag color before painting the chosen
     * one, so exactly one label is white. tvSelect must be one of these two labels for the OK
     * check to see it.
     */
    private void setSelectedStage(TextView tvSelect) {

        state_born_tv.setBackgroundColor(Color.TRANSPARENT);
        state_born_tv.setTextColor(getResources().getColor(R.color.state_select_state_tag));

        stateGestation_tv.setBackgroundColor(Color.TRANSPARENT);
        stateGestation_tv.setTextColor(getResources().getColor(R.color.state_select_state_tag));

        tvSelect.setBackgroundColor(getResources().getColor(R.color.theme_foreground));
        tvSelect.setTextColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancel, leaves this screen open.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }
}
