/* Stand-in for KJFrame's HttpCallBack: a small working replacement written from this app's callers. */
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * KJHttp 的回调，都在主线程调用：成功时 onSuccess(headers, body)（默认转给 onSuccess(String)），
 * 失败时 onFailure，之后都调用 onFinish。
 */
public abstract class HttpCallBack {

	/** headers：每个响应头取第一个值，按头名查找不分大小写（如 "Set-Cookie"） */
	public void onSuccess(Map<String, String> headers, byte[] t) {
		onSuccess(new String(t, StandardCharsets.UTF_8));
	}

	public void onSuccess(String t) {
	}

	/** errorNo：HTTP 状态码，连接失败时为 -1 */
	public void onFailure(int errorNo, String strMsg) {
	}

	public void onFinish() {
	}
}
