/* Stand-in for ShareSDK's ShareSDK (social sharing service): a plain stand-in written from this app's callers; nothing is sent anywhere. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** 没有要初始化的东西 */
	public static void initSDK(Context context) {
	}
}
