/* Stand-in for ShareSDK's OnekeyShare (social sharing service): a plain stand-in written from this app's callers; nothing is sent anywhere. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享到 setPlatform 指定的平台：show 用设好的内容组成 ShareParams，交给定制回调修改，
 * 记为最近一次分享（getLastShareParams），再在主线程回调 onComplete。
 */
public class OnekeyShare {
	private static Platform.ShareParams lastShareParams;

	private final Platform.ShareParams shareParams = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	/** 没有客户端授权这一步，什么也不做 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		shareParams.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		shareParams.setText(text);
	}

	public void setUrl(String url) {
		shareParams.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.setImageUrl(imageUrl);
	}

	/** 平台名，如 Wechat.NAME */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	/**
	 * This stub shows no share panel and never contacts the platform. onComplete is always posted
	 * with an empty result map and onError or onCancel are never called, unlike the real
	 * OnekeyShare, which reports the actual outcome.
	 */
	public void show(Context context) {
		final Platform target = new Platform(context) {
			@Override
			public String getName() {
				return platform;
			}
		};
		if (customizeCallback != null) {
			customizeCallback.onShare(target, shareParams);
		}
		lastShareParams = shareParams;
		final PlatformActionListener listener = callback;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			});
		}
	}

	/** 最近一次 show 分享出去的内容（没有分享过为 null） */
	public static Platform.ShareParams getLastShareParams() {
		return lastShareParams;
	}
}
