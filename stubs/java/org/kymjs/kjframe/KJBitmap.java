/* Stand-in for KJFrame's KJBitmap: a small working replacement written from this app's callers. */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片显示：先显示 loading 图，后台线程 GET 下载并解码，回到主线程显示；
 * 失败显示 error 图。ImageView 设为图片，其他 View 设为背景。已下载的图片按 url 存在内存里。
 * 回调参数（调用方都传 null）不使用。
 */
public class KJBitmap {
	/**
	 * Downloaded images are kept only in this memory cache of up to 40 bitmaps and are lost with
	 * the process. KJFrame's KJBitmap also caches images on disk, so displayCacheOrDefult here
	 * finds only images loaded in this run.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(40);
	/** 每个 View 最后一次要显示的 url：列表行复用时，旧请求的结果不再显示 */
	private final Map<View, String> viewUrls = new WeakHashMap<View, String>();

	public void displayWithDefWH(View view, String url, Drawable loadingBitmap, Drawable errorBitmap, Object callback) {
		display(view, url, 0, 0, loadingBitmap, errorBitmap, callback);
	}

	/** width、height 大于 0 时把图片缩放到该大小 */
	public void display(final View view, final String url, final int width, final int height,
			Drawable loadingBitmap, final Drawable errorBitmap, Object callback) {
		viewUrls.put(view, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		setDrawable(view, loadingBitmap);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						byte[] data = KJHttp.readAll(conn.getInputStream());
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null && width > 0 && height > 0) {
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
						}
					}
					conn.disconnect();
				} catch (IOException e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							memoryCache.put(url, result);
						}
						if (!url.equals(viewUrls.get(view))) {
							return;
						}
						if (result != null) {
							setBitmap(view, result);
						} else {
							setDrawable(view, errorBitmap);
						}
					}
				});
			}
		}).start();
	}

	/** 只显示内存里已有的图片，没有就显示 defaultRes，不下载 */
	public void displayCacheOrDefult(View view, String url, int defaultRes) {
		viewUrls.put(view, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			setBitmap(view, cached);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageResource(defaultRes);
		} else {
			view.setBackgroundResource(defaultRes);
		}
	}

	private static void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void setDrawable(View view, Drawable drawable) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
}
