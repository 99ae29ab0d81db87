/* Stand-in for ShareSDK's PlatformActionListener (social sharing service): a plain stand-in written from this app's callers. */
package cn.sharesdk.framework;

import java.util.HashMap;

/** 分享的结果，action 为 Platform.ACTION_SHARE */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
