/* Stand-in for KJFrame's SystemTool: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class SystemTool {

	/** 本机的固定标识：ANDROID_ID；取不到时用一次生成并存起来的 UUID */
	public static String getPhoneIMEI(Context cxt) {
		String id = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences sp = cxt.getSharedPreferences("kjframe_device", Context.MODE_PRIVATE);
			id = sp.getString("device_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}
}
