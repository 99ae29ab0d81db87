/* Stand-in for KJFrame's HttpConfig: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.http;

/**
 * KJHttp 的配置。useServerControl、DISK_CACHE_SIZE、cacheTime 只被调用方赋值，
 * 这个替身不做缓存；cookie 字符串随每个请求作为 Cookie 头发出。
 */
public class HttpConfig {
	public static boolean useServerControl = true;
	public static int DISK_CACHE_SIZE = 5 * 1024 * 1024;

	public int cacheTime = 5;

	private String cookieString;

	public void setCookieString(String cookieString) {
		this.cookieString = cookieString;
	}

	public String getCookieString() {
		return cookieString;
	}
}
