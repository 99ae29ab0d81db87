/*
 * Runs a registration screen where the user enters a phone number, a password and an SMS code, and
 * the OK button is enabled only while all three fields hold text. Requesting a code posts the
 * phone number, disables the button and, when the reply contains "STATUS":1, starts a background
 * countdown that rewrites the button label once a second. Registering posts the fields and the
 * device IMEI, and reads the reply by substring matching. On RSTL "1" it stores the phone and
 * password, auto-logs in and opens ActivityStateSelected for result. mDisplaySecurityCodeRightNow
 * is shared between the UI thread and the countdown thread, and setting it true stops the loop.
 */
package com.jalnovia.android.yuerexp.register;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.state_selected.ActivityStateSelected;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

public class ActivityRegister extends KJActivity {
		@BindView(click = true, id = R.id.iv_toolbar_page_back)
		private ImageView pageBack_iv;
		@BindView(id = R.id.tv_toolbar_page_title)
		private TextView pageTitle_tv;

		@BindView(id = R.id.et_register_phone)
		private EditText phone_et;
		@BindView(id = R.id.et_register_password)
		private EditText password_et;
		@BindView(id = R.id.et_register_verifyCode)
		private EditText verifyCode_et;

		@BindView(click = true, id = R.id.btn_register_send_verifyCode)
		private Button getVerifyCode_btn;
		@BindView(click = true, id = R.id.btn_register_ok)
		private Button registerOk_btn;
		// 是否显示验证码
		boolean mDisplaySecurityCodeRightNow;

		/**
		 * Defaults to 0 when the extra is absent. A value of 2 makes onActivityResult skip opening
		 * ActivityHome.
		 */
		private int mEntryRegisterPageFromWhere = 0;

		private Toast mToast;// 开始设置为空

		@Override
		public void setRootView() {
			setContentView(R.layout.aty_register);
		}

		@Override
		public void onResume() {
			super.onResume();

			MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
			MobclickAgent.onResume(this); // 统计时长
		}

		@Override
		public void onPause() {
			super.onPause();

			MobclickAgent.onPageEnd(this.getClass().getName()); // （仅有Activity的应用中SDK自动调用不需要单独写）保证 onPageEnd 在onPause
																// 之前调用,因为  	 onPause 中会保存信息
			MobclickAgent.onPause(this);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The worker checks the flag once per one-second pass, so it stops within about a
			// second, then still posts its final button reset.
			mDisplaySecurityCodeRightNow = true; // 页面关闭，倒计时线程随之结束
		}

		@Override
		public void initData() {
			super.initData();

			Intent intent = getIntent();
			// Every toast shown later uses the mToast created here. The back button and title are
			// set up only when the caller passes this extra.
			mToast = Toast.makeText(aty, "", Toast.LENGTH_SHORT);
			if (intent != null && intent.hasExtra("EntryRegisterPageFormWhere")) {
				mEntryRegisterPageFromWhere = intent.getIntExtra("EntryRegisterPageFormWhere", 0);
				pageBack_iv.setVisibility(View.VISIBLE);
				pageTitle_tv.setText(R.string.register_account_register);

				// Hiding the keyboard and resizing the window also happen only when the extra is
				// present.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		}

		@Override
		public void initWidget() {
			super.initWidget();
			// Each of the three watchers runs the same check. The other two fields are trimmed,
			// but the edited field's raw length is used: with password "a", code "1" and phone
			// changed to two spaces, s.length() is 2, so the button is enabled.
			phone_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (password_et.getText().toString().trim().length() > 0 && verifyCode_et.getText().toString().trim().length() > 0 && s.length() > 0) {
						registerOk_btn.setEnabled(true);
					} else {
						registerOk_btn.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			password_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (phone_et.getText().toString().trim().length() > 0 && verifyCode_et.getText().toString().trim().length() > 0 && s.length() > 0) {
						registerOk_btn.setEnabled(true);
					} else {
						registerOk_btn.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			verifyCode_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					if (password_et.getText().toString().trim().length() > 0 && phone_et.getText().toString().trim().length() > 0 && s.length() > 0) {
						registerOk_btn.setEnabled(true);
					} else {
						registerOk_btn.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		@Override
		public void widgetClick(View v) {
			super.widgetClick(v);

			switch (v.getId()) {
			case R.id.iv_toolbar_page_back:
				finish();
				break;

			case R.id.btn_register_ok:
				doRegister();
				break;
			case R.id.btn_register_send_verifyCode:
				MobclickAgent.onEvent(aty, "action_get_sms_verify_code");
				sendVerifyCode();
				break;
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Request code 1 matches the startActivityForResult in registerSuccess, and result 2
			// is passed back to this screen's own caller in both branches.
			if (requestCode == 1 && resultCode == 2) {
				if (mEntryRegisterPageFromWhere == 2) {
					setResult(2);
					finish();
				} else {
					startActivity(new Intent(aty, ActivityHome.class));
					setResult(2);
					finish();
				}
			}
		}

		/**
		 * 发送验证码
		 */
		private void sendVerifyCode() {
			try {
				// The button is disabled before the request so repeated taps do not send a second
				// SMS. onFailure, a reply without success or the end of the countdown turns it back on.
				getVerifyCode_btn.setEnabled(false); // 获取验证码
				// Clearing the flag lets the new countdown run. Setting the code field to null
				// fires its watcher, which disables the OK button until a new code is typed.
				mDisplaySecurityCodeRightNow = false;
				verifyCode_et.setText(null);

				HttpParams params = new HttpParams();
				params.put("UsPhone", phone_et.getText().toString().trim());
				HttpPack.KjHttp().post(HttpPack.UrlGetSmsVerifyCode, params, false, new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						// The check is a plain substring test, so any reply containing "STATUS":1,
						// including "STATUS":10, starts the countdown.
						if (t != null && t.contains("\"STATUS\":1")) {
							mToast.setText(R.string.login_sms_send_success);
							mToast.show();

							reflashVerifyTime();
						} else {
							getVerifyCode_btn.setEnabled(true); // 获取验证码
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);

						getVerifyCode_btn.setEnabled(true); // 获取验证码
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shared by the worker thread, which only reads it, and the UI runnables, which display it
		 * and then decrement it.
		 */
		private int time = 0;

		/**
		 * 刷新时间
		 */
		private void reflashVerifyTime() {
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Each pass posts a runnable that shows the value and then lowers it
							// by one. With one-second sleeps the label goes 59, 58, down to 1, and
							// the loop ends once time reaches 0.
							time = 59;

							while (time > 0 && !mDisplaySecurityCodeRightNow) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										getVerifyCode_btn.setText(String.format(getString(R.string.time_leave), time));
										time--;
									}
								});

								Thread.sleep(1000);
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Runs however the loop ended: by the count reaching 0, by the flag, or by
						// an interrupt. It re-enables the button and restores its label.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								getVerifyCode_btn.setEnabled(true);
								getVerifyCode_btn.setText(R.string.login_get_verify_code);
							}
						});
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 注册
		 */
		private void doRegister() {
			try {
				HttpParams params = new HttpParams();
				params.put("VCode", verifyCode_et.getText().toString().trim());

				params.put("UsPwd", password_et.getText().toString().trim());
				// PhoneType and productType are always sent as 1.
				params.put("PhoneType", 1);
				params.put("UsPhone", phone_et.getText().toString().trim());
				params.put("productType", 1);

				params.put("IMEI", SystemTool.getPhoneIMEI(aty));
				HttpPack.KjHttp().post(HttpPack.UrlRegister, params, false, new HttpCallBack() {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);

						try {
							String result = new String(t);

							// Four RSTL values are handled: "0" shows register_phone_is_register,
							// "1" calls registerSuccess, "2" shows register_register_error and "3"
							// shows verify_is_error. Any other reply, a missing STATUS 1, or
							// onFailure shows nothing to the user.
							if (result.contains("\"STATUS\":1")) { // 成功
								if (result.contains("\"RSTL\":\"0\"")) {
									mToast.setText(R.string.register_phone_is_register);
									mToast.show();
								} else if (result.contains("\"RSTL\":\"1\"")) {
									registerSuccess();
								} else if (result.contains("\"RSTL\":\"2\"")) {
									mToast.setText(R.string.register_register_error);
									mToast.show();
								} else if (result.contains("\"RSTL\":\"3\"")) {
									mToast.setText(R.string.verify_is_error);
									mToast.show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 注册成功之后
		 */
		private void registerSuccess() {
			try {
				Var.setPhoneNum(aty, phone_et.getText().toString().trim());
				Var.setUserPwd(aty, password_et.getText().toString().trim());
				// The callback opens ActivityStateSelected with UserTempStatus 1 whatever isfinish
				// is. The success toast below is shown as soon as autoLogin returns.
				HttpPack.autoLogin(aty, new HttpPack.IAutoFinish() {
					@Override
					public void autoLoginFinish(boolean isfinish) {
						startActivityForResult(new Intent(aty, ActivityStateSelected.class).putExtra("UserTempStatus", 1), 1);
					}
				});

				mToast.setText(R.string.register_register_success);
				mToast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
