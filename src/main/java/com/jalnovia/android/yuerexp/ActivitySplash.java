/*
 * Decides where the app starts. initData takes one of three paths from the stored password and
 * role: an auto-login request, a visitor check, or a plain wait on a worker thread. Each path ends
 * by sending an empty message to mHandler, which opens the login or home screen according to the
 * role as it stands then, and finishes the splash. MobclickAgent page tracking is paired across
 * onResume and onPause.
 */
package com.jalnovia.android.yuerexp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalnovia.android.yuerexp.home.ActivityHome;
import com.jalnovia.android.yuerexp.login.ActivityLogin;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJActivity;

public class ActivitySplash extends KJActivity {
    /**
     * Delay in milliseconds, used only on the first-use path.
     */
    private final int waiting=2000;//启动页停留的时间
    @Override
    public void setRootView() {

        setContentView(R.layout.aty_splash);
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
        // Set before any request is started so HttpPack holds the application context.
        HttpPack.AppContext=getApplicationContext();
        if(!Var.getUserPwd(aty).equals("")&&Var.getUserRole(aty)==Var.Role_LoginUser) //如果自动登陆
        {
        	HttpPack.autoLogin(getApplicationContext(), new HttpPack.IAutoFinish() {
				
				@Override
				public void autoLoginFinish(boolean isfinish) {
					Message.obtain(mHandler).sendToTarget();
				}
			});
        }
        else if(Var.getUserRole(aty)==Var.Role_Visitor){//如果访客模式
        	HttpPack.doCheckVisitorIsExist(getApplicationContext(), new HttpPack.IAutoFinish() {
				
				@Override
				public void autoLoginFinish(boolean isfinish) {
					Message.obtain(mHandler).sendToTarget();
				}
			});
        }else {//如果是第一次用
		    new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(waiting);
						Message.obtain(mHandler).sendToTarget();
						}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
	   }).start();
		}
    }

    /**
     * Created during field initialization on the main thread, so it is bound to the main looper
     * and the sleeping worker thread can hand navigation back to the UI.
     */
    Handler mHandler=new Handler() {
    	@Override
		public void handleMessage(Message msg) {
			// The role is read again here, after the login or visitor request has finished.
			if (Var.getUserRole(aty)==Var.Role_Unkonw) {
				startActivity(new Intent(aty,ActivityLogin.class));
			}else {
				startActivity(new Intent(aty,ActivityHome.class));
			}
			finish();
		}
	};
}
