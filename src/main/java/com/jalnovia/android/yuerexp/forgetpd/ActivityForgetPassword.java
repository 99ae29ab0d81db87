/*
 * Lets a user who forgot the password prove ownership of a phone number. The send button posts the
 * number to the SMS-code endpoint, and a success reply starts a background thread that counts down
 * on the button before re-enabling it. The confirm button posts the number and the typed code to
 * the check endpoint, and a success reply opens ActivityResetPassword for a result. The UI thread
 * and the countdown thread share mDisplaySecurityCodeRightNow and time. When the reset screen
 * returns result code 2, this screen closes as well.
 */
package com.jalnovia.android.yuerexp.forgetpd;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.yuerexp.HttpPack;
import com.jalnovia.android.yuerexp.R;
import com.jalnovia.android.yuerexp.Var;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ActivityForgetPassword extends KJActivity {

	@BindView(id = R.id.tv_toolbar_page_title)
	private TextView pageTitle_tv; /* 显示页面标题 */
	@BindView(id = R.id.et_forget_phone)
	private EditText phone_et;	   /* 输入手机号码 */
	@BindView(id = R.id.et_forget_verifyCode)
	private EditText verifyCode_et;/* 输入验证码 */
	@BindView(id = R.id.btn_forget_send_verifyCode ,click = true)
	private Button sendVerifyCode_btn; /* 发送验证码 */
	@BindView(id = R.id.btn_register_ok ,click = true)
	private Button registerOk_btn; /* 确认 */
	@BindView(id = R.id.iv_toolbar_page_back ,click = true)  
	private ImageView pageBack_iv;	/* 返回 */
	
	/**
	 * Set to 59 when a send succeeds. The countdown thread uses it as its loop bound, and the UI
	 * runnable displays it and then decrements it.
	 */
	private int time=0; // 发送验证码后，时间倒计时
	
	/**
	 * When true, the countdown loop stops at its next check. sendVerifyCode sets it to false and
	 * onDestroy sets it to true.
	 */
	boolean mDisplaySecurityCodeRightNow;

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_forget_password);		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDisplaySecurityCodeRightNow = true; // 页面关闭，倒计时线程随之结束
	}
	
	@Override
	public void initData() {
		super.initData();
		pageTitle_tv.setText(R.string.forget_confirm_identity);
		pageBack_iv.setVisibility(View.VISIBLE);
	}
	
	@Override
    public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_toolbar_page_back:
			this.finish();
			break;
		case R.id.btn_forget_send_verifyCode:
			MobclickAgent.onEvent(aty, "action_get_sms_verify_code");
			sendVerifyCode();
			break;
		case R.id.btn_register_ok:			// 确认
			doCheckVerifyCode();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1 is the reset screen started in doCheckVerifyCode. Its result code 2 also
    	// finishes this screen, so this screen leaves the back stack with it.
    	if(requestCode == 1 && resultCode == 2) {
    		this.finish();
    	}
    }
	
	private void sendVerifyCode() {
		try{
			// The button stays disabled until a network failure, a reply without success or the
			// end of the countdown.
			// Resetting the flag lets the countdown loop run.
			sendVerifyCode_btn.setEnabled(false);	
	        mDisplaySecurityCodeRightNow = false;
	        // Clears any code typed for an earlier request.
	        verifyCode_et.setText(null);
			// 参数
			HttpParams clientParams = new HttpParams();
			clientParams.put("UsPhone", phone_et.getText().toString().trim());
			HttpPack.KjHttp().post(HttpPack.UrlGetSmsVerifyCode, clientParams, false, new HttpCallBack() {                
	            @Override
	            public void onSuccess(String response) {                    
	                super.onSuccess(response);
	                // Success is a substring match for a STATUS of 1 in the raw reply text.
	                // Anything else, including a null reply, re-enables the button so the user can
	                // retry.
	                if(response != null && response.contains("\"STATUS\":1")){
	                	Toast.makeText(aty, R.string.login_sms_send_success, Toast.LENGTH_SHORT).show();
	                	reflashVerifyTime();
	                } else {
	                	sendVerifyCode_btn.setEnabled(true);
	                }
	            }
	            
	            @Override
	            public void onFailure(int errorNo, String strMsg) {
	            	super.onFailure(errorNo, strMsg);
	            	sendVerifyCode_btn.setEnabled(true);
	            }
	        });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void reflashVerifyTime() {
		try{
			new Thread(new Runnable() {				
				@Override
				public void run() {
					try {
		                time = 59;
		                // Each pass posts one UI update and sleeps one second, so starting from 59
		                // the countdown lasts about a minute. The decrement runs on the UI thread,
		                // so the loop test sees it only after that runnable has run.
		                while (time > 0 && !mDisplaySecurityCodeRightNow) {
		                    runOnUiThread(new Runnable() {
		                        
		                        @Override
		                        public void run() {
		                        	sendVerifyCode_btn.setText(String.format(getString(R.string.time_leave), time));
		                            time--;
		                        }
		                    });
		                    Thread.sleep(1000);
		                }
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		            // Runs whether the loop ran out, was stopped by the flag or was interrupted.
		            // It restores the label and re-enables the button.
		            runOnUiThread(new Runnable() {
		                
		                @Override
		                public void run() {
		                	sendVerifyCode_btn.setEnabled(true);
		                	sendVerifyCode_btn.setText(R.string.login_get_verify_code);
		                }
		            });
				}
			}).start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doCheckVerifyCode() {
		try {
			// 参数
			HttpParams clientParams = new HttpParams();
			clientParams.put("UsPhone", phone_et.getText().toString().trim());
			clientParams.put("VCode", verifyCode_et.getText().toString().trim());
			// A network failure shows no message, and the user can press confirm again.
			HttpPack.KjHttp().post(HttpPack.UrlCheckPhoneVerifyCode, clientParams, false, new HttpCallBack() {                
				@Override
				public void onFailure(int errorNo, String strMsg) {
		        	super.onFailure(errorNo, strMsg);
		        }
				
	            @Override
	            public void onSuccess(String response) {                    
	                super.onSuccess(response);
	            	if(response != null && response.contains("\"STATUS\":1")){
	            		// The phone number is read from the field now rather than taken from the
	            		// send step, so editing it between send and confirm changes what the reset
	            		// screen receives.
	            		startActivityForResult(new Intent(aty, ActivityResetPassword.class)
	            		.putExtra(Var.Intent_Phone_Num, phone_et.getText().toString().trim()), 1);
	            	} else {
	            		Toast.makeText(aty, R.string.verify_is_error, Toast.LENGTH_SHORT).show();
	            	}
	            }
	        });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
