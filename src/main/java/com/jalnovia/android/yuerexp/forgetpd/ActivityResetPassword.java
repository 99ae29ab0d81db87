/*
 * When the reset button is tapped, sends the phone number from the intent and the new password to
 * the modify-password URL. Only a response containing HttpPack.REQUEST_SUCCESS shows a toast, sets
 * result 2 and closes the screen.
 */
package com.jalnovia.android.yuerexp.forgetpd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

/**
 * 找回密码第二步：为验证过的手机号设置新密码。成功后返回结果 2，ActivityForgetPassword 随之关闭。
 */
public class ActivityResetPassword extends KJActivity {

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv; /* 显示页面标题 */
	@BindView(id = R.id.iv_toolbar_page_back, click = true)
	private ImageView pageBack_iv; /* 返回 */
	@BindView(id = R.id.et_resetpd_newPd)
	private EditText newPassword_et; /* 输入新密码 */
	@BindView(id = R.id.btn_resetpd_reset, click = true)
	private Button reset_btn; /* 重置 */

	private String mPhone; // 验证过的手机号

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_reset_password);
	}

	@Override
	public void initData() {
		super.initData();
		// Read once here, and the reset request sends whatever this holds without checking it.
		mPhone = getIntent().getStringExtra(Var.Intent_Phone_Num);
		pageTitle_tv.setText(R.string.resetPassword_reset);
		pageBack_iv.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			this.finish();
			break;
		case R.id.btn_resetpd_reset:
			doResetPassword();
			break;
		default:
			break;
		}
	}

	private void doResetPassword() {
		try {
			HttpParams params = new HttpParams();
			params.put(HttpPack.ParamsUsPhone, mPhone);
			// The password is trimmed, so surrounding spaces are never sent, and no length or
			// emptiness check runs before sending.
			params.put(HttpPack.ParamsPwd, newPassword_et.getText().toString().trim());
			HttpPack.KjHttp().post(HttpPack.UrlModifyPassword, params, false, new HttpCallBack() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					// Success is a substring test on the raw response. Any other reply leaves the
					// screen open with no message.
					if (response != null && response.contains(HttpPack.REQUEST_SUCCESS)) {
						Toast.makeText(aty, R.string.resetPassword_success, Toast.LENGTH_SHORT).show();
						// Must come before finish for the code to reach the starting screen.
						setResult(2);
						finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
