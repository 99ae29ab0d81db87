/* Stand-in for ShareSDK's Platform (social sharing service): a plain stand-in written from this app's callers. */
package cn.sharesdk.framework;

import android.content.Context;

/** 一个分享平台，由 getName() 区分 */
public abstract class Platform {
	public static final int ACTION_SHARE = 9;

	public Platform(Context context) {
	}

	public abstract String getName();

	/** 要分享的内容 */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String url;
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
