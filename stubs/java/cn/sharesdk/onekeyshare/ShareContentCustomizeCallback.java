/* Stand-in for ShareSDK's ShareContentCustomizeCallback (social sharing service): a plain stand-in written from this app's callers. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享前按平台改内容 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
