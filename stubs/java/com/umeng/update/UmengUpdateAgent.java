/* Stand-in for Umeng's UmengUpdateAgent (app-update service): a plain stand-in written from this app's callers. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 检查新版本。没有更新服务器：update 总是在主线程告诉监听者“没有更新”（状态 1，updateInfo 为 null）。
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** 自动弹窗只在有更新时出现，这里从不会有，所以不用记下 */
	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
	}

	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onUpdateReturned(1, null);
				}
			});
		}
	}

	/** 只在有更新（状态 0）时被调用，这里从不会有，所以什么也不做 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
