/* Stand-in for KJFrame's KJHttp: a small working replacement written from this app's callers. */
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 表单 POST：在后台线程用 HttpURLConnection 发送，回调在主线程。
 * 不做缓存（useCache 不起作用）。
 */
public class KJHttp {
	private final HttpConfig config;

	public KJHttp(HttpConfig config) {
		this.config = config;
	}

	public HttpConfig getConfig() {
		return config;
	}

	public void post(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
		post(url, params, callback);
	}

	public void post(final String url, final HttpParams params, final HttpCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String msg = null;
				final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				byte[] body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					if (config.getCookieString() != null) {
						conn.setRequestProperty("Cookie", config.getCookieString());
					}
					OutputStream out = conn.getOutputStream();
					out.write(params.toString().getBytes(StandardCharsets.UTF_8));
					out.close();
					code = conn.getResponseCode();
					for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
						if (entry.getKey() != null && !entry.getValue().isEmpty()) {
							headers.put(entry.getKey(), entry.getValue().get(0));
						}
					}
					if (code >= 200 && code < 300) {
						body = readAll(conn.getInputStream());
					} else {
						msg = conn.getResponseMessage();
					}
					conn.disconnect();
				} catch (IOException e) {
					code = -1;
					msg = e.toString();
				}
				final int errNo = code;
				final String errMsg = msg;
				final byte[] result = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callback.onSuccess(headers, result);
						} else {
							callback.onFailure(errNo, errMsg);
						}
						callback.onFinish();
					}
				});
			}
		}).start();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
